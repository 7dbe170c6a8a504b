// Stand-in for AMap location's AMapLocationClient (com.amap.api.location; location is a device, and
// the served SDK never calls back here). startLocation() reports one fix, posted to the main looper
// so it arrives after the caller returns, at the position the system properties amap.latitude /
// amap.longitude give (default: the centre of Zigong, 29.339, 104.779). stopLocation() and
// onDestroy() cancel a fix not yet reported.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option;
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "29.339")));
            location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "104.779")));
            location.setTime(System.currentTimeMillis());
            location.setErrorInfo("success");
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }
}
