// Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk, vendor service; no registry serves it).
// No push server here: initialize() gives the app a client id (kept in the app's preferences, so it
// stays the same for the install) and hands it to the registered GTIntentService subclass.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean pushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        SharedPreferences sp = context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
        clientId = sp.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", clientId).apply();
        }
        pushOn = true;
        deliverClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
        intentServiceClass = cls;
        deliverClientId(context);
    }

    /** Once both the id and the receiver are known, the id arrives later on the main looper, as from the SDK. */
    private void deliverClientId(Context context) {
        if (clientId == null || intentServiceClass == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        final Class<? extends GTIntentService> cls = intentServiceClass;
        final Intent intent = new Intent(GTIntentService.ACTION_CLIENT_ID).putExtra("clientid", clientId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GTIntentService.deliver(app, cls, intent);
            }
        });
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    /** Nothing is sent anywhere; answers whether the push is initialized and on. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return clientId != null && pushOn;
    }
}
