/*
 * Shows a paged list of system messages (messageType "1") and fetches the pages straight from
 * MessageApi, with no presenter. The success callback refreshes the list or appends to it
 * depending on isRefresh, and a failed load-more rolls pageNum back. Tapping an unread message
 * marks it read on the server, then updates the row, broadcasts whether any unread message
 * remains, and shows the message in a dialog. refresh() marks every loaded message read locally,
 * without a request.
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

public class SystemMsgFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    SystemMsgListAdapter systemMsgListAdapter;
    List<MessageBean> messageBeanList = new ArrayList<>();
    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Sent with every request, so each page holds up to 20 messages.
     */
    int pageSize = 20;
    int pageNum = 1;
    /**
     * Set only by refresh replies. Compared with pageNum to enable or disable load-more.
     */
    int totalPage;

    public static SystemMsgFragment newInstance() {
        return new SystemMsgFragment();
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.layout_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns no presenter, because this fragment makes its requests directly through Http.
        return null;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        // The adapter is built over messageBeanList itself, so later in-place changes to that list
        // are what it displays.
        systemMsgListAdapter = new SystemMsgListAdapter(messageBeanList, 1);
        systemMsgListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无系统消息", -1));
        recyclerView.setAdapter(systemMsgListAdapter);
        systemMsgListAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getData(true,true);
    }

    private void getData(boolean isShow, final boolean isRefresh) {
        Map<String,String> map=new HashMap<>();
        map.put("pageSize",pageSize+"");
        map.put("pageNum",pageNum+"");
        map.put("messageType","1");
        Http.http.createApi(MessageApi.class)
                .getMessageList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShow?(MyActivity)getAttachActivity():null, new RequestCallBack<ListResponse<MessageBean>>() {
                    @Override
                    public void success(ListResponse<MessageBean> result) {
                        // A reply with null content changes nothing, including the refresh and
                        // load-more state.
                        if(result.getContent()!=null){
                            if (isRefresh){
                                totalPage=result.getTotalPage();
                                messageBeanList.clear();
                                messageBeanList.addAll(result.getContent());
                                systemMsgListAdapter.setNewData(messageBeanList);
                                refreshLayout.finishRefresh();
                            }else {
                                messageBeanList.addAll(result.getContent());
                                systemMsgListAdapter.setNewData(messageBeanList);
                                refreshLayout.finishLoadMore(200);
                            }
                            // For example, with totalPage 2, page 1 keeps load-more on. After
                            // onLoadMore raises pageNum to 2 and succeeds, 2 > 2 is false and it
                            // turns off.
                            refreshLayout.setEnableLoadMore(totalPage>pageNum);
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                        // onLoadMore raised pageNum before the request, so a failed load-more
                        // lowers it back and the same page is asked for next time.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        // Checks the bound view for null, then finishes both indicators because
                        // the failure may belong to either gesture.
                        if(refreshLayout!=null) {
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances before the request so getData sends the next page number. fail undoes this on
        // error.
        pageNum++;
        getData(false,false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum=1;
        getData(false,true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageBean messageBean=messageBeanList.get(position);
        // Status 2 counts as read, so the message is shown at once. Any other status goes through
        // readMsg first.
        if(messageBean.getMessageStatus()==2){
            showDialog(messageBean);
        }else {
            readMsg(position);
        }
    }

    private void readMsg(final int position) {
        Http.http.createApi(MessageApi.class)
                .readMsg(messageBeanList.get(position).getId()+"")
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)getAttachActivity()),new RequestCallBack<MessageBean>() {
                    @Override
                    public void success(MessageBean result) {
                        // Sets status 2 locally so the row and isHaveUnread agree with the server
                        // without reloading.
                        messageBeanList.get(position).setMessageStatus(2);
                        systemMsgListAdapter.notifyItemChanged(position);
                        // Broadcasts the "system" action with isHaveUnread, computed after this
                        // message was marked read, so receivers can update an unread indicator.
                        Intent intent = new Intent("system");
                        intent.putExtra("isHaveUnread",isHaveUnread());
                        getAttachActivity().sendBroadcast(intent);
                        // Shows the message returned by the server, not the list entry.
                        showDialog(result);
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }

    /**
     * Only status 1 counts as unread. It scans just the pages loaded so far.
     */
    private boolean isHaveUnread() {
        for (MessageBean messageBean:messageBeanList){
            if (messageBean.getMessageStatus()==1){
                return true;
            }
        }
        return false;
    }

    private void showDialog(MessageBean messageBean) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle(messageBean.getTitle() + "")
                .setMessage(messageBean.getContent() + "")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Sets status 2 on every loaded message and redraws. It makes no server request and sends no
     * broadcast.
     */
    public void refresh() {
        for (MessageBean messageBean:messageBeanList){
            messageBean.setMessageStatus(2);
        }
        systemMsgListAdapter.setNewData(messageBeanList);
    }
}
