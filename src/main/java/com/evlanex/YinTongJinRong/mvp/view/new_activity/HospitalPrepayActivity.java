/*
 * Shows a patient's inpatient prepayment record at one hospital and lets the user switch hospital
 * or patient, or go on to pay. initView can preselect a hospital and patient from an intent extra.
 * initData then starts a chain: the patient list arrives in setPatientList, which asks for the
 * hospital list, and setHospitalList then loads the record through refreshData. The record comes
 * back in getHospitalPrepayInfoSuccess or showErrorMsg. hospitalCode and patientId are shared by
 * every step, and picker results, pull-to-refresh and an RxBus "hospital" flag all reload through
 * refreshData.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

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
import com.xw.rxbus.RxBus;
import com.xw.view.BGButton;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.HospitalPrepayBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalPrepayContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HospitalPrepayPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseRelaActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalPrepayAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住院预缴费
 */
public class HospitalPrepayActivity extends MyActivity<HospitalPrepayPresenter> implements HospitalPrepayContact.View, OnRefreshListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_bed_no)
    TextView tvBedNo;
    @BindView(R.id.tv_price2)
    TextView tvPrice2;
    @BindView(R.id.tv_price1)
    TextView tvPrice1;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.btn)
    BGButton btn;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    /**
     * Backing list handed to the adapter once; later results replace the adapter's data through
     * setNewData instead of changing this list.
     */
    List<HospitalPrepayBean.HospitalPrepayItem> hospitalPrepayItemList = new ArrayList<>();
    HospitalPrepayAdapter hospitalPrepayAdapter;

    /**
     * Both ids must be non-empty before refreshData sends a request. They are set from the intent
     * extra, from the first patient in the list, or from the picker results.
     */
    private String patientId;
    private String hospitalCode;

    /**
     * Both lists are cast from the List each presenter callback delivers; the patient list is
     * passed on to the patient picker.
     */
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    private ArrayList<PatientBean> patientsArrayList;
    /**
     * Request codes that onActivityResult uses to tell the hospital and patient picker results
     * apart.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    /**
     * Last non-null record, sent to the detail screen by btn. A later null or error response
     * leaves it as it was but hides btn.
     */
    HospitalPrepayBean hospitalPrepayBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_prepay;
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected HospitalPrepayPresenter initPresenter() {
        return new HospitalPrepayPresenter(this);
    }

    @Override
    protected void initView() {
        // The extra holds "hospitalCode,patientId", the same comma layout
        // HospitalPrepayDetailActivity.setGoPay builds. For example, "H01,42" gives hospitalCode
        // "H01" and patientId "42".
        String stringExtra = getIntent().getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(stringExtra)) {
            String[] st = stringExtra.split(",");
            hospitalCode = st[0];
            patientId = st[1];
        }
        // This activity is its own refresh listener, so a pull gesture lands in onRefresh.
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalPrepayAdapter = new HospitalPrepayAdapter(hospitalPrepayItemList);
        rv.setAdapter(hospitalPrepayAdapter);
    }

    @Override
    protected void initData() {
        // Starts the load chain; prepay info is requested only after both the patient and hospital
        // lists have arrived.
        mPresenter.patientLists();
        // The subscription is disposed with the activity. Only the exact string "hospital" reloads
        // the record; any other string is ignored.
        disposeOnDestroy(RxBus.getDefault().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String flag) throws Exception {
                if (!TextUtils.isEmpty(flag)) {
                    //刷新
                    if (flag.equals("hospital")) {
                        refreshData(true);
                    }
                }
            }
        }));
    }

    /**
     * isLoad is passed straight to the presenter. It is true for selections and bus events and
     * false for pull-to-refresh.
     */
    private void refreshData(boolean isLoad) {
        // Missing ids produce a toast and no request; the pull-to-refresh path checks both ids
        // first, so it never reaches these toasts.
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
        mPresenter.hospitalPrepayInfo(params, isLoad);
    }

    @Override
    public void setPatientList(List<PatientBean> list) {
        // With no patient chosen yet, the first patient becomes the default. Otherwise the label
        // shows the name whose id matches, compared as strings via "" + getId(); if none matches,
        // the label keeps its old text.
        if (TextUtils.isEmpty(patientId) && !list.isEmpty()) {
            patientId = "" + list.get(0).getId();
            tvPatient.setText(list.get(0).getRealName());
        } else {
            for (PatientBean bean : list) {
                if (patientId.equals("" + bean.getId())) {
                    tvPatient.setText(bean.getRealName());
                    break;
                }
            }
        }

        patientsArrayList = (ArrayList<PatientBean>) list;
        // Hospitals are requested only after patientId is settled here, because setHospitalList
        // checks it.
        mPresenter.hospitalLists();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> list) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) list;
        // The record loads only if both ids are set and hospitalCode appears in the list; a code
        // not in the list leaves the name label and record untouched.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean bean : hospitalsArrayList) {
                if (hospitalCode.equals(bean.getHospitalCode())) {
                    tvHospitalName.setText(bean.getHospitalName());
                    refreshData(true);
                    break;
                }
            }
        }

        // Ends a pull-to-refresh that went through the patient-list path in onRefresh.
        refreshLayout.finishRefresh();
    }

    @Override
    public void getHospitalPrepayInfoSuccess(HospitalPrepayBean hospitalPrepayBean) {
        // The spinner is stopped first so it ends on both the empty and the filled path.
        refreshLayout.finishRefresh();
        // A null record means no inpatient stay: the info panel and button are hidden and the item
        // list is cleared.
        if (hospitalPrepayBean == null) {
            llInfo.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            ToastUtils.show("暂无住院信息");
            hospitalPrepayAdapter.setNewData(null);
            return;
        }

        this.hospitalPrepayBean = hospitalPrepayBean;
        llInfo.setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);
        tvHosno.setText(hospitalPrepayBean.getHosNo());
        tvDepartment.setText(TextUtils.isEmpty(hospitalPrepayBean.getDepartmentName()) ? "无" : hospitalPrepayBean.getDepartmentName());
        tvBedNo.setText(TextUtils.isEmpty(hospitalPrepayBean.getHospitalizationBed()) ? "无" : hospitalPrepayBean.getHospitalizationBed());
        // Amounts are shown with two decimals, so 1234.5 becomes "1234.50".
        tvPrice1.setText(String.format("%.2f", hospitalPrepayBean.getPrepaySum()));
        tvPrice2.setText(String.format("%.2f", hospitalPrepayBean.getCostSum()));
        hospitalPrepayAdapter.setNewData(hospitalPrepayBean.getOrderDetailList());
    }

    @Override
    public void showErrorMsg(String msg) {
        // On error the panel and button are hidden, so the detail screen cannot be opened with an
        // earlier record.
        llInfo.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @OnClick({R.id.tv_hospital_name, R.id.tv_patient, R.id.btn})
    public void onViewClicked(View view) {
        Intent in;
        Bundle b;
        switch (view.getId()) {
            case R.id.tv_hospital_name:
                in = new Intent(this, ChooseHospitalActivity.class);
                // The current name is passed to the picker.
                in.putExtra("hospitalName", tvHospitalName.getText().toString());
                startActivityForResult(in, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.tv_patient:
                in = new Intent(this, ChooseRelaActivity.class);
                in.putExtra("realName", tvPatient.getText().toString());
                b = new Bundle();
                // Passes the list cached by setPatientList, so the picker gets the same patients
                // shown here.
                b.putParcelableArrayList("patients", patientsArrayList);
                in.putExtras(b);
                startActivityForResult(in, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.btn:
                in = new Intent(this, HospitalPrepayDetailActivity.class);
                b = new Bundle();
                b.putSerializable("hospitalPrepayBean", hospitalPrepayBean);
                in.putExtras(b);
                in.putExtra("patientId", patientId);
                in.putExtra("hospitalCode", hospitalCode);
                startActivity(in);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave the current selection as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // Appending "" turns the picker's hospital code into the String that
                        // refreshData and the request map use.
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        refreshData(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patient = data.getParcelableExtra("PatientBean");
                    if (patient != null) {
                        tvPatient.setText(patient.getRealName());
                        patientId = patient.getId() + "";
                        refreshData(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // With both ids known, only the record is reloaded. Otherwise the whole chain restarts
        // from the patient list and ends in setHospitalList's finishRefresh.
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            refreshData(false);
        } else {
            mPresenter.patientLists();
        }
    }
}
