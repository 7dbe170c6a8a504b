// Stand-in for a GeTui push SDK message class (com.igexin.sdk.message), built by the stand-in GTIntentService from an intent.
// The unbind-alias command result (action 10011).
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends SnCodeCmdMessage {
    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, sn, code);
    }
}
