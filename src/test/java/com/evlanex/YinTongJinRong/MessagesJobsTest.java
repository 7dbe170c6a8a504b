/*
 * Drives the message centre, notification preferences and push handling on Robolectric against the
 * backend that AppTest exposes as server. Each screen test logs in, opens screens with the
 * inherited start, next and waitFor helpers, and then checks what the screens show against what
 * the backend reports through get. get calls the API directly with the token held in Hawk. The
 * push test does not use the screens: it feeds message intents straight into DemoIntentService and
 * reads the results from the GETUI_MSG log tag and the shadow NotificationManager.
 */
package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MessageActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.NotificationSettingActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.OrderDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.fragment.GoToDoctorMsgFragment;
import com.evlanex.YinTongJinRong.mvp.view.fragment.SystemMsgFragment;
import com.evlanex.YinTongJinRong.receiver.DemoIntentService;
import com.flyco.tablayout.CommonTabLayout;
import com.igexin.sdk.GTIntentService;
import com.orhanobut.hawk.Hawk;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J24 messages (tabs, read one, read all, unread dots), J25 notification preferences, J39 push. */
public class MessagesJobsTest extends AppTest {

    @Test
    public void messagesOpenFromTheirTabsAndAllAreRead() {
        // Logging in comes first, because the unread state and the get calls below both depend on
        // the token of a logged-in user.
        login();
        MainActivity main = start(MainActivity.class);
        View homeDot = main.findViewById(R.id.iv_red_point);
        // The dot is awaited rather than asserted because the unread state arrives from the
        // backend after the screen has started; the test needs unread messages to exist before it
        // opens the list.
        waitFor("the home dot", () -> homeDot.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_msg).performClick();
        MessageActivity messages = (MessageActivity) next(main);
        CommonTabLayout tabs = messages.findViewById(R.id.commonTabLayout);
        // Every tab must show a dot before anything is read. Position 1 is the system tab, as the
        // later steps show.
        waitFor("a dot on each tab", () -> dot(tabs, 0) && dot(tabs, 1) && dot(tabs, 2));

        // 就医消息 → the order it tells of
        View medical = fragment(messages, GoToDoctorMsgFragment.class).getView();
        // The list loads asynchronously, so the row's text is awaited before clickText searches
        // for it.
        waitFor("the medical messages", () -> texts(medical).contains("挂号成功"));
        clickText(medical, "挂号成功");
        // A medical message opens the order it refers to, and the hospital line confirms that the
        // right order loaded.
        Activity order = next(messages);
        assertTrue(order instanceof OrderDetailActivity);
        waitFor("the order", () -> shows(order, "就诊医院：自贡市第一人民医院"));

        // 系统消息: an unread one is read on the server, shown, and its tab's dot goes
        clickText(tabs, "系统消息");
        // The fragment's view is fetched only after the tab switch, since that is the list now on
        // screen.
        View system = fragment(messages, SystemMsgFragment.class).getView();
        waitFor("the system messages", () -> texts(system).contains("实名认证成功"));
        clickText(system, "实名认证成功");
        // Reading a system message shows its body in a dialog. The tab's dot goes only once the
        // read state updates, which is why the next line waits instead of asserting.
        dialogShowing("您的账号已完成实名认证。");
        waitFor("the system tab's dot to go", () -> !dot(tabs, 1));
        // Tab 2 keeps its dot, which shows that reading one message clears only its own tab.
        assertTrue(dot(tabs, 2));

        // 全部已读
        clickText(messages.findViewById(R.id.titleBar), "全部已读");
        waitFor("no dots", () -> !dot(tabs, 0) && !dot(tabs, 1) && !dot(tabs, 2));
        // The backend itself must agree: after read-all, every one of the three categories reports
        // false.
        assertEquals("{\"system\":false,\"medical\":false,\"activity\":false}", get("/app/message/unread_message2"));
        // A fresh MainActivity fetches the unread state again, so its dot must now be GONE. The
        // older endpoint then answers a bare false.
        MainActivity again = start(MainActivity.class);
        waitFor("the home dot gone", () -> again.findViewById(R.id.iv_red_point).getVisibility() == View.GONE);
        assertEquals("false", get("/app/message/unread_message"));
    }

    @Test
    public void notificationPreferencesLoadAndChangeOnTheServer() {
        login();
        MainActivity main = start(MainActivity.class);
        // Opens the tab that holds the settings entry; idle lets pending main-looper work run
        // before tv_setting is clicked.
        main.findViewById(R.id.ll_3).performClick();
        idle();
        main.findViewById(R.id.tv_setting).performClick();
        Activity setting = next(main);
        setting.findViewById(R.id.tv_msg_setting).performClick();
        NotificationSettingActivity prefs = (NotificationSettingActivity) next(setting);
        assertEquals("已开启", ((TextView) prefs.findViewById(R.id.tv_status)).getText().toString());
        SwitchButton system = prefs.findViewById(R.id.swbtn_system);
        SwitchButton activity = prefs.findViewById(R.id.swbtn_activity);
        // Both switches are checked only after the server's preferences arrive, so they are
        // awaited.
        waitFor("the switches from the server", () -> system.isChecked() && activity.isChecked());

        system.toggle();
        // Toggling the system switch sends the change. The server's list must then hold
        // operationStatus 0 for messageType 1, while messageType 3 stays at 1.
        waitFor("system messages off", () -> get("/app/message/get_user_operation").contains("{\"operationStatus\":0,\"messageType\":1}"));
        assertFalse(system.isChecked());
        assertTrue(get("/app/message/get_user_operation").contains("{\"operationStatus\":1,\"messageType\":3}"));
    }

    @Test
    public void pushClientIdGoesWithTheLoginAndAMessageIsAcknowledged() {
        // The push client id is stored under clientId in Hawk asynchronously, so it is awaited
        // before login.
        waitFor("the client id from the push service", () -> Hawk.contains("clientId"));
        String clientId = Hawk.get("clientId");
        login();
        // Login must pass that same id on, and the server records it against PHONE.
        assertEquals(clientId, server.clientId(PHONE));

        // The log is cleared so that logged() sees only lines written by the pushes below.
        ShadowLog.clear();
        Intent push = new Intent(GTIntentService.ACTION_MESSAGE_DATA).putExtra("appid", "app").putExtra("taskid", "t1")
                .putExtra("messageid", "m1").putExtra("clientid", clientId).putExtra("payload", "您有新的就医消息".getBytes());
        // A fresh service is created for each push; the start id 1 here and 2 below are separate
        // command ids.
        Robolectric.buildService(DemoIntentService.class, push).create().startCommand(0, 1);
        assertTrue(logged("call sendFeedbackMessage = success"));
        assertTrue(logged("receiver payload = 您有新的就医消息"));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // A plain-text payload is acknowledged and logged, but posts no notification.
        assertEquals(0, shadowOf(notifications).size());

        // a message in the payload is posted as a notification
        push.putExtra("payload", "{\"messageType\":3,\"businessType\":1,\"patientName\":\"张三\",\"hospitalName\":\"自贡市第一人民医院\"}".getBytes());
        Robolectric.buildService(DemoIntentService.class, push).create().startCommand(0, 2);
        // The JSON message with messageType 3 is expected to be posted under notification id 1.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("检查报告通知", shadowOf(posted).getContentTitle().toString());
        assertEquals("用户【张三】你有条【自贡市第一人民医院】检查报告信息,点击查询", shadowOf(posted).getContentText().toString());
    }

    // ---- helpers ----

    private static boolean dot(CommonTabLayout tabs, int position) {
        // A tab has a dot only when its message view is VISIBLE; GONE and INVISIBLE both count as
        // no dot.
        return tabs.getMsgView(position).getVisibility() == View.VISIBLE;
    }

    private static boolean logged(String text) {
        // Matches the whole message on the GETUI_MSG tag exactly, so a line that only contains the
        // text does not count.
        return ShadowLog.getLogsForTag("GETUI_MSG").stream().anyMatch(l -> l.msg.equals(text));
    }

    /** What the backend answers the logged-in user (its data field), asked directly. */
    private static String get(String path) {
        try {
            // A plain GET on the server's base URL plus the path.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            // Sends the token from Hawk so that the backend answers for the logged-in user.
            c.setRequestProperty("token", Hawk.get("token"));
            try (InputStream in = c.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Returns the data field serialised back to JSON text. A boolean therefore comes
                // back as false and an object as its JSON, which is why the checks above compare
                // against "false" and against a JSON object.
                return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("data").toString();
            }
        } catch (IOException e) {
            // IO failures, including the IOException that HttpURLConnection throws for error
            // statuses, become an AssertionError that fails the test.
            throw new AssertionError(e);
        }
    }
}
