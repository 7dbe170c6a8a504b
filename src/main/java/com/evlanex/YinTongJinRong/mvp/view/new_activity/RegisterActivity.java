/*
 * Registers a new account by phone, SMS code and password. Asking for a code first checks the
 * phone, then fetches a picture captcha under a fresh identify key; the captcha dialog sends that
 * key, the phone and the typed picture code to request the SMS code, and success starts the
 * countdown button. Register checks the password fields, phone and agreement box before sending a
 * hashed password with the SMS code. On success the token, phone and auth flag are saved in Hawk
 * and RESULT_OK is returned to the caller.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.LoginBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.RegisterContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.RegisterPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.CountdownButton;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.EditCodeDialog;
import com.evlanex.YinTongJinRong.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends MyActivity<RegisterPresenter> implements RegisterContact.View {
    @BindView(R.id.obtain_code)
    CountdownButton countdownButton;
    @BindView(R.id.phone)
    EditText etPhone;
    @BindView(R.id.identifying_code)
    EditText etIdentifyingCode;
    @BindView(R.id.firstPW)
    EditText etFirstPW;
    @BindView(R.id.nowPW)
    EditText etNowPW;
    @BindView(R.id.register)
    Button btnRegister;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    EditCodeDialog editCodeDialog;

    /**
     * One dialog is reused across captcha refreshes; only the bitmap changes, and the three
     * listeners are attached again on each call.
     */
    @Override
    public void getImageCodeSuccess(Bitmap bitmap) {
        if (editCodeDialog == null) {
            editCodeDialog = new EditCodeDialog(this, bitmap);
        } else {
            editCodeDialog.setContent(bitmap);
        }
        editCodeDialog.show();

        editCodeDialog.setYesOnclickListener("确定", new EditCodeDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String picCode) {
                if (TextUtils.isEmpty(picCode)) {
                    editCodeDialog.setErrorCodeVisible("图片验证码不能为空");
                    return;
                }
                String phone = etPhone.getText().toString();
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", phone);
                map.put("picCode", picCode);
                // Sends the identify stored by the latest getImageCode call, so the server can
                // match this picture code to the image the user saw.
                map.put("identify", identify);
                mPresenter.getCode(RequestBodyUtil.creatJsonRequestBody(map));
            }
        });

        editCodeDialog.setNoOnclickListener("取消", new EditCodeDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                editCodeDialog.dismiss();
            }
        });

        editCodeDialog.setPictureClick(new EditCodeDialog.onPictureClickListener() {
            @Override
            public void onPictureClick() {
                String phone = etPhone.getText().toString().trim();
                // Tapping the picture requests a new captcha, which also replaces identify with a
                // new key.
                getImageCode(phone);
            }
        });

    }


    @Override
    public void getCodeSuccess() {
        // Dismisses the captcha dialog before starting the countdown; both happen only after the
        // SMS code request succeeds.
        editCodeDialog.dismiss();
        countdownButton.start();
    }

    @Override
    public void registerSuccess(LoginBean loginBean) {
        // The phone is saved trimmed, unlike the value read for the request in register.
        Hawk.put("token", loginBean.getToken());
        Hawk.put("phone", etPhone.getText().toString().trim());
        Hawk.put("auth", loginBean.isAuth());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @OnClick({R.id.obtain_code, R.id.register, R.id.login, R.id.agreement1, R.id.agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Agreement pages are built from the "root_url" value in Hawk plus a fixed path.
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/tips.jpg");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.agreement1:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy.jpg");
                intent1.putExtra("title", "隐私政策");
                startActivity(intent1);
                break;
            case R.id.obtain_code:
                canRegister();
                break;
            case R.id.register:
                register();
                break;
            case R.id.login:
                finish();
                break;
        }
    }

    /**
     * Runs before any captcha request: an empty phone and a phone that fails isMobileNO each stop
     * here with their own toast.
     */
    private void canRegister() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.show(R.string.phone_error);
            return;
        }
        getImageCode(phone);
    }

    /**
     * Set to the phone followed by the current time in milliseconds on every captcha request, so
     * each new image gets a distinct key.
     */
    String identify;

    private void getImageCode(String phone) {
        Map<String, String> map = new HashMap<>();
        identify = phone + System.currentTimeMillis();
        map.put("identify", identify);
        mPresenter.getImageCode(map);
    }

    private void register() {
        String phone = etPhone.getText().toString();
        String code = etIdentifyingCode.getText().toString();
        String psd1 = etFirstPW.getText().toString();
        String psd2 = etNowPW.getText().toString();
        Map<String, Object> map = new HashMap<>();
        // The length check comes first, so a 5-character password shows psd_length even if the two
        // entries differ; a valid length then needs a match, a valid phone and the agreement box,
        // in that order.
        if (psd1.length() >= 6 && psd1.length() <= 16) {
            if (!psd2.equals(psd1)) {
                ToastUtils.show(R.string.psd_different);
                return;
            }
            if (!CommonUtils.isMobileNO(phone)) {
                ToastUtils.show(R.string.phone_error);
                return;
            }
            if (!checkbox.isChecked()) {
                ToastUtils.show(R.string.check_hint);
                return;
            }
            // Only the MD5 hash of the password is sent, never the plain text.
            map.put("password", MD5Util.INSTANCE.strToMD5(psd2));
            map.put("mobile", phone);
            map.put("smsCode", code);
            map.put("source", "2");
            // clientId is added only when Hawk holds a non-empty value; otherwise the key is left
            // out.
            if (!TextUtils.isEmpty(Hawk.get("clientId"))) {
                map.put("clientId", Hawk.get("clientId"));
            }
            mPresenter.regiter(RequestBodyUtil.creatJsonRequestBody(map));
        } else {
            ToastUtils.show(R.string.psd_length);
        }
    }

}
