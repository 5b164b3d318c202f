// Stand-in for the Getui pass-through message: it carries only the payload (the other fields are null here).
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTTransmitMessage implements Serializable {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getAppid() {
        return null;
    }

    public String getTaskId() {
        return null;
    }

    public String getMessageId() {
        return null;
    }

    public String getPkgName() {
        return null;
    }

    public String getClientId() {
        return null;
    }
}
