/*
 * Shows a paged, filterable list of hospitals for booking appointments. initData asks the
 * presenter for the area list. When getAreaListSuccess delivers it, the two-tab filter menu is
 * built and page one is fetched. Every fetch goes through initList, which builds query parameters
 * from the intent's tag, the chosen region and level, and a cached position. Results arrive in
 * setList or showErrorMsg, and the isRefresh flag set before each request decides whether they
 * replace the list or are appended. Tapping a hospital opens its department list, either directly
 * or through a branch chooser sheet; the toolbar's scrim state switches the title bar between
 * search and booking rules.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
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
import com.xw.permission.PerUtils;
import com.xw.permission.PerimissionsCallback;
import com.xw.permission.PermissionEnum;
import com.xw.permission.PermissionManager;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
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
import com.evlanex.YinTongJinRong.utils.GDLocationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院列表
 */

public class HospitalListActivity extends MyActivity<HospitalListPresenter> implements
        HospitalListContact.View, XCollapsingToolbarLayout.OnScrimsListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener
        , BaseQuickAdapter.OnItemChildClickListener {


    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(com.xw.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv)
    RecyclerView rv;
    private HospitalListAdapter hospitalListAdapter;

    @BindView(R.id.collapsingToolbarLayout)
    XCollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Created only after the area list arrives, because its region tab is filled from those names.
     */
    private DropMenuAdapter dropMenuAdapter = null;

    private List<HospitalBean> hospitalList;

    /**
     * Stays null until the area request succeeds; onRefresh uses that null to retry the area
     * request instead of loading hospitals.
     */
    private List<Area> mAreaList = null;
    /**
     * An empty string means no region filter; the code is only sent when non-empty.
     */
    private String regionCode = "";
    /**
     * Holds the selected level's display name, sent as "level"; empty means no level filter.
     */
    private String grade = "";
    /**
     * page is 1-based and is sent as pageNum. totalPage is only updated by refresh responses.
     * isRefresh tells setList and showErrorMsg whether the pending request replaces the list or
     * extends it.
     */
    int page = 1;
    int totalPage = 0;
    boolean isRefresh = true;

    /**
     * Kept as a field so the branch item click inside the sheet can dismiss it; each
     * showBottomSheet call replaces it.
     */
    BottomSheetDialog bottomSheetDialog;

    @Override
    protected HospitalListPresenter initPresenter() {
        return new HospitalListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_list;
    }

    /**
     * Dark status bar icons only while the collapsed scrim is shown, matching what
     * onScrimsStateChange applies.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        return collapsingToolbarLayout.isScrimsShown();
    }

    @Override
    public boolean isSwipeEnable() {
        return true;
    }

    @Override
    protected void initView() {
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
                // When the toolbar is collapsed the right button opens search; when expanded it
                // opens the booking rules page, whose URL is built from the root_url stored in
                // Hawk.
                if (isShown) {
                    toSearchHospital();
                } else {
                    Intent intent = new Intent(HospitalListActivity.this,WebViewActivity.class);
                    intent.putExtra("title","预约规则");
                    intent.putExtra("url",Hawk.get("root_url") + "/static/appoint_rule.html");
                    startActivity(intent);
                }
            }
        });
        initRecycleView();
    }

    @Override
    protected void initData() {
        // Only the areas are requested here; the hospital list waits until the filter menu can be
        // built from them.
        mPresenter.areaList();
    }

    private void initRecycleView() {
        // The adapter is given this same list instance; setList and showErrorMsg mutate it and
        // then hand it back through setNewData.
        hospitalList = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalListAdapter = new HospitalListAdapter(hospitalList);
        hospitalListAdapter.bindToRecyclerView(rv);

        // Lets the empty view still appear when the adapter also has a header.
        hospitalListAdapter.setHeaderAndEmpty(true);

        hospitalListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院列表", -1));

        rv.setAdapter(hospitalListAdapter);

        hospitalListAdapter.setOnItemClickListener(this);
        hospitalListAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void initFilterDropDownView(List<Area> areaList) {

        String[] title = {"区域", "等级"};

        // Names are added in the same order as areaList, so a position reported by the menu
        // indexes straight back into mAreaList.
        List<String> mAreas = new ArrayList<>();
        for (Area area : areaList) {
            mAreas.add(area.getRegionName());
        }

        dropMenuAdapter = new DropMenuAdapter(this, title, mAreas, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String key, String name) {

                dropDownMenu.close();

                // For "region", the code comes from mAreaList at the reported position and the tab
                // shows the chosen name. For "grade", a tap toggles the level: picking A sets
                // grade to A, picking A again clears it, and picking B while A is set replaces it.
                switch (key) {
                    case "region":
                        regionCode = mAreaList.get(position).getRegionCode();
                        dropDownMenu.setCurrentIndicatorText(name);
                        break;
                    case "grade":
                        if (!TextUtils.isEmpty(grade)) {
                            if (grade.equals(name)) {
                                grade = "";
                            } else {
                                grade = name;
                            }
                        } else {
                            grade = name;
                        }
                        break;

                }

                // Any filter change restarts at page 1 in refresh mode, so the response replaces
                // the current list instead of being appended.
                page = 1;
                isRefresh = true;
                initList(true);
            }
        });
        dropDownMenu.setMenuAdapter(dropMenuAdapter);
        // First hospital fetch, issued once the menu is attached.
        initList(true);
    }

    /**
     * isShow is passed to the presenter unchanged; first loads, filter changes and location
     * results pass true, pull gestures pass false. Example: no tag, regionCode "X", empty grade, a
     * cached position, and page 2 give a map of regionCode, position and pageNum "2".
     */
    private void initList(boolean isShow) {

        Map<String, Object> map = new HashMap<>();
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

        //获取定位
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) {
            map.put("position", position);
        }

        map.put("pageNum", "" + page);

        mPresenter.hospitalLists(map, isShow);
    }


    @OnClick({R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search: {//搜索
                toSearchHospital();
            }
            break;
        }
    }

    private void toSearchHospital() {
        Intent intent = new Intent(this, SearchHospitalActivity.class);
        // Runs a shared element transition on the search bar under the name "search".
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, rl_search,"search");
        startActivity(intent,options.toBundle());
    }

    @Override
    public void setList(ListResponse<HospitalBean> response) {
        // A refresh takes the new totalPage and replaces the contents. A load more appends and
        // closes the footer after a 1000 ms delay.
        if (isRefresh) {
            totalPage = response.getTotalPage();
            hospitalList.clear();
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            refreshLayout.finishRefresh();
        } else {
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            refreshLayout.finishLoadMore(1000);
        }
        // Load more stays on only while pages remain: with totalPage 3, it is still enabled after
        // page 2 (3 > 2) and turns off after page 3 (3 > 3 is false).
        refreshLayout.setEnableLoadMore(totalPage > page);
    }

    @Override
    public void getAreaListSuccess(List<Area> areaList) {
        mAreaList = areaList;
        initFilterDropDownView(mAreaList);
    }

    @Override
    public void showErrorMsg(String msg) {
        if (!isRefresh) {
            // A failed next page keeps the loaded hospitals and steps the page back.
            page--;
            refreshLayout.finishLoadMore(false);
            ToastUtils.show(msg);
            return;
        }
        // When a refresh fails, stale items are removed so the empty view is shown together with
        // the message.
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
        hospitalList.clear();
        hospitalListAdapter.setNewData(hospitalList);
    }

    /**
     * Mirrors the last scrim state and is read by the title bar's right click handler.
     */
    boolean isShown = false;

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        isShown = shown;
        // Collapsed: black back arrow, title, search icon and dark status bar icons. Expanded:
        // white arrow, no title, and a "rules" text button instead of the icon.
        if (shown) {
            titleBar.setLeftIcon(R.drawable.icon_arrow_black);
            titleBar.setTitle("预约挂号");
            titleBar.setTitleColor(Color.parseColor("#222222"));
            titleBar.setRightIcon(R.drawable.search_black);
            titleBar.setRightTitle("");
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            titleBar.setLeftIcon(R.drawable.icon_arrow_white);
            titleBar.setTitle("");
            titleBar.setRightIcon(null);
            titleBar.setRightTitle("预约规则");
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HospitalBean hospitalBean = hospitalListAdapter.getData().get(position);
        // Three cases. With no branches, only the hospital code is sent. With exactly one branch,
        // "hospitalCode,branchCode" is sent (for example "H1,B1"). With more than one, the user
        // chooses a branch in a bottom sheet.
        if (hospitalBean.getHospitalBranchList() != null && hospitalBean.getHospitalBranchList().size() > 0) {
            if (hospitalBean.getHospitalBranchList().size() == 1) {
                Intent intent = new Intent(this, DepartmentListActivity.class);
                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalBean.getHospitalCode() + "," + hospitalBean.getHospitalBranchList().get(0).getHospitalBranchCode());
                startActivity(intent);
            } else {
                showBottomSheet(hospitalBean.getHospitalCode(), hospitalBean.getHospitalBranchList());
            }
        } else {
            Intent intent = new Intent(this, DepartmentListActivity.class);
            intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalBean.getHospitalCode());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request; showErrorMsg steps it back if the request
        // fails, so a retry asks for the same page.
        page++;
        isRefresh = false;
        initList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // If the area list never loaded, a pull retries that request; its success rebuilds the
        // filter menu and fetches hospitals.
        if (mAreaList != null) {
            page = 1;
            isRefresh = true;
            initList(false);
        } else {
            mPresenter.areaList();
        }
    }

    /**
     * Asks for coarse and fine location under request tag 1000. A grant starts getLocation; a
     * denial explains which permissions were refused.
     */
    private void requestPermission() {
        PermissionManager
                .with(this)
                .tag(1000)
                .permission(PermissionEnum.ACCESS_COARSE_LOCATION, PermissionEnum.ACCESS_FINE_LOCATION)
                .callback(new PerimissionsCallback() {
                    @Override
                    public void onGranted(ArrayList<PermissionEnum> arrayList) {
                        getLocation();
                    }

                    @Override
                    public void onDenied(ArrayList<PermissionEnum> arrayList) {
                        permissionDenied(arrayList);
                    }
                }).checkAsk();
    }

    private void permissionDenied(List<PermissionEnum> arrayList) {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the permissions' Chinese names with commas and no trailing comma, so two denials
        // give "A,B".
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == arrayList.size() - 1) {
                stringBuilder.append(arrayList.get(i).getName_cn());
            } else {
                stringBuilder.append(arrayList.get(i).getName_cn() + ",");
            }
        }
        // The dialog cannot be dismissed by back or outside taps; its only button opens this app's
        // system settings page.
        new AlertDialog.Builder(this).setMessage("你已拒绝访问" + stringBuilder.toString() + ",请前往设置中心打开权限").setCancelable(false).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PerUtils.openApplicationSettings(HospitalListActivity.this, "com.evlanex.YinTongJinRong");
            }
        }).create().show();
    }

    private void getLocation() {
        // A loading dialog covers the location lookup and is hidden on both outcomes.
        showDialog();
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation aMapLocation) {
                hideDialog();
                // Cached as "longitude,latitude" so that initList can send it with every later
                // request.
                Hawk.put("position", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                initList(true);
            }

            @Override
            public void failed(String errText) {
                hideDialog();
                Log.e("GDLocationUtil", errText);
                // On failure the list is still reloaded; initList then uses whatever position was
                // cached earlier, if any.
                initList(true);
            }
        });
    }

    /**
     * Lists the hospital's branches in a sheet. A tap sends the same "hospitalCode,branchCode"
     * extra as the single-branch case and then closes the sheet.
     */
    private void showBottomSheet(final String hospitalCode, final List<HospitalBean> hospitalBeans) {
        View view = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter hospitalItemListAdapter = new HospitalItemListAdapter(hospitalBeans);
        recyclerView.setAdapter(hospitalItemListAdapter);
        hospitalItemListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HospitalListActivity.this, DepartmentListActivity.class);
                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCode + "," + hospitalBeans.get(position).getHospitalBranchCode());
                startActivity(intent);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog = new BottomSheetDialog(this)
                .contentView(view).cancelable(true);
        bottomSheetDialog.show();

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The tv_level child view opens the dialer with the hospital contact's number already
            // filled in; ACTION_DIAL does not place the call, so no call permission is involved.
            // Nothing happens when the number is empty. The item is read from hospitalList, which
            // is the adapter's own data list.
            case R.id.tv_level: {//拨打电话
                String hospitalPrincipalPhone = hospitalList.get(position).getHospitalPrincipalPhone();
                if (!TextUtils.isEmpty(hospitalPrincipalPhone)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hospitalPrincipalPhone)));
                }
            }
            break;
        }
    }
}
