// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.permission;

import java.util.ArrayList;

/**
 * Stand-in for the com.xw base library's PerimissionsCallback: the outcome of
 * PermissionManager.checkAsk().
 */
public interface PerimissionsCallback {
    /** Every requested permission is granted. */
    void onGranted(ArrayList<PermissionEnum> permissions);

    /** The listed permissions were refused. */
    void onDenied(ArrayList<PermissionEnum> permissions);
}
