/*
 * Receives callbacks from the push SDK's GTIntentService and forwards only pass-through message
 * payloads to the application, as a string given to UmApplication.postToHandler. The client id is
 * only logged, and the other callbacks do nothing.
 */
package com.velnevia.umbrella.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.velnevia.umbrella.UmApplication;

public class UmIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid){
    }
      
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset; the cast below requires the app's
            // Application class to be UmApplication.
            String data = new String(payload);
            UmApplication app = (UmApplication)getApplication();
            app.postToHandler(data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

}
