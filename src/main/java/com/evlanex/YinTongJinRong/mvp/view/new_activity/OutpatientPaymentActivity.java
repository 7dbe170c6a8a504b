/*
 * Shows a patient's outpatient payment records for one hospital and a date range, in a list whose
 * header holds the hospital, patient and date pickers. Loading is a chain: initData asks the
 * presenter for patients, setPatientList picks or confirms the patient and asks for hospitals, and
 * setHospitalList queries payments once both a patient id and a hospital code are known. The
 * hospital code and patient id can also come from a comma-separated HOSCODE_PID_DATE extra.
 * Choosing a hospital, patient or date, returning from a refund screen, pulling to refresh or an
 * "outPatient" RxBus string each run the same query through initOutpatientPaymentList.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseRelaActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.OutpatientPaymentAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OutpatientPaymentActivity extends MyActivity<OutPatientPaymentPresenter> implements OutpatientPaymentContact.View,
        BaseQuickAdapter.OnItemClickListener, OnRefreshListener {
    /**
     * Kept from setHospitalList; nothing else in this class reads it.
     */
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    /**
     * Last patient list from the presenter, handed to ChooseRelaActivity so the chooser needs no
     * reload.
     */
    private ArrayList<PatientBean> patientsArrayList;
    private View headerView;
    private LinearLayout llStartDate, llEndDate;
    /**
     * These views live in the list header, not the layout, so they are set in getHeaderView rather
     * than bound.
     */
    private TextView tvHospitalName, tvPatient, tvStartDate, tvEndDate;

    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    /**
     * Public so other screens can start a refund with this code; a RESULT_OK reply reloads the
     * list.
     */
    public static final int REFUND_REQUESTCODE = 1002;
    /**
     * Both must be non-empty before any payment query is sent; they come from the intent extra,
     * the choosers or the first loaded patient.
     */
    private String patientId, hospitalCode;

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    private OutpatientPaymentAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    private List<OutpatientBean> outpatientBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_patient_cost_list;
    }

    @Override
    protected OutPatientPaymentPresenter initPresenter() {
        return new OutPatientPaymentPresenter(this);
    }

    @Override
    protected void initView() {
        initRecycleView();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Starts the patient, then hospital, then payment load chain.
        mPresenter.patientList();
        //收到"outPatient"通知时刷新门诊缴费列表
        disposeOnDestroy(RxBus.getDefault().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String event) throws Exception {
                        if (!TextUtils.isEmpty(event)) {
                            if (event.equals("outPatient")) {
                                initOutpatientPaymentList(true);
                            }
                        }
                    }
                }));
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OutpatientPaymentAdapter(this, outpatientBeanList);
        // Lets the empty view show below the header, so the filters stay usable when there are no
        // records.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无门诊缴费记录", -1));
        // getHeaderView must run before the extra is parsed below, because it creates tvEndDate
        // and writes its default date.
        mAdapter.addHeaderView(getHeaderView());
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        //传入的参数格式：医院编码,就诊人id,日期
        String decodeString = getIntent().getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(decodeString)) {
            // For an extra "H01,25,d" the hospital code becomes "H01", the patient id "25" and d
            // is the date checked against the end date.
            String[] split = decodeString.split(",");
            hospitalCode = split[0];
            patientId = split[1];
            String exitDate = split[2]; //按日期比较结果决定是否作为结束日期
            String endDate = tvEndDate.getText().toString();
            // The passed date replaces the default end date only when compareDate returns false
            // for it against the current end date.
            if (!DateUtil.compareDate(exitDate, endDate, DateUtil.FORMAT_YMD)) {
                tvEndDate.setText(exitDate);
            }
        }
    }

    private View getHeaderView() {
        // Inflated with a null parent, since the adapter attaches it as a header.
        headerView = getLayoutInflater().inflate(R.layout.layout_outpatient_payment_list_header, null);
        tvHospitalName = headerView.findViewById(R.id.tv_hospital_name);
        tvPatient = headerView.findViewById(R.id.tv_patient);
        tvStartDate = headerView.findViewById(R.id.tv_start_date);
        tvEndDate = headerView.findViewById(R.id.tv_end_date);
        llStartDate = headerView.findViewById(R.id.ll_start_date);
        llEndDate = headerView.findViewById(R.id.ll_end_date);

        // Offsets -7 and 7 to getSpaceDate give the default start and end of the search window.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 7, DateUtil.FORMAT_YMD));
        tvHospitalName.setOnClickListener(onClickListener);
        tvPatient.setOnClickListener(onClickListener);
        llStartDate.setOnClickListener(onClickListener);
        llEndDate.setOnClickListener(onClickListener);

        return headerView;
    }


    //查询门诊缴费
    private void initOutpatientPaymentList(boolean showLoadingView) {
        // Each missing selection shows a toast and stops, so callers need not check first.
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }

        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        // The adapter is given the codes used for this query.
        mAdapter.setIntentValue(hospitalCode, patientId);
        Map<String, String> params = new HashMap<>();
        params.put("startAt", tvStartDate.getText().toString());
        params.put("endAt", tvEndDate.getText().toString());
        params.put("patientId", patientId);
        params.put("hospitalCode", hospitalCode);
        // showLoadingView is false only from pull-to-refresh, where the refresh header already
        // shows progress.
        mPresenter.outpatientPaymentList(params, showLoadingView);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_start_date:
                    chooseDate(true);
                    break;
                case R.id.ll_end_date:
                    chooseDate(false);
                    break;
                case R.id.tv_hospital_name:
                    Intent hospitalIntent = new Intent(OutpatientPaymentActivity.this, ChooseHospitalActivity.class);
                    // The current name is sent so the chooser can mark the selected hospital.
                    hospitalIntent.putExtra("hospitalName", tvHospitalName.getText().toString()); //已选医院

                    startActivityForResult(hospitalIntent, CHOOSE_HOSPITAL_REQUESTCODE);
                    break;
                case R.id.tv_patient:
                    Intent patientIntent = new Intent(OutpatientPaymentActivity.this, ChooseRelaActivity.class);
                    patientIntent.putExtra("realName", tvPatient.getText().toString());//已选就诊人
                    Bundle bundle = new Bundle();
                    // Passes the cached patient list; it stays null until setPatientList has run.
                    bundle.putParcelableArrayList("patients", patientsArrayList);
                    patientIntent.putExtras(bundle);

                    startActivityForResult(patientIntent, CHOOSE_PATIENT_REQUESTCODE);
                    break;
            }
        }
    };

    private void chooseDate(boolean isStartDate) {
        TextView textView;
        if (isStartDate) {
            textView = tvStartDate;
        } else {
            textView = tvEndDate;
        }
        // The field text is expected as year-month-day joined by "-", and its three parts seed the
        // picker.
        String startDate[] = textView.getText().toString().split("-");

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int selectMonth, int dayOfMonth) {
                // DatePicker months start at 0, so one is added back before formatting.
                String selectDate = DateUtil.getFormatYmd(year, selectMonth + 1, dayOfMonth);
                if (isStartDate) {
                    tvStartDate.setText(selectDate);
                } else {
                    tvEndDate.setText(selectDate);
                }
                // Without a hospital the date is only shown; with one, the query still checks the
                // patient and may toast.
                if (TextUtils.isEmpty(hospitalCode)) {
                    return;
                }

                initOutpatientPaymentList(true);
            }
        }, Integer.valueOf(startDate[0]), Integer.valueOf(startDate[1]) - 1, Integer.valueOf(startDate[2]));
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean selectHospitalBean = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");
                    if (selectHospitalBean != null) {
                        tvHospitalName.setText(selectHospitalBean.getHospitalName());
                        // Appending "" turns whatever type getHospitalCode returns into a string
                        // for the query map.
                        hospitalCode = selectHospitalBean.getHospitalCode() + "";

                        initOutpatientPaymentList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";

                        initOutpatientPaymentList(true);
                    }
                    break;
                case REFUND_REQUESTCODE:
                    // Returning from a refund reloads so changed payment states show.
                    initOutpatientPaymentList(true);
                    break;
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // With no selection yet, a refresh re-runs the whole load chain, which ends the refresh in
        // setHospitalList; otherwise only payments reload.
        if (TextUtils.isEmpty(hospitalCode) || TextUtils.isEmpty(patientId)) {
            mPresenter.patientList();
        } else {
            initOutpatientPaymentList(false);
        }
    }

    @Override
    public void setPatientList(List<PatientBean> patientBeans) {
        // When a patient is already set, only the display name is looked up. Otherwise the first
        // patient becomes the default.
        if (!TextUtils.isEmpty(patientId)) {
            for (PatientBean patientBean : patientBeans) {
                if (patientId.equals(patientBean.getId() + "")) {
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        } else if (!patientBeans.isEmpty()) {
            patientId = patientBeans.get(0).getId() + "";
            tvPatient.setText(patientBeans.get(0).getRealName());
        }
        // Cached for the patient chooser.
        patientsArrayList = (ArrayList<PatientBean>) patientBeans;

        // Hospitals are requested only after patients, so patientId is settled before
        // setHospitalList checks it.
        mPresenter.hospitalList();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalsMap) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) hospitalsMap;
        // The payment query runs here only when the hospital code was set earlier and matches a
        // loaded hospital; on a first open without the extra the user must pick a hospital.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean simpleHospitalBean : hospitalsArrayList) {
                if (hospitalCode.equals(simpleHospitalBean.getHospitalCode())) {
                    tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                    initOutpatientPaymentList(true);
                    break;
                }
            }
        }
        // Always ends the refresh, since this call closes the chain that onRefresh may start.
        refreshLayout.finishRefresh();
    }

    @Override
    public void setOutpatientPaymentList(List<OutpatientBean> outpatientBeans) {
        refreshLayout.finishRefresh();
        outpatientBeanList.clear();
        // A null result is shown as an empty list.
        if (outpatientBeans != null) {
            outpatientBeanList.addAll(outpatientBeans);
        }
        mAdapter.setNewData(outpatientBeanList);
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //列表项点击不做处理
    }

    //启用RxBus通知
    @Override
    protected boolean useRxBus() {
        return true;
    }
}
