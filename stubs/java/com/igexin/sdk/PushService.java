// Stand-in for the GeTui push SDK's PushService (com.igexin.sdk): the SDK's own push service, which
// the app extends (receiver/DemoPushService). Nothing to connect to here, so it does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
