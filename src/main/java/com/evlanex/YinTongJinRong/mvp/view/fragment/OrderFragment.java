/*
 * Shows one category of appointment records as a paged list, where the category is chosen by the
 * "type" argument and sent as "flag". Loading goes through the presenter, and the list comes back
 * in setAppointRecordList. A refresh replaces the list and a load-more appends to it; both keep
 * the shared page and totalPage counters in step. Row buttons open payment or cancellation, and
 * cancelAppointSuccess then reloads the first page. The list also reloads on every onResume and
 * whenever an "order_refresh" broadcast reaches the receiver registered in initData; onDestroy
 * unregisters that receiver.
 */
package com.evlanex.YinTongJinRong.mvp.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.AppointRecordListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.AppointRecordListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.OrderDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.OrderListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PayActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PayForResultActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.OrderListAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends MyFragment<OrderListActivity, AppointRecordListPresenter> implements AppointRecordListContact.View, OnRefreshListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The adapter is built over appointRecordBeanList itself, so the code mutates that list in
     * place and hands the same instance back through setNewData.
     */
    OrderListAdapter orderListAdapter;
    List<AppointRecordBean> appointRecordBeanList = new ArrayList<>();
    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Read by setAppointRecordList to choose between replacing the list and appending to it. Each
     * request path sets it before calling getData.
     */
    boolean isRefresh = true;

    /**
     * The last page shown, starting at 1. Together with totalPage it decides whether load-more
     * stays enabled.
     */
    int page = 1;
    /**
     * Taken only from refresh responses; load-more replies never update it.
     */
    int totalPage;
    int type;
    MyReceiver myReceiver;

    /**
     * Stores the category in the arguments bundle, because initData reads it from there rather
     * than from a field.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.layout_list;
    }

    @Override
    protected AppointRecordListPresenter initPresenter() {
        return new AppointRecordListPresenter(this, true);
    }

    @Override
    protected void initView() {
        // One listener handles both pull-to-refresh and load-more, through onRefresh and
        // onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        //列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        orderListAdapter = new OrderListAdapter(appointRecordBeanList);
        orderListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无订单数据", -1));
        recyclerView.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemClickListener(this);
        orderListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // Must run before any getData call, since getData sends this value as "flag".
        type = getArguments().getInt("type");
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("order_refresh");
        // Registered on the host activity, so onDestroy must unregister it from the same activity.
        getAttachActivity().registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        isRefresh = true;
        page = 1;
        // Runs on every resume, including a return from the detail or payment screens. The list is
        // therefore reloaded from page 1 with a loading dialog each time.
        getData(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getAttachActivity().unregisterReceiver(myReceiver);
        // Stops the adapter's timers so they don't keep running after the fragment is gone.
        orderListAdapter.cancelAllTimers();
    }

    private void getData(boolean isShowDialog) {
        Map<String, String> map = new HashMap<>();
        // The map holds strings, so page is copied at call time; onLoadMore relies on this when it
        // restores page right after this call.
        map.put("flag", "" + type);
        map.put("pageNum", page + "");
        mPresenter.appointRecordList(map, isShowDialog);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 1;
        getData(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Requests the next page; page itself advances only when the reply arrives. The response
        // is appended because isRefresh is false.
        page++;
        getData(false);
        // Safe to restore immediately because the request map already holds the incremented number
        // as a string.
        page--;
    }

    @Override
    public void setAppointRecordList(ListResponse<AppointRecordBean> appointRecordBeanListArg) {
        if (isRefresh) {
            // totalPage is refreshed only here, on a first-page reply.
            totalPage = appointRecordBeanListArg.getTotalPage();
            appointRecordBeanList.clear();
            appointRecordBeanList.addAll(appointRecordBeanListArg.getContent());
            orderListAdapter.setNewData(appointRecordBeanList);
            refreshLayout.finishRefresh();
        } else {
            // Confirms the page that onLoadMore requested. For example, with page 1 the request
            // asks for 2, and only a successful reply here makes page 2.
            page++;
            appointRecordBeanList.addAll(appointRecordBeanListArg.getContent());
            orderListAdapter.setNewData(appointRecordBeanList);
            // Ends the load-more animation after a 1000 ms delay.
            refreshLayout.finishLoadMore(1000);
        }
        // For example, with totalPage 3: after page 1 or 2 load-more stays on, and at page 3 it
        // turns off.
        refreshLayout.setEnableLoadMore(totalPage > page);
    }

    @Override
    public void cancelAppointSuccess() {
        // After a successful cancellation the first page is reloaded without a dialog so the
        // changed record shows up.
        isRefresh = true;
        page = 1;
        getData(false);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(errorMsg);
        // Checks for a null view before finishing the indicators. Both are finished because the
        // error may come from either a refresh or a load-more.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> simpleHospitalBeanList) {

    }

    @Override
    public void setPatientList(List<PatientBean> patientBeanList) {

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getAttachActivity(), OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        // The record is passed as a Serializable extra under "AppointRecordBean". The onResume
        // reload refreshes the list when the user returns.
        bundle.putSerializable("AppointRecordBean", appointRecordBeanList.get(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, TO_OPERATE_APPOINT_REQUESTCODE);
    }

    private static final int TO_OPERATE_APPOINT_REQUESTCODE = 1002;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final AppointRecordBean appointRecordBean = appointRecordBeanList.get(position);
        switch (view.getId()) {
            case com.evlanex.YinTongJinRong.R.id.btn_blue:
                // Formats with two decimals; for example 12.5 becomes "12.50".
                String payMoney = String.format("%.2f", appointRecordBean.getRegisteredFeeAmount());
                // Joins hospital code, patient id and appointment date with commas. The same
                // string goes to PayActivity or PayForResultActivity, under a different key in
                // each.
                final String hosIdAndPatientId = appointRecordBean.getHospitalCode() + "," + appointRecordBean.getPatientId() + "," + appointRecordBean.getAppointDate();
                // A positive fee opens PayActivity. Zero or less shows a notice dialog whose
                // confirm button goes straight to the result screen.
                if (appointRecordBean.getRegisteredFeeAmount() > 0) {
                    Intent intent = new Intent(getAttachActivity(), PayActivity.class);
                    intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
                    intent.putExtra("payNo", appointRecordBean.getPayNo());
                    intent.putExtra("flag", "record");
                    intent.putExtra("payMoney", payMoney);
                    startActivity(intent);
                } else {
                    final CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(getAttachActivity());
                    build.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                    build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            build.dismiss();
                            Intent intent = new Intent(getAttachActivity(), PayForResultActivity.class);
                            intent.putExtra("payTag", "挂号成功");
                            intent.putExtra("flag", "record");
                            intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                            startActivity(intent);
                        }
                    });
                    build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            build.dismiss();
                        }
                    });
                    build.build().show();
                }
                break;
            case com.evlanex.YinTongJinRong.R.id.btn_gray:
                final CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(getAttachActivity());
                build.setContent("退号", "是否确认退号？", "确定");
                build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("payNo", appointRecordBean.getPayNo());
                        // Sends payNo as a JSON body. On success the presenter calls
                        // cancelAppointSuccess, which reloads the list.
                        mPresenter.cancelAppoint(RequestBodyUtil.creatJsonRequestBody(map));
                        build.dismiss();
                    }
                });
                build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        build.dismiss();
                    }
                });
                build.build().show();
                break;
        }
    }

    /**
     * Waits 500 ms, scrolls to the top, then calls autoRefresh. That triggers onRefresh, which
     * loads page 1 again.
     */
    public void refresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        }, 500);
    }

    /**
     * An inner class, so it can call refresh() on this fragment. It ignores the broadcast's
     * contents.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent_raw) {
            refresh();
        }
    }
}
