/*
 * Lists the account's patients, reloads them each time the screen resumes or is pulled down, and
 * opens the detail screen for a tapped row. The adapter and the click handler share one list,
 * which each successful load empties and refills. The title's right button opens the add-patient
 * screen, and the list reload on return shows any new entry.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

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

/**
 * desc : 就诊人列表
 */
public class PatientListActivity extends MyActivity<PatientListPresenter> implements PatientListContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    @BindView(com.evlanex.YinTongJinRong.R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.YinTongJinRong.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter displays patientBeans, and onItemClick reads it by row position, so the two must
     * stay the same list.
     */
    PatientListAdapter adapter;
    List<PatientBean> patientBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.activity_patient_list;
    }

    @Override
    protected PatientListPresenter initPresenter() {
        return new PatientListPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatientListAdapter(patientBeans);
        // The "暂无就诊人" view appears whenever the list is empty, including before the first load
        // finishes.
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无就诊人", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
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
                startActivity(AddPatientActivity.class);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also runs after the add and detail screens close, so added, edited or
        // deleted patients show up. It passes true, while pull-to-refresh passes false.
        mPresenter.getPatientList(true);
    }

    @Override
    public void getPatientListSuccess(List<PatientBean> list) {
        // The refresh spinner is stopped on both success and error so a pull gesture never stays
        // stuck.
        refreshLayout.finishRefresh();
        // Clearing before adding replaces the old rows instead of appending duplicates on every
        // resume.
        patientBeans.clear();
        patientBeans.addAll(list);
        adapter.setNewData(patientBeans);
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, PatientDetailActivity.class);
        Bundle bundle = new Bundle();
        // The row's patient is passed as a parcelable under "patient", the key that
        // PatientDetailActivity.initData reads.
        bundle.putParcelable("patient", patientBeans.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getPatientList(false);
    }
}
