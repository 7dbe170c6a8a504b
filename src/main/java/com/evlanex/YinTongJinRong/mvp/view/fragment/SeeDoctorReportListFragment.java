/*
 * Lists the reports for one patient at one hospital within a date range, and opens a report's
 * detail screen when it is tapped. The caller must set the public query fields first;
 * getReportList and onRefresh do nothing until hospitalCode, patientId, startDate and endDate are
 * all non-empty. Results come back from the presenter through setList, and errors through
 * showErrorMsg; both end the refresh animation.
 */
package com.evlanex.YinTongJinRong.mvp.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.response.ReportBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.SeeDoctorReportListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.SeeDoctorReportListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.ReportDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ReportListActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ReportListAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeDoctorReportListFragment extends MyFragment<ReportListActivity, SeeDoctorReportListPresenter> implements SeeDoctorReportListContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {
    /**
     * Its data is swapped in by setList. onItemClick reads the tapped report from the adapter's
     * own data.
     */
    ReportListAdapter reportListAdapter;
    List<ReportBean> reportBeanList = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView rv;

    public static SeeDoctorReportListFragment newInstance() {
        return new SeeDoctorReportListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }


    @Override
    protected SeeDoctorReportListPresenter initPresenter() {
        return new SeeDoctorReportListPresenter(this);
    }


    @Override
    protected void initView() {
        initRecycleView();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        getReportList(true);
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        reportListAdapter = new ReportListAdapter(reportBeanList);
        // Lets the empty view be shown together with any header.
        reportListAdapter.setHeaderAndEmpty(true);
        reportListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无报告记录", -1));
        rv.setAdapter(reportListAdapter);
        reportListAdapter.setOnItemClickListener(this);
    }

    /**
     * Filled in by the host before a load. initData's first call returns without a request if
     * these are still empty.
     */
    public String hospitalCode;
    public String patientId;
    public String startDate;
    public String endDate;
    /**
     * Optional. When set it is sent as "reportIdList" to narrow the query.
     */
    public String reportIds;

    public void getReportList(boolean isShowDialog) {
        // Skips the request entirely when any required field is empty.
        if (TextUtils.isEmpty(hospitalCode) || TextUtils.isEmpty(patientId) || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("startAt", startDate);
        map.put("endAt", endDate);
        map.put("patientId", patientId);
        map.put("hospitalCode", hospitalCode);
        if (!TextUtils.isEmpty(reportIds)) {
            map.put("reportIdList", reportIds);
        }
        mPresenter.reportLists(map, isShowDialog);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReportBean reportBean = reportListAdapter.getData().get(position);
        Intent intent = new Intent(getAttachActivity(), ReportDetailActivity.class);
        intent.putExtra("reportId", reportBean.getReportId());
        intent.putExtra("reportType", reportBean.getReportType());
        // The hospital code comes from this fragment's field, not from the report.
        intent.putExtra("hospitalCode", hospitalCode);
        intent.putExtra("hint", "report");
        startActivity(intent);
    }


    @Override
    public void setList(List<ReportBean> reportBeanListArg) {
        refreshLayout.finishRefresh();
        // Replaces the field with the presenter's list rather than copying into it, and the
        // adapter then gets that same list.
        reportBeanList = reportBeanListArg;
        reportListAdapter.setNewData(reportBeanList);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(errorMsg);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Repeats getReportList's check here so the spinner is finished. getReportList would
        // otherwise return without any reply arriving to stop it.
        if (TextUtils.isEmpty(hospitalCode) || TextUtils.isEmpty(patientId) || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            this.refreshLayout.finishRefresh();
            return;
        }
        getReportList(false);
    }
}
