/*
 * Shows a paged list of messages of type "2", fetched straight through MessageApi rather than
 * through a presenter. initData loads page 1. Pull-to-refresh resets pageNum to 1 and replaces the
 * list, while load-more advances pageNum and appends. pageNum, totalPage and messageBeanList are
 * shared by the request callbacks, the adapter and the click handlers. The adapter is handed this
 * same list object, so changes to it show after a redraw. Tapping an item, or calling refresh(),
 * marks messages with status 2 before redrawing.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MessageApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.mvp.model.entity.MessageBean;
import com.evlanex.YinTongJinRong.mvp.view.activity.OrderDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.GoToDoctorMsgListAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoToDoctorMsgFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    public static GoToDoctorMsgFragment newInstance() {
        GoToDoctorMsgFragment fragment = new GoToDoctorMsgFragment();
        return fragment;
    }

    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    GoToDoctorMsgListAdapter goToDoctorMsgListAdapter;
    /**
     * The adapter is built on this same list, so every clear and addAll here changes what the
     * adapter shows; the field is never reassigned.
     */
    List<MessageBean> messageBeanList=new ArrayList<>();
    /**
     * pageNum is 1-based. It is advanced before a load-more request is sent and stepped back if
     * that request fails, so after a failure it points again at the last page that loaded.
     */
    int pageSize=20;
    int pageNum=1;
    /**
     * Set only by a refresh response; load-more responses keep the value from the latest refresh.
     */
    int totalPage;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; getData calls the API itself.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.layout_list;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getAttachActivity()));
        goToDoctorMsgListAdapter = new GoToDoctorMsgListAdapter(messageBeanList);
        goToDoctorMsgListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(this.getLayoutInflater(),"暂无就医消息",-1));
        recyclerView.setAdapter(goToDoctorMsgListAdapter);
        goToDoctorMsgListAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getData(true,true);
    }

    /**
     * showDialog decides whether the observer gets the attached activity or null, and only
     * initData passes true, so pull gestures run without it. isRefresh chooses between replacing
     * the list and appending to it.
     */
    private void getData(boolean showDialog, boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", pageSize + "");
        map.put("pageNum", pageNum + "");
        // Both paging values are sent as strings, and messageType is fixed to "2" for this list.
        map.put("messageType", "2");
        Http.http.createApi(MessageApi.class)
                .getMessageList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<MessageBean>>(showDialog?(MyActivity) getAttachActivity():null, new RequestCallBack<ListResponse<MessageBean>>() {
                    @Override
                    public void success(ListResponse<MessageBean> result) {
                        // A response with null content leaves the list, the indicators and the
                        // load-more switch untouched.
                        if (result.getContent() != null) {
                            if (isRefresh) {
                                totalPage = result.getTotalPage();
                                messageBeanList.clear();
                                messageBeanList.addAll(result.getContent());
                                goToDoctorMsgListAdapter.setNewData(messageBeanList);
                                refreshLayout.finishRefresh();
                            } else {
                                messageBeanList.addAll(result.getContent());
                                goToDoctorMsgListAdapter.setNewData(messageBeanList);
                                refreshLayout.finishLoadMore(200);
                            }
                            // Load-more stays on only while pages remain. With totalPage 3, after
                            // page 2 the check 3 > 2 keeps it on; after page 3 the check 3 > 3
                            // turns it off.
                            refreshLayout.setEnableLoadMore(totalPage > pageNum);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        if (!isRefresh) {
                            // Undoes the increment made in onLoadMore, so the next load-more
                            // retries the same page.
                            pageNum--;
                        }
                        if (refreshLayout != null) {
                            // Both indicators are finished because either gesture may have started
                            // this request.
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum is advanced first, so getData sends the next page number.
        pageNum++;
        getData(false, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getData(false, true);
    }

    /**
     * Marks every loaded message with status 2 and redraws the list; it changes only local data
     * and sends no request.
     */
    public void refresh() {
        for (MessageBean messageBean : messageBeanList) {
            messageBean.setMessageStatus(2);
        }
        goToDoctorMsgListAdapter.setNewData(messageBeanList);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Status 2 is set locally before the detail screen opens, so the row redraws in that state
        // right away. The detail screen receives only the message id.
        messageBeanList.get(position).setMessageStatus(2);
        goToDoctorMsgListAdapter.notifyItemChanged(position);
        Intent intent=new Intent(getAttachActivity(),OrderDetailActivity.class);
        intent.putExtra("messageId",messageBeanList.get(position).getId());
        startActivity(intent);
    }
}
