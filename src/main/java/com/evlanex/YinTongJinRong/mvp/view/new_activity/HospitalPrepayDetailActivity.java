/*
 * Takes a prepayment amount for the inpatient record passed in from HospitalPrepayActivity,
 * creates a charge order and opens the payment dialog for it. initData reads the record and both
 * ids from the intent and fills the read-only fields. The button is enabled only while the amount
 * field is non-empty. A click runs prepayCharge, and the presenter hands the new order id to
 * setGoPay, which shows BottomPayDialog.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.HospitalPrepayBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalPrepayDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HospitalPrepayDetailPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.BottomPayDialog;

import java.util.HashMap;
import java.util.Map;

public class HospitalPrepayDetailActivity extends MyActivity<HospitalPrepayDetailPresenter> implements HospitalPrepayDetailContact.View, TextWatcher {

    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_bed_no)
    TextView tvBedNo;
    @BindView(R.id.tv_price1)
    TextView tvPrice1;
    @BindView(R.id.tv_price2)
    TextView tvPrice2;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn)
    Button btn;
    /**
     * Filled from intent extras in initData and sent with the charge and to the dialog.
     */
    String patientId;
    String hospitalCode;
    HospitalPrepayBean hospitalPrepayBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_advance;
    }

    @Override
    protected HospitalPrepayDetailPresenter initPresenter() {
        return new HospitalPrepayDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // This activity watches the amount field so onTextChanged can toggle the pay button.
        etAmount.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // Keys match the extras HospitalPrepayActivity puts on its button click. The record's
        // getters are called right away, so a record must be passed.
        hospitalPrepayBean = (HospitalPrepayBean) getIntent().getSerializableExtra("hospitalPrepayBean");
        patientId = getIntent().getStringExtra("patientId");
        hospitalCode = getIntent().getStringExtra("hospitalCode");

        tvName.setText(hospitalPrepayBean.getName());
        tvHosno.setText(hospitalPrepayBean.getHosNo());
        tvDepartment.setText(TextUtils.isEmpty(hospitalPrepayBean.getDepartmentName()) ? "无" : hospitalPrepayBean.getDepartmentName());
        tvBedNo.setText(TextUtils.isEmpty(hospitalPrepayBean.getHospitalizationBed()) ? "无" : hospitalPrepayBean.getHospitalizationBed());
        tvPrice1.setText(String.format("%.2f", hospitalPrepayBean.getPrepaySum()));
        tvPrice2.setText(String.format("%.2f", hospitalPrepayBean.getCostSum()));
    }

    /**
     * Builds a JSON body with four fields. The amount is the field's raw text, so "100.5" is sent
     * as typed.
     */
    private void prepayCharge() {
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", patientId);
        map.put("hosNo", hospitalPrepayBean.getHosNo());
        map.put("amount", etAmount.getText().toString());
        map.put("hospitalCode", hospitalCode);
        mPresenter.prepayCharge(RequestBodyUtil.creatJsonRequestBody(map));
    }

    @Override
    public void setGoPay(String orderId) {
        // The amount is read again from the field; it becomes the dialog's amount and also its
        // fragment tag.
        String sum = etAmount.getText().toString();
        // Same "hospitalCode,patientId" layout that HospitalPrepayActivity.initView splits, and
        // "hospital" is the same string that activity listens for on RxBus.
        String hospitalAndPatient = hospitalCode + "," + patientId;
        BottomPayDialog dialog = new BottomPayDialog(hospitalAndPatient, orderId, "hospital",sum);
        dialog.show(getSupportFragmentManager(), sum);
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        prepayCharge();
    }

    @Override
    public void showErrorMsg(String msg) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text enables the pay button; clearing the field disables it.
        btn.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
