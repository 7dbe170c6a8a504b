/*
 * Launches driving directions in one of two map apps through their URI schemes after checking that
 * the app is installed. When it is not installed, a toast is shown instead.
 */
package com.evlanex.YinTongJinRong.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.evlanex.YinTongJinRong.common.MyApplication;
import com.hjq.toast.ToastUtils;

/**
 * 地图导航（百度、高德）和应用安装检查
 */
public class MapUtil {

    private static final String BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String GAODE_MAP = "com.autonavi.minimap";

    /**
     * 应用是否已安装
     */
    public static boolean isInstallPackage(String packageName) {
        try {
            // Uses the application instance rather than a passed context; a missing package throws
            // NameNotFoundException, which becomes false.
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图导航到 (lat, lng)（国测局坐标）
     */
    public static void openBaiDuNavi(Context context, String address, double lat, double lng) {
        if (!isInstallPackage(BAIDU_MAP)) {
            ToastUtils.show("您还未安装百度地图");
            return;
        }
        // The address is percent-encoded so characters such as & or | in a place name cannot split
        // the query. The coordinates go in as Java's default double text, e.g. 39.9 and 116.4.
        String uri = "baidumap://map/direction?destination=name:" + Uri.encode(address)
                + "|latlng:" + lat + "," + lng + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
        start(context, uri, BAIDU_MAP);
    }

    /**
     * 高德地图导航到 (lat, lng)
     */
    public static void openGaoDeNavi(Context context, String address, double lat, double lng) {
        if (!isInstallPackage(GAODE_MAP)) {
            ToastUtils.show("您还未安装高德地图");
            return;
        }
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(address) + "&dev=0&t=0";
        start(context, uri, GAODE_MAP);
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricting the intent to the package keeps another app from handling the scheme, and
        // NEW_TASK lets a non-Activity context start it.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
