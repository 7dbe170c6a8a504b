/*
 * Exercises the booking jobs end to end under Robolectric: finding a hospital, booking a number
 * from a doctor's schedule, paying for it, managing orders, and the lists that the home banner's
 * web page opens. The helpers rebuild the steps the app takes. doctor() opens the doctor list
 * directly with the extras the department screen passes, appoint() goes on to the confirm screen,
 * and smsSheet() and type() drive the bank payment's SMS sheet on its own keyboard. Screens that
 * start only after a server answer are taken with await(), and the others with next(). The
 * server's paid flag is reset after every test, so tests may switch it on without restoring it.
 */
package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.YinTongJinRong.mvp.view.activity.DoctorListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MakeAppointActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.OrderDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.OrderListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PayActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PayForResultActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PingAnHospitalListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.SearchHospitalActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewBtnActivity;
import com.evlanex.YinTongJinRong.mvp.view.fragment.OrderFragment;
import com.evlanex.YinTongJinRong.widget.pay_dialog.PayFragment;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.Banner;
import com.youth.banner.view.BannerViewPager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** J14-J17, J33-J34: find a hospital, book, pay, orders, the consultation and fever-clinic lists. */
public class BookingJobsTest extends AppTest {

    @After
    public void unpaid() {
        // Runs after each test, passed or failed, so a paid switch made by one test never reaches
        // the next.
        server.setPaid(false);
    }

    /** J14: 预约挂号 shows the rules once, then the hospitals nearest first; grade and region filters; search. */
    @Test
    public void findsAHospitalAfterTheRules() {
        // With the flag removed, the 预约挂号 tile shows the rules page first; submitting that page
        // stores the flag as true.
        Hawk.delete("isSeeAppointRule");
        MainActivity main = start(MainActivity.class);
        // Hospital distances are measured from the stored "position", so the tile is tapped only
        // once a location has been saved.
        waitFor("the location", () -> Hawk.contains("position"));
        clickText(main.findViewById(R.id.rv), "预约挂号");
        WebViewBtnActivity rules = (WebViewBtnActivity) next(main);
        // The rules page is loaded from the server's /static/appoint_rule.html.
        assertEquals(server.url() + "/static/appoint_rule.html", webOf(rules).getLastLoadedUrl());
        click(rules, R.id.btn_submit);
        assertTrue(Hawk.get("isSeeAppointRule", false));

        HospitalListActivity list = (HospitalListActivity) next(rules);
        RecyclerView hospitals = list.findViewById(R.id.rv);
        waitFor("hospitals", () -> shows(list, "自贡市第一人民医院"));
        // nearest first, with the distance from the location stand-in
        assertEquals("自贡市第一人民医院", text(hospitals, 0, R.id.tv_hospital_name));
        // The nearest hospital's distance is shown as a number and a unit in separate views, here
        // "33" and "m".
        assertEquals("33", text(hospitals, 0, R.id.tv_distance));
        assertEquals("m", text(hospitals, 0, R.id.tv_unit));
        assertEquals("自贡市第四人民医院", text(hospitals, 1, R.id.tv_hospital_name));

        View menu = list.findViewById(R.id.dropDownMenu);
        clickText(menu, "等级");
        clickText(menu, "二级甲等");
        // Both the count and the name are awaited, so the grade filter is known to have left
        // exactly one hospital.
        waitFor("the grade filter", () -> hospitals.getAdapter().getItemCount() == 1 && shows(list, "成都市妇女儿童医院"));
        clickText(menu, "等级");
        clickText(menu, "二级甲等"); // picked again: the filter is off
        waitFor("all grades", () -> shows(list, "自贡市第一人民医院"));
        clickText(menu, "区域");
        clickText(menu, "成都市");
        // The region filter drops the Zigong hospital and keeps one in 成都市.
        waitFor("the region filter", () -> !shows(list, "自贡市第一人民医院") && shows(list, "成都市第二人民医院"));

        click(list, R.id.rl_search);
        SearchHospitalActivity search = (SearchHospitalActivity) next(list);
        ((EditText) search.findViewById(R.id.et_key)).setText("第四");
        waitFor("the search", () -> shows(search, "自贡市第四人民医院") && !shows(search, "自贡市第一人民医院"));
        clickText(search.findViewById(R.id.recyclerView), "自贡市第四人民医院");
        Activity departments = next(search);
        // The department screen receives the tapped hospital's code in this extra.
        assertEquals("H002", departments.getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode"));
        waitFor("its departments", () -> shows(departments, "消化内科"));

        // the rules were read: the tile goes straight to the list
        clickText(main.findViewById(R.id.rv), "预约挂号");
        // The second tap starts the hospital list directly, without the rules page.
        assertEquals(HospitalListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** J15: hot hospital → branch → department → date → doctor → half day → time → confirm; the number is taken. */
    @Test
    public void booksANumberFromTheChosenSchedule() {
        login();
        MainActivity main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv);
        // Row 3 of the home list holds the hot hospitals; scrolling binds it before its texts are
        // searched.
        home.scrollToPosition(3);
        waitFor("the hot hospitals", () -> shows(main, "自贡市第一人民医院"));
        clickText(home, "自贡市第一人民医院");
        // A hot hospital with branches asks for one in a dialog before the department screen
        // opens.
        Dialog branches = ShadowDialog.getLatestDialog();
        clickText(branches.getWindow().getDecorView(), "本部");
        Activity departments = next(main);
        waitFor("departments", () -> shows(departments, "心血管内科门诊/内科"));
        clickText(departments.findViewById(R.id.rv_right), "心血管内科门诊/内科");

        Activity doctors = next(departments);
        waitFor("doctors", () -> shows(doctors, "王建国"));
        // day(4) is the date strip's label for four days from today.
        clickText(doctors.findViewById(R.id.rv_date), day(4));
        waitFor("the doctors of that day", () -> shows(doctors, "余8"));
        clickText(doctors.findViewById(R.id.rv_doctor), "王建国");
        Activity doctor = next(doctors);
        RecyclerView days = doctor.findViewById(R.id.rv);
        waitFor("schedules", () -> days.getAdapter().getItemCount() > 0);
        row(days, day(4)).findViewById(R.id.tv_morning_price).performClick();
        Activity times = next(doctor);
        // The time screen's header joins the ISO date, a full-width space and the weekday.
        assertTrue(shows(times, LocalDate.now().plusDays(4) + "　周"));
        assertTrue(shows(times, "剩余：3"));
        clickText(times.findViewById(R.id.rv), "08:00-09:00");

        MakeAppointActivity make = (MakeAppointActivity) next(times);
        waitFor("the summary", () -> shows(make, "12.00元") && shows(make, "张三"));
        assertTrue(shows(make, "08:00-09:00"));
        click(make, R.id.btn_go);
        // Confirming waits for the server to create the order, and only then is PayActivity
        // started with the "makeAppoint" flag.
        PayActivity pay = (PayActivity) await(make);
        assertEquals("makeAppoint", pay.getIntent().getStringExtra("flag"));
        waitFor("the pay ways", () -> shows(pay, "中国银行"));
        assertTrue(shows(pay, "¥12.00"));

        // one number fewer for the doctor that day
        clickText(doctors.findViewById(R.id.rv_date), day(4));
        waitFor("the doctors again", () -> shows(doctors, "余7"));
    }

    /** J16: WeChat, Alipay and the bank all answer unpaid; paid (switched by the test) shows the result page. */
    @Test
    public void paysWithTheBankAfterTheOtherWaysAnswerUnpaid() {
        login();
        // No time is passed, so the chosen half day leads straight to the confirm screen.
        MakeAppointActivity make = appoint("H003", "K0301", "呼吸内科", "周红", 2, true, null);
        click(make, R.id.btn_go);
        PayActivity pay = (PayActivity) await(make);
        waitFor("the pay ways", () -> shows(pay, "中国银行") && shows(pay, "¥20.00"));

        click(pay, R.id.rl_wx_pay);
        click(pay, R.id.btn_confirm);
        // In this environment WeChat reports that its client is missing and Alipay reports a
        // cancelled payment, so neither path leaves the pay screen.
        waitForToast("您还未安装微信客户端");
        click(pay, R.id.rl_ali_pay);
        click(pay, R.id.btn_confirm);
        waitForToast("已取消支付");

        click(pay, R.id.rl_bank_pay);
        PayFragment sheet = smsSheet(pay);
        type(sheet, server.lastCode(PHONE));
        // The correct code with the server unpaid is refused with this toast and the order stays
        // unpaid.
        waitForToast("支付未完成：银行未确认扣款，订单仍为待支付");
        assertFalse(pay.isFinishing());
        // The sheet is closed, so the next confirm opens a new one and sends a new code.
        sheet.getView().findViewById(R.id.iv_pay_close).performClick();

        server.setPaid(true);
        type(smsSheet(pay), server.lastCode(PHONE));
        PayForResultActivity result = (PayForResultActivity) await(pay);
        assertEquals("支付成功", result.getIntent().getStringExtra("payTag"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_success).getVisibility());
        click(result, R.id.btn_completed);
        OrderListActivity orders = (OrderListActivity) next(result);
        // Tab flag 2 is the paid list, where the order appears with its hospital.
        RecyclerView paid = orders(orders, 2);
        waitFor("the paid order", () -> withText(paid, "预约医院：成都市第二人民医院") != null);
    }

    /** J16: with no bank card bound, confirming the default bank payment asks for a card. */
    @Test
    public void bankPaymentWithoutACardAsksForOne() {
        login("13800000008", PASSWORD);
        // The second account has no bound card, so confirming the preselected bank payment is
        // refused before any SMS is sent.
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("payNo", "P1").putExtra("flag", "makeAppoint"));
        click(pay, R.id.btn_confirm);
        waitForToast("请先选择银行卡");
    }

    /** J15: while the schedule can't be loaded, 去支付 opens nothing. */
    @Test
    public void confirmWaitsForTheSchedule() {
        login();
        // The scheduleId "none" gives no schedule, so the confirm button has nothing to submit.
        MakeAppointActivity make = start(MakeAppointActivity.class, new Intent().putExtra("scheduleId", "none").putExtra("hospitalCode", "H003"));
        click(make, R.id.btn_go);
        assertNull(shadowOf(make).getNextStartedActivity());
    }

    /** J17: Mine → orders: an unpaid one waits for payment; a paid one (fee 0) is cancelled. */
    @Test
    public void ordersShowUnpaidOnesAndCancelPaidOnes() {
        login();
        // An afternoon number three days ahead; await() only waits until the order exists and the
        // pay screen is requested.
        MakeAppointActivity make = appoint("H001,H001-1", "K0101", "心血管内科门诊/内科", "王建国", 3, false, null);
        click(make, R.id.btn_go);
        await(make);

        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_3);
        click(main, R.id.tv_appoint_order);
        OrderListActivity orders = (OrderListActivity) next(main);
        // Opening the "待付款" tab creates its fragment, which orders(..., 1) then finds.
        clickText(orders.findViewById(R.id.magicindicator), "待付款");
        RecyclerView unpaid = orders(orders, 1);
        waitFor("the unpaid order", () -> unpaid.getAdapter().getItemCount() > 0);
        // The row text puts two spaces between the date and the time.
        View row = row(unpaid, "预约时间：" + LocalDate.now().plusDays(3) + "  14:00-15:00");
        assertTrue(texts(row).contains("待支付"));
        // An unpaid row shows only the blue button, which pays; the gray one, for returning a
        // number, is hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_blue).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_gray).getVisibility());
        row.performClick();
        OrderDetailActivity detail = (OrderDetailActivity) next(orders);
        // An unpaid detail shows "待支付(" followed by a countdown.
        waitFor("the countdown", () -> shows(detail, "待支付("));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_gray).getVisibility());
        click(detail, R.id.btn_blue);
        assertEquals(PayActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // fee 0: the hospital charges on site, so the booking is done at once
        MakeAppointActivity free = appoint("H001,H001-1", "K0102", "神经内科门诊/神经内科", "张伟", 5, true, null);
        click(free, R.id.btn_go);
        // A booking with fee 0 shows a notice dialog instead of the pay screen, and accepting it
        // finishes the booking.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice).contains("挂号费用以医院现场收费为准"));
        click(notice, R.id.yes);
        PayForResultActivity done = (PayForResultActivity) await(free);
        assertEquals("挂号成功", done.getIntent().getStringExtra("payTag"));
        click(done, R.id.btn_completed);
        OrderListActivity list = (OrderListActivity) next(done);
        clickText(list.findViewById(R.id.magicindicator), "已支付");
        RecyclerView paid = orders(list, 2);
        String seen = "预约时间：" + LocalDate.now().plusDays(5) + "  08:30-09:30";
        waitFor("the paid order", () -> withText(paid, seen) != null);
        row(paid, seen).performClick();
        OrderDetailActivity refund = (OrderDetailActivity) next(list);
        assertTrue(shows(refund, "已支付"));
        // On a paid detail the gray button returns the number after a confirmation dialog.
        click(refund, R.id.btn_gray);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm).contains("是否确认退号？"));
        click(confirm, R.id.yes);
        waitForToast("退号成功");
        assertTrue(refund.isFinishing());
        click(main, R.id.tv_appoint_order);
        OrderListActivity again = (OrderListActivity) next(main);
        // Tab flag 3 is the refunded list.
        RecyclerView refunded = orders(again, 3);
        waitFor("the refunded order", () -> withText(refunded, seen) != null);
        assertTrue(texts(row(refunded, seen)).contains("已退款"));
    }

    /** J33, J34: the home page's web page calls the app for the fever-clinic hospitals and the consultation list. */
    @Test
    public void webPageOpensFeverClinicsAndConsultations() {
        login();
        MainActivity main = start(MainActivity.class);
        // Slide 2 of the home banner opens a web page that calls AndroidJs.toRegister().
        WebViewActivity page = banner(main, 2);
        assertTrue(webOf(page).getLastLoadDataWithBaseURL().data.contains("AndroidJs.toRegister()"));
        js(page, "toRegister");
        HospitalListActivity fever = (HospitalListActivity) next(page);
        // The bridge call starts the hospital list and closes the web page.
        assertTrue(page.isFinishing());
        waitFor("the fever clinics", () -> shows(fever, "成都市第二人民医院"));
        // The fever-clinic list holds exactly two hospitals, and the Zigong fourth hospital is not
        // one of them.
        assertEquals(2, ((RecyclerView) fever.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertFalse(shows(fever, "自贡市第四人民医院"));

        WebViewActivity again = banner(main, 2);
        js(again, "toPictureAndTextConsultation");
        PingAnHospitalListActivity online = (PingAnHospitalListActivity) next(again);
        RecyclerView hospitals = online.findViewById(R.id.rv);
        waitFor("the online hospitals", () -> shows(online, "成都市第二人民医院"));
        assertFalse(shows(online, "自贡市第四人民医院"));
        clickText(hospitals, "成都市第二人民医院");
        // Tapping an online hospital opens the consultation page only after the server answers,
        // titled "图文问诊" with the hospital code in its URL.
        WebViewActivity consult = (WebViewActivity) await(online);
        assertEquals("图文问诊", consult.getIntent().getStringExtra("title"));
        assertEquals(server.url() + "/page/consult?hospitalCode=H003", webOf(consult).getLastLoadedUrl());
    }

    /** The checks under booking: a half day without numbers, a full time, a full single number, three failed payments. */
    @Test
    public void refusesHalfDaysWithoutNumbersAndFullSchedules() {
        login();
        // 张伟 sees patients in the mornings only
        Activity doctor = doctor("H001,H001-1", "K0102", "神经内科门诊/神经内科", "张伟", 3);
        // An afternoon tap with no numbers gives the "无号" toast and starts nothing.
        row(doctor.findViewById(R.id.rv), day(3)).findViewById(R.id.tv_afternoon_price).performClick();
        waitForToast("无号");
        assertNull(shadowOf(doctor).getNextStartedActivity());

        // 王建国 is fully booked tomorrow: his times show 无号 and take no booking
        doctor = doctor("H001,H001-1", "K0101", "心血管内科门诊/内科", "王建国", 1);
        row(doctor.findViewById(R.id.rv), day(1)).findViewById(R.id.tv_morning_price).performClick();
        Activity times = next(doctor);
        // A fully booked time row shows "无号" and ignores taps.
        View slot = row(times.findViewById(R.id.rv), "08:00-09:00");
        assertTrue(texts(slot).contains("无号"));
        slot.performClick();
        assertNull(shadowOf(times).getNextStartedActivity());

        // 刘洋's single morning number is taken: the server refuses it
        MakeAppointActivity make = appoint("H001,H001-1", "K0103", "普外科门诊/外科", "刘洋", 3, true, null);
        click(make, R.id.btn_go);
        // The server refuses the taken number with "号源已约满" and no pay screen starts.
        waitForToast("号源已约满");
        assertNull(shadowOf(make).getNextStartedActivity());

        // a wrong SMS code three times ends on the failure page
        make = appoint("H001,H001-1", "K0103", "普外科门诊/外科", "刘洋", 4, true, null);
        click(make, R.id.btn_go);
        PayActivity pay = (PayActivity) await(make);
        waitFor("the card", () -> shows(pay, "中国银行"));
        PayFragment sheet = smsSheet(pay);
        // The wrong code is built to differ from the sent one at its first digit: a sent code
        // starting with "1" gets "222222", and any other gets "111111".
        String wrong = "1".equals(server.lastCode(PHONE).substring(0, 1)) ? "222222" : "111111";
        type(sheet, wrong);
        waitForToast("验证码错误");
        type(sheet, wrong);
        // After the second wrong code the sheet clears its field; the test waits for that before
        // typing again, so the third code is not appended to the second.
        waitFor("the second answer", () -> ((TextView) sheet.getView().findViewById(R.id.pay_pwd_view)).length() == 0);
        // Earlier toasts are cleared, so the failure page's "验证码错误" is checked on that page alone.
        ShadowToast.reset();
        type(sheet, wrong);
        // The third wrong code closes payment and opens the result page in its failed state, with
        // the server's reason.
        PayForResultActivity failed = (PayForResultActivity) await(pay);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ll_failed).getVisibility());
        assertFalse(shows(failed, "支付成功"));
        assertEquals("验证码错误", ((TextView) failed.findViewById(R.id.tv_reason)).getText().toString());
    }

    // ---- helpers: the booking steps, as DepartmentListActivity starts them ----

    private static String day(int fromToday) {
        // Formats a day counted from today as two-digit month and day, the form the date strips
        // and schedule rows show.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    /** The doctor's schedule screen, opened from the department's doctor list on that day. */
    private Activity doctor(String hospital, String departmentCode, String department, String name, int days) {
        Intent intent = new Intent();
        intent.putExtra("hospitalCodeAndHospitalBranchCode", hospital);
        intent.putExtra("departmentCode", departmentCode);
        intent.putExtra("department", department);
        // The extras are those the department screen would pass, so the doctor list loads that
        // department's doctors.
        DoctorListActivity doctors = start(DoctorListActivity.class, intent);
        waitFor("doctors", () -> shows(doctors, name));
        clickText(doctors.findViewById(R.id.rv_date), day(days));
        // Idling after the date tap lets the doctor list reload for that day before a doctor is
        // tapped.
        idle();
        clickText(doctors.findViewById(R.id.rv_doctor), name);
        Activity doctor = next(doctors);
        RecyclerView schedule = doctor.findViewById(R.id.rv);
        // The schedule loads asynchronously; a day row can be found only once the adapter has
        // items.
        waitFor("schedules", () -> schedule.getAdapter().getItemCount() > 0);
        return doctor;
    }

    /** The confirm screen for a half day (and a time when it has several), with its summary loaded. */
    private MakeAppointActivity appoint(String hospital, String departmentCode, String department, String name,
                                        int days, boolean morning, String time) {
        Activity doctor = doctor(hospital, departmentCode, department, name, days);
        // Taps the morning or afternoon price on the chosen day's row, as chosen by the morning
        // flag.
        row(doctor.findViewById(R.id.rv), day(days)).findViewById(morning ? R.id.tv_morning_price : R.id.tv_afternoon_price).performClick();
        Activity from = doctor;
        // With a time, the half day opens the time screen first, and the time's row leads to the
        // confirm screen.
        if (time != null) {
            from = next(doctor);
            clickText(from.findViewById(R.id.rv), time);
        }
        MakeAppointActivity make = (MakeAppointActivity) next(from);
        // "元" from the fee and the default patient's name show only once both the schedule and the
        // patient have loaded.
        waitFor("the summary", () -> shows(make, "元") && shows(make, "张三"));
        return make;
    }

    /** Confirms the bank payment: the SMS code goes out and its sheet opens. */
    private static PayFragment smsSheet(PayActivity pay) {
        click(pay, R.id.btn_confirm);
        waitFor("the SMS sheet", () -> {
            Fragment f = pay.getSupportFragmentManager().findFragmentByTag("Pay");
            // The sheet counts as open only when the fragment tagged "Pay" is a PayFragment with a
            // view and is resumed; before that, its keyboard cannot be tapped.
            return f instanceof PayFragment && f.getView() != null && f.isResumed();
        });
        return (PayFragment) pay.getSupportFragmentManager().findFragmentByTag("Pay");
    }

    /** Types a code on the sheet's own keyboard. */
    private static void type(PayFragment sheet, String code) {
        View keyboard = sheet.getView().findViewById(R.id.password_keyboard);
        for (char c : code.toCharArray()) {
            // Each key of the sheet's keyboard is tagged with its digit, so the code is typed one
            // character at a time; a character with no key fails on a null view.
            keyboard.findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    /** The list of one order tab (flag 0 all, 1 unpaid, 2 paid, 4 cancelled, 3 refunded). */
    private static RecyclerView orders(FragmentActivity list, int flag) {
        // Idling first lets the tabs' fragments attach and create their views.
        idle();
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by the "type" argument; a tab whose view is not created yet is
            // skipped, and none matching fails the test.
            if (f instanceof OrderFragment && f.getArguments().getInt("type") == flag && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no order tab " + flag);
    }

    /** Opens the home banner's slide as a user's tap would. */
    private WebViewActivity banner(MainActivity main, int position) {
        RecyclerView home = main.findViewById(R.id.rv);
        home.scrollToPosition(0);
        // Waits until the banner row exists and its pager has more children than the position, so
        // the slide is laid out.
        waitFor("the banner", () -> home.findViewHolderForAdapterPosition(0) != null
                && home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner) != null
                && ((ViewGroup) ((Banner) home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner)).getChildAt(0)).getChildCount() > position);
        BannerViewPager slides = (BannerViewPager) ((Banner) home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner)).getChildAt(0);
        // Jumps to the slide without animation, so the pages are placed at once.
        slides.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < slides.getChildCount(); i++) {
            // Pages sit side by side, one width apart, so the current slide is the child whose
            // left edge is position times the width: with position 2 and width 1080 that is 2160.
            if (slides.getChildAt(i).getLeft() == position * slides.getWidth()) {
                slides.getChildAt(i).performClick();
                return (WebViewActivity) next(main);
            }
        }
        throw new AssertionError("no slide " + position);
    }

    /** Calls the page's AndroidJs bridge, as the page's script does. */
    private static void js(WebViewActivity page, String method) {
        Object bridge = webOf(page).getJavascriptInterface("AndroidJs");
        try {
            // The bridge method is looked up by name with no parameters, as the page's script
            // calls it; a missing method fails the test.
            bridge.getClass().getMethod(method).invoke(bridge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static ShadowWebView webOf(Activity page) {
        View view = page.findViewById(R.id.web_view);
        // The Tencent X5 view is unwrapped to the platform WebView, the only kind Robolectric
        // shadows.
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            view = ((com.tencent.smtt.sdk.WebView) view).getView();
        }
        return shadowOf((android.webkit.WebView) view);
    }

    // ---- helpers: the answers and rows that a screen shows ----

    /** The activity that the app starts from this one once the server has answered. */
    private Activity await(Activity from) {
        // Polls with peek, which leaves the intent in place, and then next() takes the screen.
        waitFor("a screen from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        // Advancing the main looper 16 ms lets the scroll lay the row out, so findViewByPosition
        // finds it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }
}
