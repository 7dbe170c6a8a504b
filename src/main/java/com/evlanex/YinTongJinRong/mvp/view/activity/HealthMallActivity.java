/*
 * Static menu screen with no presenter, since initPresenter returns null and initData does
 * nothing. Of the four entries, only the activity entry opens a screen,
 * ActivityExaminationActivity; the personal, job and premarital-pregnancy entries all show the
 * same coming-soon toast.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;

public class HealthMallActivity extends MyActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_personal)
    TextView tvPersonal;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_premarital_pregnancy)
    TextView tvPremaritalPregnancy;
    @BindView(R.id.tv_activity)
    TextView tvActivity;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_mall;
    }

    @Override
    protected void initView() {
        // Bold title, matching the other screens in this package.
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_personal, R.id.tv_job, R.id.tv_premarital_pregnancy, R.id.tv_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_activity:
                startActivity(ActivityExaminationActivity.class);
                break;
            case R.id.tv_job:
            // These three cases fall through to one shared toast, so adding a real screen for one
            // means giving it its own case.
            case R.id.tv_personal:
            case R.id.tv_premarital_pregnancy:
                ToastUtils.show("敬请期待");
                break;
            default:
                break;
        }
    }
}
