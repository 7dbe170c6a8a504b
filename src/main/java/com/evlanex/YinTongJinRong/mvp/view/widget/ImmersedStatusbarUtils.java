/*
 * Makes the status bar transparent and lets the Activity's layout extend beneath it, using window
 * flags and system UI visibility flags.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class ImmersedStatusbarUtils {

    /**
     * 状态栏透明，布局延伸到状态栏下面
     */
    @SuppressWarnings("deprecation")
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would override the colour set below, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_STABLE keeps the insets reported to the layout unchanged when system bars show or
        // hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
