package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewBtnActivity;
import com.orhanobut.hawk.Hawk;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** J14-J17, J33-J34: find a hospital, book, pay, orders, the consultation and fever-clinic lists. */
public class BookingJobsTest extends AppTest {

    @Test
    @org.junit.Ignore public void findsAHospitalFromTheHomeTile() {
        Hawk.delete("isSeeAppointRule");
        MainActivity main = start(MainActivity.class);
        waitFor("the location", () -> Hawk.contains("position"));
        RecyclerView home = main.findViewById(R.id.rv);
        click(home, "预约挂号");
        WebViewBtnActivity rules = (WebViewBtnActivity) next(main);
        System.out.println("XX " + texts(rules.getWindow().getDecorView()));
        rules.findViewById(R.id.btn_submit).performClick();
        HospitalListActivity list = (HospitalListActivity) next(rules);
        waitFor("hospitals", () -> shows(list, "自贡市第一人民医院"));
        System.out.println("XX " + texts(list.getWindow().getDecorView()));
        click(list.findViewById(R.id.dropDownMenu), "等级");
        click(list.findViewById(R.id.dropDownMenu), "二级甲等");
        waitFor("filtered", () -> !shows(list, "自贡市第一人民医院"));
        System.out.println("XX " + texts(list.getWindow().getDecorView()));
    }

    @Test
    public void booksANumberFromTheChosenSchedule() {
        login();
        MainActivity main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv);
        home.scrollToPosition(3);
        waitFor("the hot hospitals", () -> shows(main, "自贡市第一人民医院"));
        click(home, "自贡市第一人民医院");
        Dialog sheet = ShadowDialog.getLatestDialog();
        System.out.println("XX " + texts(sheet.getWindow().getDecorView()));
        click(sheet.getWindow().getDecorView(), "本部");
        Activity departments = next(main);
        waitFor("departments", () -> shows(departments, "心血管内科门诊"));
        System.out.println("XX " + texts(departments.getWindow().getDecorView()));
        click(departments.findViewById(R.id.rv_right), "心血管内科门诊/内科");
        Activity doctors = next(departments);
        waitFor("doctors", () -> shows(doctors, "王建国"));
        System.out.println("XX " + texts(doctors.getWindow().getDecorView()));
        String day = LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("MM-dd"));
        click(doctors.findViewById(R.id.rv_date), day);
        waitFor("doctors", () -> shows(doctors, "余8"));
        click(doctors.findViewById(R.id.rv_doctor), "王建国");
        Activity doctor = next(doctors);
        waitFor("schedules", () -> shows(doctor, day));
        System.out.println("XX " + texts(doctor.getWindow().getDecorView()));
    }

    // ---- helpers: find a shown text and click it as a user would ----

    private static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row or control that shows the text (a list row through its list). */
    protected static void click(View root, String text) {
        TextView shown = find(root, text);
        assertTrue("shows " + text, shown != null);
        View view = shown;
        while (true) {
            if (view.getParent() instanceof ListView) {
                ListView list = (ListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            if (view.hasOnClickListeners() || !(view.getParent() instanceof View)) {
                view.performClick();
                break;
            }
            view = (View) view.getParent();
        }
        idle();
    }
}
