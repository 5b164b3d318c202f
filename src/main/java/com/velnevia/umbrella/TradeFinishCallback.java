/*
 * On success, refreshes account info and, if a Rental came back, opens TradeFinishActivity for
 * result 101. A JSONException from the refresh is routed to onFailure. onFailure passes the code
 * and message to the activity as message 304.
 */
package com.velnevia.umbrella;

import android.content.Intent;

import org.json.JSONException;

import com.velnevia.umbrella.model.Rental;
import com.velnevia.umbrella.service.ApiClient;

class TradeFinishCallback extends ApiClient.Callback {
    final MainActivity activity;

    TradeFinishCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        try {
            ApiClient.getInstance().loadAccountInfo(activity.user);
            // A null payload still refreshes account info but opens no screen.
            if (data != null) {
                Rental trade = (Rental)data;

                Intent intent = new Intent(activity, TradeFinishActivity.class);
                intent.putExtra("trade", trade);
                activity.startActivityForResult(intent, 101);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(-1, "JSON\u89e3\u6790\u9519\u8bef");
        }

        super.onSuccess(data);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        super.onFailure(errorCode, message);
        activity.sendHandlerMessage(304, errorCode, message);
    }
}
