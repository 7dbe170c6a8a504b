/*
 * Lists news items passed in through the Intent under "NewsList" and opens the tapped item's jump
 * URL in WebViewActivity. The adapter is built in initView over an empty list, and initData then
 * replaces both the field and the adapter data, so the click handler reads the same list the
 * adapter shows.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.NewsBean;
import com.evlanex.YinTongJinRong.mvp.view.adapter.NewsAdapter;

import java.util.ArrayList;

public class NewsActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    NewsAdapter newsAdapter;

    /**
     * Starts empty so the adapter can be built in initView before initData supplies the real list.
     */
    ArrayList<NewsBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new NewsAdapter(list);
        rv.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        list = getIntent().getParcelableArrayListExtra("NewsList");
        newsAdapter.setNewData(list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes this field, which matches the adapter's data after setNewData in
        // initData.
        NewsBean newsBean = list.get(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", newsBean.getJumpUrl());
        intent.putExtra("title", "新闻详情");
        startActivity(intent);
    }
}
