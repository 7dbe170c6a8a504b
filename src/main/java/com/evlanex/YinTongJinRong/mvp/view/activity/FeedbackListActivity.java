/*
 * Shows the user's earlier feedback entries in a pull-to-refresh list. initData fetches the
 * history from UserApi into feedbackBeanList, the same list the adapter was built with. onRefresh
 * reruns that same request. Both success and failure end the refresh indicator.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.graphics.Typeface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.http.response.FeedbackBean;
import com.evlanex.YinTongJinRong.mvp.view.adapter.FeedbackListAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListActivity extends MyActivity implements OnRefreshListener {

    @BindView(com.evlanex.YinTongJinRong.R.id.titleBar)
    TitleBar titleBar;

    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * This id comes from the imported com.xw.R, while the title bar and refresh layout ids use the
     * app's own R.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter is given this same instance, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<FeedbackBean> feedbackBeanList = new ArrayList<>();

    FeedbackListAdapter feedbackListAdapter;

    @Override
    protected int getLayoutId() {

        return com.evlanex.YinTongJinRong.R.layout.layout_title_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {

        // get the feedback information from the backend service
        Http.http.createApi(UserApi.class)
                .getHistoryFeedback()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<FeedbackBean>>() {
                    @Override
                    public void success(List<FeedbackBean> data) {
                        // A null reply keeps whatever was shown before; an empty list leaves the
                        // adapter showing its empty view.
                        if (data != null) {
                            feedbackBeanList.clear();
                            feedbackBeanList.addAll(data);
                            feedbackListAdapter.setNewData(feedbackBeanList);
                        }
                        // The refresh has to be finished on both paths, or the spinner keeps
                        // showing after a pull.
                        if (null != refreshLayout)
                            refreshLayout.finishRefresh();
                    }

                    @Override
                    public void fail(int errCode, String errMsg) {
                        if (null != refreshLayout)
                            refreshLayout.finishRefresh();
                        ToastUtils.show(errMsg);
                    }
                }));
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        refreshLayout.setOnRefreshListener(this);
        initRecycleView();
    }

    private void initRecycleView(){

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        feedbackListAdapter = new FeedbackListAdapter(feedbackBeanList);
        // Shown in place of rows while the list has no entries.
        feedbackListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无反馈数据",-1));
        recyclerView.setAdapter(feedbackListAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloading reuses initData, so the first load and every pull go through one request path.
        initData();
    }
}
