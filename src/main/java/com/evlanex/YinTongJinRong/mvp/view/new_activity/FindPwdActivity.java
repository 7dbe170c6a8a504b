/*
 * Lets the user reset a password via phone SMS code, in either find or change mode. The
 * findOrUpdate extra picks the title, and change mode fills in the phone saved in Hawk. Tapping
 * get-code checks the phone and asks FindPwdPresenter to send a code; the countdown starts only
 * once the presenter calls getCodeSuccess. Confirm checks every field, sends phone, code and an
 * MD5 hash of the new password, and on resetPwdSuccess returns RESULT_OK and closes.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.FindPwdContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.FindPwdPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.CountdownButton;
import com.evlanex.YinTongJinRong.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class FindPwdActivity extends MyActivity<FindPwdPresenter> implements FindPwdContact.View {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    CountdownButton tvGetCode;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd_1)
    EditText etPwd1;
    @BindView(R.id.et_pwd_2)
    EditText etPwd2;
    @BindView(R.id.txt_code)
    TextView txtCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // Any value other than "find", including a missing extra, gives change mode.
        if ("find".equals(getIntent().getStringExtra("findOrUpdate"))) {
            titleBar.setTitle("找回密码");
        } else {
            titleBar.setTitle("修改登录密码");
            // The stored phone is read from Hawk under the key phone and cast for setText.
            etPhone.setText((CharSequence) Hawk.get("phone"));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected FindPwdPresenter initPresenter() {
        return new FindPwdPresenter(this);
    }

    @Override
    public void getCodeSuccess() {
        // The countdown starts only after the server accepts, so a failed request leaves the
        // button usable.
        tvGetCode.start();
    }

    @Override
    public void resetPwdSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @OnClick({R.id.tv_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_confirm:
                resetPassword();
                break;
        }
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.show(R.string.phone_error);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // The phone is sent as a JSON body with the single key mobile.
        mPresenter.resetSms(RequestBodyUtil.creatJsonRequestBody(map));
    }

    private void resetPassword() {
        // All four inputs are trimmed, so spaces before or after the password are not part of it.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd1 = etPwd1.getText().toString().trim();
        String pwd2 = etPwd2.getText().toString().trim();
        // Checks run in order and stop at the first failure, which shows one toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.show(R.string.phone_error);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            // Empty code or password fields show the field's own hint text as the message.
            ToastUtils.show(etCode.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.show(etPwd1.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(pwd2)) {
            ToastUtils.show(etPwd2.getHint().toString());
            return;
        }
        if (!pwd2.equals(pwd1)) {
            ToastUtils.show(R.string.psd_different);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("smsCode", code);
        // pwd2 equals pwd1 at this point; only its MD5 hash is sent, never the plain text.
        map.put("password", MD5Util.INSTANCE.strToMD5(pwd2));
        mPresenter.resetPassword(RequestBodyUtil.creatJsonRequestBody(map));
    }
}
