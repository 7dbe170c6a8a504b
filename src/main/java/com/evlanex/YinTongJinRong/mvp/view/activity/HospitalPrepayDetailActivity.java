/*
 * Lets the user pay an inpatient prepayment for a summary received from the prepayment screen.
 * initData reads the HospitalPrepayBean, patient id and hospital code from the intent and shows
 * the summary. Typing an amount toggles the button. Clicking it sends a JSON body to the
 * presenter, and the presenter's setGoPay callback opens the payment screen with the returned pay
 * number.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 描述    住院预交费里面的 缴纳预交费界面
 */
public class HospitalPrepayDetailActivity extends MyActivity<HospitalPrepayDetailPresenter> implements HospitalPrepayDetailContact.View, TextWatcher {


    @BindView(R.id.tv_name)
    TextView tvName;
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
    @BindView(R.id.btn)
    Button btn;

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

        // The activity itself is the watcher, so each edit runs onTextChanged and sets whether the
        // button can be pressed.
        etAmount.addTextChangedListener(this);
    }

    HospitalPrepayBean hospitalPrepayBean;

    String patientId;
    String hospitalCode;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The bean is dereferenced straight away, so the caller must always put a non-null
        // "hospitalPrepayBean" extra.
        hospitalPrepayBean = (HospitalPrepayBean) intent.getSerializableExtra("hospitalPrepayBean");
        patientId = intent.getStringExtra("patientId");
        hospitalCode = intent.getStringExtra("hospitalCode");

        tvName.setText(hospitalPrepayBean.getName());
        tvHosno.setText(hospitalPrepayBean.getHosNo());
        tvDepartment.setText(TextUtils.isEmpty(hospitalPrepayBean.getDepartmentName()) ? "无" : hospitalPrepayBean.getDepartmentName());
        tvBedNo.setText(!TextUtils.isEmpty(hospitalPrepayBean.getHospitalizationBed()) ? hospitalPrepayBean.getHospitalizationBed() : "无");
        // As on the previous screen, sums show two decimals, so 800 appears as 800.00.
        tvPrice1.setText(String.format("%.2f", Double.valueOf(hospitalPrepayBean.getPrepaySum())));
        tvPrice2.setText(String.format("%.2f", Double.valueOf(hospitalPrepayBean.getCostSum())));


    }

    private void prepayCharge() {
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", patientId);
        map.put("hosNo", hospitalPrepayBean.getHosNo());
        // The amount is sent as the raw text typed, with no trimming or numeric parsing here.
        map.put("amount", etAmount.getText().toString());
        map.put("hospitalCode", hospitalCode);

        mPresenter.prepayCharge(RequestBodyUtil.creatJsonRequestBody(map));
    }


    @Override
    public void setGoPay(String payNo) {
        String money = etAmount.getText().toString();
        // The pair is joined hospital code first, so hospital "H1" and patient "42" give "H1,42",
        // the same order the prepayment screen splits from its own extra.
        String s = hospitalCode + "," + patientId;
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("hosIdAndPatientId", s);
        intent.putExtra("payNo", payNo);
        intent.putExtra("flag", "hospital");
        // The amount passed on is read again from the field, so it is the text at the moment the
        // pay number arrives.
        intent.putExtra("payMoney", money);

        startActivity(intent);
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        prepayCharge();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field disables the button and any text enables it, so no request can carry an
        // empty amount.
        btn.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
