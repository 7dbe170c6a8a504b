/*
 * Shows a paged list of health-education items, requesting pages through HealthEducationPresenter,
 * which reports back through getHealthEducationListSuccess or showErrorMsg. onRefresh and
 * onLoadMore set page and the isRefresh flag before each request. The callbacks read that flag to
 * decide between replacing and appending, so it must be set before getData runs. initData relies
 * on the starting values, page 1 and isRefresh true. Tapping an item opens a web page for it with
 * sharing turned on.
 */
package com.evlanex.YinTongJinRong.mvp.view.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.xw.util.DefaultItemDecoration;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.HealthEducationBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HealthEducationContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HealthEducationPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.NewsActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HealthEducationAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HealthEducationFragment extends MyFragment<NewsActivity, HealthEducationPresenter> implements HealthEducationContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    HealthEducationAdapter healthEducationAdapter;
    int page=1;
    /**
     * Set only by a refresh response; load-more responses reuse the value from the latest refresh.
     */
    int totalPage=0;
    /**
     * Shared between the gesture handlers and the callbacks: true replaces the list, false appends
     * to it. Its starting value true covers the first load from initData.
     */
    boolean isRefresh=true;
    ArrayList<HealthEducationBean> healthEducationBeans=new ArrayList<>();

    public static HealthEducationFragment newInstance() {
        HealthEducationFragment fragment = new HealthEducationFragment();
        return fragment;
    }

    @Override
    protected HealthEducationPresenter initPresenter() {
        return new HealthEducationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.layout_list;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // Adds a divider decoration between rows, in colour #f0f0f0.
        recyclerView.addItemDecoration(new DefaultItemDecoration(getAttachActivity(), 1, Color.parseColor("#f0f0f0")));
        healthEducationAdapter=new HealthEducationAdapter(healthEducationBeans);
        healthEducationAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(),"暂无数据",-1));
        recyclerView.setAdapter(healthEducationAdapter);
        healthEducationAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        getData(true);
    }

    /**
     * The page size is fixed at 20, and page is put in the map as an Integer rather than a string.
     * shoDialog is passed on to the presenter, and only initData passes true.
     */
    private void getData(boolean shoDialog) {
        Map<String,Object> map=new HashMap<>();
        map.put("pageNum",page);
        map.put("pageSize",20);
        mPresenter.getHealthEducationList(map,shoDialog);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HealthEducationBean healthEducationBean = healthEducationBeans.get(position);
        Intent intent=new Intent(getAttachActivity(),WebViewActivity.class);
        // The item's text field is sent as the "url" extra, together with its title, its logo as
        // the image and a share flag, for WebViewActivity to load.
        intent.putExtra("url",healthEducationBean.getText());
        intent.putExtra("title",healthEducationBean.getTitle());
        intent.putExtra("is_share",true);
        intent.putExtra("image",healthEducationBean.getLogo());
        startActivity(intent);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
        if(!isRefresh){
            // Rolls back the increment from onLoadMore, so the next load-more asks for the same
            // page again. A failed refresh leaves page at 1.
            page=page-1;
        }
        if(refreshLayout!=null) {
            refreshLayout.finishRefresh(200);
            refreshLayout.finishLoadMore(200);
        }
    }

    @Override
    public void getHealthEducationListSuccess(ListResponse<HealthEducationBean> response) {
        if(isRefresh){
            totalPage=response.getTotalPage();
            healthEducationBeans.clear();
            healthEducationBeans.addAll(response.getContent());
            healthEducationAdapter.setNewData(healthEducationBeans);
            refreshLayout.finishRefresh();
        }else{
            healthEducationBeans.addAll(response.getContent());
            healthEducationAdapter.setNewData(healthEducationBeans);
            // Load-more is finished with a 1000 ms delay, while a failed request finishes both
            // indicators after 200 ms.
            refreshLayout.finishLoadMore(1000);
        }
        // With totalPage 4, after page 4 the check 4 > 4 is false and load-more is switched off;
        // any earlier page keeps it on.
        refreshLayout.setEnableLoadMore(totalPage>page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page=1;
        isRefresh=true;
        getData(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request, and showErrorMsg undoes this if the request fails.
        page=page+1;
        isRefresh=false;
        getData(false);
    }
}
