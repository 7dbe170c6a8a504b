/*
 * Lists announcement messages from the message API, with pull-to-refresh and paged load-more.
 * getData fills messageBeanList, the same list the adapter holds, and pageNum and totalPage track
 * paging. Tapping an item that is not yet read marks it read on the server, updates that row,
 * broadcasts whether unread items remain, and shows the message in a dialog. An already-read item
 * opens the dialog directly, and refresh() marks every loaded item read locally without a request.
 */
package com.evlanex.YinTongJinRong.mvp.view.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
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
import com.evlanex.YinTongJinRong.mvp.view.adapter.SystemMsgListAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementMsgFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    SystemMsgListAdapter mAdapter;
    /**
     * The same instance is given to the adapter and passed again through setNewData. It is cleared
     * and appended in place, so click positions index it directly.
     */
    List<MessageBean> messageBeanList = new ArrayList<>();
    int pageSize = 20;
    int pageNum = 1;
    /**
     * Set only by a refresh response; load-more pages keep the value from the last refresh.
     */
    int totalPage;

    public static AnnouncementMsgFragment newInstance() {
        return new AnnouncementMsgFragment();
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        mAdapter = new SystemMsgListAdapter(messageBeanList, 3);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无活动公告", -1));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The first load shows the activity's loading indicator; pull gestures pass false and
        // don't.
        getData(true, true);
    }

    private void getData(boolean hasLoading, boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "" + pageSize);
        map.put("pageNum", "" + pageNum);
        // Message type "3" matches the type 3 the adapter is built with in initView.
        map.put("messageType", "3");
        Http.http.createApi(MessageApi.class)
                .getMessageList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<MessageBean>>(hasLoading ? (MyActivity) getAttachActivity() : null, new RequestCallBack<ListResponse<MessageBean>>() {
                    @Override
                    public void success(ListResponse<MessageBean> data) {
                        // Only a non-null content changes the list, the header state and the
                        // load-more flag.
                        if (data.getContent() != null) {
                            if (isRefresh) {
                                totalPage = data.getTotalPage();
                                messageBeanList.clear();
                                messageBeanList.addAll(data.getContent());
                                mAdapter.setNewData(messageBeanList);
                                refreshLayout.finishRefresh();
                            } else {
                                messageBeanList.addAll(data.getContent());
                                mAdapter.setNewData(messageBeanList);
                                refreshLayout.finishLoadMore(200);
                            }
                            // Load-more stays enabled only while pages remain; for example,
                            // totalPage 3 with pageNum 3 disables it.
                            refreshLayout.setEnableLoadMore(totalPage > pageNum);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // onLoadMore advanced pageNum before the request, so a failed load rolls
                        // it back and the next attempt asks for the same page.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        if (refreshLayout != null) {
                            // Both indicators are finished, whichever gesture started the request.
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request; fail undoes it.
        pageNum++;
        getData(false, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getData(false, true);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageBean bean = messageBeanList.get(position);
        // Status 2 counts as read and skips the server call; any other status goes through readMsg
        // first.
        if (bean.getMessageStatus() == 2) {
            showDialog(bean);
        } else {
            readMsg(position);
        }
    }

    /**
     * 已读公告
     *
     * @param position
     */
    private void readMsg(int position) {
        Http.http.createApi(MessageApi.class)
                .readMsg("" + messageBeanList.get(position).getId())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<MessageBean>((MyActivity) getAttachActivity(), new RequestCallBack<MessageBean>() {
                    @Override
                    public void success(MessageBean data) {
                        // Status 2 is set locally so later taps skip the request, and only this
                        // row is redrawn.
                        messageBeanList.get(position).setMessageStatus(2);
                        mAdapter.notifyItemChanged(position);
                        // The "announcement" broadcast carries whether any loaded item still has
                        // status 1. It is computed after the local update, so it already counts
                        // this read.
                        Intent intent = new Intent("announcement");
                        intent.putExtra("isHaveUnread", isHaveUnread());
                        getAttachActivity().sendBroadcast(intent);
                        // The dialog shows the message object returned by the server, not the
                        // local list entry.
                        showDialog(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Only loaded pages are checked; items on pages not yet fetched are not counted.
     */
    private boolean isHaveUnread() {
        for (MessageBean bean : messageBeanList) {
            if (bean.getMessageStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    private void showDialog(MessageBean bean) {
        // String concatenation turns a null title or content into the text "null" instead of
        // throwing.
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("" + bean.getTitle())
                .setMessage("" + bean.getContent())
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Marks every loaded item read locally with no request, then rebinds the adapter so all red
     * dots disappear.
     */
    public void refresh() {
        for (MessageBean bean : messageBeanList) {
            bean.setMessageStatus(2);
        }
        mAdapter.setNewData(messageBeanList);
    }

}
