// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.permission;

import android.Manifest;

/**
 * Stand-in for the com.xw base library's PermissionEnum: the permissions PermissionManager asks
 * for, each with its name shown to the user.
 */
public enum PermissionEnum {
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, "大致位置"),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, "精确位置");

    private final String permission;
    private final String name_cn;

    PermissionEnum(String permission, String name_cn) {
        this.permission = permission;
        this.name_cn = name_cn;
    }

    public String getPermission() {
        return permission;
    }

    public String getName_cn() {
        return name_cn;
    }
}
