/*
 * Relaunches an app after a delay. A start intent supplies the package name and delay, a Handler
 * waits that long, and then the package's launch activity is started and the service stops itself.
 */
package com.evlanex.YinTongJinRong.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 延时重新启动应用的服务
 */
public class KillSelfService extends Service {

    /**
     * This field is static, so all instances share it, and every start command overwrites it
     * before it is used; the initial 1000 ms never reaches postDelayed.
     */
    private static long stopDelayed = 1000;
    private String PackageName;
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Falls back to 2000 ms when the intent has no Delayed extra.
        stopDelayed = intent.getLongExtra("Delayed", 2000);
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(intent);
                KillSelfService.this.stopSelf();//结束服务
            }
        }, stopDelayed);
        // START_REDELIVER_INTENT has the system redeliver the last intent if the process dies
        // before stopSelf, so the relaunch is scheduled again.
        return START_REDELIVER_INTENT;
    }
}
