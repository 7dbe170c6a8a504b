/*
 * Receives push SDK callbacks as a GTIntentService subclass, and the SDK calls each override on
 * its own schedule. Of the seven callbacks, only onReceiveClientId acts. It writes the assigned
 * client id to the log. The others return without using their arguments, so nothing here keeps
 * state or needs calls in a set order.
 */
package com.evlanex.YinTongJinRong.receiver;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiPushService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

    }

    /**
     * The client id is only logged under the GTIntentService tag and is not stored, so nothing
     * else can read it from this class.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        //获取个推用户Id
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }


}
