// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the com.xw base library's PhoneUtil: opens the dialer with the number.
 */
public class PhoneUtil {
    public static void toCall(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
