package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.UserApi;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HomeMenuAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.RealNameAuthcationDialog;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.SingleBtnDialog;

import java.util.Arrays;

public class MoreServiceActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    HomeMenuAdapter homeMenuAdapter;
    private Integer[] menuImages = new Integer[]{R.mipmap.main_jkda, R.mipmap.main_yyzn, R.mipmap.main_xyzx};
    private String[] titles = new String[]{"健康档案", "医院指南", "血液中心"};


    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_list;
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        titleBar.setTitle("更多服务");
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setPadding(15, 25, 15, 15);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        homeMenuAdapter = new HomeMenuAdapter(MoreServiceActivity.this, Arrays.asList(menuImages), Arrays.asList(titles));
        recyclerView.setAdapter(homeMenuAdapter);
        homeMenuAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String title = titles[position];
        switch (title) {
            case "健康档案":
                canStartActivity(WebViewActivity.class, title);
                break;
            case "医院指南":
                startActivity(HospitalIntroduceListActivity.class);
                break;
            case "血液中心":
                ToastUtils.show("敬请期待");
                break;

        }
    }

    private void canStartActivity(Class activity, String title) {
        if (TextUtils.isEmpty((String) Hawk.get("token"))) {
            startActivity(LoginActivity.class);
        } else {
            if ((boolean) Hawk.get("auth")) {
                switch (title) {
                    case "健康档案":
                        getHealthRecord();
                        break;
                    default:
                        startActivity(new Intent(this, activity));
                        break;
                }
            } else {
                String message = "您还没有进行实名认证，认证通过后即可" + title;
                RealNameAuthcationDialog dialog = new RealNameAuthcationDialog();
                dialog.show(getSupportFragmentManager(), message);
            }
        }

    }

    private void getHealthRecord() {
        Http.http.createApi(UserApi.class)
                .getHealthRecord()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        SingleBtnDialog.Builder builder = new SingleBtnDialog.Builder(MoreServiceActivity.this);
                        builder.setContent("温馨提示", "数据在不断汇聚和完善中，查询结果仅供参考", "知道了");
                        builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                                Intent intent = new Intent(MoreServiceActivity.this, WebViewActivity.class);
                                intent.putExtra("url", s);
                                intent.putExtra("type", "url");
                                startActivity(intent);
                            }
                        });
                        builder.build().show();
                    }

                    @Override
                    public void fail(int i, String s) {
                        ToastUtils.show(s);
                    }
                }));
    }
}
