/*
 * Shows one doctor passed in by the launching screen and lists that doctor's schedule by date, so
 * the user can pick a morning or afternoon slot to book. initView reads the "doctorBean" extra and
 * fills the header. initData then asks DoctorDetailPresenter for the schedule, and the result
 * reaches DoctorSchedulDateAdapter through setSchedulingList. Tapping a price goes through
 * chooseTimeFirst: a single slot books at once via toGoOrder, while several slots open
 * ChooseSchedulTimeActivity. toGoOrder checks the stored login token and the "auth" flag before
 * opening MakeAppointActivity, forwarding the caller's orderNo, patientId and patientName extras.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.rey.material.app.BottomSheetDialog;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.DoctorBean;
import com.evlanex.YinTongJinRong.http.response.SchedulBean;
import com.evlanex.YinTongJinRong.http.response.SchedulItem;
import com.evlanex.YinTongJinRong.mvp.new_contact.DoctorDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.DoctorDetailPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.DoctorSchedulDateAdapter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.SchedulTimeGridAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功    能：医生详情
 */


public class DoctorDetailActivity extends MyActivity<DoctorDetailPresenter> implements DoctorDetailContact.View, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rv)
    RecyclerView rv;


    /**
     * Set from the "doctorBean" Serializable extra in initView. The schedule request and every
     * booking intent take the doctor id and hospital code from it, so initData relies on initView
     * having run first.
     */
    DoctorBean doctorBean;
    private DoctorSchedulDateAdapter doctorSchedulAdapter = null;
    /**
     * Backing list for the date adapter. onItemChildClick indexes it by adapter position, so it
     * must stay the same list the adapter shows.
     */
    private List<SchedulBean> schedulBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_detail;
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @Override
    protected DoctorDetailPresenter initPresenter() {
        return new DoctorDetailPresenter(this);
    }


    @Override
    protected void initView() {
        // The extra is required, since every following line dereferences doctorBean directly.
        doctorBean = (DoctorBean) getIntent().getSerializableExtra("doctorBean");
        GlideUtil.load(doctorBean.getImgUrl(), ivHead, R.drawable.icon_doctor, R.drawable.icon_doctor);
        tvName.setText(doctorBean.getDoctorName());
        // The job title view is only made visible when a title exists; otherwise it keeps its
        // inflated visibility.
        if (!TextUtils.isEmpty(doctorBean.getProfessionTitle())) {
            tvJob.setVisibility(View.VISIBLE);
            tvJob.setText(doctorBean.getProfessionTitle());
        }
        // Shown as "hospital/department", e.g. "A" and "B" give "A/B".
        tvDepartment.setText(doctorBean.getHospitalName() + "/" + doctorBean.getHospitalDepartmentName());
        // The two leading ideographic spaces (U+3000) indent the first line of the introduction.
        tvDes.setText("　　" + doctorBean.getIntroduction());

        // The adapter is attached to an empty list here, so setSchedulingList only has to swap in
        // data.
        initSchedulList();
    }


    @Override
    protected void initData() {

        // hospitalBranchCode is sent only when non-empty, so a hospital without branches sends
        // just doctorId and hospitalCode.
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", doctorBean.getDoctorId());
        map.put("hospitalCode", doctorBean.getHospitalCode());
        if (!TextUtils.isEmpty(doctorBean.getHospitalBranchCode()))
            map.put("hospitalBranchCode", doctorBean.getHospitalBranchCode());
        // The activity implements setSchedulingList and showErrorMsg as the presenter's callbacks
        // for this request.
        mPresenter.schedulingList(map);

    }

    private void initSchedulList() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        doctorSchedulAdapter = new DoctorSchedulDateAdapter(this, schedulBeanList);
        rv.setAdapter(doctorSchedulAdapter);
        doctorSchedulAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is valid for schedulBeanList because setSchedulingList gives the adapter
        // and this field the same list.
        SchedulBean item = schedulBeanList.get(position);
        // Only the morning and afternoon price views react; any other child click is ignored.
        switch (view.getId()) {
            case R.id.tv_morning_price://上午
                chooseTimeFirst(item, true);
                break;
            case R.id.tv_afternoon_price://下午
                chooseTimeFirst(item, false);
                break;
        }


    }


    @Override
    public void setSchedulingList(List<SchedulBean> list) {
        // The reference is kept, not copied, so positions in onItemChildClick match what the
        // adapter shows.
        this.schedulBeanList = list;
        doctorSchedulAdapter.setNewData(schedulBeanList);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Held as a field so the slot grid's click listener can dismiss it; each showTimeSchedul call
     * replaces it.
     */
    BottomSheetDialog bottomSheetDialog;

    /**
     * Builds a bottom sheet for one day's morning or afternoon slots in a three-column grid,
     * headed by hospital, department, date, weekday and half-day.
     */
    private void showTimeSchedul(SchedulBean scheduleListBean, boolean isMorning) {
        View view = View.inflate(this, R.layout.layout_choose_schedul_time, null);
        TextView tv_hospital_department = view.findViewById(R.id.tv_hospital_department);
        TextView tv_date = view.findViewById(R.id.tv_date);
        TextView tv_price = view.findViewById(R.id.tv_price);
        tv_hospital_department.setText(scheduleListBean.getHospitalName() + "　" + scheduleListBean.getHospitalDepartmentName());
        tv_date.setText(scheduleListBean.getDate() + "　" + scheduleListBean.getWeekday() + "　" + (isMorning ? "上午" : "下午"));
        // The price comes from the first slot of the chosen half-day, so that list needs at least
        // one item; "%.2f" turns 25.0 into "¥25.00".
        tv_price.setText("¥" + String.format("%.2f", isMorning ? scheduleListBean.getMorningScheduleList().get(0).getAmount() : scheduleListBean.getAfternoonScheduleList().get(0).getAmount()));
        //时间选
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        SchedulTimeGridAdapter mAdapter = new SchedulTimeGridAdapter(this, isMorning ? scheduleListBean.getMorningScheduleList() : scheduleListBean.getAfternoonScheduleList());
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only slots whose getScheduleStatus() is true start booking; taps on other slots
                // do nothing.
                if (mAdapter.getData().get(position).getScheduleStatus()) {
                    toGoOrder(mAdapter.getData().get(position).getScheduleId());
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });


        bottomSheetDialog = new BottomSheetDialog(this)
                .contentView(view)
                .cancelable(true);
        bottomSheetDialog.show();


    }

    /**
     * bol selects the morning list when true and the afternoon list when false.
     */
    private void chooseTimeFirst(SchedulBean bean, boolean bol) {
        List<SchedulItem> list = bol ? bean.getMorningScheduleList() : bean.getAfternoonScheduleList();
        if (list != null && list.size() > 0) {
            // A half-day with exactly one slot skips the time picker and books that slot directly.
            // A null or empty list shows the "无号" toast instead.
            if (list.size() == 1) {
                toGoOrder(list.get(0).getScheduleId());
            } else {
                Intent intent = new Intent(DoctorDetailActivity.this, ChooseSchedulTimeActivity.class);
                Bundle bundle = new Bundle();
                // SchedulBean travels as a Parcelable here, while DoctorBean arrived as a
                // Serializable.
                bundle.putParcelable("schedulBean", bean);
                bundle.putBoolean("isMorning", bol);
                bundle.putString("hospitalCode", doctorBean.getHospitalCode());
                // Patient and order extras are forwarded unchanged and are null when the caller
                // did not supply them.
                bundle.putString("orderNo", getIntent().getStringExtra("orderNo"));
                bundle.putString("patientId", getIntent().getStringExtra("patientId"));
                bundle.putString("patientName", getIntent().getStringExtra("patientName"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            ToastUtils.show("无号");
        }
    }

    /**
     * The checks run in order: with no stored token the user goes to login; with a token but
     * "auth" false, to real-name verification; only then is MakeAppointActivity opened.
     */
    private void toGoOrder(String scheduleId) {
        if (TextUtils.isEmpty((String) Hawk.get("token"))) {
            LoginUtil.INSTANCE.turnToLogin(DoctorDetailActivity.this);
        } else {
            // The stored "auth" value is unboxed to boolean, so it must be present whenever a
            // token is stored.
            if (!(boolean) Hawk.get("auth")) {
                LoginUtil.INSTANCE.turnRealName(DoctorDetailActivity.this);
            } else {
                Intent intent = new Intent(DoctorDetailActivity.this, MakeAppointActivity.class);
                intent.putExtra("hospitalCode", doctorBean.getHospitalCode());
                intent.putExtra("scheduleId", scheduleId);
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
                intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
                startActivity(intent);
            }

        }
    }


}
