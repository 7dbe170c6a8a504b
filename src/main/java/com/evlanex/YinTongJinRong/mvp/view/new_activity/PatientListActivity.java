/*
 * Lists the user's patients with pull-to-refresh, opens a detail screen for a tapped patient and
 * opens the add screen from the title bar's right button. The list is reloaded in onResume rather
 * than initData, so returning from the add or detail screens always shows fresh data. Results are
 * copied into one list that the adapter shares.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.PatientListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.PatientListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.PatientListAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientListActivity extends MyActivity<PatientListPresenter> implements PatientListContact.View,
        BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    /**
     * Has no header view, so click positions index patientBeans directly.
     */
    PatientListAdapter adapter;

    @BindView(com.evlanex.YinTongJinRong.R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.activity_patient_list;
    }

    @Override
    protected PatientListPresenter initPresenter() {
        return new PatientListPresenter(this);
    }

    /**
     * Shared with the adapter, so it is refilled in place on each load.
     */
    List<PatientBean> patientBeans = new ArrayList<>();

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatientListAdapter(patientBeans);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无就诊人", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Pull-to-refresh loads the same data as onResume but passes false instead of true.
        refreshLayout.setOnRefreshListener(this);

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // No result is awaited; the list refreshes in onResume on return.
                startActivity(AddPatientActivity.class);//跳转新增就诊人页面
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, which picks up adds and deletes made on other
        // screens.
        mPresenter.getPatientList(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void getPatientListSuccess(List<PatientBean> patientBeanList) {
        // Ends a pull-to-refresh if one started this load; the list is cleared and refilled in
        // place.
        refreshLayout.finishRefresh();
        patientBeans.clear();
        patientBeans.addAll(patientBeanList);
        adapter.setNewData(patientBeans);
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击查看就诊人详情
        Intent intent = new Intent(this, PatientDetailActivity.class);
        Bundle bundle = new Bundle();
        // The patient is passed as a Parcelable under "patient", the key PatientDetailActivity
        // reads.
        bundle.putParcelable("patient", patientBeans.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getPatientList(false);
    }

}
