/*
 * Shows a payment or registration result and sends the user back to the screen that matches the
 * flag extra. Success is shown only for the two success tags; any other tag shows the failure
 * panel with its reason. Every way back runs setBackClick, which closes all other activities
 * except the main one, opens the target screen with the HOSCODE_PID_DATE extra passed on, posts
 * the flag on RxBus and finishes.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.xw.rxbus.RxBus;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.helper.ActivityStackManager;

public class PayForResultActivity extends MyActivity {
    @BindView(R.id.titleBar)    TitleBar titleBar;
    @BindView(R.id.ll_success)    LinearLayout llSuccess;
    @BindView(R.id.ll_failed)    LinearLayout llFailed;
    @BindView(R.id.tv_reason)    TextView tvReason;

    String payTag = "";
    String flag = "";
    String failedReason = "";
    /**
     * Passed through unchanged to the target screen, where OutpatientPaymentActivity splits it
     * into hospital code, patient id and date.
     */
    String hosIdAndPatientId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the screen only reads its intent.
        return null;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        //flag表示是哪一个界面跳转到支付界面的
        payTag = intent.getStringExtra("payTag");
        flag = intent.getStringExtra("flag");
        failedReason = intent.getStringExtra("failedReason"); //失败原因
        hosIdAndPatientId = intent.getStringExtra("HOSCODE_PID_DATE");

        // Any tag other than these two, null included, shows the failure panel.
        if ("支付成功".equals(payTag) || "挂号成功".equals(payTag)) {
            llSuccess.setVisibility(View.VISIBLE);
        } else {
            llFailed.setVisibility(View.VISIBLE);
            // Without a reason the failure panel keeps the layout's default text.
            if (!TextUtils.isEmpty(failedReason)) {
                tvReason.setText(failedReason);
            }
        }

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                setBackClick(flag);
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setBackClick(flag);
    }

    private void setBackClick(String flag) {
        // Clears the stack except the main screen and this one, so the target opens directly above
        // the main screen.
        ActivityStackManager.getInstance().finishAllActivities(MainActivity.class, PayForResultActivity.class);
        Intent intent = new Intent();
        Class<?> cls = null;
        switch (flag) {
            case "hospital": //住院预缴费
                cls = HospitalPrepayActivity.class;
                break;
            case "makeAppoint": //预约挂号
            // A new appointment and the record list both return to the appointment record list.
            case "record": //挂号记录
                cls = AppointRecordListActivity.class;
                break;
            case "outPatient": //门诊缴费
                cls = OutpatientPaymentActivity.class;
                break;
        }
        if (cls == null) {
            // With a flag not matched above, nothing is opened and this screen stays open.
            return;
        }
        intent.setClass(this, cls);
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
        startActivity(intent);
        // The flag string is posted with code 1 after the target screen is started.
        RxBus.getDefault().send(1, flag);
        finish();
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_completed, R.id.btn_reAppoint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //两个按钮都按来源页面返回
            case R.id.btn_reAppoint:
            case R.id.btn_completed:
                setBackClick(flag);
                break;
        }
    }
}
