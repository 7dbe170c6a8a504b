package com.evlanex.YinTongJinRong.mvp.view.activity;

import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;

public class MyPointActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }
}
