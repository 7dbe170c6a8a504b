/*
 * Searches hospitals by name and returns the tapped one to the caller as a Serializable
 * SimpleHospitalBean. The list loads once on start, again on pull-to-refresh, and again on every
 * text change in the search box. Each load uses the current text as an optional name filter.
 * Results from the presenter replace the shared list in place and end any refresh in progress.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.view.ClearEditText;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ChooseHospitalContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.ChooseHospitalPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ChooseHospitalAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseHospitalActivity extends MyActivity<ChooseHospitalPresenter> implements ChooseHospitalContact.View
        , BaseQuickAdapter.OnItemClickListener, OnRefreshListener, TextWatcher {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_key)
    ClearEditText etKey;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;


    ChooseHospitalAdapter adapter;
    List<SimpleHospitalBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_hospital;
    }

    @Override
    protected ChooseHospitalPresenter initPresenter() {
        return new ChooseHospitalPresenter(this);
    }

    @Override
    protected void initView() {
        // An optional name from the caller, passed on to the adapter.
        String name = getIntent().getStringExtra("hospitalName");
        initRecycleView(name);
        refreshLayout.setOnRefreshListener(this);
        etKey.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // Only this first load passes true; refreshes and typing pass false. The flag goes to the
        // presenter, which decides what it changes.
        refreshData(true, etKey.getText().toString());
    }

    private void initRecycleView(String name) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseHospitalAdapter(this, name, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void refreshData(boolean isRequest, String hospitalName) {
        Map<String, Object> map = new HashMap<>();

        // Blank text calls the overload without a map, so no empty name filter is sent.
        if (TextUtils.isEmpty(hospitalName)) {
            mPresenter.hospitalLists(isRequest);
        } else {
            map.put("hospitalName", hospitalName);
            mPresenter.hospitalLists(isRequest, map);
        }
    }


    @Override
    public void setList(List<SimpleHospitalBean> list) {
        // Called on both success and error, so the pull indicator is stopped even when the load
        // came from typing rather than a pull.
        refreshLayout.finishRefresh();
        this.list.clear();
        this.list.addAll(list);
        adapter.setNewData(this.list);
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // Stored under the key that ChooseFeedbackObjectActivity reads with getSerializableExtra.
        b.putSerializable("SimpleHospitalBean", list.get(position));
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData(false, etKey.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke, including clearing the text, starts a new request; clearing the text
        // falls back to the unfiltered list.
        refreshData(false, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
