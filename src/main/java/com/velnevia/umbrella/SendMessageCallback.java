package com.velnevia.umbrella;

import android.os.Message;

import com.velnevia.util.FormatUtil;
import com.velnevia.umbrella.service.ApiClient;

/**
 * Passes API results to the activity handler: message 102 on success, 103 on failure.
 */
class SendMessageCallback extends ApiClient.Callback2 {
    final UmbrellaMapActivity activity;
    final String source;

    SendMessageCallback(UmbrellaMapActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onSuccess(Object obj) {
        Message message = this.activity.handler.obtainMessage(102);
        message.obj = obj;
        // arg1 is 2 when FormatUtil.isEmpty accepts the source and 1 otherwise, so the handler can
        // tell the two kinds of caller apart.
        message.arg1 = FormatUtil.isEmpty(this.source) ? 2 : 1;
        this.activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(int errStyle, String response) {
        Message value = activity.handler.obtainMessage(103);
        value.obj = response;
        value.arg1 = (FormatUtil.isEmpty(this.source)) ? 2 : 1;
        // arg2 carries the error style.
        value.arg2 = errStyle;
        activity.handler.sendMessage(value);
    }
}
