/*
 * Refreshes account info for the main activity's user and keeps it in memory without persisting.
 * It then opens BalanceActivity unless that is already the top activity. A JSONException becomes
 * message 304 with code -1.
 */
package com.velnevia.umbrella;

import android.content.Intent;

import org.json.JSONException;

import com.velnevia.umbrella.service.ApiClient;

class OpenBalanceTask implements Runnable {

    final MainActivity activity;

    OpenBalanceTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ApiClient.getInstance().loadAccountInfo(activity.user);
            ((UmApplication)activity.getApplication()).saveUser(activity.user, false);
            // compareTo returns 0 only for equal names, so a BalanceActivity already on top is not
            // stacked again.
            if (activity.getTopActivityName().compareTo(BalanceActivity.class.getName()) != 0) {
                Intent intent = new Intent(activity, BalanceActivity.class);
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.sendHandlerMessage(304, -1, "JSON\u89e3\u6790\u9519\u8bef");
        }
    }
}
