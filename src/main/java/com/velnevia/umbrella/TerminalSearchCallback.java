package com.velnevia.umbrella;

import android.os.Message;

import com.velnevia.util.FormatUtil;
import com.velnevia.umbrella.service.ApiClient;

/**
 * Passes API results to the activity handler: message 102 on success, 103 on failure.
 */
class TerminalSearchCallback extends ApiClient.Callback {
    final UmbrellaMapActivity activity;
    final String keyword;

    TerminalSearchCallback(UmbrellaMapActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(Object obj) {
        Message message = this.activity.handler.obtainMessage(102);
        message.obj = obj;
        // arg1 is 2 when FormatUtil.isEmpty accepts the keyword and 1 otherwise, so the handler can
        // tell the two kinds of caller apart.
        message.arg1 = FormatUtil.isEmpty(this.keyword) ? 2 : 1;
        this.activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(int errorCode, String response) {
        Message message = activity.handler.obtainMessage(103);
        message.obj = response;
        message.arg1 = FormatUtil.isEmpty(this.keyword) ? 2 : 1;
        // arg2 carries the error code.
        message.arg2 = errorCode;
        activity.handler.sendMessage(message);
    }
}
