/*
 * Shows a pull-to-refresh list of news items. initData makes the first request and onRefresh
 * repeats it, both through NewsPresenter. The presenter replies through getNewsListSuccess or
 * showErrorMsg, and either one ends the refresh animation. The adapter and the click handler share
 * the newsBeans list, so a tapped position maps straight to the NewsBean whose jump URL opens in
 * WebViewActivity.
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
import com.xw.R;
import com.xw.util.DefaultItemDecoration;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.response.NewsBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.NewsContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.NewsPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.NewsActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.NewsAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻fragment
 */
public class NewsFragment extends MyFragment<NewsActivity, NewsPresenter> implements NewsContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.layout_list;
    }

    @Override
    protected NewsPresenter initPresenter() {
        return new NewsPresenter(this);
    }

    @Override
    protected void initData() {
        // Loads once when the fragment's data is first set up. Later loads come only from
        // pull-to-refresh.
        mPresenter.getNewsList();
    }


    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * This id comes from the library's R class, while the layout and refreshLayout ids come from
     * the app's R class.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    NewsAdapter newsAdapter;
    /**
     * The adapter's backing list. It is cleared and refilled in place rather than replaced, so the
     * adapter and onItemClick always index the same list.
     */
    ArrayList<NewsBean> newsBeans = new ArrayList<>();

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        recyclerView.addItemDecoration(new DefaultItemDecoration(getAttachActivity(), 1, Color.parseColor("#f0f0f0")));
        newsAdapter = new NewsAdapter(newsBeans);
        // Shown instead of rows whenever the list is empty, including before the first response
        // arrives.
        newsAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无新闻数据", -1));
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes newsBeans directly, which holds the same items the adapter
        // displays.
        NewsBean newsBean = newsBeans.get(position);
        Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
        // WebViewActivity receives the item's jump URL, a fixed title and is_share set to true.
        intent.putExtra("url", newsBean.getJumpUrl());
        intent.putExtra("title", "新闻详情");
        intent.putExtra("is_share", true);
        startActivity(intent);

    }

    @Override
    public void getNewsListSuccess(List<NewsBean> newsBean) {
        // Clearing and refilling keeps the same list instance. An empty response therefore leaves
        // an empty list and brings back the empty view.
        newsBeans.clear();
        newsBeans.addAll(newsBean);
        newsAdapter.setNewData(newsBeans);
        // Ends the spinner after a 200 ms delay. The null check skips this when the layout is not
        // bound.
        if (refreshLayout != null)
            refreshLayout.finishRefresh(200);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(errorMsg);
        if (refreshLayout != null)
            refreshLayout.finishRefresh(200);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Every pull repeats the same full request. The previous items stay on screen until the
        // new list replaces them.
        mPresenter.getNewsList();
    }
}
