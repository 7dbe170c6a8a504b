/*
 * Receives push SDK callbacks in a GTIntentService subclass and turns transmission messages into
 * system notifications. onReceiveMessageData sends a feedback receipt for each message, decodes
 * the payload bytes as JSON into MessageData and passes the result to initNotification.
 * initNotification builds a notification that opens MainActivity, using a channel on Android O and
 * later; setMessageTitle and setNotificationContent choose its title and text from messageType and
 * businessType. onReceiveCommandResult routes tag, alias and feedback results by action code to
 * helpers that map result codes to string resources for logging. The client id is saved in Hawk
 * under "clientId".
 */
package com.evlanex.YinTongJinRong.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.mvp.model.entity.MessageData;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.SystemUtils;

/**
 * Title: DemoIntentService
 * Description:
 * 1、继承GTIntentService接收来自个推的消息
 */
public class DemoIntentService extends GTIntentService {

    private static final String TAG = "GETUI_MSG";
    private final int NOTIFIID = 123;

    /**
     * Android creates services by reflection, so the class needs this public no-argument
     * constructor.
     */
    public DemoIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e(TAG, "onReceiveServicePid -> " + pid);
    }

    /**
     * Called for transmission messages. The task id and message id read here identify the message
     * in the feedback receipt, and every field is logged.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // 第三方回执调用接口
        boolean result =
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The boolean only reports whether the receipt call was accepted. Its outcome is reported
        // separately through onReceiveCommandResult with action 10006, which feedbackResult logs.
        Log.e(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));
        Log.e(
                TAG,
                "onReceiveMessageData -> "
                        + "appid = "
                        + appid
                        + "\ntaskid = "
                        + taskid
                        + "\nmessageid = "
                        + messageid
                        + "\npkg = "
                        + pkg
                        + "\ncid = "
                        + cid);
        // The payload is null for messages that carry no transmission data. Such messages are only
        // logged, as is a payload that is not a JSON message.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android.
            String data = new String(payload);
            Log.e(TAG, "receiver payload = " + data);
            // A payload equal to the push_transmission_data resource text gets a running counter
            // appended. For example, the first such message becomes "<text>-0" and the next
            // becomes "<text>-1", because cnt is incremented after use.
            if (data.equals(getResources().getString(R.string.push_transmission_data))) {
                data = data + "-" + cnt;
                cnt++;
            }
            // Logs the payload decoded again from the message, so any counter suffix added above
            // does not appear here.
            Log.e(TAG, "" + new String(msg.getPayload()));
            try {
                // Gson returns null for an empty or whitespace-only payload, so the null check
                // stops initNotification from receiving null.
                MessageData message = new Gson().fromJson(data, MessageData.class);
                if (message != null) {
                    initNotification(message);
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON raises JsonSyntaxException. It is caught here, so the callback
                // returns normally and no notification is shown.
                Log.e(TAG, "payload is not a message: " + e.getMessage());
            }
        }

    }

    /**
     * Builds one notification from the parsed message and posts it. Tapping it starts MainActivity
     * through a PendingIntent.
     */
    private void initNotification(MessageData data) {
        Log.e(TAG, data.toString());
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed because the activity is started from a service context with no task
        // of its own. CLEAR_TOP brings an existing MainActivity forward and removes activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message","SSS");
        // Request code 100 together with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and later extras replace earlier ones. FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From Android O, a notification must name a channel, so the channel is created before the
        // builder references its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id is the package name, so every message uses the same channel. Creating
            // a channel whose id already exists leaves its importance and alert settings as they
            // were first set.
            NotificationChannel mChannel = new NotificationChannel(getApplicationContext().getPackageName(),
                    "name", 4);
            // 配置通知渠道的属性
            mChannel.setDescription("content");
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // wait: wait 100, vibrate 200, wait 300, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 100});
            //最后在notificationmanager中创建该通知渠道
            manager.createNotificationChannel(mChannel);
            Log.e("in", "NotificationChannel");
            Notification.Builder mBuilder = new Notification.Builder(getApplicationContext(),
                    getApplicationContext().getPackageName());
            mBuilder.setContentTitle(setMessageTitle(data))// 设置通知栏标题
                    .setSmallIcon(R.mipmap.img_logo) // 设置通知小ICON
                    .setContentText(setNotificationContent(data))
                    .setContentIntent(pendingIntent);
                    setDta(MainActivity.class);
            // The fixed id 1 makes each new notification replace the previous one instead of
            // adding another.
            manager.notify(1, mBuilder.build());

        } else {
            // Before Android O there are no channels, so vibration is requested per notification
            // through DEFAULT_VIBRATE.
            Notification.Builder mBuilder = new Notification.Builder(this);

            mBuilder.setContentTitle(setMessageTitle(data))// 设置通知栏标题
                    .setSmallIcon(R.mipmap.img_logo) //设置通知小ICON
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setContentText(setNotificationContent(data))
                    .setContentIntent(pendingIntent);
                    setDta(MainActivity.class);
            manager.notify(1, mBuilder.build());
        }

    }

    private void setDta(Class<MainActivity> mainActivityClass) {
        Intent intent = new Intent(this, mainActivityClass);

    }

    /**
     * Builds a detailed multi-line text with dates reformatted by SystemUtils.changeTimeFormat.
     * messageType 1 covers businessType 1 to 5, and any other businessType keeps the "未知内容"
     * default. Types 2 and 3 only distinguish businessType 1 from everything else; for example,
     * type 2 with businessType 7 yields the inpatient-fee text. Type 4 returns the server-supplied
     * msg unchanged.
     */
    private String setMessageContent(MessageData data) {
        String result="未知内容";
        if (data.getMessageType()==1){
            if(data.getBusinessType()==1){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】挂号信息:\n挂号日期："+
                        SystemUtils.changeTimeFormat(data.getDateTime())+"\n挂号科室："+data.getExecuteDepart()+"\n就诊医生："+data.getDoctorName()+
                        "\n就诊地址："+data.getExecuteAddress();
            }else if (data.getBusinessType()==2){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】检查信息:\n开单日期："+
                        SystemUtils.changeTimeFormat(data.getDateTime())+"\n检查科室："+data.getExecuteDepart()+"\n检查项目："+data.getItemName()+
                        "\n检查地址："+data.getExecuteAddress()+"\n"+"注意事项: "+data.getNotice();
            }else if (data.getBusinessType()==3){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】检验信息:\n开单日期："+
                        SystemUtils.changeTimeFormat(data.getDateTime())+"\n检验科室："+data.getExecuteDepart()+"\n检验项目："+data.getItemName()+
                        "\n检查地址："+data.getExecuteAddress()+"\n"+"注意事项: "+data.getNotice();
            }else if (data.getBusinessType()==4){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】取药信息:\n开单日期："+
                        SystemUtils.changeTimeFormat(data.getDateTime())+"\n药品项目："+data.getItemName()+"\n取药科室："+
                        data.getExecuteDepart()+"\n取药地址："+data.getExecuteAddress();
            }else if (data.getBusinessType()==5){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】护理信息:\n开单日期："+
                        SystemUtils.changeTimeFormat(data.getDateTime())+"\n护理项目："+data.getItemName()+"\n护理科室："+
                        data.getExecuteDepart()+"\n护理地址："+data.getExecuteAddress();
            }
        }else if (data.getMessageType()==2){
            if (data.getBusinessType()==1){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】门诊费用信息,点击查询";
            }else {
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】住院费用信息,点击查询";
            }
        }else if (data.getMessageType()==3){
            if (data.getBusinessType()==1){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】检查报告信息,点击查询";
            }else {
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】检验报告信息,点击查询";
            }
        }else if (data.getMessageType()==4){
            result = data.getMsg();
        }else {
            result = "未知内容";
        }

        return result;
    }


    /**
     * Produces the one-line notification text. It branches the same way as setMessageContent but
     * gives only a summary, without dates, departments or addresses.
     */
    private String setNotificationContent(MessageData data) {

        String result="未知内容";
        if (data.getMessageType()==1){
            if(data.getBusinessType()==1){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】挂号信息";
            }else if (data.getBusinessType()==2){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】检查信息";

            }else if (data.getBusinessType()==3){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】检验信息";

            }else if (data.getBusinessType()==4){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】取药信息";
            }else if (data.getBusinessType()==5){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】护理信息";

            }
        }else if (data.getMessageType()==2){
            if (data.getBusinessType()==1){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】门诊费用信息,点击查询";
            }else {
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】住院费用信息,点击查询";
            }
        }else if (data.getMessageType()==3){
            if (data.getBusinessType()==1){
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】检查报告信息,点击查询";
            }else {
                result = "用户【"+data.getPatientName()+"】你有条【"+data.getHospitalName()+"】检验报告信息,点击查询";
            }
        }else if (data.getMessageType()==4){
            result = data.getMsg();
        }else {
            result = "未知内容";
        }

        return result;
    }
    /**
     * Picks the notification title. messageType 1 gives one title whatever its businessType. Types
     * 2 and 3 split on businessType 1 versus others. Type 4 maps businessType 1 to 6 to separate
     * titles and keeps "未知标题" for anything else; for example, type 4 with businessType 7 gives
     * "未知标题".
     */
    private String setMessageTitle(MessageData data) {
        String result = "未知标题";
        if (data.getMessageType()==1){
            result = "导诊信息";
        }else if (data.getMessageType()==2){
            if (data.getBusinessType()==1){
                result = "门诊费用通知";
            }else {
                result = "住院费用通知";
            }
        }else if (data.getMessageType()==3){
            if (data.getBusinessType()==1){
                result = "检查报告通知";
            }else {
                result = "检验报告通知";
            }
        }else if (data.getMessageType()==4){
            Log.e(TAG, "businessType ="+data.getBusinessType()+"");
            if (data.getBusinessType()==1){
                result = "预约挂号成功";
            }else if (data.getBusinessType()==3){
                result = "预约替号成功";
            }else if (data.getBusinessType()==2){
                result = "预约退号成功";
            }else if (data.getBusinessType()==4){
                result = "门诊缴费成功";
            }else if (data.getBusinessType()==5){
                result = "门诊退费成功";
            }else if (data.getBusinessType() == 6) {
                result = "住院缴费成功";
            }
        }else {
            result = "未知标题";
        }
        return result;
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + cid);
        // Each new client id overwrites the value stored under "clientId".
        Hawk.put("clientId",cid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // The cast in each branch below relies on the action code matching the message subtype.
        // Actions other than the four listed are logged above and otherwise ignored.
        int action = cmdMessage.getAction();

        // 10009: 设置标签结果, 10010: 绑定别名结果, 10011: 解绑别名结果, 10006: 第三方回执结果
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * The result code arrives as a String and is parsed with Integer.valueOf, so a non-numeric
     * code throws NumberFormatException. Any number not listed keeps the unknown-exception text,
     * which 20005 also maps to explicitly.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int text = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }
        // getString resolves the chosen resource id to localized text for the log line.
        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Maps alias-binding codes to messages the same way setTagResult does. Code 30004 is not
     * listed, so it falls through to the unknown-exception default.
     */
    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        Log.e(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Mirrors bindAliasResult with the same code set, but uses the unbind_alias string resources.
     */
    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Logs the fields of the feedback receipt result, which arrives through action 10006.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.e(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * Static, so the counter is shared by every instance of this service in the process. It starts
     * again from 0 when the process restarts.
     */
    private static int cnt = 0;

}
