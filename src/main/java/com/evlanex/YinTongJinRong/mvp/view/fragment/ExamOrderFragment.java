/*
 * Lists exam orders of one state, with pull-to-refresh and paging; the state is the "type"
 * argument set by newInstance. Each onResume reloads from the first page, so the list is fetched
 * again whenever the fragment comes back to the front, including on return from the detail screen.
 * getData replaces or appends into the list the adapter holds and toggles load-more from
 * totalPage. Tapping a row opens the order detail by id.
 */
package com.evlanex.YinTongJinRong.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.xw.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MallApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.ExamOrderBean;
import com.evlanex.YinTongJinRong.mvp.view.activity.ExamOrderDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ExamOrderListAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamOrderFragment extends MyFragment implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    ExamOrderListAdapter examOrderListAdapter;
    /**
     * Shared with the adapter, which is rebound to it after every response.
     */
    List<ExamOrderBean> examOrderBeanList = new ArrayList<>();


    int page = 1;
    int pageSize = 20;
    /**
     * Sent as the "state" query value; read from the arguments in initData.
     */
    int type;
    int totalPage;
    private static final int TO_OPERATE_APPOINT_REQUESTCODE = 1002;

    /**
     * Storing the state in the arguments bundle lets a recreated fragment read it again in
     * initData.
     */
    public static ExamOrderFragment newInstance(int type) {
        ExamOrderFragment examOrderFragment = new ExamOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        examOrderFragment.setArguments(bundle);
        return examOrderFragment;
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.layout_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        examOrderListAdapter = new ExamOrderListAdapter(examOrderBeanList);
        examOrderListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无订单数据", -1));
        recyclerView.setAdapter(examOrderListAdapter);
        examOrderListAdapter.setOnItemClickListener(this);
        examOrderListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // getArguments() is non-null only when the fragment was built through newInstance.
        type = getArguments().getInt("type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading replaces the list, so start again from the first page
        page = 1;
        getData(true);
    }

    private void getData(boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("state", "" + type);
        map.put("pageNum", "" + page);
        map.put("pageSize", "" + pageSize);
        Http.http.createApi(MallApi.class)
                .getExamOrderList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<ExamOrderBean>>(this, new RequestCallBack<ListResponse<ExamOrderBean>>() {
                    @Override
                    public void success(ListResponse<ExamOrderBean> data) {
                        // Only a refresh updates totalPage and clears the list before appending;
                        // load-more appends to the rows already shown.
                        if (isRefresh) {
                            totalPage = data.getTotalPage();
                            examOrderBeanList.clear();
                            refreshLayout.finishRefresh(200);
                        } else {
                            refreshLayout.finishLoadMore(200);
                        }
                        examOrderBeanList.addAll(data.getContent());
                        examOrderListAdapter.setNewData(examOrderBeanList);
                        // With totalPage 4, loading page 4 disables load-more.
                        refreshLayout.setEnableLoadMore(totalPage > page);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        if (isRefresh) {
                            // The refresh header is finished as failed; page is already 1, so it
                            // needs no rollback.
                            refreshLayout.finishRefresh(false);
                        } else {
                            // Undoes the increment made in onLoadMore so the same page is
                            // requested again.
                            page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                }));
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getData(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getAttachActivity(), ExamOrderDetailActivity.class);
        // The order id is passed as a string extra.
        intent.putExtra("id", "" + examOrderBeanList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

}
