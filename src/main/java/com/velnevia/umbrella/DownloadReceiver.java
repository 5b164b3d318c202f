package com.velnevia.umbrella;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles download completion and the logout broadcast for MainActivity.
 */
class DownloadReceiver extends BroadcastReceiver {
    final MainActivity activity;

    DownloadReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            if (activity.updateManager != null) {
                Bundle extras = intent.getExtras();
                long downId = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                // Installs only when the finished download is the one updateManager started. Other
                // downloads are ignored.
                if (downId == activity.updateManager.getDownloadId()) {
                    activity.updateManager.install();
                }
            }
        } else if (action.equals("com.velnevia.Umbrella.logout")) {
            // A logout broadcast logs the user out.
            activity.logout();
        }
    }
}
