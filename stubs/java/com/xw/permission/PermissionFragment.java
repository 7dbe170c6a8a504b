// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the com.xw base library: a view-less fragment that asks the system for the
 * permissions, passes the answer to the PerimissionsCallback and removes itself.
 */
public final class PermissionFragment extends Fragment {
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_CODE = "code";

    private PerimissionsCallback mCallback;

    static void request(FragmentActivity activity, int requestCode, List<PermissionEnum> permissions, PerimissionsCallback callback) {
        ArrayList<String> names = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            names.add(permission.name());
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, names);
        args.putInt(KEY_CODE, requestCode);
        fragment.setArguments(args);
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = requireArguments().getStringArrayList(KEY_PERMISSIONS);
        String[] permissions = new String[names.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = PermissionEnum.valueOf(names.get(i)).getPermission();
        }
        requestPermissions(permissions, requireArguments().getInt(KEY_CODE));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != requireArguments().getInt(KEY_CODE)) {
            return;
        }
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        for (String name : requireArguments().getStringArrayList(KEY_PERMISSIONS)) {
            PermissionEnum permission = PermissionEnum.valueOf(name);
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(permission.getPermission())) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    } else {
                        denied.add(permission);
                    }
                }
            }
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (mCallback == null) {
            return;
        }
        if (denied.isEmpty()) {
            mCallback.onGranted(granted);
        } else {
            mCallback.onDenied(denied);
        }
    }
}
