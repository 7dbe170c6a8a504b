/*
 * Shows a success or failure panel chosen by the payTag extra. Any exit (title back, system back
 * or either button) clears the activity stack except MainActivity and this screen, then reopens
 * the list screen matching flag with the return key. "支付成功" and "挂号成功" count as success. Anything
 * else, including a missing tag, shows the failure panel, with the reason only when it is
 * non-empty.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.xw.rxbus.RxBus;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.helper.ActivityStackManager;

/*
 * 支付结果界面
 */
public class PayForResultActivity extends MyActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    @BindView(R.id.ll_failed)
    LinearLayout llFailed;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    String payTag = "", flag = "", failedReason = "", hosIdAndPatientId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        payTag = intent.getStringExtra("payTag");
        flag = intent.getStringExtra("flag");
        failedReason = intent.getStringExtra("failedReason");
        hosIdAndPatientId = intent.getStringExtra("HOSCODE_PID_DATE");
        if ("支付成功".equals(payTag) || "挂号成功".equals(payTag)) {
            llSuccess.setVisibility(View.VISIBLE);
        } else {
            llFailed.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(failedReason))
                tvReason.setText(failedReason);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onLeftClick(View v) {
        setBackClick(flag);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so this screen is already finishing when setBackClick
        // opens the target list.
        super.onBackPressed();
        setBackClick(flag);
    }

    private void setBackClick(String flag) {
        // Other activities are closed first; an unmatched flag starts nothing and leaves this
        // screen to the back press alone.
        ActivityStackManager.getInstance().finishAllActivities(MainActivity.class, PayForResultActivity.class);
        Class<?> cls = null;
        Intent intent = new Intent();
        switch (flag) {
            case "makeAppoint":
            case "record":
                cls = OrderListActivity.class;
                break;
            case "outPatient":
                cls = OutpatientPaymentActivity.class;
                break;
            case "hospital":
                cls = HospitalPrepayActivity.class;
                break;
        }
        if (cls != null) {
            intent.setClass(this, cls);
            intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
            startActivity(intent);
            // Sends flag under code 1 on the default RxBus after starting the target screen.
            RxBus.getDefault().send(1, flag);
            finish();
        }
    }

    @OnClick({R.id.btn_completed, R.id.btn_reAppoint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_completed:
            case R.id.btn_reAppoint:
                setBackClick(flag);
                break;
        }
    }
}
