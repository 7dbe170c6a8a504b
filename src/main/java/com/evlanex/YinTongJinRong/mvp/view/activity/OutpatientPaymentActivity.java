/*
 * Lists a patient's outpatient payment records for one hospital and a date range, with the filters
 * held in a list header. initView builds the adapter and header and may preset the hospital,
 * patient and end date from the HOSCODE_PID_DATE extra. Loading runs as a chain. initData asks for
 * patients, setPatientList picks or names the patient and asks for hospitals, setHospitalList
 * names a preset hospital and requests records, and setOutpatientPaymentList shows them. Picking a
 * filter, pulling to refresh, a refund result or an RxBus 'outPatient' event all reload through
 * initOutpatientPaymentList, which needs both ids.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.rxbus.RxBus;
import com.xw.util.DateUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.OutpatientBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.OutpatientPaymentContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.OutPatientPaymentPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.OutpatientPaymentAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutpatientPaymentActivity extends MyActivity<OutPatientPaymentPresenter> implements OutpatientPaymentContact.View, BaseQuickAdapter.OnItemClickListener ,OnRefreshListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private View headerView;
    private TextView tvHospitalName;
    private TextView tvPatient;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private LinearLayout llStartDate;
    private LinearLayout llEndDate;

    /**
     * These are request codes for onActivityResult. REFUND_REQUESTCODE is public, so code outside
     * this class can use it when starting a screen for a result.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    public static final int REFUND_REQUESTCODE = 1002;
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    private ArrayList<PatientBean> patientsArrayList;
    /**
     * Both ids are kept as strings. initOutpatientPaymentList refuses to send a request unless
     * both are non-empty.
     */
    private String patientId;
    private String hospitalCode;
    private List<OutpatientBean> outpatientBeanList = new ArrayList<>();
    private OutpatientPaymentAdapter mAdapter;

    @Override
    protected OutPatientPaymentPresenter initPresenter() {
        return new OutPatientPaymentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_patient_cost_list;
    }

    @Override
    protected void initView() {
        initRecycleView();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Starts the load chain, so records are only requested after the patient and hospital
        // lists have both arrived.
        mPresenter.patientList();
        disposeOnDestroy(RxBus.getDefault().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Only the exact string 'outPatient' triggers a reload with the loading
                        // indicator.
                        if (!TextUtils.isEmpty(s)) {
                            if (s.equals("outPatient")) {
                                initOutpatientPaymentList(true);
                            }
                        }
                    }
                }));
    }
    //初始化recycleView
    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OutpatientPaymentAdapter(this, outpatientBeanList);
        // Keeps the header visible alongside the empty view, so the filters stay usable when no
        // records come back.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无门诊缴费记录", -1));
        // getHeaderView assigns tvEndDate and the other header fields, so it must run before the
        // preset handling below reads tvEndDate.
        mAdapter.addHeaderView(getHeaderView());
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // The extra must hold at least three comma-separated parts (hospital code, patient id,
        // date), or the split indexing fails.
        String listId = this.getIntent().getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(listId)) {
            String[] split = listId.split(",");
            hospitalCode = split[0];
            patientId = split[1];
            // The preset date replaces the default end date only when DateUtil.compareDate returns
            // false for it against that default.
            if (!DateUtil.compareDate(split[2], tvEndDate.getText().toString(), DateUtil.FORMAT_YMD))
                tvEndDate.setText(split[2]);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_hospital_name:
                    Intent intent = new Intent(OutpatientPaymentActivity.this, ChooseHospitalActivity.class);
                    intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                    startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                    break;
                case R.id.tv_patient:
                    Intent intent1 = new Intent(OutpatientPaymentActivity.this, ChoosePatientActivity.class);
                    intent1.putExtra("realName", tvPatient.getText().toString());
                    intent1.putExtras(new Bundle());
                    startActivityForResult(intent1, CHOOSE_PATIENT_REQUESTCODE);
                    break;
                case R.id.ll_start_date:
                    chooseDate(true);
                    break;
                case R.id.ll_end_date:
                    chooseDate(false);
                    break;

            }
        }
    };

    private View getHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.layout_outpatient_payment_list_header, null);
        tvHospitalName = (TextView) headerView.findViewById(R.id.tv_hospital_name);
        tvPatient = (TextView) headerView.findViewById(R.id.tv_patient);
        tvStartDate = (TextView) headerView.findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) headerView.findViewById(R.id.tv_end_date);
        llStartDate = (LinearLayout) headerView.findViewById(R.id.ll_start_date);
        llEndDate = (LinearLayout) headerView.findViewById(R.id.ll_end_date);
        // The default range uses offsets of -7 and +7 days from the date that
        // DateUtil.getSpaceDate uses for a null base.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, +7, DateUtil.FORMAT_YMD));
        tvHospitalName.setOnClickListener(onClickListener);
        tvPatient.setOnClickListener(onClickListener);
        llStartDate.setOnClickListener(onClickListener);
        llEndDate.setOnClickListener(onClickListener);
        return headerView;
    }

    private void initOutpatientPaymentList(boolean isShowLoading) {
        // When the hospital or the patient is missing, this shows a toast and returns without a
        // request; the hospital is checked first.
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        // The adapter receives the current ids before each request.
        mAdapter.setIntentValue(hospitalCode, patientId);
        Map<String, String> params = new HashMap<>();
        params.put("startAt", tvStartDate.getText().toString());
        params.put("endAt", tvEndDate.getText().toString());
        params.put("patientId", patientId);
        params.put("hospitalCode", hospitalCode);
        ((OutPatientPaymentPresenter) mPresenter).outpatientPaymentList(params, isShowLoading);
    }

    private void chooseDate(final boolean start) {
        // The date text must be three numbers joined by '-'; any other text fails in
        // Integer.valueOf.
        String[] split = start ? tvStartDate.getText().toString().split("-") : tvEndDate.getText().toString().split("-");
        DatePickerDialog dPicker = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months run from 0 to 11, hence the -1 when opening and the +1 here. A
                // text month of 03 opens as 2 and, if kept, is written back as 3.
                String date = DateUtil.getFormatYmd(year, month + 1, dayOfMonth);
                if (start) tvStartDate.setText(date);
                else tvEndDate.setText(date);
                // Reloads only when a hospital is set; if the patient is still missing, the
                // request stops with a toast.
                if (!TextUtils.isEmpty(hospitalCode)) {
                    initOutpatientPaymentList(true);
                }
            }
        }, Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
        dPicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled pickers change nothing. For the two picker codes,
        // the data Intent is read without a null check.
        if (resultCode == -1) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean hospitalBean = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");
                    if (hospitalBean != null) {
                        tvHospitalName.setText(hospitalBean.getHospitalName());
                        // Concatenating with an empty string turns the code into a string,
                        // whatever type getHospitalCode returns.
                        hospitalCode = ""+hospitalBean.getHospitalCode();
                        initOutpatientPaymentList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = (PatientBean) data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = ""+patientBean.getId();
                        initOutpatientPaymentList(true);
                    }
                    break;
                case REFUND_REQUESTCODE:
                    initOutpatientPaymentList(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With both ids, the list reloads without the loading indicator. Otherwise the whole
        // patient-then-hospital chain runs again, and setHospitalList ends the refresh.
        if (!TextUtils.isEmpty(hospitalCode)&&!TextUtils.isEmpty(patientId)){
            initOutpatientPaymentList(false);
        }else {
            mPresenter.patientList();
        }
    }

    @Override
    public void setPatientList(List<PatientBean> list) {

        // A patient already chosen or preset keeps its id; only its display name is looked up,
        // and no match leaves the header text unchanged.
        if (!TextUtils.isEmpty(patientId)) {
            for (PatientBean patientBean : list) {
                if (patientId.equals(""+patientBean.getId())) {
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        } else if (!list.isEmpty()) {
            // Without preset ids, the first patient is chosen. An empty list leaves the
            // patient unset.
            patientId = ""+list.get(0).getId();
            tvPatient.setText(list.get(0).getRealName());
        }
        // The cast requires the presenter to deliver an ArrayList.
        patientsArrayList = (ArrayList<PatientBean>) list;
        // Hospitals are requested only after patients, whichever branch ran above.
        mPresenter.hospitalList();

    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> list) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) list;
        // Records load here only when both ids are already set and the hospital code matches an
        // entry; otherwise the header name stays as it is.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean hosBean : hospitalsArrayList) {
                if (hospitalCode.equals(hosBean.getHospitalCode())) {
                    tvHospitalName.setText(hosBean.getHospitalName());
                    initOutpatientPaymentList(true);
                    break;
                }
            }
        }
       // Always ends the pull-to-refresh, because a refresh without ids stops here and never
       // reaches setOutpatientPaymentList.
       refreshLayout.finishRefresh();
    }

    @Override
    public void setOutpatientPaymentList(List<OutpatientBean> list) {
        refreshLayout.finishRefresh();
        // Clears first, so a null result shows the empty view instead of old records.
        outpatientBeanList.clear();
        if (list != null) {
            outpatientBeanList.addAll(list);
        }
        mAdapter.setNewData(outpatientBeanList);
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
        // An error also empties the list, so records from earlier filters do not stay on screen
        // beside the toast.
        outpatientBeanList.clear();
        mAdapter.setNewData(outpatientBeanList);
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
