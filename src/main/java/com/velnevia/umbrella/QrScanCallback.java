/*
 * Handles the scan request result, closing the dialog first in every case. Success opens
 * RequestTradeActivity with the code string. Failure code 1009 opens RechargeActivity. Any other
 * failure goes to the activity as message 303. Both screens are started for result 100.
 */
package com.velnevia.umbrella;

import android.app.Dialog;
import android.content.Intent;

import com.velnevia.umbrella.service.ApiClient;

class QrScanCallback extends ApiClient.Callback {

    final MainActivity activity;
    final Dialog dialog;

    QrScanCallback(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        dialog.dismiss();
        String code = (String)data;
        Intent intent = new Intent(activity, RequestTradeActivity.class);
        intent.putExtra("qrcode_string", code);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        super.onFailure(errorCode, message);
        dialog.dismiss();
        if (errorCode == 1009) {
            Intent intent = new Intent(activity, RechargeActivity.class);
            activity.startActivityForResult(intent, 100);
        } else {
            activity.sendHandlerMessage(303, errorCode, message);
        }
    }
}
