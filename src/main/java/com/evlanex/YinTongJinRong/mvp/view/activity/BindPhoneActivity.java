/*
 * Binds a phone number to the current login. The user requests an SMS code, enters it and, when
 * the server asks for one, a new password, then submits. getCode sends the mobile number with type
 * "WX", and the "addPassword" flag in its response shows or hides the password section. That
 * section's visibility later decides whether submit checks the two password fields and sends an
 * MD5 of the password. Leaving through the back key or the title bar's left button deletes the
 * stored login values from Hawk and closes the screen, while a successful bind returns RESULT_OK.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.view.widget.CountdownButton;
import com.evlanex.YinTongJinRong.utils.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定手机号
 */

public class BindPhoneActivity extends MyActivity implements Validator.ValidationListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Its visibility is the only record of whether the server asked for a password, and submit
     * reads it twice.
     */
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.et_phone)
    @Length(max = 11, min = 11, message = "输入手机号必须11位")
    @NotEmpty(message = "手机号不能为空")
    @Order(1)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    CountdownButton tvGetCode;
    @BindView(R.id.et_code)
    @NotEmpty
    @Order(2)
    EditText etCode;

    Validator mValidator;

    @BindView(R.id.et_pwd_1)
    @Length(min = 6, max = 16)
    @NotEmpty
    @Password
    EditText etPwd1;
    @BindView(R.id.et_pwd_2)
    @ConfirmPassword
    @NotEmpty
    EditText etPwd2;

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter; both requests go directly through Http with callbacks defined in
        // this class.
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @OnClick({R.id.tv_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_confirm:
                submit();
                break;
        }
    }

    @Override
    public void onLeftClick(View v) {
        // The title bar's back button clears stored login values the same way the system back key
        // does.
        clearUserInfo();
    }

    /**
     * 当点击返回键时
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so leaving this way deletes the stored login values
        // before finishing.
        clearUserInfo();
    }

    /**
     * Deletes the token, phone, user_head, auth and clientId entries and then finishes, so
     * abandoning the bind leaves no stored login behind.
     */
    private void clearUserInfo() {
        Hawk.delete("token");
        Hawk.delete("phone");
        Hawk.delete("user_head");
        Hawk.delete("auth");
        Hawk.delete("clientId");
        finish();
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        // Only emptiness is checked before the code is requested.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // The same type value "WX" is sent with both the code request and the bind request.
        map.put("type", "WX");

        Http.http.
                createApi(UserApi.class)
                .getBindPhoneCode(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(
                        new RequestCallBack<Map<String, Boolean>>() {
                            @Override
                            public void success(Map<String, Boolean> result) {
                                // The countdown starts only after the server accepts the code
                                // request, so a failure leaves the button ready for another tap.
                                tvGetCode.start();

                                //是否需要设置密码，有登录密码的用户就不用设置
                                boolean isPwd = result.get("addPassword");
                                llPwd.setVisibility(isPwd ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void fail(int code, String msg) {
                                ToastUtils.show(msg);
                            }
                        }
                ));
    }

    private void submit() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd1 = etPwd1.getText().toString().trim();
        String pwd2 = etPwd2.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            // The field's hint doubles as the prompt shown when the code is empty.
            ToastUtils.show(etCode.getHint().toString());
            return;
        }


        // Password checks run only while the section is visible; otherwise any text left in those
        // fields is ignored.
        if (llPwd.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(pwd1)) {
                ToastUtils.show(etPwd1.getHint().toString());
                return;
            }

            if (TextUtils.isEmpty(pwd2)) {
                ToastUtils.show(etPwd2.getHint().toString());
                return;
            }

            // The comparison uses the trimmed values, so surrounding spaces do not make the two
            // passwords differ.
            if (!pwd2.equals(pwd1)) {
                ToastUtils.show(R.string.psd_different);
                return;
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("verifyCode", code);
        map.put("type", "WX");
        if (llPwd.getVisibility() == View.VISIBLE) {
            // The confirmation value is hashed here; the check above has already ensured it equals
            // the first entry.
            map.put("password", MD5Util.INSTANCE.strToMD5(pwd2));
        }

        Http.http.
                createApi(UserApi.class)
                .bindPhone(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {

                        // Unlike leaving by back, success keeps the stored login values and
                        // reports RESULT_OK to the caller.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {

                        // On failure the screen stays open with the entered values kept, so the
                        // user can correct them and retry.
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void onValidationSucceeded() {
        // Toast shown when the annotation-based validator reports that every rule passed.
        ToastUtils.show("成功");
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows only the message of the first failed rule of the first failing field.
        ToastUtils.show(errors.get(0).getFailedRules().get(0).getMessage(this));
    }
}
