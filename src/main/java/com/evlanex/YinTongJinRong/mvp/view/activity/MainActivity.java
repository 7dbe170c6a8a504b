/*
 * Hosts the two main pages in a BanViewPager under a three-item bottom bar. The first and third
 * items switch to the home and mine pages and swap the tab icons and colours. The middle item
 * opens no page: it sends users without a Hawk "token" to login, and otherwise opens
 * HealthCardActivity or a real-name dialog depending on the Hawk "auth" flag. initData asks
 * VersionUpdatePresenter for version data and starts an XUpdate check. A second back press within
 * two seconds moves the task to the background and finishes every activity after 300 ms.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xuexiang.xupdate.XUpdate;
import com.xw.base.BaseFragmentAdapter;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.common.MyApplication;
import com.evlanex.YinTongJinRong.helper.ActivityStackManager;
import com.evlanex.YinTongJinRong.mvp.contact.VersionUpdateContact;
import com.evlanex.YinTongJinRong.mvp.model.entity.VersionData;
import com.evlanex.YinTongJinRong.mvp.presenter.VersionUpdatePresenter;
import com.evlanex.YinTongJinRong.mvp.view.fragment.HomeFragment;
import com.evlanex.YinTongJinRong.mvp.view.fragment.MineFragment;
import com.evlanex.YinTongJinRong.mvp.view.widget.BanViewPager;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.RealNameAuthcationDialog;
import com.evlanex.YinTongJinRong.utils.CustomUpdateParser;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends MyActivity<VersionUpdatePresenter> implements VersionUpdateContact.View {

    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.tv_3)
    TextView tv3;
    HomeFragment homeFragmentNew;
    MineFragment mineFragment;
    @BindView(R.id.viewpager)
    BanViewPager viewpager;
    BaseFragmentAdapter baseFragmentAdapter;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the exit hint.
     */
    private long firstTime = 0;

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected VersionUpdatePresenter initPresenter() {
        return new VersionUpdatePresenter(this);
    }

    @Override
    protected void initView() {
        initViewPager();
        Log.e("file_path", getFilesDir().getAbsolutePath());
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        mPresenter.getVersionData(map);
        // Checks for updates against root_url plus /app/version/info; isWifiOnly(false) lets the
        // check run on mobile data too, and CustomUpdateParser reads the response.
        XUpdate.newBuild(getActivity())
                .updateUrl(Hawk.get("root_url")+"/app/version/info")
                .isWifiOnly(false)
                .themeColor(getResources().getColor(R.color.status))
                .updateParser(new CustomUpdateParser())
                .update();
    }

    @Override
    public void setVersionData(VersionData data) {
        CommonUtils.getAppVersionCode(MyApplication.getInstance());
        data.getVersionCode();
        data.isForcedUpdate();
    }

    @OnClick({R.id.ll_1, R.id.ll_2, R.id.ll_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_1:
                // Page 0 is the home fragment, which is refreshed before being shown.
                homeFragmentNew.refreshState();
                viewpager.setCurrentItem(0);
                iv1.setImageResource(R.mipmap.main_tab_1_checked);
                tv1.setTextColor(getResources().getColor(R.color.selected_color));
                iv3.setImageResource(R.mipmap.main_tab_3_normal);
                // Only tabs 1 and 3 change look; the middle tab has no page, so its icon is never
                // switched.
                tv3.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.ll_2:
                // Without a stored token the user goes to login and the auth check is skipped.
                if (TextUtils.isEmpty((CharSequence) Hawk.get("token"))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if ((Boolean) Hawk.get("auth")) {
                    Intent intent = new Intent(MainActivity.this, HealthCardActivity.class);
                    // The shared-element transition animates iv2 under the name "code", so the
                    // target screen must give its matching view that same transition name.
                    Bundle animationBuild = ActivityOptions.makeSceneTransitionAnimation(this, iv2, "code").toBundle();
                    startActivity(intent, animationBuild);
                } else {
                    new RealNameAuthcationDialog().show(homeFragmentNew.getFragmentManager(), "您还没有进行实名认证，认证通过后即可查看健康卡");
                }
                break;
            case R.id.ll_3:
                mineFragment.refreshData();
                // Index 1 is the mine fragment, because the pager holds only two pages.
                viewpager.setCurrentItem(1);
                iv1.setImageResource(R.mipmap.main_tab_1_normal);
                tv1.setTextColor(Color.parseColor("#666666"));
                iv3.setImageResource(R.mipmap.main_tab_3_checked);
                tv3.setTextColor(getResources().getColor(R.color.selected_color));

                break;
        }
    }


    private void initViewPager() {
        homeFragmentNew = HomeFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        baseFragmentAdapter = new BaseFragmentAdapter<>(this);
        baseFragmentAdapter.addFragment(homeFragmentNew);
        baseFragmentAdapter.addFragment(mineFragment);
        viewpager.setAdapter(baseFragmentAdapter);
        // The limit equals the page count, so both fragments stay alive while the other page is
        // shown.
        viewpager.setOffscreenPageLimit(baseFragmentAdapter.getCount());
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Two presses count as exit only within 2000 ms: a press at 10000 ms and another at 11500
        // ms exits, while a second press at 12500 ms shows the hint again and resets firstTime.
        if (secondTime - firstTime > 2000) {
            ToastUtils.show(R.string.press_exit_again);
            firstTime = secondTime;
        } else {
            // With false, the task goes to the background only when this activity is the task
            // root; the activities are finished 300 ms later.
            moveTaskToBack(false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStackManager.getInstance().finishAllActivities();
                }
            }, 300);
        }
    }
}
