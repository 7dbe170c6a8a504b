/*
 * Shows the doctors of one hospital department who are scheduled on a chosen day, with the
 * hospital's header, and opens a doctor's detail page on tap. initData reads the hospital and
 * department codes from the intent, then asks DoctorListPresenter for the hospital info and the
 * doctor list. The presenter answers through setHospitalInfo, setList or showErrorMsg. Picking a
 * day in the seven-day strip or pulling to refresh sends the doctor request again with the same
 * codes and the current date. The collapsing header swaps the title bar text and status bar font
 * when its scrim shows or hides.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import org.jetbrains.annotations.NotNull;

public class DoctorListActivity extends MyActivity<DoctorListPresenter> implements DoctorListContact.View, XCollapsingToolbarLayout.OnScrimsListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.collapsingToolbarLayout)
    XCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.rv_doctor)
    RecyclerView rvDoctor;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Holds the seven day strings built by getDateList; its selected position marks the day in
     * date.
     */
    private DateAdapterNew dateAdapter;
    private DoctorListAdapter doctorListAdapter;
    HospitalBean hospitalBean;
    /**
     * Always the same list the adapter shows, so onItemClick can index it with the adapter
     * position.
     */
    private List<DoctorBean> doctorsList;
    /**
     * Stays empty if the intent has no hospital code, and is still sent that way.
     */
    private String hospitalCode = "";
    /**
     * Null or empty means no branch, and the hospitalBranchCode parameter is then left out of both
     * requests.
     */
    private String hospitalBranchCode = null;
    /**
     * Empty until the first doctor request, which fills in today's date; later set by taps on the
     * date strip.
     */
    private String date = "";
    /**
     * Sent unchanged as the has parameter of every doctor request.
     */
    private String has = "0";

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
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh passes false as the dialog flag; the first load and date taps
                // pass true.
                initDoctorList(false);
            }
        });
    }

    @Override
    protected void initData() {
        // Must run first, because both requests read hospitalCode and hospitalBranchCode set here.
        getLastPageData();
        initHospitalInfo();
        initDoctorList(true);
    }

    private void getLastPageData() {
        String mHospitalCodeAndHospitalBranchCode = getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode");
        if (!TextUtils.isEmpty(mHospitalCodeAndHospitalBranchCode)) {
            // The extra is either a bare hospital code or code and branch joined by a comma, e.g.
            // "H01,B02" gives H01 and B02.
            if (mHospitalCodeAndHospitalBranchCode.contains(",")) {
                // The -1 limit keeps a trailing empty part, so "H01," yields an empty branch,
                // which the requests then skip; parts after a second comma are ignored.
                hospitalCode = mHospitalCodeAndHospitalBranchCode.split(",", -1)[0];
                hospitalBranchCode = mHospitalCodeAndHospitalBranchCode.split(",", -1)[1];
            } else {
                hospitalCode = mHospitalCodeAndHospitalBranchCode;
            }
        }
        tvDepartment.setText(getIntent().getStringExtra("department"));
    }

    private void initHospitalInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        if (!TextUtils.isEmpty(hospitalBranchCode)) {
            map.put("hospitalBranchCode", hospitalBranchCode);
        }
        // The position is read from the Hawk store and is sent only if it is non-empty.
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) {
            map.put("position", position);
        }
        mPresenter.hospitalInfo(map);
    }

    private void initDoctorList(boolean isDialog) {
        // Defaults to today's date in FORMAT_YMD, so the first load asks for today without a tap
        // on the strip.
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        }
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        if (!TextUtils.isEmpty(hospitalBranchCode)) {
            map.put("hospitalBranchCode", hospitalBranchCode);
        }
        // The department code is taken from the intent on every call rather than cached.
        map.put("departmentCode", getIntent().getStringExtra("departmentCode"));
        map.put("date", date);
        map.put("has", has);
        mPresenter.doctorLists(map, isDialog);
    }

    private void dataToView(HospitalBean hospitalBean) {
        if (hospitalBean != null) {
            tvHospitalName.setText(hospitalBean.getName());
            DistanceUtil.setDistance(hospitalBean.getDistance(), tvDistance, tvUnit);
            // With no tag list the flow layout keeps whatever adapter it had before.
            if (hospitalBean.getTagList() != null) {
                tagFlowLayout.setAdapter(new TagAdapter<String>(hospitalBean.getTagList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, Object o) {
                        TextView tv = (TextView) LayoutInflater.from(DoctorListActivity.this).inflate(R.layout.flowlayout_list_tv,
                                tagFlowLayout, false);
                        tv.setText((String) o);
                        return tv;
                    }
                });
            }
        }
    }

    private void initDateRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDate.setLayoutManager(linearLayoutManager);
        dateAdapter = new DateAdapterNew(this, getDateList());
        rvDate.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Stores the tapped day before reloading, so pull-to-refresh asks for that day
                // too.
                date = dateAdapter.getData().get(i);
                dateAdapter.setSelectPosition(i);
                initDoctorList(true);
            }
        });
    }

    private void initDoctorRecycleView() {
        rvDoctor.setLayoutManager(new LinearLayoutManager(this));
        doctorsList = new ArrayList<>();
        doctorListAdapter = new DoctorListAdapter(doctorsList);
        // Lets a header and the empty view appear together when the list is empty.
        doctorListAdapter.setHeaderAndEmpty(true);
        // The empty view shows a no-schedule message while the adapter has no items.
        doctorListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医生排班", -1));
        rvDoctor.setAdapter(doctorListAdapter);
        doctorListAdapter.setOnItemClickListener(this);
    }

    private List<String> getDateList() {
        List<String> dateList = new ArrayList<>();
        String str = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
        // Offsets 0 to 6 from today; an offset whose date string comes back empty is skipped, so
        // the strip can hold fewer than seven days.
        for (int i = 0; i < 7; i++) {
            if (!TextUtils.isEmpty(DateUtil.getSpaceDate(str, i, DateUtil.FORMAT_YMD))) {
                dateList.add(DateUtil.getSpaceDate(str, i, DateUtil.FORMAT_YMD));
            }
        }
        return dateList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list;
    }

    @Override
    public void setHospitalInfo(HospitalBean hospitalBean) {
        this.hospitalBean = hospitalBean;
        dataToView(hospitalBean);
    }

    @Override
    public void setList(@NotNull List<DoctorBean> list) {
        // Ends the pull-to-refresh animation whether or not a refresh started this load.
        refreshLayout.finishRefresh();
        // The field is replaced so later taps and error clears act on the list now shown.
        doctorsList = list;
        doctorListAdapter.setNewData(list);
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean vis) {
        // vis is true when the header has collapsed and the scrim shows; the title then reads the
        // hospital name in dark text.
        if (vis) {
            String hospitalName = "预约挂号";
            // The fallback title stays if the hospital info has not arrived yet.
            if (hospitalBean != null)
                hospitalName = hospitalBean.getName();
            // Names over ten characters are cut to the first ten plus "...", so a 14-character
            // name shows as 10 characters and the ellipsis.
            if (hospitalName.length() > 10) {
                hospitalName = hospitalName.substring(0, 10) + "...";
            }
            titleBar.setTitle(hospitalName);
            titleBar.setTitleColor(Color.parseColor("#222222"));
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            // When expanded the title is blank and the status bar font goes light over the header.
            titleBar.setTitle("");
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        Bundle bundle = new Bundle();
        // The DoctorBean is passed as a Serializable extra under the key doctorBean.
        bundle.putSerializable("doctorBean", doctorsList.get(position));
        intent.putExtras(bundle);

        // Order and patient extras received by this screen are passed on unchanged.
        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
        intent.putExtra("patientName", getIntent().getStringExtra("patientName"));

        startActivity(intent);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Stops the refresh animation on failure too, so the spinner never stays on.
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
        // Empties the shown list so doctors from an earlier date or load are not left on screen
        // after a failed request.
        if (doctorsList != null) {
            doctorsList.clear();
            doctorListAdapter.setNewData(doctorsList);
        }
    }
}
