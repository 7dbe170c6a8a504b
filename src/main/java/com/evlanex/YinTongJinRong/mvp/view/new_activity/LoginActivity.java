/*
 * Phone-and-password login screen. The login button is enabled only while both fields have text.
 * toLogin checks the phone and password length, hashes the password and adds the push client id
 * cached in initData before calling the presenter, which answers through onLoginSuccess (close) or
 * onLoginFailed (show the message). Registration is opened for a result, and a successful
 * registration also closes this screen.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.igexin.sdk.PushManager;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.new_contact.LoginContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.LoginPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.DrawableUtil;
import com.evlanex.YinTongJinRong.mvp.view.widget.EditTextUtil;
import com.evlanex.YinTongJinRong.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends MyActivity<LoginPresenter> implements LoginContact.View, TextWatcher {
    @BindView(R.id.tv_error_hint)
    TextView tvErrorHint;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;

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
        // One watcher serves both fields, so its callbacks read both fields rather than the edited
        // text alone.
        etPhone.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        EditTextUtil.INSTANCE.setEditTextInhibitInputSpace(etPhone);
        EditTextUtil.INSTANCE.setEditTextInhibitInputSpace(etPwd);

        // Attaches the right-hand icon that toggles password visibility.
        setPsdVisible();
    }

    @Override
    protected void initData() {
        // The push SDK's client id is stored in Hawk under "clientId" for toLogin. An empty id is
        // not stored, so any earlier cached value stays.
        String cID = PushManager.getInstance().getClientid(this);
        if (!TextUtils.isEmpty(cID)) {
            Hawk.put("clientId", cID);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The button is disabled at the start of every edit; afterTextChanged turns it back on
        // only when both fields are non-empty.
        btnLogin.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        btnLogin.setEnabled(!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etPwd.getText().toString()));
    }

    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_forgot_password, R.id.tv_no_account_num, 2131231141})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_login:
                toLogin();
                break;
            case R.id.tv_register:
            case R.id.tv_no_account_num:
                intent = new Intent(this, RegisterActivity.class);
                // Request code 1000 is checked in onActivityResult, so a finished registration
                // also closes login.
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_forgot_password:
                intent = new Intent(this, FindPwdActivity.class);
                // "find" selects the recover-password mode of FindPwdActivity.
                intent.putExtra("findOrUpdate", "find");
                startActivity(intent);
                break;
        }
    }

    private void setPsdVisible() {
        new DrawableUtil(etPwd, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {
                // Alternates between the raw input type 0x80 and TYPE_CLASS_TEXT with
                // TYPE_TEXT_VARIATION_PASSWORD, swapping the icon each time. Any type other than
                // 0x80, such as the layout's starting type, switches to 0x80.
                if (etPwd.getInputType() == 0x80) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setRightDrawable(getResources().getDrawable(R.drawable.icon_visible));
                } else {
                    etPwd.setInputType(0x80);
                    setRightDrawable(getResources().getDrawable(R.drawable.icon_invisible));
                }
                // Keeps the caret at the end of the password after the input type changes.
                etPwd.setSelection(etPwd.getText().length());
            }
        });
    }

    private void setRightDrawable(Drawable right) {
        // setCompoundDrawables draws only with bounds set, so the bounds come from the drawable's
        // minimum size.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        etPwd.setCompoundDrawables(null, null, right, null);
    }

    @Override
    public void onLoginSuccess() {
        // Closing returns to whichever screen opened login.
        finish();
    }

    @Override
    public void onLoginFailed(String msg) {
        tvErrorHint.setVisibility(View.VISIBLE);
        tvErrorHint.setText(msg);
    }

    /**
     * 登录
     */
    private void toLogin() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        // The phone must pass CommonUtils.isMobileNO, and the password must be 6 to 16 characters
        // inclusive: 5 is rejected and 16 accepted.
        if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.show(R.string.phone_error);
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.show(R.string.psd_length);
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The password is sent as the MD5Util digest, not the typed text, and "source" is always
        // "2".
        map.put("password", MD5Util.INSTANCE.strToMD5(pwd));
        map.put("mobile", phone);
        map.put("source", "2");
        // clientId is added only when initData cached one.
        if (!TextUtils.isEmpty(Hawk.get("clientId"))) {
            map.put("clientId", Hawk.get("clientId"));
        }
        mPresenter.toLogin(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the registration request (1000) closes this screen; other results
        // leave it open.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
