/*
 * Boots the app under Robolectric against a local backend, lets its main looper run for a while,
 * then prints the texts AppTest.texts finds on the welcome screen and on any open dialog, and
 * saves both drawn into one PNG. The server must be started and its address stored under root_url
 * in Hawk before the activity is built, so the app's first requests go there. The server is
 * stopped as the last step.
 */
package com.evlanex.YinTongJinRong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evlanex.YinTongJinRong.http.HttpConstData;
import com.evlanex.YinTongJinRong.mvp.view.activity.WelcomeActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Server;

/**
 * Starts the program under Robolectric, its host here (README: "Start the program"). It is the host's
 * part alone: the backend stand-in, the app's own MyApplication from the manifest, root_url pointed at
 * the stand-in, WelcomeActivity launched; then it prints what the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        Server server = new Server().start();
        // Reading SERVER makes HttpConstData's static initialisation run here, before root_url is
        // stored, not at some later first use.
        HttpConstData.SERVER.toString();
        Hawk.put("root_url", server.url());

        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Fifty rounds of 100 ms looper time plus 20 ms real sleep give about 5 s of simulated
        // time for work the welcome screen posts, while the real sleep lets work on other threads
        // move on too.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Taken after the idle loop so a dialog opened meanwhile is caught; null when none was
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        AppTest.texts(screen).forEach(t -> System.out.println("  " + t));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog shows:");
            AppTest.texts(dialog.getWindow().getDecorView()).forEach(t -> System.out.println("  " + t));
        }
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
        // height, which a view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog's window over the screen: a 1080 px wide screen and a 900 px wide
            // dialog shift it right by 90 px.
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // Resolved against the working directory; mkdirs creates target when it does not exist
        // yet.
        File out = new File(System.getProperty("user.dir"), "target/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== saved " + out);
        server.stop();
    }
}
