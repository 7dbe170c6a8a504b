/*
 * Shows the cost items of one outpatient bill and drives a single action button whose role comes
 * from the payStatus extra. initData copies the items and the bill identifiers from the Intent,
 * sets up the button through setStatus, then binds the list. A click picks its action from the
 * button's current text: the pay label creates an order through the presenter, and
 * createOrderSuccess opens the pay dialog with the summed amount, while the refund label asks for
 * confirmation before calling refund with payNo. A successful refund returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.OutpatientBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.OutpatientDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.OutpatientDetailPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.OutpatientDetailAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.BottomPayDialog;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OutpatientDetailActivity extends MyActivity<OutpatientDetailPresenter>
        implements OutpatientDetailContact.View {
    @BindView(R.id.rv)
    RecyclerView rv;
    ArrayList<OutpatientBean.OutpatientDetailBean.OutpatientDetailItem> list = new ArrayList<>();
    @BindView(R.id.btn)
    Button btn;
    /**
     * Payment number used for the refund request; when it is empty on a status-2 bill the button
     * is disabled instead of offering a refund.
     */
    String payNo;
    String hospitalCode;
    String patientId;
    String cosId;
    String dateTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_detail;
    }

    @Override
    protected OutpatientDetailPresenter initPresenter() {
        return new OutpatientDetailPresenter(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        list = getIntent().getParcelableArrayListExtra("OutpatientBean");
        payNo = getIntent().getStringExtra("payNo");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        patientId = getIntent().getStringExtra("patientId");
        cosId = getIntent().getStringExtra("cosId");
        dateTime = getIntent().getStringExtra("dateTime");
        // Runs after payNo is read because status 2 depends on it; a missing extra gives -1, which
        // hits the default branch and leaves the button as laid out.
        setStatus(getIntent().getIntExtra("payStatus", -1));
        rv.setLayoutManager(new LinearLayoutManager(this));
        OutpatientDetailAdapter costListAdapter = new OutpatientDetailAdapter(list);
        rv.setAdapter(costListAdapter);
    }

    /**
     * @param payStatus 缴费状态，决定按钮是否显示、可点击及其文字
     */
    private void setStatus(int payStatus) {
        // 1 shows an enabled pay button, 2 shows either refund or a disabled offline-payment label
        // depending on payNo, 3 hides the button, and any other value changes nothing.
        switch (payStatus) {
            case 1:
                btn.setEnabled(true);
                btn.setVisibility(View.VISIBLE);
                btn.setText("支付");
                break;
            case 2:
                btn.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(payNo)) {
                    btn.setEnabled(false);
                    btn.setText("线下支付，无法退费");
                } else {
                    btn.setEnabled(true);
                    btn.setText("退费");
                }
                break;
            case 3:
                btn.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @OnClick(R.id.btn)
    public void onViewClicked(View view) {
        String text = btn.getText().toString();
        // Dispatch is by label text, so these case strings must match the ones set in setStatus
        // exactly; the disabled offline label never reaches this handler.
        switch (text) {
            case "支付":
                Map<String, Object> params = new HashMap<>();
                params.put("hospitalCode", hospitalCode);
                params.put("patientId", patientId);
                params.put("cosId", cosId);
                mPresenter.createOrder(RequestBodyUtil.creatJsonRequestBody(params));
                break;
            case "退费":
                CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(this);
                build.setContent("申请退费", "确认申请退费吗？",
                        "确定").addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refund outcome arrives later through refundSuccess, which closes the
                        // screen.
                        mPresenter.refund(payNo);
                        build.dismiss();
                    }
                }).addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build.dismiss();
                    }
                }).build().show();
                break;
            default:
        }
    }

    @Override
    public void createOrderSuccess(String orderNum) {
        // Sums every item's itemSum and formats it with two decimals, for example items 10.5 and
        // 3.25 give "13.75"; this string is both the dialog's price and its show tag.
        double total = 0;
        for (OutpatientBean.OutpatientDetailBean.OutpatientDetailItem costDetailItem : list) {
            total = total + costDetailItem.getItemSum();
        }
        String com = "" + String.format("%.2f", total);

        // Here the dateTime extra is used whole, unlike the booking screen, which keeps only the
        // first 10 characters of its date.
        String HOSCODE_PID_DATE = hospitalCode + "," + patientId + "," + dateTime;

        BottomPayDialog bottomPayDialog = new BottomPayDialog(HOSCODE_PID_DATE, orderNum,
                "outPatient", "" + com);

        bottomPayDialog.show(getSupportFragmentManager(), "" + com);
    }

    @Override
    public void refundSuccess() {
        ToastUtils.show("退费申请成功");
        // RESULT_OK tells the calling screen that the refund request went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String reason) {
    }
}
