/*
 * Reports connectivity of the active network from ConnectivityManager. Both public checks go
 * through activeNetwork, which yields null for a null context or a missing service, and a null
 * result makes either check return false.
 */
package com.evlanex.YinTongJinRong.mvp.view.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // The service is looked up on the application context, whatever kind of Context is passed
        // in.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接是否为 WIFI
     */
    public static boolean isConnectWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connection over any other transport, such as mobile data, gives false here but true
        // from isNetworkConnected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
