/*
 * Shows a hospital inpatient account for one chosen hospital and patient: admission number,
 * department, bed, and a list of hospitalization entries. Loading runs as a chain. initData asks
 * the presenter for patients, and setPatientList picks or confirms the patient, then requests
 * hospitals. setHospitalList confirms the hospital and only then asks for the bill, which arrives
 * in setList. The selected hospitalCode and patientId are the shared state: the two picker screens
 * opened from onViewClicked change them, and refreshData and onRefresh read them. Each callback
 * that ends a load calls finishRefresh so the pull-to-refresh spinner stops.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.HospitalBillBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalBillContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HospitalBillPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseRelaActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalBillAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//医院账户
public class HospitalBillActivity extends MyActivity<HospitalBillPresenter> implements HospitalBillContact.View,
        OnRefreshListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.tv_bed_no)
    TextView tvBedNo;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Last non-null bill received in setList; a null response keeps the previous value here but
     * hides its header block.
     */
    HospitalBillBean hospitalBillBean;

    /**
     * List given to the adapter when it is created; later updates go through setNewData instead of
     * changing this list.
     */
    List<HospitalBillBean.Hospitalization> hospitalizationList = new ArrayList<>();
    HospitalBillAdapter hospitalBillAdapter;

    /**
     * Request codes that let onActivityResult tell the hospital picker's result apart from the
     * patient picker's.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    /**
     * Current selection, kept as strings, so a numeric id 42 is stored as "42". Both must be
     * non-empty before a bill request is sent.
     */
    private String hospitalCode, patientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_bill_new;
    }

    @Override
    protected HospitalBillPresenter initPresenter() {
        return new HospitalBillPresenter(this);
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalBillAdapter = new HospitalBillAdapter(hospitalizationList);
        rv.setAdapter(hospitalBillAdapter);
    }

    @Override
    protected void initData() {
        mPresenter.patientList();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setList(HospitalBillBean hospitalBillBean) {
        // The spinner is stopped first so it ends on both the null and the non-null path.
        refreshLayout.finishRefresh();
        // A null bill hides the header, shows a "no hospitalization info" toast and clears the
        // list.
        if (hospitalBillBean == null) {
            llInfo.setVisibility(View.GONE);
            ToastUtils.show("暂无住院信息");
            hospitalBillAdapter.setNewData(null);
            return;
        }
        this.hospitalBillBean = hospitalBillBean;
        llInfo.setVisibility(View.VISIBLE);
        tvHosno.setText(this.hospitalBillBean.getHosNo());
        // An empty department or bed is shown as "无" rather than left blank.
        tvDepartment.setText(TextUtils.isEmpty(this.hospitalBillBean.getDepartmentName()) ? "无" :
                this.hospitalBillBean.getDepartmentName());
        tvBedNo.setText(TextUtils.isEmpty(this.hospitalBillBean.getHospitalizationBed()) ? "无" :
                this.hospitalBillBean.getHospitalizationBed());
        hospitalBillAdapter.setNewData(this.hospitalBillBean.getHospitalizationList());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setPatientList(List<PatientBean> patientList) {
        // Without a complete selection, the first patient becomes the default. For example,
        // patientId "7" with an empty hospitalCode is still replaced by the first entry's id. An
        // empty list leaves patientId as it was.
        if (TextUtils.isEmpty(patientId) || TextUtils.isEmpty(hospitalCode)) {
            if (!patientList.isEmpty()) {
                patientId = patientList.get(0).getId() + "";
                tvPatient.setText(patientList.get(0).getRealName());
            }
        } else {
            // With both ids already set, only the name label is refreshed, by comparing ids as
            // strings; with no match the label stays unchanged.
            PatientBean bean;
            for (int i = 0; i < patientList.size(); i++) {
                bean = patientList.get(i);
                if (patientId.equals(bean.getId() + "")) {
                    tvPatient.setText(bean.getRealName());
                    break;
                }
            }
        }
        // The list is kept for the patient picker, then hospitals are requested so the loading
        // chain continues.
        patientsArrayList = (ArrayList) patientList;
        mPresenter.hospitalList();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalList) {
        hospitalsArrayList = (ArrayList) hospitalList;
        // A bill is fetched only when both ids are set and the stored hospitalCode is found in the
        // new list. On first launch hospitalCode is empty, so no bill loads until a hospital is
        // picked.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            SimpleHospitalBean bean;
            for (int i = 0; i < hospitalList.size(); i++) {
                bean = hospitalList.get(i);
                if (hospitalCode.equals(bean.getHospitalCode())) {
                    tvHospitalName.setText(bean.getHospitalName());
                    refreshData(true);
                    break;
                }
            }
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        // Any failure hides the header block and stops the spinner before showing the message.
        llInfo.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        ToastUtils.show(errorMsg);
    }

    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    private ArrayList<PatientBean> patientsArrayList;

    @OnClick({R.id.tv_hospital_name, R.id.tv_patient})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_hospital_name:
                intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.tv_patient:
                intent = new Intent(this, ChooseRelaActivity.class);
                intent.putExtra("realName", tvPatient.getText().toString());
                Bundle patientBundle = new Bundle();
                // The patient picker receives the list stored in setPatientList, so it gets null
                // if that callback has not run yet.
                patientBundle.putParcelableArrayList("patients", patientsArrayList);
                intent.putExtras(patientBundle);
                startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SimpleHospitalBean hospitalBean;
        PatientBean patientBean;
        // A cancelled picker changes nothing. On success the chosen bean updates the label and id,
        // and the bill is reloaded with the loading indicator shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    hospitalBean = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");
                    if (hospitalBean != null) {
                        tvHospitalName.setText(hospitalBean.getHospitalName());
                        hospitalCode = hospitalBean.getHospitalCode() + "";
                        refreshData(true);

                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                        refreshData(true);

                    }
                    break;
            }
        }
    }

    /**
     * Checks the hospital first, then the patient, toasting a prompt for the first one missing and
     * sending nothing. Otherwise it passes both ids as request parameters, and the caller decides
     * whether a loading indicator appears.
     */
    private void refreshData(boolean shouldShowLoading) {
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        params.put("patientId", patientId);
        mPresenter.hospitalBillList(params, shouldShowLoading);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull with both ids set reloads only the bill, without the loading indicator. Otherwise
        // it restarts the whole patient-then-hospital chain, which may choose a default patient.
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            refreshData(false);
        } else {
            mPresenter.patientList();
        }
    }
}
