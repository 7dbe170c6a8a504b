// Stand-in for a GeTui push SDK message class (com.igexin.sdk.message), built by the stand-in GTIntentService from an intent.
// The bind-alias command result (action 10010).
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends SnCodeCmdMessage {
    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
