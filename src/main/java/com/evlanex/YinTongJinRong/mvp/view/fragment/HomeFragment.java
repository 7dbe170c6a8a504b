/*
 * Runs the app's home screen as a list of four slots (banner, menu, notice, popular hospitals) in
 * a RecyclerView, filling slots as HomePresenter calls back through HomeContact.View. On first
 * data load it asks for the banner and for storage, camera and location permissions. Only when
 * both location permissions are granted does it fetch a fix, store it in Hawk and request popular
 * hospitals. Each resume re-checks unread messages and whether the user must complete their data,
 * keeping a non-cancelable prompt up until ImproveDataActivity returns OK. Menu and child-view
 * taps go through canStartActivity, which checks the stored login token and real-name auth flag.
 */
package com.evlanex.YinTongJinRong.mvp.view.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.xw.view.recycleview.FeedRootRecyclerView;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.ConstData;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.BannerBean;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.http.response.HospitalListResponse;
import com.evlanex.YinTongJinRong.http.response.NewsBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.MultiItem;
import com.evlanex.YinTongJinRong.mvp.new_contact.HomeContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HomePresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseBodyActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalBillActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalIntroduceListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalPrepayActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ImproveDataActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.LoginActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MessageActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MoreServiceActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.NewsActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PingAnHospitalListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ReportListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.SearchHospitalActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewBtnActivity;
import com.evlanex.YinTongJinRong.mvp.view.adapter.HomeAdapterNew;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.RealNameAuthcationDialog;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.SingleBtnDialog;
import com.evlanex.YinTongJinRong.utils.GDLocationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Is the presenter's view and also receives adapter child-view clicks and menu-cell clicks from
 * HomeAdapterNew.
 */
public class HomeFragment extends MyFragment<MainActivity, HomePresenter> implements HomeContact.View, BaseQuickAdapter.OnItemChildClickListener, HomeAdapterNew.OnMenuItemClick {
    @BindView(R.id.rv)
    FeedRootRecyclerView rv;

    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;

    private HomeAdapterNew homeAdapterNew;
    ArrayList<NewsBean> newsList = new ArrayList<>();
    /**
     * Shared backing list for the adapter; its order is relied on, since getBannerResult replaces
     * index 0 and getHotHospitalsResult replaces the last element.
     */
    private List<MultiItem> homeMultiItemList = new ArrayList<>();

    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Placeholders fix the slot order before any data arrives; the banner slot uses 4, the
        // same number getBannerResult gives the ListResponse that replaces it.
        MultiItem bannerItem = new MultiItem(4); // 广告栏
        MultiItem menuItem = new MultiItem(3);
        MultiItem notice = new MultiItem(2);
        HospitalListResponse hospitalListResponse = new HospitalListResponse(0);
        homeMultiItemList.add(bannerItem);
        homeMultiItemList.add(menuItem);
        homeMultiItemList.add(notice);
        // The hospital placeholder must stay the last element, because getHotHospitalsResult
        // removes whatever is last before appending the real list.
        homeMultiItemList.add(hospitalListResponse);
        homeAdapterNew = new HomeAdapterNew((MyActivity) getAttachActivity(), homeMultiItemList, this);
        rv.setAdapter(homeAdapterNew);

        homeAdapterNew.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // The popular-hospital list is not requested here; it is loaded later from getLocation
        // once location permission is granted.
        mPresenter.getBanner("home_page");
        requestPermissions();
    }

    /**
     * Builds the popular-hospital query: popular is always "1", and position is added only if a
     * non-empty "longitude,latitude" string is stored, so after a failed fix an earlier stored
     * position is reused or the key is left out.
     */
    private void initHotHospitalListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("popular", "1");
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) {
            map.put("position", position);
        }
        mPresenter.getHotHospitals(map);
    }

    /**
     * Does nothing unless a non-empty token is stored and the presenter exists, so logged-out
     * users see no red point and no improve-data prompt.
     */
    public void refreshState() {
        if (!TextUtils.isEmpty(Hawk.get("token")) && mPresenter != null) {
            mPresenter.isHaveUnreadMsg();

            // The improve-data check is skipped once onActivityResult has stored is_improved_data
            // as true, and is made only for users whose auth flag is true.
            if (!Hawk.get("is_improved_data", false) && (Boolean) Hawk.get("auth")) {
                mPresenter.isNeedImproveData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume refreshes the unread red point and the improve-data prompt after
        // the user returns from any other screen.
        refreshState();
    }

    /**
     * Reached only through canStartActivity for the health-record title. The web page opens only
     * after the user taps the dialog's single button, which dismisses it and passes the url with
     * type "url".
     */
    @Override
    public void getHealthRecordResult(final String url) {
        final SingleBtnDialog.Builder build = new SingleBtnDialog.Builder(getAttachActivity());
        build.setContent("温馨提示", "数据在不断汇聚和完善中，查询结果仅供参考", "知道了");
        build.addViewOnclick(R.id.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
                Intent intent = new Intent(getAttachActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", "url");
                startActivity(intent);
            }
        });
        build.build().show();
    }

    @Override
    public void getBannerResult(List<BannerBean> bannerList) {
        ListResponse listResponse = new ListResponse(4);
        listResponse.setContent(bannerList);
        // Swaps the slot-0 placeholder for the real banner data, then hands the same list back to
        // the adapter so it redraws.
        homeMultiItemList.remove(0);
        homeMultiItemList.add(0, listResponse);

        homeAdapterNew.setNewData(homeMultiItemList);
    }

    @Override
    public void getIsHaveUnreadMsgResult(Boolean result) {
        // A true result shows the red dot on the message icon; false hides it without keeping its
        // space.
        ivRedPoint.setVisibility(result ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getHotHospitalsResult(ListResponse<HospitalBean> hospitalBeanList) {
        // Replaces the last slot (the hospital placeholder or an earlier result) so repeated
        // callbacks never grow the list.
        homeMultiItemList.remove(homeMultiItemList.size() - 1);
        homeMultiItemList.add(hospitalBeanList);
        homeAdapterNew.setNewData(homeMultiItemList);
    }

    /**
     * Request code matched in onActivityResult to recognise the return from ImproveDataActivity.
     */
    private static final int REQUEST_IMPROVE_DATA = 100;

    @Override
    public void isNeedImproveData(boolean result) {
        // A false result shows nothing.
        if (result) {
            QMUIDialog.MessageDialogBuilder messageDialogBuilder = new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("根据地区卫生健康委员会规范电子健康二维码基本信息要求，现需要您完善就诊信息才能正常使用所有功能")
                    .addAction("去完善", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            Intent intent = new Intent(getAttachActivity(), ImproveDataActivity.class);
                            // The action does not dismiss the dialog; it is closed only in
                            // onActivityResult after an OK result, so backing out of
                            // ImproveDataActivity leaves the prompt showing.
                            startActivityForResult(intent, REQUEST_IMPROVE_DATA);
                        }
                    });
            // An existing dialog is reused so repeated resumes do not stack prompts; the freshly
            // built builder is then dropped.
            if (qmuiDialog == null) {
                qmuiDialog = messageDialogBuilder.create();
            }
            qmuiDialog.setCancelable(false);
            qmuiDialog.show();
        }
    }

    /**
     * Holds the improve-data prompt across calls; null means none has been made yet or it was
     * cleared after a successful return.
     */
    private QMUIDialog qmuiDialog;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ll_13://发热门诊
                Intent intent = new Intent(getAttachActivity(), HospitalListActivity.class);
                // The "tag" extra carries the fever-clinic label into the hospital list screen.
                intent.putExtra("tag", "发热门诊");
                startActivity(intent);
                break;
            case R.id.rl_11://图文问诊
                // Only this child entry is gated by login and auth; the fever clinic, self-test
                // page and news open without checks.
                canStartActivity(PingAnHospitalListActivity.class, "图文问诊");
                break;
            case R.id.rl_10://疫情自测
                Intent intent1 = new Intent(getAttachActivity(), WebViewActivity.class);
                intent1.putExtra("url", "https://city.pingan.com.cn/static/health/ncov/index.html?container=healthNeijiang#/IntelligentConsult");
                intent1.putExtra("title", "疫情自测");
                startActivity(intent1);
                break;
            case R.id.iv_artical:
                startActivity(NewsActivity.class);
                break;
        }
    }

    /**
     * Three-way gate. With a token and auth true, "健康档案" asks the presenter for a URL (answered in
     * getHealthRecordResult) and any other title starts activityClass. With a token but auth
     * false, it shows the real-name dialog. With no token it opens login. Example: "消息中心" with
     * auth false gives the text "您还没有进行实名认证，认证通过后即可消息中心".
     */
    private void canStartActivity(Class activityClass, String title) {
        if (!TextUtils.isEmpty(Hawk.get("token"))) {
            if ((Boolean) Hawk.get("auth")) {
                switch (title) {
                    case "健康档案":
                        mPresenter.getHealthRecord();
                        break;
                    default:
                        startActivity(new Intent(getAttachActivity(), activityClass));
                        break;
                }

            } else {
                String content = "您还没有进行实名认证，认证通过后即可" + title;
                RealNameAuthcationDialog realNameAuthcationDialog = new RealNameAuthcationDialog();
                realNameAuthcationDialog.show(getFragmentManager(), content);
            }
        } else {
            startActivity(LoginActivity.class);
        }

    }

    @Override
    public void showErrorMsg(String message) {
        ToastUtils.show(message);
    }

    private void requestPermissions() {
        // All five permissions are requested in one call; the callbacks below decide what happens
        // on a partial grant.
        XXPermissions.with(getAttachActivity())
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Both location permissions must be granted; otherwise no location fetch
                        // runs, and so the popular-hospital list is never requested from this
                        // path.
                        if (granted.contains("android.permission.ACCESS_COARSE_LOCATION") && granted.contains("android.permission.ACCESS_FINE_LOCATION")) {
                            getLocation();
                        }
                    }

                    @Override
                    public void noPermission(final List<String> denied, boolean never) {

                        // Any denial raises a non-cancelable dialog whose only button opens the
                        // app's permission settings.
                        new AlertDialog.Builder(getAttachActivity())
                                .setMessage("你已拒绝部分权限,请前往设置中心打开权限")
                                .setCancelable(false)
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        XXPermissions.gotoPermissionSettings(getAttachActivity());
                                    }
                                }).create().show();
                    }
                });
    }

    private void getLocation() {
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation aMapLocation) {
                // Stored as "longitude,latitude", e.g. longitude 104.06 and latitude 30.57 give
                // "104.06,30.57", which initHotHospitalListData then sends as position.
                Hawk.put("position", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                Log.e("GDLocationUtil", "location------");
                initHotHospitalListData();
            }

            @Override
            public void failed(String failedInfo) {
                Log.e("GDLocationUtil", failedInfo);
                // Failure still loads popular hospitals, just without a fresh position.
                initHotHospitalListData();
            }
        });
    }

    @OnClick({R.id.iv_msg, R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_msg:
                canStartActivity(MessageActivity.class, "消息中心");
                break;
            case R.id.rl_search:
                // The scene transition animates rlSearch under the shared name "search" into the
                // search screen.
                startActivity(new Intent(getAttachActivity(), SearchHospitalActivity.class),
                        ActivityOptions.makeSceneTransitionAnimation(getAttachActivity(), rlSearch, "search").toBundle());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity activity = getAttachActivity();
        // Only an OK result for this request marks the data improved in Hawk, which stops
        // refreshState asking again, and then dismisses and clears the held prompt.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMPROVE_DATA) {
            Hawk.put("is_improved_data", true);
            if (qmuiDialog != null) {
                qmuiDialog.dismiss();
                qmuiDialog = null;
            }
        }
    }

    @Override
    public void onMenuItemClick(int menuIndex) {
        // menuIndex indexes ConstData.MENUTITLES and dispatch is by the title string, so a title
        // must match a case label exactly; unmatched titles do nothing.
        switch (ConstData.MENUTITLES[menuIndex]) {
            case "智能导诊":
                canStartActivity(ChooseBodyActivity.class, "智能导诊");
                break;
            case "华西分诊":
                ToastUtils.show("敬请期待");
                break;
            case "预约挂号":
                // Until isSeeAppointRule is stored as true, the rule page (root_url plus
                // "/static/appoint_rule.html") opens instead of the hospital list; this method
                // never sets that flag.
                if (!Hawk.get("isSeeAppointRule", false)) {
                    Intent intent = new Intent(getAttachActivity(), WebViewBtnActivity.class);
                    intent.putExtra("title", "预约规则");
                    intent.putExtra("url", Hawk.get("root_url") + "/static/appoint_rule.html");
                    startActivity(intent);
                } else {
                    startActivity(HospitalListActivity.class);
                }
                break;
            case "门诊缴费":
                // Passing the array entry as the title puts the menu label into the real-name
                // prompt text.
                canStartActivity(OutpatientPaymentActivity.class, ConstData.MENUTITLES[menuIndex]);
                break;
            case "报告查询":
                canStartActivity(ReportListActivity.class, ConstData.MENUTITLES[menuIndex]);
                break;
            case "住院预缴":
                canStartActivity(HospitalPrepayActivity.class, ConstData.MENUTITLES[menuIndex]);
                break;
            case "住院清单":
                canStartActivity(HospitalBillActivity.class, "住院清单");
                break;
            case "健康档案":
                // This title makes canStartActivity fetch a URL through the presenter instead of
                // starting WebViewActivity directly.
                canStartActivity(WebViewActivity.class, "健康档案");
                break;
            case "医院指南":
                // The hospital guide and more-services screens open without the login and auth
                // gate.
                startActivity(HospitalIntroduceListActivity.class);
                break;
            case "健康商城":
                ToastUtils.show("敬请期待");
                break;
            case "更多服务":
                startActivity(MoreServiceActivity.class);
                break;
        }
    }
}
