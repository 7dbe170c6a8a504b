/*
 * Confirms a registration booking for one doctor schedule and then hands off to payment. initData
 * reads the patient, order number, hospital code and schedule id from the Intent, asks the
 * presenter for the schedule details, and also asks for the patient list when no patient was
 * passed in. The presenter's answers arrive in setAppointData and setPatientList, and the chosen
 * patient can be replaced through ChooseRelaActivity and onActivityResult. The go button calls
 * toAppoint, which either registers a new booking or replaces an existing one depending on
 * orderNo, and setGoPay then opens a pay dialog or the result screen depending on the amount.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.view.BGButton;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.PreregisterBean;
import com.evlanex.YinTongJinRong.mvp.model.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.MakeAppointContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.MakeAppointPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseRelaActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.BottomPayDialog;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeAppointActivity extends MyActivity<MakeAppointPresenter>
        implements MakeAppointContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_see_date)
    TextView tvSeeDate;
    @BindView(R.id.tv_see_time)
    TextView tvSeeTime;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_doctor_address)
    TextView tvDoctorAddress;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.ll_choose_patient)
    LinearLayout llChoosePatient;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_to_choose)
    TextView tvToChoose;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_go)
    BGButton btnGo;

    /**
     * Schedule id and hospital code come from the Intent; they feed both the detail request in
     * initData and the booking request in toAppoint.
     */
    private String scheduleId;
    private String hospitalCode;

    /**
     * Id of the patient the booking is for; it comes from the Intent, from the first entry in
     * setPatientList, or from the ChooseRelaActivity result, and the latest of these wins.
     */
    private String patientId;
    private String patientName;
    /**
     * Matched in onActivityResult so only the patient picker's result is read.
     */
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    /**
     * When this holds a value, toAppoint replaces that registration through replaceNo instead of
     * creating a new one.
     */
    private String orderNo;

    private void initRxBus() {
    }

    /**
     * Null until setAppointData runs; the go button returns without action until then, and
     * setGoPay reads the hospital code, date and amount from it.
     */
    PreregisterBean preregisterBean;

    /**
     * Handed to ChooseRelaActivity; it is only fetched when no patient came in the Intent, and in
     * that case the picker row is disabled so it is not needed.
     */
    private ArrayList<PatientBean> patientArrayList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected MakeAppointPresenter initPresenter() {
        return new MakeAppointPresenter(this);
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected void initView() {
        initRxBus();
    }

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        patientName = getIntent().getStringExtra("patientName");
        // With both patient id and name supplied, the picker row is disabled and its hint hidden,
        // fixing the booking to that patient; otherwise the row stays selectable and the list is
        // requested.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(patientName)) {
            llChoosePatient.setEnabled(false);
            tvToChoose.setVisibility(View.GONE);
            tvPatientName.setText(patientName);
        } else {
            llChoosePatient.setEnabled(true);
            tvToChoose.setVisibility(View.VISIBLE);
            mPresenter.patientList();
        }
        orderNo = getIntent().getStringExtra("orderNo");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        scheduleId = getIntent().getStringExtra("scheduleId");
        mPresenter.appointSchedule(hospitalCode, scheduleId);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setAppointData(PreregisterBean data) {
        preregisterBean = data;
        tvDepartment.setText(data.getDepartmentName());
        tvDoctorName.setText(data.getDoctorName());
        tvSeeDate.setText(data.getAppointDate());
        tvSeeTime.setText(data.getSeeTime());
        tvDoctorAddress.setText(data.getAddress());
        // The amount is shown with two decimals and a currency suffix, for example 12.5 becomes
        // "12.50元"; setGoPay later strips the suffix from this text to get the price string.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String format = decimalFormat.format(data.getAmount());
        tvPrice.setText(format + "元");
        tvHospitalName.setText(data.getHospitalName());
    }

    @Override
    public void setPatientList(List<PatientBean> data) {
        patientArrayList = (ArrayList<PatientBean>) data;
        // Preselects the first patient when the list is non-empty; an empty list leaves patientId
        // unset, so the go button asks the user to choose.
        if (patientArrayList.size() > 0) {
            patientId = "" + patientArrayList.get(0).getId();
            tvPatientName.setText(patientArrayList.get(0).getRealName());
        }
    }

    @Override
    public void setGoPay(String data) {
        String priceStr = tvPrice.getText().toString();
        // Joins hospital code, patient id and the first 10 characters of the appoint date with
        // commas, giving hospitalCode,patientId,<first 10 characters>, which is passed to the pay
        // dialog or result screen.
        String HOSCODE_PID_DATE = preregisterBean.getHospitalCode() + "," + patientId + "," +
                preregisterBean.getAppointDate().substring(0, 10);
        // A paid booking opens the bottom pay dialog with the returned data and the shown price,
        // using the price as the show tag; a free one goes straight to PayForResultActivity with
        // the record flag.
        if (preregisterBean.getAmount() > 0) {
            String price = priceStr.replace("元", "");
            BottomPayDialog bottomPayDialog =
                    new BottomPayDialog(HOSCODE_PID_DATE, data, "makeAppoint", price);
            bottomPayDialog.show(getSupportFragmentManager(), price);
        } else {
            Intent intent = new Intent(MakeAppointActivity.this, PayForResultActivity.class);
            intent.putExtra("payTag", "挂号成功");
            intent.putExtra("flag", "record");
            intent.putExtra("HOSCODE_PID_DATE", HOSCODE_PID_DATE);
            startActivity(intent);
        }

    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.ll_choose_patient, R.id.btn_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_patient:
                Intent intent = new Intent(this, ChooseRelaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("patients", patientArrayList);
                bundle.putString("realName", tvPatientName.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.btn_go:
                // The patient check comes before the details check, so a missing patient gives a
                // toast while missing details are ignored.
                if (TextUtils.isEmpty(patientId)) {
                    ToastUtils.show("选择就诊人");
                    return;
                }
                if (preregisterBean == null) {
                    return;
                }
                // Paid bookings are submitted at once; free ones first show a notice dialog, where
                // only the confirm button calls toAppoint and the other just closes it.
                if (preregisterBean.getAmount() > 0) {
                    toAppoint();
                } else {
                    CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(this);
                    build.setContent("提示", "挂号费用以医院现场收费为准",
                            "确定");
                    build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            build.dismiss();
                            toAppoint();
                        }
                    });
                    build.addViewOnclick(R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            build.dismiss();
                        }
                    });
                    build.build().show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Schedule id, patient id and hospital code are always sent; with an orderNo the payType and
     * oldRegisterRecordId keys are added and the replace request is used instead of a new
     * registration.
     */
    private void toAppoint() {
        Map<String, Object> map = new HashMap<>();
        map.put("sid", scheduleId);
        map.put("patientId", patientId);
        map.put("hospitalCode", hospitalCode);
        if (TextUtils.isEmpty(orderNo)) {
            mPresenter.appointRegister(RequestBodyUtil.INSTANCE.mapToRequestBody(map));
        } else {
            map.put("payType", "1");
            map.put("oldRegisterRecordId", orderNo);
            mPresenter.replaceNo(RequestBodyUtil.INSTANCE.mapToRequestBody(map));
        }
    }

    @Override
    public void showErrorMsg(String reason) {
        ToastUtils.show(reason);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the patient picker is handled; a cancelled pick keeps the current
        // patient.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_PATIENT_REQUESTCODE) {
            PatientBean patientBean = data.getParcelableExtra("PatientBean");
            if (patientBean != null) {
                tvPatientName.setText(patientBean.getRealName());
                patientId = patientBean.getId() + "";
            }
        }
    }
}
