/*
 * Shows the fee items of one outpatient visit and offers a single action button whose label
 * depends on payment state. initData reads the items and ids from the Intent, sets the button
 * through setStatus and fills the list. A tap reads the button's current text to pick the action.
 * '支付' asks the presenter to create an order, and createOrderSuccess then opens PayActivity with
 * the summed amount. '退费' asks for confirmation before requesting a refund, and refundSuccess
 * returns RESULT_OK and closes the screen.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.OutpatientBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.OutpatientDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.OutpatientDetailPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.OutpatientDetailAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OutpatientDetailActivity extends MyActivity<OutpatientDetailPresenter> implements OutpatientDetailContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn)
    Button btn;

    /**
     * initData replaces this with the Intent's parcelable list, which createOrderSuccess later
     * sums, so that extra must be present.
     */
    ArrayList<OutpatientBean.OutpatientDetailBean.OutpatientDetailItem> list = new ArrayList<>();
    String payNo;
    String hospitalCode;
    String patientId;
    String cosId;
    String dateTime;

    @Override
    protected OutpatientDetailPresenter initPresenter() {
        return new OutpatientDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_detail;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
    }


    @Override
    protected void initData() {
        list = getIntent().getParcelableArrayListExtra("OutpatientBean");
        // payNo must be read before setStatus runs, because in the paid case it decides between
        // the refund text and the offline-payment text.
        payNo = getIntent().getStringExtra("payNo");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        patientId = getIntent().getStringExtra("patientId");
        cosId = getIntent().getStringExtra("cosId");
        dateTime = getIntent().getStringExtra("dateTime");
        // This is -1 when the extra is absent. Like any value other than 1, 2 or 3, it matches no
        // case and leaves the button as the layout defines it.
        int payStatus = getIntent().getIntExtra("payStatus", -1);
        setStatus(payStatus);
        rv.setLayoutManager(new LinearLayoutManager(this));
        OutpatientDetailAdapter adapter = new OutpatientDetailAdapter(list);
        rv.setAdapter(adapter);

    }

    private void setStatus(int payStatus) {
        // The text set here doubles as state: onViewClicked switches on exactly these strings, so
        // changing a label means changing the matching case.
        switch (payStatus) {
            //待支付
            case 1:
                btn.setEnabled(true);
                btn.setVisibility(View.VISIBLE);
                btn.setText("支付");
                break;
            //已支付
            case 2:
                btn.setVisibility(View.VISIBLE);
                //线下支付无法退费
                if (TextUtils.isEmpty(payNo)) {
                    btn.setEnabled(false);
                    btn.setText("线下支付，无法退费");
                } else {
                    btn.setEnabled(true);
                    btn.setText("退费");
                }
                break;
            //取消支付
            case 3:
                btn.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void createOrderSuccess(String payNo) {
        double payMoney = 0;
        // Adds up every item's getItemSum and formats the total to two decimals; items of 12.5 and
        // 30 give '42.50'.
        for (OutpatientBean.OutpatientDetailBean.OutpatientDetailItem detailItem : list) {
            payMoney += detailItem.getItemSum();
        }
        String s_payMoney = String.format("%.2f", payMoney);
        // Joins hospital code, patient id and date with commas. This is the same three-part layout
        // that OutpatientPaymentActivity splits from its HOSCODE_PID_DATE extra.
        String hosIdAndPatientId = hospitalCode + "," + patientId + "," + dateTime;
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
        intent.putExtra("payNo", payNo);
        // 'outPatient' is also the RxBus string on which OutpatientPaymentActivity reloads its
        // list.
        intent.putExtra("flag", "outPatient");
        intent.putExtra("payMoney", s_payMoney);
        startActivity(intent);
    }

    @Override
    public void refundSuccess() {
        ToastUtils.show("退费申请成功");
        // -1 equals Activity.RESULT_OK, the result code that OutpatientPaymentActivity checks
        // before reloading.
        setResult(-1);
        finish();
    }

    @OnClick(R.id.btn)
    public void onViewClicked(View view) {
        String text = btn.getText().toString();
        // The disabled offline-payment label matches no case, so it would do nothing even if
        // clicked.
        switch (text) {
            //支付
            case "支付":
                // Only hospital, patient and visit ids go in the request. The amount shown on the
                // pay screen is computed locally in createOrderSuccess.
                Map<String, Object> params = new HashMap<>();
                params.put("hospitalCode", hospitalCode);
                params.put("patientId", patientId);
                params.put("cosId", cosId);
                mPresenter.createOrder(RequestBodyUtil.creatJsonRequestBody(params));
                break;
            //退费
            case "退费":
                CustomDeleteDialog.Builder builder = new CustomDeleteDialog.Builder(this);
                builder.setContent("申请退费", "确认申请退费吗？", "确定")
                        .addViewOnclick(R.id.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The refund uses the payNo field read from the Intent. The dialog
                                // closes right after the request is made, before any result
                                // arrives.
                                mPresenter.refund(payNo);
                                builder.dismiss();
                            }
                        })
                        .addViewOnclick(R.id.no, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                builder.dismiss();
                            }
                        })
                        .build().show();
                break;
        }
    }
}
