/*
 * Shows a patient's inpatient prepayment summary and item list for a chosen hospital, and hands
 * that summary on to the payment screen. Loading runs as a chain: initData asks the presenter for
 * patients, setPatientList then asks for hospitals, and setHospitalList calls refreshData once
 * both a patient id and a hospital code are known. The outcome of the query lands in
 * getHospitalPrepayInfoSuccess or showErrorMsg, which show or hide the info panel and button. The
 * patientId and hospitalCode fields are shared state that can come from the launching intent, the
 * first patient, the picker screens or the user. An RxBus "hospital" event, a picker result or a
 * pull-to-refresh re-runs the query.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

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
import com.xw.rxbus.RxBus;
import com.xw.view.BGButton;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.HospitalPrepayBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalPrepayContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HospitalPrepayPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalPrepayAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述    住院预交费
 */
public class HospitalPrepayActivity extends MyActivity<HospitalPrepayPresenter> implements HospitalPrepayContact.View, OnRefreshListener {



    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.btn)
    BGButton btn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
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


    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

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

    /**
     * 就诊人编号
     */
    private String patientId;
    /**
     * 医院编号
     */
    private String hospitalCode;

    private ArrayList<PatientBean> patientsArrayList;
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        //获取传递过来的数据
        String HOSCODE_PID_DATE = intent.getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(HOSCODE_PID_DATE)) {

            String[] split = HOSCODE_PID_DATE.split(",");
            hospitalCode = split[0];
            patientId = split[1];

        }

        // Pull-to-refresh is routed to onRefresh, and every load path ends with finishRefresh.
        refreshLayout.setOnRefreshListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));

        // The field initializers for hospitalPrepayItemList run before initView, so the list is
        // already non-null here; the same list is later cleared and passed back to empty the
        // display.
        hospitalPrepayAdapter = new HospitalPrepayAdapter(hospitalPrepayItemList);
        rv.setAdapter(hospitalPrepayAdapter);
    }

    @Override
    protected void initData() {
        // This starts the patient, then hospital, then prepay-info chain.
        mPresenter.patientLists();

        // The subscription is disposed with the activity; only a String event equal to "hospital"
        // triggers a reload, and that reload shows prompts.
        disposeOnDestroy(RxBus.getDefault().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (!TextUtils.isEmpty(s) && s.equals("hospital")) {
                    //刷新数据
                    refreshData(true);
                }
            }
        }));

    }

    /**
     * The hospital is checked before the patient, so when both are missing only the hospital
     * prompt appears; the toast flag is passed unchanged to the presenter request.
     */
    private void refreshData(boolean toast) {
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
        mPresenter.hospitalPrepayInfo(map, toast);
    }


    /**
     * A patient id that is already set, for example from the intent, is only matched to show its
     * name; an empty list leaves patientId empty, and the hospital list is requested in every
     * case.
     */
    @Override
    public void setPatientList(List<PatientBean> patientBeans) {
        // With no patient chosen yet, the first patient, if any, becomes the default.
        if (TextUtils.isEmpty(patientId)) {
            //默认第一个就诊人
            if (!patientBeans.isEmpty()) {
                patientId = patientBeans.get(0).getId() + "";
                tvPatient.setText(patientBeans.get(0).getRealName());
            }
        } else {
            for (PatientBean pb : patientBeans) {
                if (patientId.equals(pb.getId() + "")) {
                    tvPatient.setText(pb.getRealName());
                    break;
                }
            }
        }

        // The cast needs the presenter to hand over an ArrayList at runtime; any other List type
        // throws ClassCastException.
        patientsArrayList = (ArrayList<PatientBean>) patientBeans;
        mPresenter.hospitalLists();
    }

    /**
     * The query starts only when both ids are set and the stored code matches one of the
     * hospitals; if no hospital matches, the name stays unset and nothing is queried.
     */
    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalList) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) hospitalList;

        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean pb : hospitalsArrayList) {
                if (hospitalCode.equals(pb.getHospitalCode())) {
                    tvHospitalName.setText(pb.getHospitalName());

                    refreshData(true);
                    break;
                }
            }
        }

        refreshLayout.finishRefresh();
    }


    /**
     * Each picker gets the text now shown, so it can mark the current choice, and its result
     * returns through onActivityResult.
     */
    @OnClick({R.id.tv_patient, R.id.tv_hospital_name, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_patient:
                Intent intent = new Intent(this, ChoosePatientActivity.class);
                intent.putExtra("realName", tvPatient.getText().toString());
                intent.putExtras(new Bundle());
                startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.tv_hospital_name:
                Intent intent2 = new Intent(this, ChooseHospitalActivity.class);
                intent2.putExtra("hospitalName", tvHospitalName.getText().toString());
                startActivityForResult(intent2, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.btn:
                // The button is visible only after a successful load, so hospitalPrepayBean holds
                // the last summary shown when this runs.
                Intent intent3 = new Intent(this, HospitalPrepayDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hospitalPrepayBean", hospitalPrepayBean);
                intent3.putExtras(bundle);
                intent3.putExtra("patientId", patientId);
                intent3.putExtra("hospitalCode", hospitalCode);

                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing; with RESULT_OK the result intent must be non-null,
        // because data is read without a check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        // The id is turned into a String by concatenation, so a numeric id 42
                        // becomes "42", the same form that setPatientList compares against.
                        patientId = patientBean.getId() + "";
                        //刷新数据
                        refreshData(true);
                    }
                    break;
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        //刷新数据
                        refreshData(true);
                    }
                    break;
            }
        }
    }


    /**
     * These fields are shared between initView, the result callbacks and the click handler.
     */
    List<HospitalPrepayBean.HospitalPrepayItem> hospitalPrepayItemList = new ArrayList<>();
    HospitalPrepayAdapter hospitalPrepayAdapter;
    HospitalPrepayBean hospitalPrepayBean;

    @Override
    public void getHospitalPrepayInfoSuccess(HospitalPrepayBean hospitalPrepayBean1) {
        refreshLayout.finishRefresh();

        // A null result means no inpatient record: the panel and button are hidden, a message
        // shows, and the list is emptied through the shared empty list.
        if (hospitalPrepayBean1 == null) {
            llInfo.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            ToastUtils.show("暂无住院信息");
            hospitalPrepayItemList.clear();
            hospitalPrepayAdapter.setNewData(hospitalPrepayItemList);
            return;
        }

        hospitalPrepayBean = hospitalPrepayBean1;
        llInfo.setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);

        tvHosno.setText(hospitalPrepayBean.getHosNo());
        tvDepartment.setText(TextUtils.isEmpty(hospitalPrepayBean.getDepartmentName()) ? "无" : hospitalPrepayBean.getDepartmentName());
        tvBedNo.setText(!TextUtils.isEmpty(hospitalPrepayBean.getHospitalizationBed()) ? hospitalPrepayBean.getHospitalizationBed() : "无");
        // The sums are shown with two decimals, so a prepay sum of 1500 appears as 1500.00 and
        // 12.345 appears as 12.35.
        tvPrice1.setText(String.format("%.2f", Double.valueOf(hospitalPrepayBean.getPrepaySum())));
        tvPrice2.setText(String.format("%.2f", Double.valueOf(hospitalPrepayBean.getCostSum())));

        hospitalPrepayAdapter.setNewData(hospitalPrepayBean.getOrderDetailList());
    }

    @Override
    public void showErrorMsg(String msg) {

        // Errors take the same path as an empty result, so stale data from an earlier success is
        // never left showing.
        llInfo.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);

        refreshLayout.finishRefresh();

        ToastUtils.show(msg);

        hospitalPrepayItemList.clear();
        hospitalPrepayAdapter.setNewData(hospitalPrepayItemList);
    }

    /**
     * With both ids known only the prepay info is reloaded, without prompts; otherwise the whole
     * chain restarts from the patient list so defaults can be picked again.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            //刷新数据
            refreshData(false);
        } else {
            mPresenter.patientLists();
        }
    }
}
