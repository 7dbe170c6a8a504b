/*
 * Handles phone-and-password login and WeChat login. A shared TextWatcher enables the login button
 * only while both fields are non-empty. toLogin checks the inputs, hashes the password with MD5
 * and hands the map to LoginPresenter, which answers through onLoginSuccess, onLoginNeedBindPhone
 * or onLoginFailed. For WeChat, wxLogin sends an auth request, and MyReceiver, registered in
 * initView and unregistered in onDestroy, takes the "code" extra of a "wx_login" broadcast and
 * passes it to toWXLogin. Both requests attach the push client id cached in Hawk under "clientId"
 * when present.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.igexin.sdk.PushManager;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.new_contact.LoginContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.LoginPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.DrawableUtil;
import com.evlanex.YinTongJinRong.mvp.view.widget.EditTextUtil;
import com.evlanex.YinTongJinRong.utils.MD5Util;
import com.evlanex.YinTongJinRong.utils.MapUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends MyActivity<LoginPresenter> implements LoginContact.View, TextWatcher {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Registered in initView and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    MyReceiver myReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        etPhone.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        EditTextUtil.INSTANCE.setEditTextInhibitInputSpace(etPhone);
        EditTextUtil.INSTANCE.setEditTextInhibitInputSpace(etPwd);
        setPsdVisible();
        //注册广播
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_login");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected void initData() {
        String clientId = PushManager.getInstance().getClientid(this);
        // The client id is cached only when non-empty, so an empty result leaves any earlier
        // stored value in place.
        if (!TextUtils.isEmpty(clientId)) {
            Hawk.put("clientId", clientId);
        }
    }

    @OnClick({R.id.tv_register, R.id.tv_no_account_num, R.id.btn_login, R.id.iv_wx, R.id.tv_forgot_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no_account_num:
            case R.id.tv_register:
                // Both links open registration with request code 1000; a RESULT_OK reply closes
                // this screen in onActivityResult.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1000);
                break;
            case R.id.btn_login:
                toLogin();
                break;
            case R.id.iv_wx:
                // The SDK call is made only when the WeChat package is installed; otherwise a
                // toast is shown and the click ends.
                if (!MapUtil.isInstallPackage("com.tencent.mm")) {
                    ToastUtils.show("您还未安装微信客户端");
                    return;
                }
                wxLogin();
                break;
            case R.id.tv_forgot_password:
                Intent intent1 = new Intent(this, FindPwdActivity.class);
                intent1.putExtra("findOrUpdate", "find");
                startActivity(intent1);
                break;
        }
    }

    /**
     * 调用第三方微信
     */
    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // The state "wx_login" matches the broadcast action this screen listens for.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        // The app is registered with the API object before sendReq is called.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID", false);
        api.registerApp("WX_APP_ID");
        api.sendReq(req);
    }

    private void setPsdVisible() {
        new DrawableUtil(etPwd, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                // The two states are told apart by exact equality with
                // TYPE_TEXT_VARIATION_PASSWORD (0x80): that value switches to TYPE_CLASS_TEXT |
                // TYPE_TEXT_VARIATION_PASSWORD (0x81) with icon_visible, and any other value
                // switches back to 0x80 with icon_invisible.
                if (etPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setRightDrawable(getResources().getDrawable(R.drawable.icon_visible));
                } else {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setRightDrawable(getResources().getDrawable(R.drawable.icon_invisible));
                }
                // Changing the input type moves the cursor, so it is put back at the end of the
                // text.
                int pos = etPwd.getText().length();
                etPwd.setSelection(pos);
            }
        });
    }

    private void setRightDrawable(Drawable drawable) {
        // setCompoundDrawables draws only with bounds already set, so they are sized to the
        // drawable's minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        etPwd.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onLoginNeedBindPhone() {
        startActivityForResult(new Intent(this, BindPhoneActivity.class), 1000);
    }

    @Override
    public void onLoginFailed(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit first disables the button; afterTextChanged enables it again only when both
        // fields hold text.
        btnLogin.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so each is checked here whichever one changed.
        btnLogin.setEnabled(!TextUtils.isEmpty(etPhone.getText().toString())
                && !TextUtils.isEmpty(etPwd.getText().toString()));
    }

    private void toLogin() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            // The empty field's own hint is reused as the prompt.
            ToastUtils.show(etPhone.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(etPwd.getHint().toString());
            return;
        }
        // Accepts 6 to 16 characters inclusive; for example a 5-character or a 17-character
        // password is rejected before any request.
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.show(R.string.psd_length);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Only the MD5 hash of the password goes into the request map.
        map.put("password", MD5Util.INSTANCE.strToMD5(pwd));
        map.put("mobile", phone);
        map.put("source", "2");
        // clientId is added only when one was cached in initData or earlier.
        if (!TextUtils.isEmpty((CharSequence) Hawk.get("clientId"))) {
            map.put("clientId", Hawk.get("clientId"));
        }
        mPresenter.toLogin(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is used both for registration and for phone binding, so a RESULT_OK
        // from either screen ends the login screen.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * 微信登录的回调通知
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The code is taken from the "code" extra and passed on as it is.
                String code = intent.getStringExtra("code");
                Log.e("LoginActivity", "wx login code received");
                Map<String, Object> object = new HashMap<>();
                object.put("source", 2);
                object.put("code", code);
                if (!TextUtils.isEmpty((CharSequence) Hawk.get("clientId"))) {
                    object.put("clientId", Hawk.get("clientId"));
                }
                mPresenter.toWXLogin(object);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }
}
