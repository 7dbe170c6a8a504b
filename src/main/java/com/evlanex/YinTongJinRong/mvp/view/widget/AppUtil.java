/*
 * Static toast helpers for a text or a string resource that delegate to ToastUtils, so callers
 * need no Context.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 * 吐司（Kotlin 层用，无需 Context）
 */
public class AppUtil {

    public static void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public static void showToast(@StringRes int resId) {
        ToastUtils.show(resId);
    }
}
