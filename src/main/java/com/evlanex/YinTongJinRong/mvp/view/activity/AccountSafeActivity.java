/*
 * Shows account security options: linking a WeChat account and opening the password change screen.
 * The bound state is cached in Hawk under "bind_wx"; initView reads it to set the status text and
 * disables the row once the account is bound. Tapping the row sends a WeChat authorization request
 * tagged "wx_bind". MyReceiver, registered in initData and unregistered in onDestroy, listens for
 * a "wx_bind" broadcast with a "code" extra and passes that code to bindWx. A successful bind
 * writes the flag back and updates the row in place.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.utils.MapUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountSafeActivity extends MyActivity {

    @BindView(R.id.rl_bind_wx)
    RelativeLayout rlBindWx;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    MyReceiver myReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

        // Defaults to false when nothing is stored, so a fresh install shows the bind prompt and
        // leaves the row clickable.
        boolean bind_wx = Hawk.get("bind_wx", false);
        tvStatus.setText(bind_wx ? "已绑定" : "去绑定");
        rlBindWx.setEnabled(!bind_wx);
    }

    @Override
    protected void initData() {
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_bind");
        // Registered as not exported, so broadcasts from other apps do not reach it; onDestroy
        // undoes this registration.
        ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @OnClick({R.id.rl_bind_wx, R.id.tv_update_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bind_wx:
                // Stops with a toast, before any SDK call is made, when the WeChat package is not
                // installed.
                if (!MapUtil.isInstallPackage("com.tencent.mm")) {
                    ToastUtils.show("您还未安装微信客户端");
                    return;
                }
                wxLogin();
                break;

            case R.id.tv_update_password:
                Intent intent = new Intent(this, FindPwdActivity.class);
                intent.putExtra("findOrUpdate", "update");
                startActivity(intent);
                break;
        }
    }


    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The code is null if the broadcast lacks the extra; it is passed on unchanged.
                String code = intent.getStringExtra("code");
                Log.e("AccountSafeActivity", "wx bind code received");
                //绑定微信
                bindWx(code);
            }
        }
    }


    public void wxLogin() {
        // The scope asks for user info, and the state "wx_bind" tags the request; the app id is
        // registered with the API before sendReq.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_bind";
        IWXAPI api = WXAPIFactory.createWXAPI(AccountSafeActivity.this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(req);
    }

    /**
     * 绑定微信
     */
    private void bindWx(String identityCode) {
        // Sends a JSON body of type WX plus the identity code. On success the flag is stored, so
        // reopening the screen shows the account as bound. On failure only the server message is
        // toasted, and the row stays enabled for another try.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "WX");
        map.put("identityCode", identityCode);
        Http.http.createApi(UserApi.class).bindOtherAccount(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        Hawk.put("bind_wx", true);
                        tvStatus.setText("已绑定");
                        rlBindWx.setEnabled(false);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in initData.
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }
}
