/*
 * Hosts a WebView that loads the URL passed in the "url" extra, with JavaScript, zoom, a wide
 * viewport and DOM storage turned on. If the layout has no WebView, onCreate logs this and returns
 * before loading anything. A failure while applying the settings is only logged, and loading still
 * goes ahead. Navigation is handed to a PaymentWebViewClient given this activity.
 */
package com.velnevia.umbrella;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velnevia.util.FormatUtil;

public class FftpayActivity extends BaseActivity {

    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fftpay);
        initViews();
        titleView.setText("");

        Log.i("", "Initial WebView");
        webView = findViewById(R.id.wv_fftpay);
        if (webView == null) {
            Log.i("", "Initial WebView Failed");
            return;
        }

        try {
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setAppCacheEnabled(true);
            // LOAD_NO_CACHE makes the WebView fetch pages from the network rather than its cache,
            // even though the app cache is enabled above.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDomStorageEnabled(true);
        } catch (Exception e) {
            Log.i("", e.toString());
        }

        String url = getIntent().getStringExtra("url");
        if (FormatUtil.isEmpty(url)) {
        }

        Log.i("", "Access:" + url);
        webView.loadUrl(url);
        webView.setWebViewClient(new PaymentWebViewClient(this));
    }

    protected void goBack() {
        // Only delegates to the base class, with no extra WebView handling.
        super.goBack();
    }

}
