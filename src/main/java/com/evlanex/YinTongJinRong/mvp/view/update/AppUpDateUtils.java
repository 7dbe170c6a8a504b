/*
 * Fluent entry point for the update dialog: init wraps an Activity, isMain optionally switches the
 * fragment tag, and checkVersion builds an UpdateDialog from the arguments and shows it on that
 * Activity.
 */
package com.evlanex.YinTongJinRong.mvp.view.update;

import android.app.Activity;

/**
 * 版本升级：弹出 UpdateDialog
 * AppUpDateUtils.init(activity).isMain().checkVersion(url, notice, forcedUpdate)
 */
public class AppUpDateUtils {

    private final Activity activity;
    /** 从主页发起的检查（与其它页面发起的用不同的 tag，互不覆盖） */
    private boolean isMain;

    private AppUpDateUtils(Activity activity) {
        this.activity = activity;
    }

    public static AppUpDateUtils init(Activity activity) {
        return new AppUpDateUtils(activity);
    }

    public AppUpDateUtils isMain() {
        isMain = true;
        return this;
    }

    /**
     * @param downloadUrl  安装包地址
     * @param notice       更新说明
     * @param forcedUpdate "1" 强制更新
     */
    public void checkVersion(String downloadUrl, String notice, String forcedUpdate) {
        // Null arguments become empty strings, or "0" for forcedUpdate, so the dialog never
        // receives null.
        UpdateDialog dialog = new UpdateDialog(downloadUrl == null ? "" : downloadUrl,
                notice == null ? "" : notice, forcedUpdate == null ? "0" : forcedUpdate);
        // The dialog uses the framework FragmentManager, not the support one, and the tag depends
        // on whether isMain was called before this.
        dialog.show(activity.getFragmentManager(), isMain ? "update_main" : "update");
    }
}
