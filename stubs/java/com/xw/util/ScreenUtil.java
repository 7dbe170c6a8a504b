// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.util;

import android.content.Context;

/**
 * Stand-in for the com.xw base library's ScreenUtil.
 */
public class ScreenUtil {
    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
