/*
 * Keeps every link inside the payment WebView, and closes the payment activity when a requested
 * URL's path matches the cashier reception path, ignoring case.
 */
package com.velnevia.umbrella;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;

class PaymentWebViewClient extends WebViewClient {
    final FftpayActivity activity;

    PaymentWebViewClient(FftpayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            URL urlObj = new URL(url);
            // finish() does not stop the loadUrl below; a malformed URL is only logged and is
            // still loaded.
            if (urlObj.getPath().compareToIgnoreCase("/merchant-netpay/cashier/reception.do") == 0)
                this.activity.finish();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        view.loadUrl(url);
        Log.i("", "Load " + url);
        return true;
    }
}
