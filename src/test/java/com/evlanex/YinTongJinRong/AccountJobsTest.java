/*
 * Robolectric tests that take account tasks through the app's real screens as a user would:
 * password login and login with a WeChat code, registering, finding and changing the password,
 * binding WeChat, sharing, logging out, deleting the account, the About screen, the update offer
 * and an ended session. Each screen after the first is started by next() from the intent its
 * caller recorded. The tests then check toasts, shown texts, started intents and what Hawk stores.
 * AppTest gives the class one backend for all its tests, with accounts and SMS codes, so every
 * test that creates an account uses its own phone number.
 */
package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlanex.YinTongJinRong.mvp.view.activity.AboutActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.AccountSafeActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.BindPhoneActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.CertificationActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.FindPwdActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.LoginActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.RegisterActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.SettingActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2-J8, J35-J38, J40: the account jobs, from Main's Mine tab. */
public class AccountJobsTest extends AppTest {

    /**
     * Set by mine(). backToMain and the checks on mainController.get() need it, so they only work
     * after mine() or settings() has run in the same test.
     */
    private ActivityController<MainActivity> mainController;

    /** Starts the program's main screen and turns to the Mine tab. */
    private MainActivity mine() {
        // setup() takes Main through create, start and resume. The ll_3 click switches to the Mine
        // tab, and idle() runs the work that the switch posts.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.ll_3).performClick();
        idle();
        return main;
    }

    /** Back on Main after another screen closed: its fragments resume (Mine reloads the user). */
    private void backToMain() {
        // next() starts other screens with their own controllers, so Main is never paused by them;
        // driving pause and resume by hand is what makes its fragments resume.
        mainController.pause().resume();
        idle();
    }

    private static void toast(String text) {
        // Resetting afterwards matters when two checks in a row expect the same text: without it,
        // the second check would pass on the first toast.
        waitForToast(text);
        ShadowToast.reset();
    }

    /** A new account (registered on its own screen), logged in; answers its phone. */
    private String newAccount(String phone, String password) {
        // register() waits until the register screen finishes. The phone is returned unchanged so
        // the caller can keep using it.
        register(start(RegisterActivity.class), phone, password);
        return phone;
    }

    /** Main → Mine → 设置. */
    private SettingActivity settings() {
        MainActivity main = mine();
        click(main, R.id.tv_setting);
        return (SettingActivity) next(main);
    }

    // ---- J3: log in ----

    @Test
    public void logInFromMineShowsThePhone() {
        MainActivity main = mine();
        // Before any login the Mine tab shows the login prompt, and its tv_login_tip opens the
        // login screen.
        assertTrue(shows(main, "请登录"));
        click(main, R.id.tv_login_tip);
        LoginActivity login = (LoginActivity) next(main);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.btn_login);
        // The login answer arrives on another thread, so the test polls until the screen finishes
        // instead of idling once.
        waitFor("logged in", login::isFinishing);
        // The seeded account is real-name certified, so the login stores auth as true; a new
        // account stores false, as the register test shows.
        assertEquals(true, Hawk.get("auth"));
        backToMain();
        // The masked phone keeps the first three and last four digits: 13800000000 becomes
        // 138****0000.
        waitFor("the phone on Mine", () -> shows(main, "138****0000"));
    }

    @Test
    public void loginChecksFieldsAndShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login);
        toast("请输入手机号");
        type(login, R.id.et_phone, PHONE);
        // With only the phone filled in, the button stays disabled.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_pwd, "12345");
        // A five-character password already enables the button, so the 6-16 length rule is checked
        // only on click, through the toast below.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
        toast("密码长度为6-16位");
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        // The phone and the password length are now valid, so this message comes from the backend:
        // the account exists, but the password is wrong.
        toast("密码错误");
        type(login, R.id.et_phone, "1380000");
        click(login, R.id.btn_login);
        // A seven-digit phone passes the client checks here, and the backend answers that it is
        // not registered.
        toast("该手机号未注册");
        // After every failure, no token is stored and the login screen stays open.
        assertFalse(Hawk.contains("token"));
        assertFalse(login.isFinishing());
    }

    // ---- J4: WeChat login, then bind a phone ----

    @Test
    public void weChatLoginThenBindAPhone() {
        MainActivity main = mine();
        click(main, R.id.tv_login_tip);
        LoginActivity login = (LoginActivity) next(main);
        click(login, R.id.iv_wx);
        // Robolectric has no WeChat client, so the app only shows this toast; the rest of the flow
        // is driven by the broadcast below.
        toast("您还未安装微信客户端");

        // What WeChat's answer would bring (its entry activity broadcasts the auth code).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("wx_login").putExtra("code", "wx-code-bind")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // peekNextStartedActivity leaves the intent in the queue, so it can be kept here for
        // receiveResult and still be taken by next().
        waitFor("the bind-phone screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(login).peekNextStartedActivity();
        BindPhoneActivity bind = (BindPhoneActivity) next(login);
        String phone = "13900000041";
        click(bind, R.id.tv_get_code);
        toast("手机号不能为空");
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.tv_get_code);
        // The password fields appear only once the code request has gone through.
        waitFor("the password fields", () -> bind.findViewById(R.id.ll_pwd).getVisibility() == View.VISIBLE);
        // The code button stays disabled while its countdown runs.
        assertFalse(bind.findViewById(R.id.tv_get_code).isEnabled());
        click(bind, R.id.btn_confirm);
        toast("请输入验证码");
        // lastCode reads the SMS code that the backend issued for this phone.
        type(bind, R.id.et_code, server.lastCode(phone));
        type(bind, R.id.et_pwd_1, "abc123");
        type(bind, R.id.et_pwd_2, "abc124");
        click(bind, R.id.btn_confirm);
        toast("两次输入的密码不一致");
        type(bind, R.id.et_pwd_2, "abc123");
        click(bind, R.id.btn_confirm);
        waitFor("bound", bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Robolectric does not pass the bind screen's result back on its own, so it is delivered
        // by hand; on RESULT_OK the login screen finishes.
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // the phone and password now log in to the account
        Hawk.delete("token");
        login(phone, "abc123");
    }

    // ---- J5: register ----

    @Test
    public void registerFromLoginOpensCertification() {
        MainActivity main = mine();
        click(main, R.id.tv_login_tip);
        LoginActivity login = (LoginActivity) next(main);
        click(login, R.id.tv_register);
        RegisterActivity register = (RegisterActivity) next(login);

        click(register, R.id.agreement);
        // getNextStartedActivity removes the intent from the queue, so the second link's click
        // below reads its own intent.
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(server.url() + "/static/agreement/tips.jpg", agreement.getStringExtra("url"));
        click(register, R.id.agreement1);
        assertEquals(server.url() + "/static/agreement/privacy.jpg", shadowOf(register).getNextStartedActivity().getStringExtra("url"));

        String phone = "13900000051";
        type(register, R.id.phone, phone);
        click(register, R.id.obtain_code);
        TextView obtain = register.findViewById(R.id.obtain_code);
        // While the countdown runs, the button's text ends with this suffix.
        waitFor("the countdown", () -> obtain.getText().toString().endsWith("s后重新获取"));
        assertFalse(obtain.isEnabled());
        type(register, R.id.identifying_code, server.lastCode(phone));
        type(register, R.id.firstPW, "pass1234");
        type(register, R.id.nowPW, "pass1234");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        click(register, R.id.register);
        waitFor("registered", register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // A successful registration finishes with RESULT_OK and starts certification. It stores
        // the phone and auth as false, since the new account is not certified.
        assertEquals(CertificationActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, Hawk.get("phone"));
        assertEquals(false, Hawk.get("auth"));
        backToMain();
        // 13900000051 is masked as 139****0051.
        waitFor("the new account on Mine", () -> shows(main, "139****0051"));
    }

    @Test
    public void registerChecksFieldsAndTheCode() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.register);
        toast("请输入手机号");
        type(register, R.id.phone, "13900000061");
        type(register, R.id.firstPW, "12345");
        click(register, R.id.register);
        toast("密码长度为6-16位");
        type(register, R.id.firstPW, "123456");
        click(register, R.id.register);
        toast("请输入验证码");
        // No code was requested for this phone, so once the client checks pass, the backend
        // rejects this one.
        type(register, R.id.identifying_code, "000000");
        type(register, R.id.nowPW, "123457");
        click(register, R.id.register);
        toast("两次输入的密码不一致");
        type(register, R.id.nowPW, "123456");
        click(register, R.id.register);
        toast("请阅读并同意《用户协议》和《隐私政策》");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        click(register, R.id.register);
        toast("验证码错误");
        type(register, R.id.phone, "1390000");
        click(register, R.id.obtain_code);
        // The format check runs when a code is requested, not when registering.
        toast("请输入正确的手机号");
        assertFalse(Hawk.contains("token"));
    }

    // ---- J6, J7: find and change the password ----

    @Test
    public void findThePasswordFromLogin() {
        String phone = newAccount("13900000071", "old12345");
        // newAccount leaves the user logged in; dropping the token brings Mine back to the login
        // prompt.
        Hawk.delete("token");
        MainActivity main = mine();
        click(main, R.id.tv_login_tip);
        LoginActivity login = (LoginActivity) next(main);
        click(login, R.id.tv_forgot_password);
        FindPwdActivity find = (FindPwdActivity) next(login);
        assertTrue(shows(find, "找回密码"));
        type(find, R.id.et_phone, phone);
        click(find, R.id.tv_get_code);
        // A disabled button means the code request was accepted and the countdown has started.
        waitFor("the countdown", () -> !find.findViewById(R.id.tv_get_code).isEnabled());
        type(find, R.id.et_code, server.lastCode(phone));
        type(find, R.id.et_pwd_1, "new12345");
        type(find, R.id.et_pwd_2, "new12345");
        click(find, R.id.btn_confirm);
        waitFor("reset", find::isFinishing);
        // Logging in with the new password proves that the reset reached the backend.
        login(phone, "new12345");
    }

    @Test
    public void findPasswordChecksFields() {
        // Started directly with the find mode extra, with no login and no Main.
        FindPwdActivity find = start(FindPwdActivity.class, new Intent().putExtra("findOrUpdate", "find"));
        click(find, R.id.tv_get_code);
        toast("手机号不能为空");
        type(find, R.id.et_phone, "1380000");
        click(find, R.id.tv_get_code);
        toast("请输入正确的手机号");
        type(find, R.id.et_phone, PHONE);
        click(find, R.id.btn_confirm);
        toast("请输入验证码");
        type(find, R.id.et_code, "000000");
        click(find, R.id.btn_confirm);
        toast("请输入新密码");
        type(find, R.id.et_pwd_1, "abcdef");
        type(find, R.id.et_pwd_2, "abcdeg");
        click(find, R.id.btn_confirm);
        toast("两次输入的密码不一致");
        type(find, R.id.et_pwd_2, "abcdef");
        click(find, R.id.btn_confirm);
        // Every client check passes, so the backend rejects the made-up code and the screen stays
        // open.
        toast("验证码错误");
        assertFalse(find.isFinishing());
    }

    @Test
    public void changeThePasswordFromAccountSafety() {
        String phone = newAccount("13900000081", "old12345");
        SettingActivity setting = settings();
        click(setting, R.id.ll_safe);
        AccountSafeActivity safe = (AccountSafeActivity) next(setting);
        click(safe, R.id.tv_update_password);
        FindPwdActivity change = (FindPwdActivity) next(safe);
        // The same activity, opened from Account Safety, shows the change title and fills in the
        // phone of the logged-in account.
        assertTrue(shows(change, "修改登录密码"));
        assertEquals(phone, ((EditText) change.findViewById(R.id.et_phone)).getText().toString());
        click(change, R.id.tv_get_code);
        waitFor("the SMS code", () -> !change.findViewById(R.id.tv_get_code).isEnabled());
        type(change, R.id.et_code, server.lastCode(phone));
        type(change, R.id.et_pwd_1, "new12345");
        type(change, R.id.et_pwd_2, "new12345");
        click(change, R.id.btn_confirm);
        waitFor("changed", change::isFinishing);
        // Dropping the token first means the login below must log in afresh with the changed
        // password.
        Hawk.delete("token");
        login(phone, "new12345");
    }

    // ---- J8: bind WeChat ----

    @Test
    public void bindWeChatFromAccountSafety() {
        newAccount("13900000091", "pass1234");
        SettingActivity setting = settings();
        click(setting, R.id.ll_safe);
        AccountSafeActivity safe = (AccountSafeActivity) next(setting);
        // A new account starts with WeChat unbound.
        assertTrue(shows(safe, "去绑定"));
        click(safe, R.id.rl_bind_wx);
        toast("您还未安装微信客户端");

        // What WeChat's answer would bring (its entry activity broadcasts the auth code).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("wx_bind").putExtra("code", "wx-code-safe")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The bind broadcast goes through the backend. The row then shows the bound state, is
        // disabled and stores bind_wx.
        waitFor("bound", () -> shows(safe, "已绑定"));
        assertFalse(safe.findViewById(R.id.rl_bind_wx).isEnabled());
        assertEquals(true, Hawk.get("bind_wx"));
    }

    // ---- J35, J36, J37: settings ----

    @Test
    public void shareTheAppWithoutWeChat() {
        SettingActivity setting = settings();
        // With no login in this test, the logout row is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_logout).getVisibility());
        click(setting, R.id.ll_share);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The share popup's WeChat entry; with no WeChat client installed it shows a toast and
        // closes the popup.
        popup.findViewById(R.id.tv_share_wx).performClick();
        idle();
        toast("您还没有安装微信");
        assertFalse(popup.isShowing());
    }

    @Test
    public void logOutShowsMineLoggedOut() {
        // Logs in before settings() opens Main, so Mine and the settings screen start logged in.
        login();
        SettingActivity setting = settings();
        // The Mine tab loads the user after it appears, so the test waits for the phone before
        // logging out.
        waitFor("the phone on Mine", () -> shows(mainController.get(), "138****0000"));
        click(setting, R.id.ll_logout);
        // The confirm dialog's yes button sends the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor("logged out", setting::isFinishing);
        assertFalse(Hawk.contains("token"));
        backToMain();
        assertTrue(shows(mainController.get(), "请登录"));
    }

    @Test
    public void deleteTheAccount() {
        String phone = newAccount("13900000101", "pass1234");
        SettingActivity setting = settings();
        click(setting, R.id.ll_logoff_account);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Deletion ends by finishing the settings screen and dropping the token; the login attempt
        // below proves the backend no longer knows the phone.
        waitForToast("账号注销成功");
        assertTrue(setting.isFinishing());
        assertFalse(Hawk.contains("token"));

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "pass1234");
        click(login, R.id.btn_login);
        toast("该手机号未注册");
    }

    // ---- J38, J2: about and the update check ----

    @Test
    public void aboutShowsThePlatformAndItsLinks() {
        SettingActivity setting = settings();
        click(setting, R.id.tv_about);
        AboutActivity about = (AboutActivity) next(setting);
        // The About texts arrive after the screen starts, so the test waits for the address to
        // show.
        waitFor("the address", () -> shows(about, "四川省自贡市自流井区五星街1号"));

        click(about, R.id.rl_to_call);
        Dialog call = ShadowDialog.getLatestDialog();
        // The call row first asks for confirmation; its yes button starts an ACTION_DIAL intent
        // with a tel: URI rather than placing the call.
        assertTrue(texts(call).contains("确定拨打0813-0000000?"));
        call.findViewById(R.id.yes).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0813-0000000", dial.getDataString());

        click(about, R.id.ll_address);
        // The address row opens a dialog; its choice of map apps is read from the dialog's window.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the map apps", () -> withText(sheet, "高德地图") != null);
        // clickText clicks the nearest clickable view around the text, or its list row, as a
        // finger would.
        clickText(sheet, "高德地图");
        toast("您还未安装高德地图");

        click(about, R.id.agreement);
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(server.url() + "/static/agreement/tips.jpg", agreement.getStringExtra("url"));
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndFromAbout() {
        // publishVersion returns the previous version code and name. The finally block restores
        // them, because the other tests in this class share the backend.
        String[] before = server.publishVersion("66", "1.6.6");
        try {
            SettingActivity setting = settings();
            // settings() starts Main, and Main's start-up check already offers the update.
            waitFor("the update dialog at start", () -> offered("1.6.6"));
            // Dismissing the first dialog matters because offered() needs a showing dialog;
            // without this, the About check would pass on the dialog from start-up.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            click(setting, R.id.tv_about);
            AboutActivity about = (AboutActivity) next(setting);
            // Clicking go_identifying on About starts the same update check again.
            click(about, R.id.go_identifying);
            waitFor("the update dialog from About", () -> offered("1.6.6"));
        } finally {
            server.publishVersion(before[0], before[1]);
        }
    }

    /**
     * True only while the latest alert dialog is showing and its title names the version, for
     * example "是否升级到1.6.6版本？" for "1.6.6".
     */
    private static boolean offered(String versionName) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && String.valueOf(shadowOf(dialog).getTitle()).equals("是否升级到" + versionName + "版本？");
    }

    // ---- J40: session expiry ----

    @Test
    public void anEndedSessionReturnsToMain() {
        login();
        SettingActivity setting = settings();
        waitFor("the phone on Mine", () -> shows(mainController.get(), "138****0000"));
        // the session ends on the server: the stored token is no longer known there
        Hawk.put("token", "ended-session");
        click(setting, R.id.ll_logoff_account);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // On an unknown token the app shows this toast, starts Main and removes both token and
        // auth from Hawk.
        waitForToast("登录过期，请重新登录");
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Hawk.contains("token"));
        assertFalse(Hawk.contains("auth"));
    }
}
