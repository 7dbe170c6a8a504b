/*
 * Registration screen: it requests SMS codes and submits the registration through
 * RegisterPresenter. On success it stores session data in Hawk and moves on to
 * CertificationActivity. onViewClicked dispatches the taps, and register checks the input in a
 * fixed order, stopping at the first failure with a toast. It then hashes the password with
 * MD5Util and sends the fields as a JSON body.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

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
import com.evlanex.YinTongJinRong.mvp.view.widget.CountdownButton;
import com.evlanex.YinTongJinRong.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends MyActivity<RegisterPresenter> implements RegisterContact.View {

    @BindView(R.id.phone)
    EditText etPhone;
    @BindView(R.id.identifying_code)
    EditText etIdentifyingCode;
    @BindView(R.id.obtain_code)
    CountdownButton countdownButton;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.firstPW)
    EditText etFirstPW;
    @BindView(R.id.nowPW)
    EditText etNowPW;
    @BindView(R.id.register)
    Button btnRegister;

    String identify;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {


    }

    @Override
    public void getImageCodeSuccess(Bitmap codeBitmap) {


    }

    @Override
    public void getCodeSuccess() {
        // The countdown starts only after the presenter reports the code was sent, so a failed
        // request leaves the button usable.
        countdownButton.start();
    }

    @Override
    public void registerSuccess(LoginBean loginBean) {
        // Token, phone and auth are saved before the next screen opens; the phone is read from the
        // field at this moment, trimmed.
        Hawk.put("token", loginBean.getToken());
        Hawk.put("phone", etPhone.getText().toString().trim());
        Hawk.put("auth", loginBean.getAuth());

        startActivity(CertificationActivity.class);

        // RESULT_OK tells the calling screen that registration succeeded, and this screen then
        // closes.
        setResult(RESULT_OK);
        finish();


    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @OnClick({R.id.login, R.id.agreement, R.id.agreement1, R.id.register,R.id.obtain_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The login link simply closes this screen and returns to the one below it.
            case R.id.login:
                finish();
                break;

            case R.id.agreement:
                //跳转用户协议
                Intent intent = new Intent(this, WebViewActivity.class);
                // The page URL is the "root_url" value stored in Hawk plus a fixed path.
                String url = Hawk.get("root_url")+"/static/agreement/tips.jpg";
                intent.putExtra("url",url);
                intent.putExtra("title","用户协议");
                startActivity(intent);

                break;
            case R.id.agreement1:
                //跳转隐私政策
                Intent intent1 = new Intent(this, WebViewActivity.class);
                String url1 = Hawk.get("root_url")+"/static/agreement/privacy.jpg";
                intent1.putExtra("url",url1);
                intent1.putExtra("title","隐私政策");
                startActivity(intent1);
                break;
            case R.id.register:
               register();
                break;
            case R.id.obtain_code:
                // The phone is used untrimmed; identify is the phone followed by the current
                // milliseconds, so phone "123" at time 456 gives "123456".
                String phone = etPhone.getText().toString();
                Map<String, String> map = new HashMap<>();

                map.put("mobile", phone);
                map.put("identify", phone + System.currentTimeMillis());
                mPresenter.getCode(RequestBodyUtil.creatJsonRequestBody(map));

                break;
            default:
                break;
        }

    }
    private void canRegister(){
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())){
            ToastUtils.show(R.string.phone_not_empty);
        }

    }

    /**
     * Checks run in this order: phone, password length, code, matching confirmation, agreement
     * checkbox. Each failure shows a toast and returns before anything is sent.
     */
    private void register() {
        String phone = etPhone.getText().toString();
        String identifyingCode = etIdentifyingCode.getText().toString();
        //输入的密码
        String oldPassword = etFirstPW.getText().toString();
        //再次输入的密码
        String newPassword = etNowPW.getText().toString();


        Map<String, String> map = new HashMap<>();


        if (TextUtils.isEmpty(phone)) {
            // The field's hint text is shown as the message.
            ToastUtils.show(etPhone.getHint().toString());
            return;
        }

        // Only the first password's length is checked, 6 to 16 inclusive: 5 or 17 characters are
        // rejected. The match check then ensures the second one is equal.
        if (oldPassword.length() < 6 || oldPassword.length() > 16) {

            ToastUtils.show(R.string.psd_length);
            return;
        }
        if (TextUtils.isEmpty(identifyingCode)) {
            ToastUtils.show(etIdentifyingCode.getHint().toString());
            return;
        }
        if (!newPassword.equals(oldPassword)) {
            ToastUtils.show(R.string.psd_different);
            return;
        }

        if (!checkbox.isChecked()) {
            ToastUtils.show(R.string.check_hint);
            return;
        }
            // The password is sent as its MD5Util hash, and source is always "2".
            map.put("password", MD5Util.INSTANCE.strToMD5(newPassword));
            map.put("mobile", phone);
            map.put("smsCode", identifyingCode);
            map.put("source", "2");
            // clientId is added only when Hawk holds a non-empty value.
            if (!TextUtils.isEmpty(Hawk.get("clientId"))) {
                map.put("clientId", (String) Hawk.get("clientId"));
            }

            mPresenter.regiter(RequestBodyUtil.creatJsonRequestBody(map));

    }
}
