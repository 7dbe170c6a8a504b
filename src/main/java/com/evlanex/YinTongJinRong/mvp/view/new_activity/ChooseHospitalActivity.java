/*
 * Hospital picker that lists hospitals, filters them by the keyword typed into etKey, and returns
 * the tapped one to the caller. The caller's "hospitalName" extra is handed to the adapter. The
 * initial load, pull-to-refresh and every text change all go through refreshData, which requests
 * either the full list or a keyword-filtered list from the presenter. setList refills the shared
 * list in place. A tap returns that list's entry under "SimpleHospitalBean" with RESULT_OK and
 * closes the screen.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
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

/**
 * <p>describe : 医院列表
 */

public class ChooseHospitalActivity extends MyActivity<ChooseHospitalPresenter> implements ChooseHospitalContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener, TextWatcher {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_key)
    ClearEditText etKey;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected ChooseHospitalPresenter initPresenter() {
        return new ChooseHospitalPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_hospital;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        // The hospital name passed by the caller goes to the adapter together with the shared
        // list.
        initRecycleView(getIntent().getStringExtra("hospitalName"));
        refreshLayout.setOnRefreshListener(this);
        etKey.addTextChangedListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Only the first load passes showLoading as true. Refreshes and keyword changes pass
        // false.
        refreshData(true, etKey.getText().toString());
    }

    ChooseHospitalAdapter adapter;
    /**
     * The adapter is built on this same list instance, which onItemClick indexes by position.
     */
    List<SimpleHospitalBean> list = new ArrayList<>();

    private void initRecycleView(String hospitalName) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseHospitalAdapter(this, hospitalName, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * An empty or null key calls the unfiltered hospitalLists. Otherwise the key is sent as
     * "hospitalName", for example {"hospitalName": "abc"} after typing "abc".
     */
    private void refreshData(boolean showLoading, String key) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(key)) {
            mPresenter.hospitalLists(showLoading);
        } else {
            map.put("hospitalName", key);
            mPresenter.hospitalLists(showLoading, map);
        }
    }

    @Override
    public void setList(List<SimpleHospitalBean> list) {
        // The refresh is finished here and in showErrorMsg, so the indicator stops whether the
        // request succeeds or fails.
        refreshLayout.finishRefresh();
        // Refilling in place keeps list identical to the adapter's data, so tap positions map to
        // the right hospital.
        this.list.clear();
        this.list.addAll(list);
        adapter.setNewData(this.list);
    }

    @Override
    public void showErrorMsg(String message) {
        refreshLayout.finishRefresh();
        ToastUtils.show(message);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the chosen hospital back under the "SimpleHospitalBean" key as a
        // Serializable.
        bundle.putSerializable("SimpleHospitalBean", list.get(position));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData(false, etKey.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change sends a new request without the loading indicator, and clearing the
        // field brings back the full list.
        refreshData(false, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
