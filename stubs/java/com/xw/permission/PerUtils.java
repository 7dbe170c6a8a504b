// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the com.xw base library's PerUtils.
 */
public class PerUtils {
    /** Opens the system settings page of the given app. */
    public static void openApplicationSettings(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }
}
