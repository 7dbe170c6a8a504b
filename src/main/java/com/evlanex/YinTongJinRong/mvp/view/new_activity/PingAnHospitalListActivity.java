/*
 * Shows a filterable, paged list of hospitals and opens the chosen hospital's consultation page in
 * a web view. initData asks the presenter for areas, and getAreaListSuccess keeps them, builds the
 * region/grade drop-down and loads page one. Filter changes, pull-to-refresh and load-more each
 * set page and isRefresh before calling initList; setList and showErrorMsg later read those two
 * fields to decide whether to replace or append and how to end the refresh layout. A tap on a
 * hospital fetches its URL through MainApi, either directly or after a branch is picked in a
 * bottom sheet.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MainApi;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.Area;
import com.evlanex.YinTongJinRong.mvp.new_contact.HospitalListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HospitalListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.DropMenuAdapter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalItemListAdapter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalListAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.XCollapsingToolbarLayout;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as scrim listener, item and child-click listener and refresh/load-more listener, so
 * the callbacks below are wired in initRecycleView and initView rather than through separate
 * objects.
 */
public class PingAnHospitalListActivity extends MyActivity<HospitalListPresenter> implements HospitalListContact.View, XCollapsingToolbarLayout.OnScrimsListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbarLayout)
    XCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected HospitalListPresenter initPresenter() {
        return new HospitalListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_an_hospital_list;
    }

    @Override
    protected void initView() {
        // Lets the immersion bar pad the toolbar for the status bar, so the collapsing header can
        // draw behind it.
        ImmersionBar.setTitleBar(this, toolbar);
        collapsingToolbarLayout.setOnScrimsListener(this);
        titleBar.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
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

            }
        });
        initRecycleView();
    }

    @Override
    protected void initData() {
        mPresenter.areaList();
    }


    /**
     * Must run before any data arrives, because setList and onItemChildClick use hospitalList and
     * hospitalListAdapter, which are created here.
     */
    private void initRecycleView() {
        hospitalList = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalListAdapter = new HospitalListAdapter(hospitalList);
        hospitalListAdapter.bindToRecyclerView(rv);
        // Keeps any header visible alongside the empty view when the list has no rows.
        hospitalListAdapter.setHeaderAndEmpty(true);
        hospitalListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院列表", -1));
        rv.setAdapter(hospitalListAdapter);
        hospitalListAdapter.setOnItemClickListener(this);
        hospitalListAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }


    /**
     * The region column's items come from areaList in the same order, so a picked position can
     * index mAreaList directly to get its region code.
     */
    private void initFilterDropDownView(List<Area> areaList) {
        String[] titles = {"区域", "等级"};
        List<String> levels = new ArrayList<>();
        for (Area area : areaList) {
            levels.add(area.getRegionName());
        }
        dropMenuAdapter = new DropMenuAdapter(this, titles, levels, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String itemText) {
                // The switch matches the column titles "region" and "grade" as the menu adapter
                // reports them, not the Chinese labels shown in titles.
                dropDownMenu.close();
                switch (positionTitle) {
                    case "region":
                        regionCode = mAreaList.get(position).getRegionCode();
                        dropDownMenu.setCurrentIndicatorText(itemText);
                        break;
                    case "grade":
                        // selecting the current grade again clears the filter
                        if (!TextUtils.isEmpty(grade)) {
                            // With grade "A", picking "B" sets grade to "B"; picking "A" again
                            // sets it to "" and the level parameter is then left out of the
                            // request.
                            grade = grade.equals(itemText) ? "" : itemText;
                        } else {
                            grade = itemText;
                        }
                        break;
                }
                // Any filter change restarts at page one as a refresh, so setList replaces the
                // list instead of appending to it.
                page = 1;
                isRefresh = true;
                initList(true);
            }
        });
        dropDownMenu.setMenuAdapter(dropMenuAdapter);


        // Loads page one only once the area list is known, so the first request never runs before
        // the menu exists.
        initList(true);
    }

    /**
     * Builds the query from the current filters: empty values for tag, region, grade and the
     * stored "position" are left out, while online is always "1" and pageNum is always the current
     * page. isShow is true for the first and filter-driven loads and false for refresh and
     * load-more.
     */
    private void initList(boolean isShow) {
        Map<String, String> map = new HashMap<>();
        String tag = getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        if (!TextUtils.isEmpty(regionCode)) {
            map.put("regionCode", regionCode);
        }

        if (!TextUtils.isEmpty(grade)) {
            map.put("level", grade);
        }
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) {
            map.put("position", position);
        }
        map.put("online", "1");
        map.put("pageNum", page + "");
        mPresenter.hospitalLists(map, isShow);
    }


    @OnClick({R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                toSearchHospital();
                break;
        }
    }

    private void toSearchHospital() {
        Intent intent = new Intent(this, SearchHospitalActivity.class);
        startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Returns the current scrim state so the initial status bar font matches the header, dark
        // when the toolbar is collapsed.
        return collapsingToolbarLayout.isScrimsShown();
    }

    @Override
    public boolean isSwipeEnable() {
        return true;
    }

    @Override
    public void setList(ListResponse<HospitalBean> response) {
        // totalPage is only read from refresh responses; appended pages reuse the total from the
        // last refresh.
        if (isRefresh) {
            totalPage = response.getTotalPage();
            hospitalList.clear();
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            refreshLayout.finishRefresh();
        } else {
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            // Load-more is closed after a 1000 ms delay, while refresh is closed at once.
            refreshLayout.finishLoadMore(1000);
        }
        // Load-more stays on only while pages remain: with totalPage 3 it is on at page 2 and off
        // at page 3.
        refreshLayout.setEnableLoadMore(totalPage > page);

    }

    /**
     * Null until the area request succeeds; onRefresh uses this to decide between reloading
     * hospitals and retrying the area request.
     */
    private List<Area> mAreaList = null;

    @Override
    public void getAreaListSuccess(List<Area> data) {
        mAreaList = data;
        initFilterDropDownView(data);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Ends the pull-to-refresh spinner so a failed request does not leave it running. A failed
        // load-more also closes its footer and steps page back so the same page is asked again.
        refreshLayout.finishRefresh();
        if (!isRefresh) {
            // Undoes the increment from onLoadMore, so after a failed page 3 the next load-more
            // asks for page 3 again.
            page -= 1;
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.show(msg);
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout xCollapsingToolbarLayout, boolean shown) {
        // Shown scrims mean the toolbar has collapsed over a light background, so the icons, title
        // and status bar text switch to dark; otherwise they go white and the title is cleared.
        if (shown) {
            titleBar.setLeftIcon(R.drawable.icon_arrow_black);
            titleBar.setTitle("图文问诊");
            titleBar.setTitleColor(Color.parseColor("#222222"));
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            titleBar.setLeftIcon(R.drawable.icon_arrow_white);
            titleBar.setTitle("");
            titleBar.setRightIcon(null);
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

    private HospitalListAdapter hospitalListAdapter;
    private List<HospitalBean> hospitalList;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HospitalBean bean = hospitalListAdapter.getData().get(position);
        // A hospital with no branch list or exactly one branch opens directly with the hospital's
        // own code; only two or more branches show the chooser, where each branch supplies its own
        // code.
        if (bean.getHospitalBranchList() != null && bean.getHospitalBranchList().size() > 0) {
            if (bean.getHospitalBranchList().size() == 1) {
                getPingAnUrl(bean.getHospitalCode());
            } else {
                showBottomSheet(bean.getHospitalCode(), bean.getHospitalBranchList());
            }
        } else {
            getPingAnUrl(bean.getHospitalCode());
        }
    }

    private void getPingAnUrl(String hospitalCode) {
        Http.http.createApi(MainApi.class).getPingAnUrl(hospitalCode).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // An empty URL is treated as a failure and shows a toast instead of
                        // opening an empty web view.
                        if (!TextUtils.isEmpty(result)) {
                            Intent intent = new Intent(PingAnHospitalListActivity.this, WebViewActivity.class);
                            intent.putExtra("url", result);
                            intent.putExtra("type", "url");
                            intent.putExtra("title", "图文问诊");
                            startActivity(intent);
                        } else {
                            ToastUtils.show("获取平安h5地址失败");
                        }
                    }

                    @Override
                    public void fail(int errCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    private DropMenuAdapter dropMenuAdapter = null;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Empty strings mean "no filter"; initList skips them rather than sending empty parameters.
     */
    private String regionCode = "", grade = "";

    /**
     * Page numbers start at 1; onLoadMore raises page, and refresh or a filter change puts it back
     * to 1.
     */
    int page = 1;
    int totalPage = 0;

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page += 1;
        isRefresh = false;
        initList(false);
    }

    /**
     * True for a refresh or filter load and false for load-more; setList and showErrorMsg branch
     * on it.
     */
    boolean isRefresh = true;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // If the area list never loaded, a pull retries the area request, and its success handler
        // then builds the menu and loads page one.
        if (mAreaList != null) {
            page = 1;
            isRefresh = true;
            initList(false);
        } else {
            mPresenter.areaList();
        }
    }


    /**
     * Reassigned on every showBottomSheet call, so an item tap dismisses the most recently shown
     * sheet.
     */
    BottomSheetDialog bottomSheetDialog;

    private void showBottomSheet(String hospitalCode, List<HospitalBean> beans) {
        View view = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter adapter = new HospitalItemListAdapter(beans);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the branch's code from the list handed in, not the parent hospital's code.
                getPingAnUrl(beans.get(position).getHospitalCode());
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog = new BottomSheetDialog(this).contentView(view).cancelable(true);
        bottomSheetDialog.show();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_level:
                // hospitalList is the same list the adapter shows after setNewData, so the adapter
                // position indexes it directly.
                String hospitalPrincipalPhone = hospitalList.get(position).getHospitalPrincipalPhone();
                if (!TextUtils.isEmpty(hospitalPrincipalPhone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                            "tel:" + hospitalPrincipalPhone));
                    startActivity(intent);
                }
                break;
        }
    }
}
