/*
 * Shows one patient's medical reports at one hospital within a date range, loaded through the
 * presenter. Start-up asks for the patient list; setPatientList takes the first patient and then
 * requests the hospital list, which setHospitalList only stores. No report query is sent until a
 * hospital comes back from ChooseHospitalActivity and sets hospitalCode. After that, changing the
 * patient or a date reloads the list. The header's text views are the query state: initReportList
 * reads the dates straight from them, and the patient and hospital fields are set alongside them.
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
import com.xw.util.DateUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.ReportBean;
import com.evlanex.YinTongJinRong.http.response.ReportDetailBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ReportListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.ReportListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseRelaActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ReportListAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends MyActivity<ReportListPresenter> implements ReportListContact.View, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    ReportListAdapter reportListAdapter;
    /**
     * Backing list handed to the adapter; setList clears and refills this same object instead of
     * replacing it.
     */
    List<ReportBean> list = new ArrayList<>();
    private View headerView;

    private TextView tvHospitalName;
    private TextView tvPatient;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private LinearLayout llStartDate;
    private LinearLayout llEndDate;

    private String hospitalCode;
    private String patientId;
    /**
     * Filled by setPatientList and passed to ChooseRelaActivity; it stays null until the first
     * patient response arrives.
     */
    private ArrayList<PatientBean> patientsArrayList;
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;
    /**
     * Both request codes are told apart in onActivityResult; any other request code is ignored
     * there.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    /**
     * Optional filter from the launching intent; when non-empty it is sent as "reportIdList" with
     * every report query.
     */
    private String reportIds = "";

    @Override
    protected ReportListPresenter initPresenter() {
        return new ReportListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_list;
    }

    @Override
    protected void initView() {
        // getStringExtra yields null when the extra is absent; the ternary maps null and empty to
        // "" so the later isEmpty check is all that is needed.
        reportIds = TextUtils.isEmpty(getIntent().getStringExtra("reportIds")) ? "" : getIntent().getStringExtra("reportIds");
        initRecycleView();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With both selections set, pull-to-refresh reloads reports with isDateChanged
                // false. Otherwise it restarts the patient-then-hospital chain, whose
                // setHospitalList stops the spinner.
                if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
                    initReportList(false);
                } else {
                    mPresenter.patientLists();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.patientLists();
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        reportListAdapter = new ReportListAdapter(list);
        // Keeps the header visible while the empty view shows, so the filter controls stay usable
        // when no reports are found.
        reportListAdapter.setHeaderAndEmpty(true);
        reportListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无报告记录", RecyclerView.LayoutParams.MATCH_PARENT));
        // getHeaderView assigns every header field, so it must run before anything reads
        // tvStartDate, tvPatient or the others.
        reportListAdapter.addHeaderView(getHeaderView());
        rv.setAdapter(reportListAdapter);
        reportListAdapter.setOnItemClickListener(this);
    }

    /**
     * One listener serves the four header views and dispatches by view id; results of the two
     * choose screens return through onActivityResult.
     */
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
                    Intent intent = new Intent(ReportListActivity.this, ChooseHospitalActivity.class);
                    intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                    startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                    break;
                case R.id.tv_patient:
                    Intent intent2 = new Intent(ReportListActivity.this, ChooseRelaActivity.class);
                    intent2.putExtra("realName", tvPatient.getText().toString());
                    Bundle bundle = new Bundle();
                    // May put a null list if the patient request has not answered yet.
                    bundle.putParcelableArrayList("patients", patientsArrayList);
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, CHOOSE_PATIENT_REQUESTCODE);
                    break;
            }
        }
    };

    private View getHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.layout_report_list_header, null);
        tvHospitalName = headerView.findViewById(R.id.tv_hospital_name);
        tvPatient = headerView.findViewById(R.id.tv_patient);
        tvStartDate = headerView.findViewById(R.id.tv_start_date);
        tvEndDate = headerView.findViewById(R.id.tv_end_date);
        llStartDate = headerView.findViewById(R.id.ll_start_date);
        llEndDate = headerView.findViewById(R.id.ll_end_date);

        // Default range runs from an offset of -7 to +7 days. chooseDate later splits these texts
        // on "-" into year, month and day, so FORMAT_YMD output must keep that shape.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 7, DateUtil.FORMAT_YMD));

        tvHospitalName.setOnClickListener(onClickListener);
        tvPatient.setOnClickListener(onClickListener);
        llStartDate.setOnClickListener(onClickListener);
        llEndDate.setOnClickListener(onClickListener);

        return headerView;
    }

    /**
     * The dates are sent exactly as displayed. isDateChanged is only forwarded: selection changes
     * pass true, pull-to-refresh passes false.
     */
    private void initReportList(boolean isDateChanged) {
        Map<String, String> map = new HashMap<>();
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        map.put("patientId", patientId);
        map.put("hospitalCode", hospitalCode);
        if (!TextUtils.isEmpty(reportIds)) {
            map.put("reportIdList", reportIds);
        }
        mPresenter.reportLists(map, isDateChanged);
    }

    @Override
    public void setList(List<ReportBean> list) {
        // Stops the pull spinner whether this load came from a pull or from a selection change.
        refreshLayout.finishRefresh();
        this.list.clear();
        this.list.addAll(list);
        reportListAdapter.setNewData(this.list);
    }

    @Override
    public void setPatientList(List<PatientBean> beans) {
        // The cast requires the presenter to deliver an ArrayList; any other List type throws
        // ClassCastException here.
        patientsArrayList = (ArrayList<PatientBean>) beans;
        // On an empty list patientId and the patient text keep their previous values, and the
        // hospital list is still requested.
        if (!beans.isEmpty()) {
            // Appending "" turns the id into the String the query map expects.
            patientId = beans.get(0).getId() + "";
            tvPatient.setText(beans.get(0).getRealName());
        }
        mPresenter.hospitalLists();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> beans) {
        refreshLayout.finishRefresh();
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) beans;
    }

    @Override
    public void getReportDetailSuccess(ReportDetailBean detailBean) {
    }

    /**
     * Opens a picker preset to the date currently shown in the chosen field and writes the pick
     * back into that same field.
     */
    private void chooseDate(boolean isStart) {
        String dateStr = "";
        if (isStart) {
            dateStr = tvStartDate.getText().toString();
        } else {
            dateStr = tvEndDate.getText().toString();
        }
        String[] split = dateStr.split("-");
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // DatePickerDialog months are 0-based, so one is added back here, mirroring the "-
                // 1" applied when the picker is preset below.
                String date = DateUtil.getFormatYmd(i, i1 + 1, i2);
                if (isStart) {
                    tvStartDate.setText(date);
                } else {
                    tvEndDate.setText(date);
                }
                //选择完日期刷新列表数据
                if (!TextUtils.isEmpty(hospitalCode)) {
                    // Only hospitalCode is checked. Dates picked before a hospital is chosen are
                    // simply kept in the header and used by the first later query.
                    initReportList(true);
                }
            }
        }, Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
        datePickerDialog.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens ReportDetailActivity with the tapped report's id and type plus the current
        // hospitalCode.
        ReportBean bean = (ReportBean) adapter.getData().get(position);
        Intent t = new Intent(this, ReportDetailActivity.class);
        t.putExtra("reportId", bean.getReportId());
        t.putExtra("reportType", bean.getReportType());
        t.putExtra("hospitalCode", hospitalCode);
        t.putExtra("hint", "report");
        startActivity(t);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current selections and list stay unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    // data is assumed non-null whenever the result is RESULT_OK.
                    SimpleHospitalBean hospitalBean = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");
                    if (hospitalBean != null) {
                        tvHospitalName.setText(hospitalBean.getHospitalName());
                        hospitalCode = hospitalBean.getHospitalCode() + "";
                        // Choosing a hospital always reloads with isDateChanged true, even when no
                        // patient has been set yet.
                        initReportList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                        // A patient change reloads only once a hospital is known; before that, the
                        // new patient is just remembered.
                        if (!TextUtils.isEmpty(hospitalCode)) {
                            initReportList(true);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Errors from any of the requests stop the spinner and are shown as a toast.
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }
}
