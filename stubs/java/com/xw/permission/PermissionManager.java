// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the com.xw base library's PermissionManager:
 * {@code with(activity).tag(code).permission(...).callback(cb).checkAsk()}. When every permission
 * is granted the callback hears so at once; otherwise the system asks the user (through a small
 * headless fragment) and the callback gets onGranted, or onDenied with the refused ones.
 */
public class PermissionManager {
    private final Activity mActivity;
    private int mTag;
    private final List<PermissionEnum> mPermissions = new ArrayList<>();
    private PerimissionsCallback mCallback;

    private PermissionManager(Activity activity) {
        mActivity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    /** The request code of the system request. */
    public PermissionManager tag(int tag) {
        mTag = tag;
        return this;
    }

    public PermissionManager permission(PermissionEnum... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionManager callback(PerimissionsCallback callback) {
        mCallback = callback;
        return this;
    }

    public void checkAsk() {
        boolean allGranted = true;
        for (PermissionEnum permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            mCallback.onGranted(new ArrayList<>(mPermissions));
            return;
        }
        PermissionFragment.request((FragmentActivity) mActivity, mTag, mPermissions, mCallback);
    }
}
