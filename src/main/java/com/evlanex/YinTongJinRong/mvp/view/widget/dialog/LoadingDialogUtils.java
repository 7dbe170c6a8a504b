/*
 * Builds loading dialogs from one shared setup: no title, the loading layout, a transparent
 * window, and no way to cancel them. The centred variant returns that dialog as is. The bottom
 * variant resizes its window to cover a given parent dialog.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.evlanex.YinTongJinRong.R;

/**
 * 加载中对话框
 */
public class LoadingDialogUtils {

    private static Dialog build(Context context) {
        Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // Neither the back key nor an outside tap closes it, so the caller must dismiss it when
        // the work ends.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * 屏幕中间的加载框
     */
    public static Dialog createLoadingDialog(Context context) {
        return build(context);
    }

    /**
     * 盖在底部支付弹窗（parent）上的加载层：与 parent 同宽同高，贴底
     */
    public static Dialog createBottomLoadingDialog(Dialog parent, Context context) {
        Dialog dialog = build(context);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            Window parentWindow = parent.getWindow();
            // A parent not yet laid out reports 0, which falls back to WRAP_CONTENT; a parent 900
            // px tall gives a 900 px overlay.
            int height = parentWindow == null ? 0 : parentWindow.getDecorView().getHeight();
            lp.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            // Zero dim keeps the parent beneath from being darkened.
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
        return dialog;
    }
}
