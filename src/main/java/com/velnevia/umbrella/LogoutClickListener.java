package com.velnevia.umbrella;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Confirms logout by broadcasting the logout action, which DownloadReceiver handles by logging
 * out.
 */
class LogoutClickListener implements View.OnClickListener {
    final AboutActivity activity;
    final AlertDialog dialog;

    LogoutClickListener(AboutActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent("com.velnevia.Umbrella.logout");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
