/*
 * Shows the about screen with the installed version name, and lets the user check for updates or
 * open the user agreement. Tapping the check item asks the presenter for version data with type 1.
 * The presenter answers through setVersionData, which compares the server's numeric version code
 * with the installed one. It then either hands the download to the update utility or shows a toast
 * that the app is current.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.common.MyApplication;
import com.evlanex.YinTongJinRong.mvp.contact.VersionUpdateContact;
import com.evlanex.YinTongJinRong.mvp.model.entity.VersionData;
import com.evlanex.YinTongJinRong.mvp.presenter.VersionUpdatePresenter;
import com.evlanex.YinTongJinRong.mvp.view.update.AppUpDateUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

//关于页面
public class AboutActivity
        extends MyActivity<VersionUpdatePresenter>
        implements VersionUpdateContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.versionCode)
    TextView versionCode;

    @Override
    protected VersionUpdatePresenter initPresenter() {
        return new VersionUpdatePresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // Prefixes the version name with V, so 1.2.0 shows as V1.2.0.
        versionCode.setText("V" + CommonUtils.getAppVersionName(MyApplication.getInstance()));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_health_nj;
    }

    @OnClick({R.id.go_identifying, R.id.agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_identifying:
                Map<String, String> hashMap = new HashMap<>();
                // type "1" is the only entry sent with the version request.
                hashMap.put("type", "1");
                mPresenter.getVersionData(hashMap);
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                // The agreement address is built by appending a fixed image path to the root_url
                // value kept in Hawk.
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/tips.jpg");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setVersionData(@NotNull VersionData version) {
        int installVersionCode = CommonUtils.getAppVersionCode(MyApplication.getInstance());
        String sureVersion = version.getVersionCode();
        String must = version.isForcedUpdate();
        // A non-numeric version code from the server makes the check silent: neither the update
        // nor the toast happens.
        if (CommonUtils.isNumeric(sureVersion)) {
            // For example, server code 12 against installed 11 starts the update, while 11 or
            // lower shows the up-to-date toast.
            if (Integer.parseInt(sureVersion) > installVersionCode) {//更新
                // The forced-update flag from the server is passed through unchanged, together
                // with the download address and notice text.
                AppUpDateUtils.init(AboutActivity.this).isMain().checkVersion(version.getDownloadUrl(), version.getNotice(), must);
            } else {//已经是最新版本
                ToastUtils.show("已经是最新版本啦");
            }
        }
    }
}
