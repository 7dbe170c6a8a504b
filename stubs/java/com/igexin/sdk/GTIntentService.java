// Stand-in for the GeTui push SDK's GTIntentService (com.igexin.sdk): the service through which the
// SDK hands push events to the app (receiver/DemoIntentService, GeTuiPushService).
// Like an IntentService, each started intent (one of the ACTION_* below, with its extras) is turned
// into one callback; PushManager uses it for the client id, and tests may start it with their own.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

public abstract class GTIntentService extends Service {

    /** extra "pid" (int) */
    public static final String ACTION_SERVICE_PID = "com.igexin.sdk.action.SERVICE_PID";
    /** extra "clientid" */
    public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    /** extra "online" (boolean) */
    public static final String ACTION_ONLINE_STATE = "com.igexin.sdk.action.ONLINE_STATE";
    /** extras "appid", "taskid", "messageid", "pkgname", "clientid", "payload" (byte[]) */
    public static final String ACTION_MESSAGE_DATA = "com.igexin.sdk.action.MESSAGE_DATA";
    /** extras "appid", "taskid", "messageid", "pkgname", "clientid", "title", "content" */
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.igexin.sdk.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.igexin.sdk.action.NOTIFICATION_CLICKED";
    /** extra "action" (int): 10009/10010/10011 with "sn", "code"; 10006 with "appid", "taskid",
     *  "actionid", "result", "timestamp" (long), "clientid" */
    public static final String ACTION_COMMAND_RESULT = "com.igexin.sdk.action.COMMAND_RESULT";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handle(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Runs one event on a fresh instance of the app's service, outside the system's service list. */
    static void deliver(Context app, Class<? extends GTIntentService> cls, Intent intent) {
        try {
            GTIntentService service = cls.newInstance();
            service.attachBaseContext(app);
            service.onCreate();
            service.handle(intent);
            service.onDestroy();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e("GTIntentService", "cannot create " + cls, e);
        }
    }

    private void handle(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_SERVICE_PID:
                onReceiveServicePid(this, intent.getIntExtra("pid", 0));
                break;
            case ACTION_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra("clientid"));
                break;
            case ACTION_ONLINE_STATE:
                onReceiveOnlineState(this, intent.getBooleanExtra("online", false));
                break;
            case ACTION_MESSAGE_DATA:
                onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("appid"),
                        intent.getStringExtra("taskid"), intent.getStringExtra("messageid"),
                        intent.getStringExtra("pkgname"), intent.getStringExtra("clientid"),
                        intent.getByteArrayExtra("payload")));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(this, notification(intent));
                break;
            case ACTION_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(this, notification(intent));
                break;
            case ACTION_COMMAND_RESULT:
                onReceiveCommandResult(this, command(intent));
                break;
            default:
                break;
        }
    }

    private static GTNotificationMessage notification(Intent intent) {
        return new GTNotificationMessage(intent.getStringExtra("appid"), intent.getStringExtra("taskid"),
                intent.getStringExtra("messageid"), intent.getStringExtra("pkgname"),
                intent.getStringExtra("clientid"), intent.getStringExtra("title"),
                intent.getStringExtra("content"));
    }

    private static GTCmdMessage command(Intent intent) {
        int action = intent.getIntExtra("action", 0);
        String sn = intent.getStringExtra("sn");
        String code = intent.getStringExtra("code");
        switch (action) {
            case 10009:
                return new SetTagCmdMessage(sn, code);
            case 10010:
                return new BindAliasCmdMessage(sn, code);
            case 10011:
                return new UnBindAliasCmdMessage(sn, code);
            case 10006:
                return new FeedbackCmdMessage(intent.getStringExtra("appid"), intent.getStringExtra("taskid"),
                        intent.getStringExtra("actionid"), intent.getStringExtra("result"),
                        intent.getLongExtra("timestamp", 0L), intent.getStringExtra("clientid"));
            default:
                return new GTCmdMessage(action);
        }
    }
}
