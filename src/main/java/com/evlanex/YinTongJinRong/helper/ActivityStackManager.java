/*
 * Process-wide singleton that follows activity lifecycle callbacks to keep the list of activities
 * that are created and not yet destroyed. It can finish all of them, or all except listed classes.
 * It knows nothing until init has registered it with the application.
 */
package com.evlanex.YinTongJinRong.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity 栈管理：MyApplication 注册它的生命周期回调，它记下所有存活的页面。
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /**
     * Kept in creation order. Each entry is added at onActivityCreated and removed at
     * onActivityDestroyed.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 关闭所有的页面
     */
    public void finishAllActivities() {
        // An empty keep list means every tracked activity is finished.
        finishAllActivities(new Class[0]);
    }

    /**
     * 关闭除了参数所列类之外的所有页面
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        // Matching is by exact class. Example: keeping MainActivity doesn't keep a subclass of
        // MainActivity.
        List<Class<? extends Activity>> keep = Arrays.asList(classArray);
        // Loops over a copy, so lifecycle callbacks that change the list during the loop can't
        // break it.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Activities already finishing are skipped.
            if (!keep.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
