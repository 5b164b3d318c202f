/*
 * Turns a list response into message 301 on the main activity's handler, carrying the first item,
 * or no object when the list is empty or the request fails.
 */
package com.velnevia.umbrella;

import android.os.Message;

import com.velnevia.umbrella.service.ApiClient;

import java.util.List;

class FirstItemCallback extends ApiClient.Callback {
    final MainActivity activity;

    FirstItemCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessWithData(Object data, Object extraObj) {
        List items = (List)data;
        Message msg = activity.handler.obtainMessage(301);
        // For an empty list obj stays null, the same as on failure, so the handler sees one case.
        if (items.size() > 0) {
            msg.obj = items.get(0);
        }
        msg.sendToTarget();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        super.onFailure(errorCode, message);
        activity.handler.sendEmptyMessage(301);
    }
}
