/*
 * Shows a paged, filterable list of hospitals and opens a web page for the one the user picks.
 * Startup asks the presenter only for areas; getAreaListSuccess stores them and builds the
 * region/grade drop-down, which then loads page 1. Every hospital load goes through initList,
 * which builds query options from the filters, the intent's "tag" extra and a stored "position",
 * and the presenter answers with setList or showErrorMsg. The page, totalPage and isRefresh fields
 * are shared by the refresh, load-more and filter paths: isRefresh decides whether setList
 * replaces or appends, and showErrorMsg undoes the page step of a failed load-more. Tapping a
 * hospital fetches a URL through MainApi and opens it in WebViewActivity, first offering a bottom
 * sheet when the hospital has more than one branch.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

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

public class PingAnHospitalListActivity extends MyActivity<HospitalListPresenter> implements HospitalListContact.View, XCollapsingToolbarLayout.OnScrimsListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(com.xw.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.collapsingToolbarLayout)
    XCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list handed to the adapter; setList changes this same instance in place and passes
     * it back through setNewData.
     */
    private List<HospitalBean> hospitalList;
    private HospitalListAdapter hospitalListAdapter;
    private DropMenuAdapter dropMenuAdapter = null;
    private List<Area> mAreaList = null;
    /**
     * An empty string means "no region filter"; initList sends regionCode only when it is
     * non-empty.
     */
    private String regionCode = "";//地区
    /**
     * An empty string means "no grade filter"; the drop-down toggles it on and off.
     */
    private String grade = "";//医院等级
    /**
     * 1-based page sent as pageNum; onLoadMore raises it before the request, and showErrorMsg
     * lowers it again if that request fails.
     */
    int page = 1;
    /**
     * Updated only from refresh responses; load-more stays enabled only while totalPage is greater
     * than page.
     */
    int totalPage = 0;
    /**
     * True means the next setList replaces the list, false means it appends to it.
     */
    boolean isRefresh = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_an_hospital_list;
    }

    @Override
    protected HospitalListPresenter initPresenter() {
        return new HospitalListPresenter(this);
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(this, toolbar);
        // Scrim changes call onScrimsStateChange, which swaps the title bar icons, title and
        // status bar font.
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
        // The list and its listeners are ready before any data exists; hospitals are requested
        // only once the area list has arrived.
        initRecycleView();
    }

    @Override
    public boolean isSwipeEnable() {
        return true;
    }

    @Override
    protected void initData() {
        // Only areas are fetched here, because the region filter needs mAreaList to turn a menu
        // position into a region code before hospitals load.
        mPresenter.areaList();
    }

    private void initRecycleView() {
        hospitalList = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalListAdapter = new HospitalListAdapter(hospitalList);
        hospitalListAdapter.bindToRecyclerView(rv);
        // Lets the adapter show header views together with the empty view instead of hiding them
        // when the list is empty.
        hospitalListAdapter.setHeaderAndEmpty(true);
        hospitalListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院列表", -1));
        rv.setAdapter(hospitalListAdapter);
        hospitalListAdapter.setOnItemClickListener(this);
        hospitalListAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }


    /**
     * Area names are added in the same order as areas, so a region position from the menu is a
     * valid index into mAreaList.
     */
    private void initFilterDropDownView(List<Area> areas) {
        String headers[] = new String[]{"区域", "等级"};
        List<String> areaName = new ArrayList<>();
        for (Area area : areas) {
            areaName.add(area.getRegionName());
        }

        dropMenuAdapter = new DropMenuAdapter(this, headers, areaName, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                dropDownMenu.close();

                // positionTitle picks which filter changed: "region" takes the code of the area at
                // that position and shows urlValue on the indicator, "grade" toggles the level.
                switch (positionTitle) {
                    case "region":
                        regionCode = mAreaList.get(position).getRegionCode();
                        dropDownMenu.setCurrentIndicatorText(urlValue);
                        break;
                    case "grade":
                        // Choosing the grade already selected clears it; for example, with grade
                        // "A", picking "A" gives "" and picking "B" gives "B".
                        if (!TextUtils.isEmpty(grade)) {
                            grade = grade.equals(urlValue) ? "" : urlValue;
                        } else {
                            grade = urlValue;
                        }
                        break;

                }
                // Any filter change restarts at page 1 in replace mode, so results from the old
                // filter are not mixed with the new ones.
                page = 1;
                isRefresh = true;
                initList(true);

            }
        });

        dropDownMenu.setMenuAdapter(dropMenuAdapter);

        // First hospital load, made as soon as the menu exists.
        initList(true);
    }

    /**
     * The toast flag is passed on to the presenter: startup and filter loads pass true, while
     * pull-to-refresh and load-more pass false.
     */
    private void initList(boolean toast) {
        Map<String, Object> options = new HashMap<>();
        // The "tag" extra is read again on every call and sent only when it is non-empty.
        String tag = getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) {
            options.put("tag", tag);
        }

        if (!TextUtils.isEmpty(regionCode)) {
            options.put("regionCode", regionCode);

        }
        if (!TextUtils.isEmpty(grade)) {
            // The grade filter is sent under the key "level".
            options.put("level", grade);

        }
        // Reads the "position" value stored in Hawk on each call and leaves it out when it is
        // absent or empty.
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) {
            options.put("position", position);

        }

        // online is always "1"; the page number is sent as a string.
        options.put("online", "1");
        options.put("pageNum", "" + page);

        mPresenter.hospitalLists(options, toast);
    }

    @OnClick({R.id.rl_search})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.rl_search) {
            toSearchHospital();
        }
    }


    private void toSearchHospital() {
        startActivity(new Intent(this, SearchHospitalActivity.class));
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Dark status bar text only while the scrim is shown, in line with onScrimsStateChange.
        return collapsingToolbarLayout.isScrimsShown();
    }


    @Override
    public void setList(ListResponse<HospitalBean> response) {
        // Refresh takes the new totalPage and replaces the list; load-more keeps totalPage and
        // appends the new content.
        if (isRefresh) {
            totalPage = response.getTotalPage();
            hospitalList.clear();
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            refreshLayout.finishRefresh();
        } else {
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            // Ends the load-more animation after a 1000 ms delay.
            refreshLayout.finishLoadMore(1000);
        }
        // For example, with totalPage 3, loading page 3 makes 3 > 3 false, so load-more is
        // switched off.
        refreshLayout.setEnableLoadMore(totalPage > page);

    }

    @Override
    public void getAreaListSuccess(List<Area> areaList) {
        // mAreaList must be set before the menu exists, since the region filter indexes into it
        // and onRefresh checks it for null.
        mAreaList = areaList;
        initFilterDropDownView(areaList);
    }


    @Override
    public void showErrorMsg(String msg) {
        // The refresh indicator is always stopped; a failed load-more also steps page back so the
        // next attempt asks for the same page, and is marked as failed.
        refreshLayout.finishRefresh();
        if (!isRefresh) {
            page--;
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.show(msg);

    }


    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // Scrim shown: dark arrow, title text and dark status font. Scrim hidden: white arrow,
        // empty title, no right icon and light status font.
        if (shown) {
            titleBar.setLeftIcon(R.drawable.icon_arrow_black);
            titleBar.setTitle("图文问诊");
            titleBar.setTitleColor(Color.parseColor("#222222"));
            getStatusBarConfig()
                    .statusBarDarkFont(true)
                    .init();
        } else {
            titleBar.setLeftIcon(R.drawable.icon_arrow_white);
            titleBar.setTitle("");
            titleBar.setRightIcon(null);
            getStatusBarConfig()
                    .statusBarDarkFont(false)
                    .init();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HospitalBean bean = hospitalListAdapter.getData().get(position);
        // With no branches or exactly one branch, the URL is fetched with the hospital's own code;
        // only with two or more branches does the user choose one in a bottom sheet.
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

    private void getPingAnUrl(String hosiptalCode) {
        // The request runs off the main thread and its result arrives on the main thread through
        // io2main; a non-empty URL opens WebViewActivity, while an empty one or a failure shows a
        // toast.
        Http.http.createApi(MainApi.class).getPingAnUrl(hosiptalCode)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            Intent intent = new Intent(PingAnHospitalListActivity.this, WebViewActivity.class);
                            intent.putExtra("url", response);
                            intent.putExtra("type", "url");
                            intent.putExtra("title", "图文问诊");
                            startActivity(intent);
                        } else {
                            ToastUtils.show("获取平安h5地址失败");
                        }


                    }

                    @Override
                    public void fail(int errCode, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page in append mode; showErrorMsg reverses the increment if the
        // request fails.
        page++;
        isRefresh = false;
        initList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Until areas have loaded, for example after the first area request failed,
        // pull-to-refresh retries the area fetch, and success then builds the menu and loads page
        // 1.
        if (mAreaList != null) {
            page = 1;
            isRefresh = true;
            initList(false);
        } else {
            mPresenter.areaList();
        }

    }

    /**
     * Holds the most recent sheet so that a branch click can dismiss it.
     */
    BottomSheetDialog bottomSheetDialog;


    /**
     * Lists the given branches; tapping one fetches the URL for that branch's code and then closes
     * the sheet.
     */
    private void showBottomSheet(String code, List<HospitalBean> showMessageBeanList) {
        View contentView = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter areaListAdapter = new HospitalItemListAdapter(showMessageBeanList);
        rv.setAdapter(areaListAdapter);
        areaListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                getPingAnUrl(showMessageBeanList.get(position).getHospitalCode());
                if (bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog = new BottomSheetDialog(this)
                .contentView(contentView)
                .cancelable(true);
        bottomSheetDialog.show();


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on tv_level react; they open the dialer with the hospital's principal phone
        // without placing a call, and do nothing when the phone is empty.
        if (view.getId() == R.id.tv_level) {
            String phone = hospitalList.get(position).getHospitalPrincipalPhone();
            if (!TextUtils.isEmpty(phone)) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        }
    }
}
