/*
 * Covers the welcome screen, the agreement dialog shown on a first start, and the home page rows
 * loaded from the backend. The Hawk key isFirstEnterApp selects the path: with the key absent the
 * dialog appears, and with it set to false MainActivity starts straight away. The welcome helper
 * sets the key, starts the activity and advances the main looper past the welcome delay, so each
 * test sees the state that follows it.
 */
package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.BannerBean;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WelcomeActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** J1: the start, the agreement on a first start, and the home page from the backend. */
public class StartJobTest extends AppTest {

    private WelcomeActivity welcome(boolean firstStart) {
        // The key is deleted first so that a value left by an earlier test cannot choose the path;
        // a first start leaves it absent.
        Hawk.delete("isFirstEnterApp");
        if (!firstStart) {
            Hawk.put("isFirstEnterApp", false);
        }
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Advances the paused main looper clock by 2800 ms, running any task posted with a delay
        // up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        return welcome;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void firstStartAgreesAndShowsTheHomePage() {
        WelcomeActivity welcome = welcome(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog).contains("同意并继续"));

        dialog.findViewById(R.id.yes).performClick();
        MainActivity main = (MainActivity) next(welcome);
        // Agreeing stores false, so the next start skips the dialog.
        assertEquals(false, Hawk.get("isFirstEnterApp"));
        RecyclerView home = main.findViewById(R.id.rv);
        List<?> rows = ((BaseQuickAdapter<?, ?>) home.getAdapter()).getData();
        // Row 0 is read until it becomes the ListResponse built from the backend's banner data.
        waitFor("the banner from the backend", () -> rows.get(0) instanceof ListResponse);
        assertEquals(server.url() + "/static/img/banner.png", ((ListResponse<BannerBean>) rows.get(0)).getContent().get(0).getPic());
        assertTrue(shows(main, "预约挂号"));
        // Row 3 is scrolled to so that the hot hospitals row is bound and its text can be found.
        home.scrollToPosition(3);
        waitFor("the hot hospitals", () -> shows(main, "自贡市第一人民医院"));
    }

    @Test
    public void laterStartGoesStraightToMain() {
        WelcomeActivity welcome = welcome(false);
        // On a later start no dialog is ever shown and the next started activity is MainActivity.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningClosesTheApp() {
        WelcomeActivity welcome = welcome(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        idle();
        assertTrue(welcome.isFinishing());
        // Declining finishes the welcome screen without starting any other activity.
        assertFalse(shadowOf(welcome).getNextStartedActivity() != null);
    }
}
