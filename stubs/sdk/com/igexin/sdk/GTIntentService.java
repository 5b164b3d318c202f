// Stand-in for the Getui intent service: a GTTransmitMessage in the start intent's "gt_message" extra goes to onReceiveMessageData.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

public abstract class GTIntentService extends Service {
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only transmit messages are delivered here; the pid, client id, online state and command
        // callbacks never fire.
        Serializable message = intent == null ? null : intent.getSerializableExtra("gt_message");
        if (message instanceof GTTransmitMessage) {
            onReceiveMessageData(this, (GTTransmitMessage) message);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
