/*
 * Wraps one shared AMap location client held in static fields. init must run first, because
 * getCurrentLocation returns silently while the client is null. getLocation returns the cached
 * sLocation when there is one and otherwise asks for a fresh fix. A successful fix stops location
 * updates, caches the result and passes it to the listener. Any other result goes to failed with
 * its error text, and the client keeps running.
 */
package com.evlanex.YinTongJinRong.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位
 */

public class GDLocationUtil {
    private static AMapLocationClient mlocationClient;
    public static AMapLocationClientOption mLocationOption = null;
    public static AMapLocation sLocation;

    public static void init(Context context) {
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Fixes are requested every 2000 ms until a successful one stops the client, so repeated
        // failures can call failed more than once.
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
    }

    public static void getLocation(MyLocationListener listener) {
        if (sLocation == null) {
            getCurrentLocation(listener);
        } else {
            listener.result(sLocation);
        }
    }


    public static void getCurrentLocation(MyLocationListener listener) {
        if (mlocationClient == null) {
            return;
        }
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A fix counts as successful only when its error info string equals "success".
                if (!TextUtils.isEmpty(amapLocation.getErrorInfo()) && "success".equals(amapLocation.getErrorInfo())) {
                    mlocationClient.stopLocation();
                    sLocation = amapLocation;
                    listener.result(amapLocation);
                } else {
                    listener.failed(amapLocation.getErrorInfo());
                }
            }
        });
        mlocationClient.startLocation();
    }

    public static void destroy() {
        // Unlike getCurrentLocation, this does not check for null, so calling it before init
        // throws NullPointerException.
        mlocationClient.onDestroy();
    }

    public interface MyLocationListener {
        void result(AMapLocation aMapLocation);

        public void failed(String errorInfo);
    }
}
