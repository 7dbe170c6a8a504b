// Stand-in for the hjq ToastUtils library (com.hjq.toast): a small replacement written from the app's callers.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the hjq ToastUtils library: static helpers that show an android.widget.Toast with
 * the application context given to {@link #init(Application)}. Calls from other threads are
 * passed to the main thread.
 */
public final class ToastUtils {
    private static Application sApplication;
    private static Toast sToast;
    private static Handler sHandler;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        sHandler = new Handler(Looper.getMainLooper());
    }

    /** Shows String.valueOf(object). */
    public static void show(Object object) {
        show(String.valueOf(object));
    }

    /** Shows a string resource. */
    public static void show(int id) {
        show(sApplication.getResources().getText(id));
    }

    public static void show(final CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        // A new toast replaces the one still on screen.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
