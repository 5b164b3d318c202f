/*
 * On success, logs into the helpdesk with the returned user id. On failure, it toasts, closes the
 * progress dialog and finishes the activity.
 */
package com.velnevia.umbrella;

import android.widget.Toast;

import com.velnevia.umbrella.service.ApiClient;

class OnlineServiceCallback extends ApiClient.Callback {

    final OnlineServiceActivity activity;

    OnlineServiceCallback(OnlineServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        String userId = (String)data;
        activity.loginHelpdesk(userId, "123456");
    }

    @Override
    public void onFailure(int errorCode, String message) {
        super.onFailure(errorCode, message);
        // runOnUiThread runs the block at once when already on the UI thread, otherwise posts it
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "移动客服暂时不能提供服务", Toast.LENGTH_SHORT).show();
                activity.progressDialog.dismiss();
                activity.finish();
            }
        });
    }
}
