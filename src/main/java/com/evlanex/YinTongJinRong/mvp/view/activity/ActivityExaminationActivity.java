/*
 * Lists activity exams in a two-column staggered grid and opens ActivityExamDetailActivity for the
 * tapped exam. initData asks ActivityExamPresenter for the list. getListSuccess then replaces the
 * contents of examBeanList, which is the same list object the adapter was built with, so click
 * positions index the data on screen. Errors reported through showErrorMsg are dropped, and the
 * previously shown list stays.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.ExamBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ActivityExamListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.ActivityExamPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ActivityExamListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityExaminationActivity extends MyActivity<ActivityExamPresenter> implements ActivityExamListContact.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * This id is referenced through com.xw.R, the library's resource class, while the other views
     * use the app's R.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.YinTongJinRong.R.id.titleBar)
    TitleBar titleBar;

    /**
     * Shared with the adapter and refilled in place rather than replaced.
     */
    List<ExamBean> examBeanList = new ArrayList<>();
    ActivityExamListAdapter activityExamListAdapter;


    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.layout_title_list;
    }

    @Override
    protected ActivityExamPresenter initPresenter() {
        return new ActivityExamPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        titleBar.setTitle("活动体检");
        initStaggeredGrid();
    }

    @Override
    protected void initData() {
        mPresenter.getList();
    }


    private void initStaggeredGrid() {
        // The margins are raw pixels, 10 on each side, not scaled by screen density.
        SmartRefreshLayout.LayoutParams lp = new SmartRefreshLayout.LayoutParams(SmartRefreshLayout.LayoutParams.MATCH_PARENT, SmartRefreshLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        recyclerView.setLayoutParams(lp);
        // Two columns stacked vertically, where items in each column may differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        activityExamListAdapter = new ActivityExamListAdapter(examBeanList);
        activityExamListAdapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(activityExamListAdapter);
        activityExamListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The tapped ExamBean is passed as a parcelable under "examBean", the key the detail
        // screen reads.
        bundle.putParcelable("examBean", examBeanList.get(position));
        Intent intent = new Intent(this, ActivityExamDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void getListSuccess(List<ExamBean> data) {
        // Clearing and then calling addAll keeps the list object the adapter holds; setNewData
        // receives that same list and refreshes the grid.
        examBeanList.clear();
        examBeanList.addAll(data);
        activityExamListAdapter.setNewData(examBeanList);
    }


    @Override
    public void showErrorMsg(String msg) {

    }

}
