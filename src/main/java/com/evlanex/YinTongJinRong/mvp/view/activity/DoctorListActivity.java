/*
 * Lists one hospital department's doctors for a chosen day within the coming week, under a
 * collapsing header with the hospital's name, distance and tags. initData splits the incoming
 * hospital code extra, then requests hospital info and the doctor list through
 * DoctorListPresenter, which answer in setHospitalInfo and setList. The date strip,
 * pull-to-refresh and showErrorMsg all share the date and has fields and doctorsList. doctorsList
 * backs the adapter and is indexed when a doctor is tapped to open DoctorDetailActivity. The order
 * and patient extras from the caller are passed along to that screen.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.util.DateUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.DoctorBean;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.DoctorListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.DoctorListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.DateAdapterNew;
import com.evlanex.YinTongJinRong.mvp.view.adapter.DoctorListAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.XCollapsingToolbarLayout;
import com.evlanex.YinTongJinRong.utils.DistanceUtil;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功    能：医生列表
 */


public class DoctorListActivity extends MyActivity<DoctorListPresenter> implements DoctorListContact.View, XCollapsingToolbarLayout.OnScrimsListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.rv_doctor)
    RecyclerView rvDoctor;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(com.xw.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsingToolbarLayout)
    XCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;

    /**
     * Used only for the collapsed title. It stays null until setHospitalInfo, and the title falls
     * back to "预约挂号" until then.
     */
    HospitalBean hospitalBean;

    private DoctorListAdapter doctorListAdapter;
    private DateAdapterNew dateAdapter;
    /**
     * Replaced in setList with the list the adapter shows, so onItemClick positions stay aligned.
     */
    private List<DoctorBean> doctorsList;

    /**
     * Empty until the first doctor request, which fills in today's date in FORMAT_YMD; after that
     * only the date strip changes it.
     */
    private String date = "";//日期
    /**
     * Sent as the "has" parameter; nothing in this class changes it from "0".
     */
    private String has = "0";//是否有号
    /**
     * null or empty means no branch, and hospitalBranchCode is then left out of both requests.
     */
    private String hospitalBranchCode = null;
    private String hospitalCode = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list;
    }


    @Override
    protected DoctorListPresenter initPresenter() {
        return new DoctorListPresenter(this);
    }


    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        ImmersionBar.setTitleBar(this, toolbar);
        collapsingToolbarLayout.setOnScrimsListener(this);
        initDateRecycleView();
        initDoctorRecycleView();

        // Pull-to-refresh reloads the currently selected date, passing false for isShowPg, unlike
        // the initial load and date taps.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initDoctorList(false);
            }
        });
    }


    @Override
    protected void initData() {
        // Order matters: getLastPageData sets hospitalCode and hospitalBranchCode, which both
        // requests read.
        getLastPageData();
        initHospitalInfo();
        initDoctorList(true);
    }

    private void getLastPageData() {
        // Holds "code" or "code,branch": "H01,B02" gives hospitalCode "H01" and branch "B02",
        // while "H01" leaves branch null. The -1 limit keeps a trailing empty part, so "H01,"
        // yields branch "", which the isEmpty checks treat as no branch.
        String hospitalCodeAndHospitalBranchCode=getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode");
        if(!TextUtils.isEmpty(hospitalCodeAndHospitalBranchCode)) {
            if(hospitalCodeAndHospitalBranchCode.contains(",")){
                hospitalCode=hospitalCodeAndHospitalBranchCode.split(",", -1)[0];
                hospitalBranchCode=hospitalCodeAndHospitalBranchCode.split(",", -1)[1];
            }else{
                hospitalCode=hospitalCodeAndHospitalBranchCode;
            }
        }
        // The department label comes straight from the "department" extra.
        tvDepartment.setText(getIntent().getStringExtra("department"));
    }

    //请求医院信息
    private void  initHospitalInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        if (!TextUtils.isEmpty(hospitalBranchCode))
            map.put("hospitalBranchCode", hospitalBranchCode);
        // The stored "position" value is added to the hospital request only when non-empty.
        String position = (String) Hawk.get("position");
        if(!TextUtils.isEmpty(position))
            map.put("position", position);
        mPresenter.hospitalInfo(map);
    }

    private void initDoctorList(boolean isShowPg) {
        // Defaults to today when no date has been chosen yet.
        if (TextUtils.isEmpty(date))
            date = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        if (!TextUtils.isEmpty(hospitalBranchCode))
            map.put("hospitalBranchCode", hospitalBranchCode);

        // departmentCode is put even when the extra is absent; HashMap accepts the null value.
        map.put("departmentCode", getIntent().getStringExtra("departmentCode"));//科室编号
        map.put("date", date);//日期
        map.put("has", has);//是否排班有号
        mPresenter.doctorLists(map, isShowPg);
    }

    private void dataToView(HospitalBean hospital) {
        if (hospital != null) {
            tvHospitalName.setText(hospital.getName());
            // DistanceUtil fills both the number view and the unit view from one distance value.
            DistanceUtil.setDistance(hospital.getDistance(), tvDistance, tvUnit);
            // Tags are only bound when the list is non-null.
            if (hospital.getTagList() != null) {
                tagFlowLayout.setAdapter(new TagAdapter<String>(hospital.getTagList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Each tag inflates flowlayout_list_tv with attachToRoot false, because
                        // the flow layout adds the returned view itself.
                        TextView tv = (TextView) LayoutInflater.from(DoctorListActivity.this)
                                .inflate(R.layout.flowlayout_list_tv, tagFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });
            }
        }


    }


    private void initDateRecycleView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The seven dates scroll sideways in one row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvDate.setLayoutManager(layoutManager);
        dateAdapter = new DateAdapterNew(this, getDateList());
        rvDate.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap stores the date, highlights it and reloads with progress; later refreshes
                // reuse this date.
                date= dateAdapter.getData().get(position);
                dateAdapter.setSelectPosition(position);
                initDoctorList(true);
            }
        });
    }

    private void initDoctorRecycleView() {
        rvDoctor.setLayoutManager(new LinearLayoutManager(this));
        doctorsList = new ArrayList<>();
        doctorListAdapter = new DoctorListAdapter(doctorsList);
        doctorListAdapter.setHeaderAndEmpty(true);
        // The "暂无医生排班" empty view appears whenever the doctor list is empty, including after
        // showErrorMsg clears it.
        doctorListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医生排班",-1));
        rvDoctor.setAdapter(doctorListAdapter);
        doctorListAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds dates for today plus six days: i runs 0 to 6 as the day offset from now. Any blank
     * result from DateUtil is skipped, so the strip can hold fewer than seven entries.
     */
    private List<String> getDateList() {
        List<String> dateList = new ArrayList<>();
        String now = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        for (int i = 0; i < 7; i++) {
            if (!TextUtils.isEmpty(DateUtil.getSpaceDate(now, i, DateUtil.FORMAT_YMD)))
                dateList.add(DateUtil.getSpaceDate(now, i, DateUtil.FORMAT_YMD));
        }
        return dateList;
    }


    @Override
    public void setHospitalInfo(HospitalBean bean) {
        this.hospitalBean=bean;
        dataToView(bean);
    }

    @Override
    public void setList(List<DoctorBean> list) {
        // Ends the pull-to-refresh animation on every result, whichever load started it.
        refreshLayout.finishRefresh();
        this.doctorsList = list;
        doctorListAdapter.setNewData(list);

    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout refreshHeader, boolean open) {
        // When open is true the title shows the hospital name in #222222 with dark status bar
        // icons. A name longer than 10 characters is cut to its first 10 plus "...", e.g. a
        // 12-character name shows 10 characters and "...".
        if (open) {
            //标题栏
            String name= hospitalBean!=null?hospitalBean.getName():"预约挂号";
            if (name.length() > 10) {
                name = name.substring(0, 10) + "...";
            }
            titleBar.setTitle(name);
            titleBar.setTitleColor(Color.parseColor("#222222"));
            getStatusBarConfig()
                    .statusBarDarkFont(true)
                    .init();
        } else {
            // When closed the title is cleared and the status bar font switches back to light.
            titleBar.setTitle("");
            getStatusBarConfig()
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(DoctorListActivity.this, DoctorDetailActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes doctorsList, which setList keeps identical to the adapter's data.
        bundle.putSerializable("doctorBean", doctorsList.get(position));
        intent.putExtras(bundle);
        // Order and patient extras are forwarded so DoctorDetailActivity can pass them on to
        // booking.
        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
        intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
        startActivity(intent);
    }

    @Override
    public void showErrorMsg(String msg) {
       // The refresh is finished and the list cleared, so the empty view replaces doctors left
       // over from the previous date.
       refreshLayout.finishRefresh();
        ToastUtils.show(msg);
        if(doctorsList!=null){
            doctorsList.clear();
            doctorListAdapter.setNewData(doctorsList);

        }
    }


}
