/*
 * Lists hospital introductions and opens the tapped one's page in WebViewActivity. initData asks
 * the presenter for hospitals, and setHospitals points both the field and the adapter at the
 * returned list. The item click then reads the hospital URL and name from that same list by
 * position, so the field and the adapter must hold the same list.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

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

//医院介绍
public class HospitalIntroduceListActivity extends MyActivity<HospitalIntroduceListPresenter> implements HospitalIntroduceListContact.View,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    List<HospitalIntroduce> mList = new ArrayList<>();
    HospitalIntroduceListAdapter hospitalIntroduceListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_introduce_list;
    }

    @Override
    protected HospitalIntroduceListPresenter initPresenter() {
        return new HospitalIntroduceListPresenter(this);
    }

    @Override
    protected void initView() {
        // Makes the title bar's text bold.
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

    @Override
    public void setHospitals(List<HospitalIntroduce> hospitalList) {
        // mList is replaced rather than filled, so the click handler indexes into the same list
        // the adapter now shows.
        this.mList = hospitalList;
        hospitalIntroduceListAdapter.setNewData(mList);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position comes from the adapter and matches mList only while both hold the same
        // list. The URL and name are passed to the web view under the keys url and title.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", mList.get(position).getHospitalUrl());
        intent.putExtra("title", mList.get(position).getHospitalName());
        startActivity(intent);
    }

    @Override
    public void showErrorMsg(String errorMsg) {

    }
}
