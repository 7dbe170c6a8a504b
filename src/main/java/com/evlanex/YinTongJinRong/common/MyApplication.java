/*
 * Sets up shared services once per process, in order. It first stores the instance, then starts
 * Hawk storage and writes the server address into it. After that come toasts, the activity stack
 * tracker, location and push.
 */
package com.evlanex.YinTongJinRong.common;

import android.app.Application;

import com.evlanex.YinTongJinRong.helper.ActivityStackManager;
import com.evlanex.YinTongJinRong.http.HttpConstData;
import com.evlanex.YinTongJinRong.utils.GDLocationUtil;
import com.evlanex.YinTongJinRong.receiver.DemoIntentService;
import com.evlanex.YinTongJinRong.receiver.DemoPushService;
import com.hjq.toast.ToastUtils;
import com.igexin.sdk.PushManager;
import com.orhanobut.hawk.Hawk;

/**
 * 应用入口：存储(Hawk)、服务器地址、吐司、推送、页面栈。
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance already works for anything the steps below call.
        instance = this;
        // Hawk must be built before the put on the next line can store anything.
        Hawk.init(this).build();
        // Loading HttpConstData writes root_url into Hawk; Http and RetrofitHelper read it from there.
        Hawk.put(ConstData.ROOT_URL, HttpConstData.SERVER.BaseURL);
        ToastUtils.init(this);
        // From here on, the stack manager records every activity created.
        ActivityStackManager.getInstance().init(this);
        GDLocationUtil.init(this);
        // Push is initialised before its intent service is registered.
        PushManager.getInstance().initialize(this, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);
    }
}
