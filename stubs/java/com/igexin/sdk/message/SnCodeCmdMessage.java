// Stand-in for a GeTui push SDK message class (com.igexin.sdk.message), built by the stand-in GTIntentService from an intent.
// The shared part of the tag and alias command results: the request's serial number and the result code.
package com.igexin.sdk.message;

abstract class SnCodeCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    SnCodeCmdMessage(int action, String sn, String code) {
        super(action);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
