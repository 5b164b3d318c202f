/*
 * Finishes a request made while a dialog is open: both outcomes dismiss the dialog, success marks
 * the activity's user as certificated and sends handler message 5, and failure sends message 4
 * with the error.
 */
package com.velnevia.umbrella;

import android.app.Dialog;

import com.velnevia.umbrella.service.ApiClient;

class DialogCallback extends ApiClient.Callback {
    final CertificationActivity activity;
    final Dialog dialog;

    DialogCallback(CertificationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        this.dialog.dismiss();

        // Only the in-memory User changes here; nothing in this callback persists it.
        this.activity.user.isCertificated = 1;
        this.activity.handler.sendEmptyMessage(5);
    }

    @Override
    public void onFailure(int errCode, String response) {
        super.onFailure(errCode, response);
        this.dialog.dismiss();
        this.activity.sendHandlerMessage(4, errCode, response);
    }
}
