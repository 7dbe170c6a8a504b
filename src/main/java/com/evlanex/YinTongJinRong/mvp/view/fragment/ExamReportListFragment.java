/*
 * Lists exam reports page by page, with pull-to-refresh and load-more; initData loads the first
 * page once. getData replaces or appends into the list the adapter holds and enables load-more
 * while pages remain. Tapping a report opens its report URL in a web view titled "体检报告".
 */
package com.evlanex.YinTongJinRong.mvp.view.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.ReportApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.ExamReportBean;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ExamReportListAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamReportListFragment extends MyFragment implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnRefreshLoadMoreListener {

    @BindView(com.xw.R.id.recyclerView)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    ExamReportListAdapter examReportListAdapter;
    /**
     * Shared with the adapter; cleared and refilled in place, so click positions index it
     * directly.
     */
    List<ExamReportBean> list = new ArrayList<>();
    public String patientId;
    int pageSize = 20;
    int pageNum = 1;
    int totalPage;

    public static ExamReportListFragment newInstance() {
        return new ExamReportListFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        initRecycleView();
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getData(true);
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        examReportListAdapter = new ExamReportListAdapter(list);
        // Lets the empty view show together with any header instead of hiding it.
        examReportListAdapter.setHeaderAndEmpty(true);
        examReportListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无报告记录", -1));
        rv.setAdapter(examReportListAdapter);
        examReportListAdapter.setOnItemClickListener(this);
    }

    /**
     * isRefresh clears the list and resets totalPage but does not reset pageNum. A caller wanting
     * the first page must set pageNum to 1 first, as onRefresh does.
     */
    public void getData(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", pageSize + "");
        map.put("pageNum", pageNum + "");
        Http.http.createApi(ReportApi.class)
                .getExamReportList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<ExamReportBean>>(this, new RequestCallBack<ListResponse<ExamReportBean>>() {
                    @Override
                    public void success(ListResponse<ExamReportBean> data) {
                        if (isRefresh) {
                            totalPage = data.getTotalPage();
                            list.clear();
                            refreshLayout.finishRefresh(200);
                        } else {
                            refreshLayout.finishLoadMore(200);
                        }
                        list.addAll(data.getContent());
                        examReportListAdapter.setNewData(list);
                        // For example, totalPage 2 after page 2 loaded turns load-more off.
                        refreshLayout.setEnableLoadMore(totalPage > pageNum);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        if (isRefresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            // Rolls back the page advanced in onLoadMore so a retry fetches the
                            // same page.
                            pageNum--;
                            refreshLayout.finishLoadMore(false);
                        }
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
        intent.putExtra("title", "体检报告");
        // The report's own URL is passed as the "url" extra, with a fixed title.
        intent.putExtra("url", list.get(position).getReportUrl());
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting before the request makes the refresh fetch page 1.
        pageNum = 1;
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request; fail undoes it.
        pageNum++;
        getData(false);
    }
}
