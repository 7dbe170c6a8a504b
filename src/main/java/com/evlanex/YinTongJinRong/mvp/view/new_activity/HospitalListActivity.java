/*
 * Shows a paged, filterable list of hospitals whose data comes from HospitalListPresenter. Startup
 * first fetches the area list; when it arrives, getAreaListSuccess builds the region and grade
 * drop-down filter and requests page 1. After that, every filter choice, pull-to-refresh and
 * load-more builds a query in initList and hands it to the presenter, which answers through
 * setList or showErrorMsg. The fields page, totalPage and isRefresh are shared by the request and
 * reply sides: isRefresh decides whether a reply replaces or extends hospitalList, and page is
 * stepped back when a load-more fails. Tapping a hospital opens its department list, either
 * directly or through a branch-picker bottom sheet.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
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

public class HospitalListActivity extends MyActivity<HospitalListPresenter> implements HospitalListContact.View, XCollapsingToolbarLayout.OnScrimsListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.collapsingToolbarLayout)
    XCollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    private DropMenuAdapter dropMenuAdapter = null;
    /**
     * Set by getAreaListSuccess. Its order matches the region titles in the drop-down, so a filter
     * position indexes straight into it. onRefresh also uses null here to tell that the areas have
     * not loaded yet.
     */
    private List<Area> mAreaList = null;
    /**
     * An empty value means no region filter, and initList then leaves the key out of the request.
     */
    private String regionCode = "";
    /**
     * Sent to the server as "level". An empty value means no grade filter.
     */
    private String grade = "";
    /**
     * The same list instance is handed to the adapter; setList clears or appends to it in place.
     */
    private List<HospitalBean> hospitalList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_list;
    }

    @Override
    public boolean isSwipeEnable() {
        return true;
    }

    @Override
    protected HospitalListPresenter initPresenter() {
        return new HospitalListPresenter(this);
    }

    @Override
    protected void initView() {
        ImmersionBar.setTitleBar(this,toolbar);
        collapsingToolbarLayout.setOnScrimsListener(this);
        titleBar.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The right icon, and so the search shortcut, is only present while the scrim is shown
        // (see onScrimsStateChange).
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
                toSearchHospital();
            }
        });
        initRecycleView();
    }

    @Override
    protected void initData() {
        // Hospitals are not requested here; the first page is requested from
        // initFilterDropDownView once the areas arrive.
        mPresenter.areaList();
    }


    private HospitalListAdapter hospitalListAdapter;

    private void initRecycleView() {
        hospitalList = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalListAdapter = new HospitalListAdapter(hospitalList);
        hospitalListAdapter.bindToRecyclerView(rv);
        // Lets the empty view still show when the adapter has a header.
        hospitalListAdapter.setHeaderAndEmpty(true);
        hospitalListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院列表", -1));
        rv.setAdapter(hospitalListAdapter);
        hospitalListAdapter.setOnItemClickListener(this);
        hospitalListAdapter.setOnItemChildClickListener(this);
        // Pull-to-refresh and load-more are routed to this activity's onRefresh and onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Region titles are added in areaList order, which is what lets onFilterDone use its position
     * as an index into mAreaList.
     */
    private void initFilterDropDownView(List<Area> areaList) {
        String[] titles = {"区域", "等级"};
        List<String> arearTitleList = new ArrayList<>();
        for (Area a : areaList) {
            arearTitleList.add(a.getRegionName());
        }
        dropMenuAdapter = new DropMenuAdapter(this, titles, arearTitleList, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                dropDownMenu.close();
                // Only the "region" and "grade" keys change a filter; any other key still reloads
                // page 1 with the current filters.
                switch (positionTitle) {
                    case "region":
                        regionCode = mAreaList.get(position).getRegionCode();
                        dropDownMenu.setCurrentIndicatorText(urlValue);
                        break;
                    case "grade":
                        // choosing the already selected grade again clears the filter
                        if (!TextUtils.isEmpty(grade)) {
                            if (grade.equals(urlValue)) {
                                grade = "";
                            } else {
                                grade = urlValue;
                            }
                        } else {
                            grade = urlValue;
                        }
                        break;
                }
                // A filter change restarts at page 1 in refresh mode, so setList replaces the old
                // results instead of appending to them.
                page = 1;
                isRefresh = true;
                initList(true);
            }
        });
        dropDownMenu.setMenuAdapter(dropMenuAdapter);
        // The first hospital load relies on the field defaults page = 1 and isRefresh = true.
        initList(true);

    }

    int page = 1;
    int totalPage = 0;
    boolean isRefresh = true;

    /**
     * Only non-empty values are put into the query, while pageNum is always sent. Callers pass
     * isNeedLoad true for the first load, filter changes and location results, and false for
     * pull-to-refresh and load-more.
     */
    private void initList(boolean isNeedLoad) {
        Map<String, String> params = new HashMap<>();
        // The tag comes from the launching intent, so each request repeats the same tag filter the
        // screen was opened with.
        String tag = getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        if (!TextUtils.isEmpty(regionCode)) {
            params.put("regionCode", regionCode);
        }
        if (!TextUtils.isEmpty(grade)) {
            params.put("level", grade);
        }
        // getLocation stores this as "longitude,latitude", e.g. "116.4,39.9". It is absent until
        // some location has been stored.
        String position = Hawk.get("position", null);
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        params.put("pageNum", page + "");
        mPresenter.hospitalLists(params, isNeedLoad);
    }


    @OnClick({R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                toSearchHospital();
                break;
            default:
                break;
        }
    }


    private void toSearchHospital() {
        Intent intent = new Intent(HospitalListActivity.this, SearchHospitalActivity.class);
        startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Keeps the status bar font dark exactly while the scrim is shown, matching what
        // onScrimsStateChange applies.
        return collapsingToolbarLayout.isScrimsShown();
    }


    @Override
    public void setList(ListResponse<HospitalBean> response) {
        if (isRefresh) {
            totalPage = response.getTotalPage();
            hospitalList.clear();
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            refreshLayout.finishRefresh();
        } else {
            hospitalList.addAll(response.getContent());
            hospitalListAdapter.setNewData(hospitalList);
            // The argument is a delay in milliseconds before the load-more footer is closed.
            refreshLayout.finishLoadMore(1000);
        }
        // For example, with totalPage 3, loading page 3 makes 3 > 3 false, so load-more is
        // switched off. Any refresh reply sets it again.
        refreshLayout.setEnableLoadMore(totalPage > page);
    }

    @Override
    public void getAreaListSuccess(List<Area> areaList) {
        mAreaList = areaList;
        initFilterDropDownView(areaList);
    }

    @Override
    public void showErrorMsg(String errMsg) {
        refreshLayout.finishRefresh();
        if (!isRefresh) {
            page--;
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.show(errMsg);
    }


    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        if (shown) {
            titleBar.setLeftIcon(R.drawable.icon_arrow_black);
            titleBar.setTitle("预约挂号");
            titleBar.setTitleColor(Color.parseColor("#222222"));
            titleBar.setRightIcon(R.drawable.search_black);
            getStatusBarConfig().
                    statusBarDarkFont(true)
                    .init();
        } else {
            titleBar.setLeftIcon(R.drawable.icon_arrow_white);
            titleBar.setTitle("");
            titleBar.setRightIcon(null);
            getStatusBarConfig().
                    statusBarDarkFont(false)
                    .init();
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        HospitalBean hospital = hospitalListAdapter.getData().get(position);
        if (hospital.getHospitalBranchList() != null && hospital.getHospitalBranchList().size() > 0) {
            if (hospital.getHospitalBranchList().size() == 1) {
                Intent intent = new Intent(this, DepartmentListActivity.class);
                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospital.getHospitalCode() + "," + hospital.getHospitalBranchList().get(0).getHospitalBranchCode());
                startActivity(intent);
            } else {
                showBottomSheet(hospital.getHospitalCode(), hospital.getHospitalBranchList());
            }
        } else {
            Intent intent = new Intent(this, DepartmentListActivity.class);
            intent.putExtra("hospitalCodeAndHospitalBranchCode", hospital.getHospitalCode());
            startActivity(intent);
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        isRefresh = false;
        initList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (mAreaList != null) {
            page = 1;
            isRefresh = true;
            initList(false);
        } else {
            mPresenter.areaList();
        }
    }


    /**
     * Asks for coarse and fine location. If granted it fetches the location, and if denied it
     * explains how to re-enable them.
     */
    private void requestPermission() {
        PermissionManager.with(this)
                .tag(1000)
                .permission(PermissionEnum.ACCESS_COARSE_LOCATION, PermissionEnum.ACCESS_FINE_LOCATION)
                .callback(new PerimissionsCallback() {
                    @Override
                    public void onGranted(ArrayList<PermissionEnum> grantedList) {
                        getLocation();
                    }

                    @Override
                    public void onDenied(ArrayList<PermissionEnum> deniedList) {
                        permissionDenied(deniedList);
                    }
                }).
                checkAsk();
    }

    /**
     * Joins the Chinese names of the denied permissions with commas and no trailing comma; two
     * denials give "A,B".
     */
    private void permissionDenied(List<PermissionEnum> deniedList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < deniedList.size(); i++) {
            if (i == deniedList.size() - 1) {
                sb.append(deniedList.get(i).getName_cn());
            } else {
                sb.append(deniedList.get(i).getName_cn() + ",");
            }
        }
        // The dialog cannot be cancelled, and its only button opens this app's system settings
        // page.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("你已拒绝访问" + sb.toString() + ",请前往设置中心打开权限")
                .setCancelable(false)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PerUtils.openApplicationSettings(HospitalListActivity.this, "com.evlanex.YinTongJinRong");
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * A success stores the position and reloads the list with it. A failure only logs, then
     * reloads without a new position, so any position stored earlier is still sent.
     */
    private void getLocation() {
        showDialog();
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                hideDialog();
                Hawk.put("position", location.getLongitude() + "," + location.getLatitude());
                initList(true);
            }

            @Override
            public void failed(String msg) {
                Log.e("GDLocationUtil", msg);
                initList(true);
            }
        });
    }

    /**
     * Kept in a field so the branch click handler can dismiss the sheet after opening the
     * department list.
     */
    BottomSheetDialog bottomSheetDialog;

    /**
     * The beans passed in are branch entries. The clicked branch's code is joined to the parent
     * hospitalCode as "hospitalCode,branchCode", the same format used by onItemClick.
     */
    private void showBottomSheet(String hospitalCode, List<HospitalBean> beans) {
        View view = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        HospitalItemListAdapter adapter = new HospitalItemListAdapter(beans);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HospitalListActivity.this, DepartmentListActivity.class);
                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCode + "," + beans.get(position).getHospitalBranchCode());
                startActivity(intent);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog = new BottomSheetDialog(HospitalListActivity.this)
                .contentView(view)
                .cancelable(true);
        bottomSheetDialog.show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_level:
                String phone = hospitalList.get(position).getHospitalPrincipalPhone();
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
                break;
        }
    }
}
