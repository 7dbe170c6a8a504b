package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeAppointActivity extends MyActivity<MakeAppointPresenter> implements MakeAppointContact.View {

    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.ll_choose_patient)
    LinearLayout llChoosePatient;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_see_date)
    TextView tvSeeDate;
    @BindView(R.id.tv_see_time)
    TextView tvSeeTime;
    @BindView(R.id.tv_doctor_address)
    TextView tvDoctorAddress;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.btn_go)
    BGButton btnGo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_to_choose)
    TextView tvToChoose;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    private String patientId;
    private String patientName;
    private ArrayList<PatientBean> patientArrayList;
    private String scheduleId;
    private String hospitalCode;
    private String orderNo;
    PreregisterBean preregisterBean;

    @Override
    protected MakeAppointPresenter initPresenter() {
        return new MakeAppointPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_appoint_detail;
    }

    @Override
    protected void initView() {
        initRxBus();
    }

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        patientName = getIntent().getStringExtra("patientName");
        if (!TextUtils.isEmpty(patientId)&&!TextUtils.isEmpty(patientName)) {
            //如果传过来patientId，patientName不为空，其他就诊人不显示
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

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    public void setAppointData(PreregisterBean data) {
        preregisterBean = data;
        tvDepartment.setText(data.getDepartmentName());
        tvDoctorName.setText(data.getDoctorName());
        tvSeeDate.setText(data.getAppointDate());
        tvSeeTime.setText(data.getSeeTime());
        tvDoctorAddress.setText(data.getAddress());
        String price = new DecimalFormat("0.00").format(data.getAmount());
        tvPrice.setText(price + "元");
        tvHospitalName.setText(data.getHospitalName());
    }

    @Override
    public void setPatientList(List<PatientBean> data) {
        patientArrayList = (ArrayList<PatientBean>) data;
        if (patientArrayList.size() > 0) {
            patientId = patientArrayList.get(0).getId() + "";
            tvPatientName.setText(patientArrayList.get(0).getRealName());
        }
    }

    @Override
    public void setGoPay(String payNo) {
        String hosIdAndPatientId;
        String price=tvPrice.getText().toString();
        hosIdAndPatientId = preregisterBean.getHospitalCode() + "," + patientId + "," + preregisterBean.getAppointDate().substring(0, 10);
        if (preregisterBean.getAmount() > 0) {
            String payMoney = price.replace("元", "");
            Intent intent = new Intent(MakeAppointActivity.this, PayActivity.class);
            intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
            intent.putExtra("payNo", payNo);
            intent.putExtra("flag", "makeAppoint");
            intent.putExtra("payMoney", payMoney);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MakeAppointActivity.this, PayForResultActivity.class);
            intent.putExtra("payTag", "挂号成功");
            intent.putExtra("flag", "record");
            intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
            startActivity(intent);

        }

    }

    @OnClick({R.id.btn_go, R.id.ll_choose_patient})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                if (TextUtils.isEmpty(patientId)) {
                    ToastUtils.show("选择就诊人");
                    return;
                }
                if (preregisterBean == null) {
                    return;
                }
                if (preregisterBean.getAmount() > 0) {
                    toAppoint();
                } else {
                    CustomDeleteDialog.Builder builder = new CustomDeleteDialog.Builder(MakeAppointActivity.this);
                    builder.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                    builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            toAppoint();
                        }
                    });
                    builder.addViewOnclick(R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.build().show();
                }
                break;
            case R.id.ll_choose_patient:
                Intent intent2 = new Intent(MakeAppointActivity.this, ChoosePatientActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("realName", tvPatientName.getText().toString());
                intent2.putExtras(bundle1);
                startActivityForResult(intent2, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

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
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatientName.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                    }
            }
        }
    }

    private void initRxBus() {

    }

}
