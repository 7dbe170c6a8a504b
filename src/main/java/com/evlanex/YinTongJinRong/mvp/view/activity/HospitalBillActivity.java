/*
 * Shows a patient's hospitalization bill for a chosen hospital. Loading runs as a chain: initData
 * requests patients, setPatientList picks a default patient and requests hospitals, and
 * setHospitalList fetches the bill only when both keys are set and hospitalCode matches a listed
 * hospital. refreshData is the one gate for bill requests; it toasts and stops when either key is
 * empty. The two pickers each update one key through onActivityResult and call refreshData, and
 * pull-to-refresh restarts the chain while a key is missing. hospitalCode starts empty, so the
 * first chain shows no bill until a hospital is picked.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalBillAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalBillActivity extends MyActivity<HospitalBillPresenter> implements HospitalBillContact.View, OnRefreshListener {

    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_hosno)
    TextView tvHosno;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_bed_no)
    TextView tvBedNo;
    /**
     * 选择医院的请求码
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    /**
     * 选择就诊人的请求码
     */
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    /**
     * Lists kept from the presenter callbacks; the casts that fill them need ArrayList instances
     * at runtime or throw ClassCastException.
     */
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    private String hospitalCode;
    private ArrayList<PatientBean> patientsArrayList;
    private String patientId;
    HospitalBillAdapter hospitalBillAdapter;
    /**
     * Backing list the adapter starts with; clearing it and passing it back is how the list is
     * emptied.
     */
    List<HospitalBillBean.Hospitalization> hospitalizationList = new ArrayList<>();
    HospitalBillBean hospitalBillBean;


    @Override
    protected HospitalBillPresenter initPresenter() {
        return new HospitalBillPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_bill_new;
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


    /**
     * User actions pass true, and pull-to-refresh passes false because the refresh header already
     * shows progress.
     */
    private void refreshData(boolean isLoading) {
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("patientId", patientId);
        mPresenter.hospitalBillList(map, isLoading);
    }

    @Override
    public void setList(HospitalBillBean hospitalBillBean) {
        // Ends the pull-to-refresh animation first, so it stops whichever branch runs.
        refreshLayout.finishRefresh();
        // A null result hides the info block and empties the list below.
        if (hospitalBillBean == null) {
            llInfo.setVisibility(View.GONE);
            ToastUtils.show("暂无住院信息");
            hospitalizationList.clear();
            hospitalBillAdapter.setNewData(hospitalizationList);
        } else {
            this.hospitalBillBean = hospitalBillBean;
            llInfo.setVisibility(View.VISIBLE);
            tvHosno.setText(this.hospitalBillBean.getHosNo());
            // Empty department or bed values show a fixed placeholder instead of a blank field.
            tvDepartment.setText(TextUtils.isEmpty(this.hospitalBillBean.getDepartmentName()) ? "无" : hospitalBillBean.getDepartmentName());
            tvBedNo.setText(TextUtils.isEmpty(this.hospitalBillBean.getHospitalizationBed()) ? "无" : hospitalBillBean.getHospitalizationBed());
            // From here the adapter shows the bean's own list, and the null and error branches
            // point it back at hospitalizationList.
            hospitalBillAdapter.setNewData(this.hospitalBillBean.getHospitalizationList());
        }
    }

    @Override
    public void setPatientList(List<PatientBean> list) {
        // While either key is empty and patients exist, the first patient becomes the default and
        // overwrites any patientId already set. Otherwise the current patient's name is looked up:
        // patientId "7" shows the name of the patient whose id is 7, and no match leaves the text
        // unchanged.
        if ((TextUtils.isEmpty(patientId) || TextUtils.isEmpty(hospitalCode)) && !list.isEmpty()) {
            PatientBean patientBean = list.get(0);
            patientId = "" + patientBean.getId();
            tvPatient.setText(patientBean.getRealName());
        } else {
            for (PatientBean patientBean : list) {
                if (patientId.equals("" + patientBean.getId())) {
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        }
        patientsArrayList = (ArrayList<PatientBean>) list;
        // Hospitals are requested only after patients, so setHospitalList sees the patientId
        // chosen above.
        mPresenter.hospitalList();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> list) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) list;
        // The bill is fetched only when the stored hospitalCode appears in the new list; a code
        // missing from it loads nothing.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean simpleHospitalBean : hospitalsArrayList) {
                if (hospitalCode.equals(simpleHospitalBean.getHospitalCode())) {
                    tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                    refreshData(true);
                    break;
                }
            }
        }
        // Ends a pull started in onRefresh even when no bill request follows.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        // A failure resets the screen the same way a null bill does.
        llInfo.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        ToastUtils.show(errorMsg);
        hospitalizationList.clear();
        hospitalBillAdapter.setNewData(hospitalizationList);
    }

    @OnClick({R.id.tv_hospital_name, R.id.tv_patient})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hospital_name: {
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                // The current hospital name goes to the chooser.
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            }
            case R.id.tv_patient: {
                Intent intent = new Intent(this, ChoosePatientActivity.class);
                intent.putExtra("realName", tvPatient.getText().toString());
                // An empty Bundle adds no extras to the intent.
                intent.putExtras(new Bundle());
                startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; the hospital arrives as a Serializable extra and the
        // patient as a Parcelable one.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE: {
                    SimpleHospitalBean hospitalBean = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");
                    if (hospitalBean != null) {
                        tvHospitalName.setText(hospitalBean.getHospitalName());
                        hospitalCode = "" + hospitalBean.getHospitalCode();
                        refreshData(true);
                    }
                    break;
                }
                case CHOOSE_PATIENT_REQUESTCODE: {
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = "" + patientBean.getId();
                        refreshData(true);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // While a key is missing, pulling restarts the patient and hospital chain instead of
        // calling refreshData, which would only show a toast.
        if(TextUtils.isEmpty(hospitalCode) || TextUtils.isEmpty(patientId)){
            mPresenter.patientList();
        }else{
            refreshData(false);
        }
    }
}
