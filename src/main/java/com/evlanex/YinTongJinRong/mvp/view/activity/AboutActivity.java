/*
 * Shows the about screen: the installed version name, the platform contact address, and actions to
 * phone the contact number, check for an app update, open a map for navigation and view the user
 * agreement. initData fetches the platform info and keeps it in platformInfoBean, which the call
 * and address clicks read later; until a fetch succeeds, those clicks show a toast or do nothing.
 * The update check on the screen runs through XUpdate against the server address stored in Hawk
 * under "root_url", while setVersionData handles version data delivered through the presenter's
 * view contract.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.xuexiang.xupdate.XUpdate;
import com.xw.util.PhoneUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.common.MyApplication;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.PlatformInfoBean;
import com.evlanex.YinTongJinRong.mvp.contact.VersionUpdateContact;
import com.evlanex.YinTongJinRong.mvp.model.entity.VersionData;
import com.evlanex.YinTongJinRong.mvp.presenter.VersionUpdatePresenter;
import com.evlanex.YinTongJinRong.mvp.view.update.AppUpDateUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;
import com.evlanex.YinTongJinRong.utils.CustomUpdateParser;
import com.evlanex.YinTongJinRong.utils.MapUtil;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * describe:关于我们
 */
public class AboutActivity extends MyActivity<VersionUpdatePresenter> implements VersionUpdateContact.View, PromptButtonListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.versionCode)
    TextView versionCode;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Platform info from the last successful fetch; it stays null if the request fails or returns
     * no body, and the call and address clicks test for null before using it.
     */
    PlatformInfoBean platformInfoBean;

    private PromptButton telBtn1 = null;
    private PromptButton telBtn2 = null;
    private PromptButton cancleBtn = null;
    private PromptDialog promptDialog = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_health_nj;
    }

    @Override
    protected VersionUpdatePresenter initPresenter() {
        return new VersionUpdatePresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // The version name gets a V prefix, e.g. a version name of 2.3.1 shows as V2.3.1.
        String vc = "V" + CommonUtils.getAppVersionName(MyApplication.getInstance());
        versionCode.setText(vc);
    }

    @Override
    protected void initData() {
        // The result is kept in platformInfoBean and its contact address fills the address text; a
        // failed request only toasts the server message.
        Http.http.createApi(UserApi.class).getPlatformInfo()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<PlatformInfoBean>() {
                    @Override
                    public void success(PlatformInfoBean bean) {
                        // A null body leaves the field as it was, so later clicks still see null
                        // and report that the phone could not be fetched.
                        if (bean != null) {
                            platformInfoBean = bean;
                            tvAddress.setText(bean.getContactAddress());
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }


    @OnClick({ R.id.rl_to_call,
            R.id.go_identifying, R.id.ll_address, R.id.agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_to_call:
                if (platformInfoBean != null) {
                    // Builds a confirmation dialog in which only the yes button dials and both
                    // buttons close it; the listeners capture the builder so they can dismiss the
                    // dialog it builds.
                    CustomDeleteDialog.Builder builder = new CustomDeleteDialog.Builder(this);
                    builder.setContent("拨打电话", "确定拨打" + platformInfoBean.getContactPhone() + "?", "确定");
                    builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtil.toCall(AboutActivity.this, platformInfoBean.getContactPhone());
                            builder.dismiss();
                        }
                    });
                    builder.addViewOnclick(R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.build().show();
                } else {
                    ToastUtils.show("获取联系电话失败");
                }
                break;
            case R.id.go_identifying:
                // Queries root_url plus /app/version/info, lets CustomUpdateParser turn the
                // response into update info, and allows the check over mobile data as well as
                // Wi-Fi.
                XUpdate.newBuild(getActivity())
                        .updateUrl(Hawk.get("root_url") + "/app/version/info")
                        .isWifiOnly(false)
                        .themeColor(getResources().getColor(R.color.status))
                        .updateParser(new CustomUpdateParser())
                        .update();
                break;
            case R.id.ll_address:
                // Position holds "longitude,latitude": index 0 is longitude and index 1 is
                // latitude, e.g. "120.5,30.2" gives lon 120.5 and lat 30.2. A value without a
                // comma, or with non-numeric parts, throws before the sheet appears.
                if (platformInfoBean != null && !TextUtils.isEmpty(platformInfoBean.getPosition())) {
                    double lat = Double.parseDouble(platformInfoBean.getPosition().split(",")[1]);
                    double lon = Double.parseDouble(platformInfoBean.getPosition().split(",")[0]);
                    // Sheet item 0 opens the first listed map app and item 1 the second; both get
                    // the contact address with the parsed coordinates, and the sheet closes after
                    // any tap.
                    new QMUIBottomSheet.BottomListSheetBuilder(this).addItem("百度地图")
                            .addItem("高德地图")
                            .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                @Override
                                public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                    if (position == 0) {
                                        MapUtil.openBaiDuNavi(AboutActivity.this, platformInfoBean.getContactAddress(), lat, lon);
                                    } else if (position == 1) {
                                        MapUtil.openGaoDeNavi(AboutActivity.this, platformInfoBean.getContactAddress(), lat, lon);
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                }
                break;
            case R.id.agreement:
                // The agreement is an image served under root_url and shown through
                // WebViewActivity using the title and url extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/tips.jpg");
                startActivity(intent);
                break;
        }
    }

    /**
     * Compares the server's version code, which arrives as a string, with the installed integer
     * code. A higher code hands the download url, notice and forced-update flag to AppUpDateUtils,
     * an equal or lower one toasts that the app is current, and a non-numeric code is ignored with
     * no message. Example: with installed 11, a server value of "12" starts the update flow, while
     * "11" shows the toast.
     */
    @Override
    public void setVersionData(VersionData data) {
        int nowVersionCode = CommonUtils.getAppVersionCode(MyApplication.getInstance());
        String versionCode = data.getVersionCode();
        String forcedUpdate = data.isForcedUpdate();
        if (CommonUtils.isNumeric(versionCode)) {
            if (Integer.parseInt(versionCode) > nowVersionCode) {
                AppUpDateUtils.init(AboutActivity.this).isMain().checkVersion(data.getDownloadUrl(),
                        data.getNotice(), forcedUpdate);
            } else {
                ToastUtils.show("已经是最新版本啦");
            }
        }
    }

    /**
     * The cancel text closes the prompt dialog; any other button text is itself used as the phone
     * number to dial.
     */
    @Override
    public void onClick(PromptButton promptButton) {
        switch (promptButton.getText()) {
            case "取消":
                promptDialog.dismiss();
                break;
            default:
                PhoneUtil.toCall(this, promptButton.getText());
        }
    }
}
