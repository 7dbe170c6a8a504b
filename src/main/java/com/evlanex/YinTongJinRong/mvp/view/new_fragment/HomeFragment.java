/*
 * Drives a home screen that shows four fixed slots in one RecyclerView: banner, module grid, news
 * and recommended hospitals. Each slot is filled in place as the presenter delivers results.
 * Startup asks the presenter for banners and news and requests storage, camera and location
 * permissions. A location fix is saved under "position" and then used to query popular hospitals.
 * Taps on list rows and header icons open other screens, most of them gated on a stored login
 * token and a stored real-name flag, and a scanned QR code is parsed as JSON to open a payment
 * screen for the hospital it names.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.xw.permission.PermissionEnum;
import com.xw.view.recycleview.FeedRootRecyclerView;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.BannerBean;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.http.response.HospitalListResponse;
import com.evlanex.YinTongJinRong.http.response.NewsBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.CodeData;
import com.evlanex.YinTongJinRong.mvp.model.entity.MultiItem;
import com.evlanex.YinTongJinRong.mvp.new_contact.HomeContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HomePresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.MessageActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HomeAdapterNew;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.AppointRecordListActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.HospitalBillActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.HospitalIntroduceListActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.HospitalListActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.HospitalPrepayActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.LoginActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.NewsActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.OutpatientPaymentActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.PingAnHospitalListActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.ReportListActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.SearchHospitalActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.WebViewActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.RealNameAuthcationDialog;
import com.evlanex.YinTongJinRong.utils.GDLocationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Serves both as the presenter's view callback target and as the adapter's child-click listener,
 * so every tap on a view inside a list row arrives in onItemChildClick.
 */
public class HomeFragment extends MyFragment<MainActivity, HomePresenter> implements HomeContact.View, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Request code given to the scanner activity; onActivityResult only parses results that come
     * back with this code.
     */
    private static final int REQUEST_CODE_SCAN = 111;//调用二维码扫描
    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;
    @BindView(R.id.rv)
    FeedRootRecyclerView rv;
    /**
     * Copy of the latest non-empty news result, kept so the news row click can pass it on as a
     * parcelable list; until news arrives it is empty and NewsActivity receives an empty list.
     */
    ArrayList<NewsBean> newsList = new ArrayList<>();//在新闻列表赋值，在新闻列表点击时会用到
    private HomeAdapterNew homeAdapterNew;
    /**
     * Slot list backing the adapter, addressed by index in the result callbacks: 0 banner, 1
     * modules, 2 news, last hospitals. Callbacks replace a slot instead of appending, so the size
     * stays at four.
     */
    private List<MultiItem> homeMultiItemList = new ArrayList<>();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @NotNull
    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Placeholders carrying only an item type go in first, so the module grid and the empty
        // slots can render before any network result; the same type numbers are reused when a slot
        // is replaced later.
        homeMultiItemList.add(new MultiItem(4));//轮播图
        homeMultiItemList.add(new MultiItem(3));//模块
        homeMultiItemList.add(new MultiItem(2));//新闻
        // The hospital slot starts as an empty HospitalListResponse and is replaced whole once
        // popular hospitals load.
        homeMultiItemList.add(new HospitalListResponse(0));//名院推荐
        homeAdapterNew = new HomeAdapterNew((MyActivity) getAttachActivity(), homeMultiItemList);
        rv.setAdapter(homeAdapterNew);
        homeAdapterNew.setOnItemChildClickListener(this);

    }

    @Override
    protected void initData() {
        // Banner and news requests start at once, while the hot-hospital request waits for the
        // location step so that it can include a position.
        mPresenter.getBanner("home_page");//获取首页轮播图
        mPresenter.getNewsList();//获取首页新闻消息
        requestPermissions();//请求读写、相机、定位权限
    }

    /**
     * Builds the popular-hospital query: popular=1 is always sent, plus position when one is
     * stored, e.g. a fix at longitude 104.06, latitude 30.67 sends "104.06,30.67". Both location
     * callbacks call this, so a failed fix still loads the list, using a position stored earlier
     * or none at all.
     */
    private void initHotHospitalListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("popular", "1");
        String location = (String) Hawk.get("position");
        if (!TextUtils.isEmpty(location)) {
            map.put("position", location);
        }
        mPresenter.getHotHospitals(map);
    }

    /**
     * 消息中心图标状态
     */
    public void refreshMsgState() {
        // Only a logged-in user, meaning one with a non-empty token, is checked for unread
        // messages; mPresenter can still be null if this runs before the presenter exists.
        if (!TextUtils.isEmpty((String) Hawk.get("token")) && mPresenter != null) {
            mPresenter.isHaveUnreadMsg();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the unread badge each time the screen comes back, e.g. after reading messages
        // or logging in.
        refreshMsgState();
    }

    @Override
    public void getNewsListSuccess(List<NewsBean> newsBeanList) {
        // A null or empty result leaves both the news slot and newsList unchanged.
        if (newsBeanList != null && newsBeanList.size() > 0) {
            newsList.clear();
            newsList.addAll(newsBeanList);
            //设置新闻消息数据
            ListResponse listResponse = new ListResponse(2);
            listResponse.setContent(newsBeanList);
            // Slot 2 is swapped by remove-then-insert so the other slots keep their positions;
            // setNewData then redraws the whole list.
            homeMultiItemList.remove(2);
            homeMultiItemList.add(2, listResponse);
            homeAdapterNew.setNewData(homeMultiItemList);
        }
    }

    @Override
    public void getHealthRecordResult(@NotNull String healthRecodeUrl) {
        Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
        intent.putExtra("url", healthRecodeUrl);
        intent.putExtra("type", "url");
        startActivity(intent);
    }

    @Override
    public void getBannerResult(@NotNull List<BannerBean> bannerBeanList) {
        //设置首页banner图
        ListResponse listResponse = new ListResponse(4);
        listResponse.setContent(bannerBeanList);
        // Unlike news, the banner slot is replaced even when the returned list is empty.
        homeMultiItemList.remove(0);
        homeMultiItemList.add(0, listResponse);
        homeAdapterNew.setNewData(homeMultiItemList);
    }

    @Override
    public void getIsHaveUnreadMsgResult(boolean isHave) {
        // The red dot beside the message icon shows only while the server reports unread messages.
        ivRedPoint.setVisibility(isHave ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getHotHospitalsResult(ListResponse<HospitalBean> listResponse) {
        // The hospital slot is located as the last element, so if another slot were ever appended
        // after it, that slot would be the one replaced.
        homeMultiItemList.remove(homeMultiItemList.size() - 1);
        homeMultiItemList.add(listResponse);
        homeAdapterNew.setNewData(homeMultiItemList);
    }

    @Override
    public void getPingAnUrlSuccess(String url) {
        // Opens the returned consultation address in the web view, titled 图文问诊.
        Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "url");
        intent.putExtra("title", "图文问诊");
        startActivity(intent);
    }

    // 点击到控件内部
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each id belongs to a view inside an adapter row. Hospital listing, hospital
        // introductions and the fever-clinic list open without checks. Record, payment, report and
        // consultation entries go through canStartActivity, whose tag names the action in the
        // real-name dialog.
        switch (view.getId()) {
            case R.id.ll_1:
                startActivity(HospitalListActivity.class);
                break;
            case R.id.ll_2:
                canStartActivity(AppointRecordListActivity.class, "查看挂号记录");
                break;
            case R.id.ll_3:
                canStartActivity(OutpatientPaymentActivity.class, "门诊缴费");
                break;
            case R.id.ll_4:
                canStartActivity(HospitalPrepayActivity.class, "住院预缴");
                break;
            case R.id.ll_5:
                canStartActivity(HospitalBillActivity.class, "住院清单");
                break;
            case R.id.ll_6:
                //跳转到检查报告查询
                canStartActivity(ReportListActivity.class, "报告查询");
                break;
            case R.id.ll_7:
                //暂未开放
                ToastUtils.show("暂未开放");
                break;
            case R.id.ll_8:
                startActivity(HospitalIntroduceListActivity.class);
                break;
            case R.id.ll_9:
                ToastUtils.show("敬请期待");
                break;
            case R.id.ll_consultation_1:
                // Opens a fixed external self-check page in the web view with no login check.
                Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://city.pingan.com.cn/static/health/ncov/index.html?container=healthNeijiang#/IntelligentConsult");
                intent.putExtra("title", "疫情自测");
                startActivity(intent);
                break;
            case R.id.ll_consultation_2:
                canStartActivity(PingAnHospitalListActivity.class, "图文问诊");
                break;
            case R.id.ll_consultation_3:
                ToastUtils.show("敬请期待");
                break;
            case R.id.ll_consultation_4:
                Intent intent2 = new Intent(getAttachActivity(), HospitalListActivity.class);
                // Opens the same hospital list as ll_1, but with a tag extra set to 发热门诊.
                intent2.putExtra("tag", "发热门诊");
                startActivity(intent2);
                break;
            case R.id.rl://新闻消息
                Intent intent1 = new Intent(getAttachActivity(), NewsActivity.class);
                Bundle bundle = new Bundle();
                //传递数据
                bundle.putParcelableArrayList("NewsList", newsList);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
        }


    }

    /**
     * 点击事件需要权限时判断权限与实名认证
     */
    private void canStartActivity(final Class toClass, String tag) {
        if (!TextUtils.isEmpty((String) Hawk.get("token"))) {
            if ((boolean) Hawk.get("auth")) {
                //已进行实名认证
                if (tag.equals("健康档案")) {
                    //健康档案
                    mPresenter.getHealthRecord((String) Hawk.get("phone"));
                } else {
                    startActivity(new Intent(getAttachActivity(), toClass));
                }
            } else {
                //未进行实名认证
                String title = "您还没有进行实名认证，认证通过后即可" + tag;
                RealNameAuthcationDialog dialog = new RealNameAuthcationDialog();
                dialog.show(getFragmentManager(), title);
            }
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Asks for storage, camera and both location permissions in one request. Location is fetched
     * only when both coarse and fine location appear in the granted list; otherwise nothing more
     * happens here, so the hot-hospital slot keeps its placeholder. Any denial shows a
     * non-cancellable dialog whose only button opens the app's permission settings.
     */
    private void requestPermissions() {
        //请求权限
        XXPermissions.with(getAttachActivity())
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (!granted.contains("android.permission.ACCESS_COARSE_LOCATION") || !granted.contains("android.permission.ACCESS_FINE_LOCATION")) {
                        } else {
                            getLocation();
                        }
                    }
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        new AlertDialog.Builder(getAttachActivity()).setMessage("你已拒绝部分权限,请前往设置中心打开权限").setCancelable(false).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                XXPermissions.gotoPermissionSettings(getAttachActivity());
                            }
                        }).create().show();
                    }
                });

    }

    /**
     * 无权限
     *
     * @param permissionEnumList
     */
    private void permissionDenied(List<PermissionEnum> permissionEnumList) {
        StringBuilder nameStr = new StringBuilder();
        // Joins the Chinese permission names with commas and leaves no comma after the last one,
        // e.g. three entries give "a,b,c".
        for (int i = 0; i < permissionEnumList.size(); i++) {
            if (i == permissionEnumList.size() - 1) {
                nameStr.append(permissionEnumList.get(i).getName_cn());
            } else {
                nameStr.append(permissionEnumList.get(i).getName_cn() + ",");
            }
        }
    }

    /**
     * On success the fix is stored as "longitude,latitude", longitude first, before hospitals
     * load. On failure the list loads anyway with whatever position was stored before, if any.
     */
    private void getLocation() {
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                String position = location.getLongitude() + "," + location.getLatitude();
                // Must be written before the call below, which reads the position back from
                // storage.
                Hawk.put("position", position);
                Log.e("GDLocationUtil", "location------");
                initHotHospitalListData();
            }

            @Override
            public void failed(String msg) {
                Log.e("GDLocationUtil", msg);
                initHotHospitalListData();
            }
        });
    }

    /**
     * Header buttons bound by ButterKnife outside the list. The scan button repeats the login and
     * real-name gate inline, with its own dialog text, and starts the scanner for a result so the
     * outcome comes back to onActivityResult.
     */
    @OnClick({R.id.rl_search, R.id.iv_erweima, R.id.iv_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                startActivity(SearchHospitalActivity.class);
                break;

            case R.id.iv_erweima:
                if (!TextUtils.isEmpty((String) Hawk.get("token"))) {
                    if ((boolean) Hawk.get("auth")) {
                        //已进行实名认证
                        startActivityForResult(new Intent(getAttachActivity(), CaptureActivity.class), REQUEST_CODE_SCAN);
                    } else {
                        //未进行实名认证
                        String title = "您还没有进行实名认证，是否立即认证？";
                        RealNameAuthcationDialog dialog = new RealNameAuthcationDialog();
                        dialog.show(getFragmentManager(), title);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_msg:
                canStartActivity(MessageActivity.class, "消息中心");
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle.getInt("result_type") == 1) {
                //二维码解析成功
                String result = bundle.getString("result_string");
                CodeData codeData = null;
                // A parse exception is swallowed and leaves codeData null, so the check below
                // shows the failure toast.
                try {
                    codeData = new Gson().fromJson(result, CodeData.class);
                } catch (Exception e) {
                }
                //内容无法解析时按识别失败处理
                if (codeData == null || codeData.getType() == null) {
                    ToastUtils.show(R.string.code_failed);
                    return;
                }

                switch (codeData.getType()) {
                    case "1":
                        //门诊缴费
                        Intent intent = new Intent(getAttachActivity(), OutpatientPaymentActivity.class);
                        intent.putExtra("hospitalCode", codeData.getHospitalCode());
                        startActivity(intent);
                        break;
                    case "2":
                        //预交金
                        Intent intent_j = new Intent(getAttachActivity(), HospitalPrepayActivity.class);
                        intent_j.putExtra("hospitalCode", codeData.getHospitalCode());
                        startActivity(intent_j);
                        break;
                    default:
                        ToastUtils.show(R.string.code_failed);
                        break;
                }
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.show(R.string.code_failed);
            }
        }
    }
}
