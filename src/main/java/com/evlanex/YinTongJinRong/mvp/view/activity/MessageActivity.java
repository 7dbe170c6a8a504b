package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.bean.TabEntity;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.UnreadMessageBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.MessageContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.MessagePresenter;
import com.evlanex.YinTongJinRong.mvp.view.fragment.AnnouncementMsgFragment;
import com.evlanex.YinTongJinRong.mvp.view.fragment.GoToDoctorMsgFragment;
import com.evlanex.YinTongJinRong.mvp.view.fragment.SystemMsgFragment;

import java.util.ArrayList;

public class MessageActivity extends MyActivity<MessagePresenter> implements MessageContact.View {


    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    GoToDoctorMsgFragment goToDoctorMsgFragment;
    SystemMsgFragment systemMsgFragment;
    AnnouncementMsgFragment announcementMsgFragment;
    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    MyReciver myReciver;
    @BindView(R.id.rl_notify)
    RelativeLayout rlNotify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void initView() {
        goToDoctorMsgFragment = GoToDoctorMsgFragment.newInstance();
        systemMsgFragment = SystemMsgFragment.newInstance();
        announcementMsgFragment = AnnouncementMsgFragment.newInstance();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(goToDoctorMsgFragment);
        fragments.add(systemMsgFragment);
        fragments.add(announcementMsgFragment);
        TabEntity tabEntity1 = new TabEntity("就医消息", 0, 0);
        TabEntity tabEntity2 = new TabEntity("系统消息", 0, 0);
        TabEntity tabEntity3 = new TabEntity("活动公告", 0, 0);
        tabEntities.add(tabEntity1);
        tabEntities.add(tabEntity2);
        tabEntities.add(tabEntity3);
        commonTabLayout.setTabData(tabEntities, this, R.id.fl_container, fragments);
    }

    @Override
    protected void initData() {
        myReciver = new MyReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("system");
        intentFilter.addAction("announcement");
        registerReceiver(myReciver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        rlNotify.setVisibility(enabled ? View.GONE : View.VISIBLE);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReciver);
    }



    @Override
    public void onRightClick(View view) {
        mPresenter.readAllMsg();
    }

    private void getData() {
        Http.http.createApi(UserApi.class)
                .isHaveUnreadMsg2()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<UnreadMessageBean>() {
                    @Override
                    public void success(UnreadMessageBean result) {
                        if (result != null) {
                            if (result.getMedical()) {
                                commonTabLayout.showDot(0);
                            } else {
                                commonTabLayout.hideMsg(0);
                            }
                            if (result.getSystem()) {
                                commonTabLayout.showDot(1);
                            } else {
                                commonTabLayout.hideMsg(1);
                            }
                            if (result.getActivity()) {
                                commonTabLayout.showDot(2);
                            } else {
                                commonTabLayout.hideMsg(2);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void readAllMsgSuccess() {
        commonTabLayout.hideMsg(0);
        commonTabLayout.hideMsg(1);
        commonTabLayout.hideMsg(2);
        goToDoctorMsgFragment.refresh();
        systemMsgFragment.refresh();
        announcementMsgFragment.refresh();
    }

    private class MyReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                int position = -1;
                switch (action) {
                    case "system":
                        position = 1;
                        break;
                    case "announcement":
                        position = 2;
                        break;
                }
                boolean isHaveUnrad = intent.getBooleanExtra("isHaveUnread", false);
                if (isHaveUnrad) {
                    commonTabLayout.showDot(position);
                } else {
                    commonTabLayout.hideMsg(position);
                }
            }
        }
    }

    @OnClick(R.id.rl_notify)
    public void onViewClicked() {
        goToSetting();
    }

    private void goToSetting() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
