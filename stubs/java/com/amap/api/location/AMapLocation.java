// Stand-in for AMap location's AMapLocation (com.amap.api.location; location is a device): a fix,
// whose error info is "success" when it is a good one.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String errorInfo;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
