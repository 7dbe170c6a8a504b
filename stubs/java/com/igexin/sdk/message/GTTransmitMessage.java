// Stand-in for a GeTui push SDK message class (com.igexin.sdk.message), built by the stand-in GTIntentService from an intent.
// A pass-through (transmission) message with its payload bytes.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName, String clientId, byte[] payload) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
