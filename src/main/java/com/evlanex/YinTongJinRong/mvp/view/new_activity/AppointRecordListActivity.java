/*
 * Lists a patient's appointment records, filtered by the hospital, patient and date range chosen
 * in a list header, with pull-to-refresh and paged load-more. Loading is chained. initData asks
 * the presenter for patients. setPatientList picks a patient and asks for hospitals.
 * setHospitalList labels the chosen hospital and requests the first page. The fields page,
 * isRefresh and totalPage are shared paging state. Filter changes, RxBus tags and OK results reset
 * to page 1 with isRefresh true before calling initAppointRecordList, while load-more increments
 * page and appends. An optional comma-joined extra preselects the hospital and patient and can
 * move the end date.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.rxbus.RxBus;
import com.xw.util.DateUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.AppointRecordListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.AppointRecordListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.AppointRecordDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseHospitalActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseRelaActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.AppointRecordAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppointRecordListActivity extends MyActivity<AppointRecordListPresenter> implements AppointRecordListContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Request codes that onActivityResult uses to tell the hospital picker, the patient picker and
     * the detail screen apart.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    private static final int TO_OPERATE_APPOINT_REQUESTCODE = 1002;


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private AppointRecordAdapter mAdapter;
    /**
     * Backing list for the adapter: it is cleared on a refresh response and appended to on a
     * load-more response.
     */
    private List<AppointRecordBean> list = new ArrayList<>();

    private View headerView;
    private TextView tvHospitalName;
    private TextView tvPatient;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private LinearLayout llStartDate;
    private LinearLayout llEndDate;

    /**
     * When true the next response replaces the list; when false it is appended. page is the
     * 1-based number sent as pageNum, and totalPage is updated only by refresh responses.
     */
    boolean isRefresh = true;
    int page = 1;
    int totalPage;
    /**
     * An empty hospitalCode means no hospital filter is sent. A record request is only made when
     * patientId is set.
     */
    private String hospitalCode;
    private String patientId;
    private ArrayList<PatientBean> patientsArrayList;
    private ArrayList<SimpleHospitalBean> hospitalsArrayList;

    @Override
    protected AppointRecordListPresenter initPresenter() {
        return new AppointRecordListPresenter(this);
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_record_list;
    }

    @Override
    protected void initView() {
        initRecycleView();
        // Load-more stays off until a response shows that more pages exist.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.patientLists();//首先请求就诊人，接着请求医院，然后请求预约记录
        // Any String posted on the RxBus equal to "record" or "makeAppoint" reloads from page 1
        // with the loading indicator; other strings are ignored.
        disposeOnDestroy(RxBus.getDefault().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String tag) throws Exception {
                if (!TextUtils.isEmpty(tag) && (tag.equals("record") || tag.equals("makeAppoint"))) {
                    page = 1;
                    isRefresh = true;
                    initAppointRecordList(true);
                }
            }
        }));
    }


    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AppointRecordAdapter(list);
        // Keeps the header with the filters visible even when the empty view shows, so the filters
        // can still be changed with no records.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无挂号记录", -1));
        // The header must be inflated here, before the extra below is parsed, because that code
        // reads tvEndDate.
        mAdapter.addHeaderView(getHeaderView());
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Expected as "hospitalCode,patientId,date"; the split must yield at least three parts. It
        // sets both filters before the patient and hospital responses arrive, and those responses
        // then label them.
        final String hospitalCodeAndPatientId = getIntent().getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(hospitalCodeAndPatientId)) {
            String[] split = hospitalCodeAndPatientId.split(",");
            hospitalCode = split[0];
            patientId = split[1];
            String date = split[2];
            // Depending on DateUtil.compareDate between the extra's date and the default end date,
            // the end date label is replaced by the extra's date.
            if (!DateUtil.compareDate(date, tvEndDate.getText().toString(), DateUtil.FORMAT_YMD)) {
                tvEndDate.setText(date);
            }

        }
    }

    private View getHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.layout_appoint_record_list_header, null);
        tvHospitalName = (TextView) headerView.findViewById(R.id.tv_hospital_name);
        tvPatient = (TextView) headerView.findViewById(R.id.tv_patient);
        tvStartDate = (TextView) headerView.findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) headerView.findViewById(R.id.tv_end_date);
        llStartDate = (LinearLayout) headerView.findViewById(R.id.ll_start_date);
        llEndDate = (LinearLayout) headerView.findViewById(R.id.ll_end_date);


        // The start date is set 7 days before and the end date 7 days after getSpaceDate's base.
        // chooseDate later splits these labels on "-" into year, month and day, so the format must
        // keep that order.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 7, DateUtil.FORMAT_YMD));
        tvHospitalName.setOnClickListener(onClickListener);
        tvPatient.setOnClickListener(onClickListener);
        llStartDate.setOnClickListener(onClickListener);
        llEndDate.setOnClickListener(onClickListener);
        return headerView;
    }

    /**
     * One listener for the four header controls; the hospital and patient pickers return their
     * choice through onActivityResult.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_hospital_name:
                    Intent intent = new Intent(AppointRecordListActivity.this, ChooseHospitalActivity.class);
                    intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                    startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                    break;
                case R.id.tv_patient:
                    Intent intent1 = new Intent(AppointRecordListActivity.this, ChooseRelaActivity.class);
                    intent1.putExtra("realName", tvPatient.getText().toString());
                    Bundle bundle = new Bundle();
                    // The patient picker receives the list stored by setPatientList; before that
                    // response arrives the field is still null.
                    bundle.putParcelableArrayList("patients", patientsArrayList);
                    intent1.putExtras(bundle);
                    startActivityForResult(intent1, CHOOSE_PATIENT_REQUESTCODE);
                    break;
                case R.id.ll_start_date://挂号开始日期
                    chooseDate(true);
                    break;
                case R.id.ll_end_date://挂号结束日期
                    chooseDate(false);
                    break;
            }
        }
    };

    /**
     * Builds the filter map from the header labels and current page. With no patient it only shows
     * a toast and returns, leaving page and isRefresh as the caller set them.
     */
    private void initAppointRecordList(boolean isShow) {
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        map.put("patientId", patientId);
        if (!TextUtils.isEmpty(hospitalCode)) {
            map.put("hospitalCode", hospitalCode);
        }
        // pageNum is sent as a string, e.g. page 2 becomes "2".
        map.put("pageNum", "" + page);
        mPresenter.appointRecordList(map, isShow);
    }


    @Override
    public void setAppointRecordList(ListResponse<AppointRecordBean> recordBeans) {
        if (isRefresh) {//上拉加载，下拉刷新
            // totalPage is updated only on refresh.
            totalPage = recordBeans.getTotalPage();
            list.clear();
            list.addAll(recordBeans.getContent());
            mAdapter.setNewData(list);
            refreshLayout.finishRefresh();
        } else {
            list.addAll(recordBeans.getContent());
            mAdapter.setNewData(list);
            // The load-more indicator is closed with a 1000 ms delay.
            refreshLayout.finishLoadMore(1000);
        }
        // Load-more stays enabled while pages remain; e.g. with totalPage 3 it is on after pages 1
        // and 2 and off after page 3.
        refreshLayout.setEnableLoadMore(totalPage > page);
    }

    @Override
    public void setPatientList(List<PatientBean> list) {
        // Kept as an ArrayList because the patient picker receives it through
        // putParcelableArrayList.
        ArrayList<PatientBean> arrayList = (ArrayList<PatientBean>) list;

        //没有保存hoscodeAndPatientId
        if (!list.isEmpty() && (TextUtils.isEmpty(patientId)||TextUtils.isEmpty(hospitalCode))) {
            // If either preset value is missing, the first patient becomes the default, so a
            // preset patient without a hospital code is replaced here.
            patientId = "" + list.get(0).getId();
            tvPatient.setText(list.get(0).getRealName());
        }else if (!TextUtils.isEmpty(patientId)) {
            //先选择就诊人
            for (PatientBean patientBean : list) {
                // With both presets present, only the label is looked up; if no id matches, the
                // label keeps its previous text.
                if (patientId.equals("" + patientBean.getId())) {
                    tvPatient.setText(patientBean.getRealName());
                    break;
                }
            }
        }



        // Stored for the patient picker before the chain moves on to the hospital list.
        patientsArrayList = arrayList;
        //接下来获取医院列表
        mPresenter.hospitalLists();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> list) {
        hospitalsArrayList = (ArrayList<SimpleHospitalBean>) list;
        // Records are requested only once a patient is known; with an empty patient list the chain
        // stops here.
        if (!TextUtils.isEmpty(patientId)) {
            if (!TextUtils.isEmpty(hospitalCode)) {
                for (SimpleHospitalBean simpleHospitalBean : hospitalsArrayList) {
                    // Only the label is set from the matching hospital; hospitalCode itself
                    // already came from the extra or from the picker.
                    if (hospitalCode.equals(simpleHospitalBean.getHospitalCode())) {
                        //设置选中的hospital
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        break;
                    }
                }
            }
            initAppointRecordList(true);
        }
        // Also ends a pull-to-refresh that onRefresh started through patientLists when no patient
        // was set.
        refreshLayout.finishRefresh();


    }


    /**
     * Opens a date picker seeded from the chosen label; picking a date rewrites that label and
     * reloads from page 1.
     */
    private void chooseDate(final boolean isStart) {
        TextView textView;
        if (isStart) {
            textView = tvStartDate;
        } else {
            textView = tvEndDate;
        }
        String text = textView.getText().toString();
        // Expects three numeric parts; Integer.valueOf throws NumberFormatException if a part is
        // not a number.
        String[] split = text.split("-");
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Converts the picker's 0-based month back, e.g. June arrives as 5 and is
                // formatted as 6.
                String formatDate = DateUtil.getFormatYmd(year, month + 1, dayOfMonth);
                if (isStart) {
                    tvStartDate.setText(formatDate);
                } else {
                    tvEndDate.setText(formatDate);
                }
                page = 1;
                isRefresh = true;
                initAppointRecordList(true);
            }
        }, Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));//android 里面日期的month从0开始的，为了符合思考，需要减一
        datePickerDialog.show();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position is used as an index into list to pick the record passed as a
        // serializable extra.
        Intent intent = new Intent(this, AppointRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("AppointRecordBean", list.get(position));

        intent.putExtras(bundle);
        // On RESULT_OK, the result handler reloads page 1 under this request code.
        startActivityForResult(intent, TO_OPERATE_APPOINT_REQUESTCODE);


    }

    @Override
    public void cancelAppointSuccess() {
        // After a cancellation the list reloads from page 1 with the loading indicator.
        page = 1;
        isRefresh = true;
        initAppointRecordList(true);
    }

    @Override
    public void showErrorMsg(String msg) {
        // A failed load-more rolls page back so the next attempt asks for the same page; a failed
        // refresh leaves page at 1. Both finish calls stop whichever indicator is running.
        if (!isRefresh) {
            page--;
        }
        refreshLayout.finishLoadMore(false);
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is incremented before the request; setAppointRecordList then appends because
        // isRefresh is false.
        isRefresh = false;
        page++;
        initAppointRecordList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 1;
        // With no patient yet, a pull restarts the whole chain from the patient list.
        if (TextUtils.isEmpty(patientId)) {
            mPresenter.patientLists();
        } else {
            initAppointRecordList(false);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled picker or detail screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // Choosing a hospital replaces the filter and reloads from page 1.
                        hospitalCode = "" + simpleHospitalBean.getHospitalCode();
                        page = 1;
                        isRefresh = true;
                        initAppointRecordList(true);
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = "" + patientBean.getId();
                        page = 1;
                        isRefresh = true;
                        initAppointRecordList(true);
                    }
                    break;

                // The detail screen reporting a change triggers a reload from page 1.
                case TO_OPERATE_APPOINT_REQUESTCODE:
                    page = 1;
                    isRefresh = true;
                    initAppointRecordList(true);
                    break;
                default:
                    break;
            }

        }
    }


}
