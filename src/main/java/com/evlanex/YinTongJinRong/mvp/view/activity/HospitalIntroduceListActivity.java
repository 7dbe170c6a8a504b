/*
 * Lists hospitals with introductions supplied by the presenter, and tapping an item opens
 * WebViewActivity with that hospital's URL and its name as the title. initView binds the adapter
 * to mList. setHospitals replaces mList with the presenter's list and hands that same list to the
 * adapter, so the positions in onItemClick index the rows the adapter shows.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.HospitalIntroduce;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalIntroduceListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HospitalIntroduceListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalIntroduceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HospitalIntroduceListActivity extends MyActivity<HospitalIntroduceListPresenter> implements HospitalIntroduceListContact.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    HospitalIntroduceListAdapter hospitalIntroduceListAdapter;
    /**
     * Starts empty so the adapter has a list before the first reply; setHospitals replaces it.
     */
    List<HospitalIntroduce> mList = new ArrayList<>();

    @Override
    protected HospitalIntroduceListPresenter initPresenter() {
        return new HospitalIntroduceListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_introduce_list;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalIntroduceListAdapter = new HospitalIntroduceListAdapter(mList);
        rv.setAdapter(hospitalIntroduceListAdapter);
        hospitalIntroduceListAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getHospitals();
    }

    /**
     * The body is empty, so a failed load shows no message and leaves the current list on screen.
     */
    @Override
    public void showErrorMsg(String errorMsg) {

    }

    @Override
    public void setHospitals(List<HospitalIntroduce> list) {
        // Reassigning before setNewData keeps mList and the adapter's data the same list, which
        // onItemClick relies on.
        this.mList = list;
        hospitalIntroduceListAdapter.setNewData(mList);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both extras come from the tapped row, so a list with no URL for that hospital passes a
        // null URL on.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", mList.get(position).getHospitalUrl());
        intent.putExtra("title", mList.get(position).getHospitalName());
        startActivity(intent);
    }
}
