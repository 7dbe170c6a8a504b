/*
 * Hosts the app's two-page home screen: a BanViewPager holding a HomeFragment and a MineFragment,
 * switched by two bottom-bar tabs, plus a middle card button that opens other screens. initView
 * builds the pager first, so the fragment fields exist before any click handler uses them.
 * initData then asks the VersionUpdatePresenter for version data, which comes back through
 * setVersionData and may start an update prompt. The card button reads the stored token and auth
 * flag from Hawk to choose between the health-card screen, a real-name dialog or login, and back
 * presses use firstTime to require two presses within two seconds before the app leaves.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.base.BaseFragmentAdapter;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.common.MyApplication;
import com.evlanex.YinTongJinRong.helper.ActivityStackManager;
import com.evlanex.YinTongJinRong.mvp.contact.VersionUpdateContact;
import com.evlanex.YinTongJinRong.mvp.model.entity.VersionData;
import com.evlanex.YinTongJinRong.mvp.presenter.VersionUpdatePresenter;
import com.evlanex.YinTongJinRong.mvp.view.new_fragment.HomeFragment;
import com.evlanex.YinTongJinRong.mvp.view.new_fragment.MineFragment;
import com.evlanex.YinTongJinRong.mvp.view.update.AppUpDateUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.BanViewPager;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.RealNameAuthcationDialog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MainActivity extends MyActivity<VersionUpdatePresenter>
        implements VersionUpdateContact.View {

    @BindView(R.id.viewpager)
    BanViewPager viewpager;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.tv_3)
    TextView tv3;

    BaseFragmentAdapter baseFragmentAdapter;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press is always far more than 2000 ms later and lands in the toast branch.
     */
    private long firstTime = 0;

    HomeFragment homeFragmentNew;
    MineFragment mineFragment;

    @Override
    protected VersionUpdatePresenter initPresenter() {
        return new VersionUpdatePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected void initView() {
        initViewPager();
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        mPresenter.getVersionData(params);
    }

    @Override
    public void setVersionData(@NotNull VersionData result) {
        // The installed version code is compared with the server's string code, and the prompt
        // appears only when the server value is numeric and strictly greater; for example server
        // "12" against installed 11 opens it, while "12" against 12, or a non-numeric value, does
        // nothing.
        int versioncode = CommonUtils.getAppVersionCode(MyApplication.getInstance());
        String versionCode = result.getVersionCode();
        String forcedUpdate = result.isForcedUpdate();
        if (CommonUtils.isNumeric(versionCode)) {
            int v = Integer.parseInt(versionCode);
            if (v > versioncode) {
                // The forced-update value is handed on as the server string, together with the
                // download URL and notice text.
                AppUpDateUtils.init(this).isMain().checkVersion(result.getDownloadUrl(), result.getNotice(),
                        forcedUpdate);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.ll_1, R.id.ll_card, R.id.ll_3})
    public void onViewClicked(View view) {
        // Page indices follow the add order in initViewPager: home is page 0 and mine is page 1;
        // each tab swaps the filled and stroke icons and the selected and unselected colors on
        // both tabs so only one looks active.
        switch (view.getId()) {
            case R.id.ll_1:
                // Pages are kept alive by the offscreen limit, so switching does not recreate
                // them; this refresh call is what updates the home page when its tab is chosen.
                homeFragmentNew.refreshMsgState();
                viewpager.setCurrentItem(0);
                iv1.setImageResource(R.drawable.bottom_health_filling);
                tv1.setTextColor(getResources().getColor(R.color.selected_color));
                iv3.setImageResource(R.drawable.bottom_mine_stroke);
                tv3.setTextColor(getResources().getColor(R.color.un_selected_color));
                break;
            case R.id.ll_card:
                // The card button never changes pages: without a token it opens login, and with
                // one the stored auth flag picks the health-card screen or the real-name dialog.
                if (!TextUtils.isEmpty(Hawk.get("token"))) {
                    boolean auth = Hawk.get("auth");
                    if (auth) {
                        Intent intent = new Intent(MainActivity.this,
                                HealthCardActivity.class);
                        // Shared-element transition from ivCode under the name "code"; the target
                        // screen needs a view with the same transition name for the animation to
                        // pair up.
                        ActivityOptions options = ActivityOptions.
                                makeSceneTransitionAnimation(MainActivity.this, ivCode
                                        , "code");
                        startActivity(intent, options.toBundle());
                    } else {
                        // The dialog is shown through the home fragment's fragment manager, with
                        // the prompt text passed as the fragment tag.
                        new RealNameAuthcationDialog().show(homeFragmentNew.getFragmentManager(),
                                "您还没有进行实名认证，认证通过后即可查看健康卡");
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_3:
                mineFragment.refreshData();
                viewpager.setCurrentItem(1);
                iv1.setImageResource(R.drawable.bottom_health_stroke);
                tv1.setTextColor(getResources().getColor(R.color.un_selected_color));
                iv3.setImageResource(R.drawable.bottom_mine_filling);
                tv3.setTextColor(getResources().getColor(R.color.selected_color));
                break;
            default:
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
        // The limit equals the page count, 2, so both fragments stay created and the tab handlers
        // can call their refresh methods at any time.
        viewpager.setOffscreenPageLimit(baseFragmentAdapter.getCount());
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window; a press inside it, for example at 1500 ms, sends the task to the background.
        long nowTime = System.currentTimeMillis();
        if (nowTime - firstTime > (long) 2000) {
            ToastUtils.show(R.string.press_exit_again);
            firstTime = nowTime;
        } else {
            // The task is moved back first so the screen leaves at once, and closing every
            // activity in the stack manager is deferred by 300 ms.
            this.moveTaskToBack(false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStackManager.getInstance().finishAllActivities();
                }
            }, 300);
        }
    }
}
