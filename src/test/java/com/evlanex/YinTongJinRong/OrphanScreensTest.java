/*
 * Opens screens that ordinary navigation from the launcher does not lead to, passing the extras
 * their callers would pass, and checks each one against the test backend. call talks to the
 * backend directly with OkHttp: it requires code 200 in the response envelope and returns its data
 * element. slot and bookFree build on call to find an open schedule and book it before the screen
 * under test opens. Because every call sends the Hawk token, login must come before any backend
 * set-up.
 */
package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.YinTongJinRong.http.response.CertificateBean;
import com.evlanex.YinTongJinRong.mvp.model.RxBus;
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData;
import com.evlanex.YinTongJinRong.mvp.view.activity.ActivityExamDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.AppointRecordDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseCardActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseRelaActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HealthMallActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalGuideActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HtmlActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.InputExamInfoActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MakeAppointedActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.RealNameFirstActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.RegRecordDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.RegRecordListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebNewsActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.AppointRecordListActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.BottomPayDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** J41-J45: the screens that the start doesn't reach, started by the host with their callers' extras. */
public class OrphanScreensTest extends AppTest {

    // ---- the backend, as test set-up: a booking made beforehand ----

    private static JsonElement call(String path, String json) {
        // Every request carries the token from Hawk, so a call made before login goes out without
        // a valid user.
        Request.Builder b = new Request.Builder().url(server.url() + path).header("token", Hawk.get("token"));
        // A null json makes the request a GET; any other value is sent as a JSON POST body.
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            // The body is read once, as a string, and try-with-resources closes the response.
            JsonObject env = JsonParser.parseString(r.body().string()).getAsJsonObject();
            // Any envelope code other than 200 fails the test, with the whole envelope as the
            // message.
            assertEquals(env.toString(), 200, env.get("code").getAsInt());
            // The data element is returned unconverted, and callers choose whether to read it as
            // an array or an object.
            return env.get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject patient() {
        // Takes the first patient in the list, which the tests use as the user's own; an empty
        // list throws from get(0).
        return call("/app/user/patient/list", null).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** The first schedule with places left of a doctor after today (skipping days): {scheduleId, date}. */
    private static String[] slot(String doctorId, int skip) {
        // Each element is one day, with a date and separate morning and afternoon schedule lists.
        for (JsonElement day : call("/app/hospital/doctor/info?doctorId=" + doctorId, null).getAsJsonArray()) {
            JsonObject d = day.getAsJsonObject();
            // Dates are compared as yyyy-MM-dd strings, so text order matches date order. Today
            // and earlier are passed over without using up skip, because the decrement only runs
            // for later days. For example, with skip 1 and days today, +1 and +2: today is passed
            // over, +1 spends the skip, and +2 is searched.
            if (d.get("date").getAsString().compareTo(java.time.LocalDate.now().toString()) <= 0 || skip-- > 0) continue;
            JsonArray list = d.getAsJsonArray("morningScheduleList");
            // addAll appends the afternoon slots to the morning list in place, so morning places
            // are tried first.
            list.addAll(d.getAsJsonArray("afternoonScheduleList"));
            for (JsonElement s : list)
                if (s.getAsJsonObject().get("remainingNum").getAsInt() > 0)
                    return new String[]{s.getAsJsonObject().get("scheduleId").getAsString(), d.get("date").getAsString()};
        }
        // Reached when no day after today, past the skipped ones, has a slot with places left.
        throw new AssertionError("no schedule for " + doctorId);
    }

    /** Books doctor 1003 (free of charge, so the booking is settled at once). */
    private static String[] bookFree(int skip) {
        // Different skip values pick different days, so bookings made by one test are on separate
        // dates.
        String[] slot = slot("1003", skip);
        // The scheduleId is quoted, while the patient id is inserted as its raw JSON value.
        call("/app/register/registered", "{\"scheduleId\":\"" + slot[0] + "\",\"patientId\":" + patient().get("id") + "}");
        // Returns {scheduleId, date} so that callers can find the booking's row by its date.
        return slot;
    }

    // ---- J41 ----

    @Test
    public void bookActivityExamFromHealthMall() {
        login();
        HealthMallActivity mall = start(HealthMallActivity.class);
        mall.findViewById(R.id.tv_activity).performClick();
        Activity list = next(mall);
        waitFor("the activities", () -> shows(list, "入职体检套餐"));
        // The list's RecyclerView id comes from the com.xw library's resources, not from the app's
        // own R.
        clickRow(list.findViewById(com.xw.R.id.recyclerView), "入职体检套餐");

        ActivityExamDetailActivity detail = (ActivityExamDetailActivity) next(list);
        assertTrue(shows(detail, "¥199.00"));
        detail.findViewById(R.id.btn_sure).performClick();
        // The next screen starts only after an asynchronous step, so the test waits until a
        // started activity is queued.
        waitFor("the exam info", () -> shadowOf(detail).peekNextStartedActivity() != null);
        InputExamInfoActivity input = (InputExamInfoActivity) next(detail);
        assertTrue(shows(input, "体检套餐：入职体检套餐"));
        // The phone field is disabled on this form.
        assertFalse(input.findViewById(R.id.et_phone).isEnabled());

        // Each press of pay reports only the first thing missing: first the date, then the consent
        // checkbox. The third press succeeds.
        input.findViewById(R.id.btn_to_pay).performClick();
        waitForToast("请选择预约日期");
        RecyclerView dates = input.findViewById(R.id.rv);
        dates.findViewHolderForAdapterPosition(0).itemView.performClick();
        input.findViewById(R.id.btn_to_pay).performClick();
        waitForToast("请勾选用户健康检查知情同意书");
        ((CheckBox) input.findViewById(R.id.checkbox)).setChecked(true);
        input.findViewById(R.id.btn_to_pay).performClick();
        waitForToast("预约成功");
        // After success the screen sends the user to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        // The first order in the state=1 list is expected to be this booking.
        JsonObject order = call("/app/exam/activity/order/list?state=1&pageNum=1", null).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("入职体检套餐", order.get("name").getAsString());
    }

    // ---- J42 ----

    @Test
    public void appointRecordListPicksPatientAndCancels() {
        login();
        // A row reads as the booked date followed by 08:30, which is the time of the slot found by
        // slot.
        String seen = String.join(" ", bookFree(0)[1], "08:30");
        AppointRecordListActivity list = start(AppointRecordListActivity.class);
        waitFor("the records", () -> shows(list, seen));

        list.findViewById(R.id.tv_patient).performClick();
        // Peeking leaves the request queued, so next(list) can still start the chooser; the intent
        // is kept so the result can be delivered against it.
        Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
        ChooseRelaActivity choose = (ChooseRelaActivity) next(list);
        String name = patient().get("realName").getAsString();
        clickRow(choose.findViewById(R.id.recyclerView), name);
        assertTrue(choose.isFinishing());
        // Robolectric does not carry results between activities by itself, so the chooser's result
        // code and intent are handed back to the list.
        shadowOf(list).receiveResult(asked,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The list reloads for the chosen patient, and the booking must still be shown.
        waitFor("the records again", () -> shows(list, seen));

        clickRow(list.findViewById(R.id.rv), seen);
        AppointRecordDetailActivity detail = (AppointRecordDetailActivity) next(list);
        assertEquals("已挂号", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
        detail.findViewById(R.id.btn_cancel_appoint).performClick();
        idle();
        // Confirms the cancellation dialog; idle first lets the dialog appear.
        click(ShadowDialog.getLatestDialog(), R.id.yes);
        waitForToast("退号成功");
        // A cancelled record closes its detail screen.
        assertTrue(detail.isFinishing());
    }

    // ---- J43 ----

    @Test
    public void regRecordDetailReturnsTheNumber() {
        login();
        // skip 1 books on the second qualifying day.
        String[] slot = bookFree(1);
        String pid = patient().get("id").getAsString();
        // The extra packs the hospital code, patient id and date into one comma-separated string,
        // as 1,<id>,<date>.
        RegRecordListActivity list = start(RegRecordListActivity.class,
                new Intent().putExtra("HOSCODE_PID_DATE", "1," + pid + "," + slot[1]));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor("the records", () -> shows(list, slot[1] + " 08:30"));
        assertTrue(shows(list, "自贡市第一人民医院"));

        clickRow(rv, slot[1] + " 08:30");
        RegRecordDetailActivity detail = (RegRecordDetailActivity) next(list);
        waitFor("the record", () -> shows(detail, "张伟"));
        assertEquals("已挂号", ((TextView) detail.findViewById(R.id.orderStatus)).getText().toString());
        // The doctor 1003 booking is free, so the fee reads 0.00元.
        assertTrue(shows(detail, "0.00元"));
        detail.findViewById(R.id.delete).performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), R.id.yes);
        waitForToast("退号成功");
        assertTrue(detail.isFinishing());
    }

    /** MakeAppointedActivity's extras for a free slot of doctor 1001 (skipping some), for the user's own patient. */
    private static Intent makeAppointed(int skip) {
        // Doctor 1001 charges a fee, unlike 1003, so this path reaches the pay sheet.
        String[] slot = slot("1001", skip);
        JsonObject p = patient();
        ArrayList<PatientsListData.Patients> patients = new ArrayList<>();
        // The one patient offered is the user's first patient, with relation 本人.
        patients.add(new PatientsListData.Patients(p.get("id").getAsInt(), p.get("realName").getAsString(),
                p.get("idNo").getAsString(), "本人"));
        // These are the extras MakeAppointedActivity is started with; orderNo is given a fixed
        // value.
        return new Intent().putExtra("departmentCode", "K0101").putExtra("hospitalId", "1").putExtra("scheduleId", slot[0])
                .putExtra("date", slot[1]).putExtra("doctorId", "1001").putExtra("orderNo", "no")
                .putParcelableArrayListExtra("patients", patients);
    }

    private static void waitForPaySheet() {
        // The null checks cover the moment before any dialog exists, and a latest dialog that has
        // no money view; only a sheet showing ￥12.00 ends the wait.
        waitFor("the pay sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.money) != null
                && "￥12.00".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.money)).getText().toString()));
    }

    @Test
    public void makeAppointedBooksAndPaysWithTheBankCode() {
        login();
        MakeAppointedActivity make = start(MakeAppointedActivity.class, makeAppointed(0));
        // The doctor's name appears once the schedule has loaded.
        waitFor("the schedule", () -> shows(make, "王建国"));
        assertTrue(shows(make, "12.00元"));
        assertEquals(patient().get("realName").getAsString(), ((TextView) make.findViewById(R.id.realName)).getText().toString());

        make.findViewById(R.id.ensure).performClick();
        waitForPaySheet();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // The card offered on the sheet is shown with its last four digits, 1234.
        assertTrue(((TextView) sheet.findViewById(R.id.bankName)).getText().toString().endsWith("1234"));
        sheet.findViewById(R.id.ensure_pay).performClick();
        // Pressing pay switches the sheet to its code page.
        waitFor("the code page", () -> sheet.findViewById(R.id.lin_pass).getVisibility() == View.VISIBLE);
        // The code the server last sent to PHONE is entered digit by digit.
        String code = server.lastCode(PHONE);
        View keyboard = sheet.findViewById(R.id.password_keyboard);
        // Each key on the keyboard is found by a tag equal to its digit.
        for (char c : code.toCharArray()) keyboard.findViewWithTag(String.valueOf(c)).performClick();
        waitFor("the bank's answer", () -> sheet.findViewById(R.id.psd_error).getVisibility() == View.VISIBLE);
        // the bank stand-in never settles: the sheet says so and offers the code entry again
        assertTrue(((TextView) sheet.findViewById(R.id.psd_error)).getText().toString().startsWith("支付未完成"));
        // After the unfinished payment, the code field is cleared so it can be entered again.
        assertEquals("", ((TextView) sheet.findViewById(R.id.sms_code)).getText().toString());
        // The registration record exists even though payment did not complete.
        JsonObject rec = call("/app/register/record/list?flag=1&pageNum=1", null).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("王建国", rec.get("doctorName").getAsString());
    }

    @Test
    public void paySheetKeepsItsOrderWhenTheScreenIsRecreated() {
        login();
        // launch returns the controller, which recreate needs; skip 2 keeps this booking on a
        // different day from the other test.
        ActivityController<MakeAppointedActivity> make = launch(MakeAppointedActivity.class, makeAppointed(2));
        waitFor("the schedule", () -> shows(make.get(), "王建国"));
        make.get().findViewById(R.id.ensure).performClick();
        waitForPaySheet();
        // Recreation destroys and rebuilds the activity. The sheet must come back as the restored
        // BottomPayDialog fragment.
        make.recreate();
        BottomPayDialog sheet = fragment(make.get(), BottomPayDialog.class);
        // The restored dialog still shows the amount of the same order.
        assertEquals("￥12.00", ((TextView) sheet.getDialog().findViewById(R.id.money)).getText().toString());
    }

    // ---- J44 ----

    @Test
    public void hospitalGuideOpensTheHospital() {
        // This screen needs no login.
        HospitalGuideActivity guide = start(HospitalGuideActivity.class);
        clickRow(guide.findViewById(R.id.recyclerView), "东兴区人民医院");
        Activity detail = next(guide);
        assertTrue(shows(detail, "三级乙等"));
        assertTrue(shows(detail, "医院网址：http://www.dx120.org/"));
    }

    // ---- J45 ----

    @Test
    public void realNameFirstNeedsNameNumberAndType() {
        login();
        RealNameFirstActivity first = start(RealNameFirstActivity.class);
        View next = first.findViewById(R.id.btn_next);
        ((EditText) first.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) first.findViewById(R.id.et_idcard_number)).setText("510000199001011234");
        // the layout already reads 居民身份证: the server's card type is what enables the button
        waitFor("the card type", next::isEnabled);
        ((EditText) first.findViewById(R.id.et_real_name)).setText(" ");
        // A name of only whitespace disables the button, just as an empty one would.
        assertFalse(next.isEnabled());
        ((EditText) first.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) first.findViewById(R.id.et_idcard_number)).setText("");
        // Clearing the ID number disables the button again, even with a valid name.
        assertFalse(next.isEnabled());
    }

    @Test
    public void webPagesShowWhatTheyAreGiven() {
        HtmlActivity html = start(HtmlActivity.class, new Intent().putExtra("htmStr", "<p>须知</p>"));
        // The htmStr extra reaches the WebView unchanged through loadDataWithBaseURL.
        assertEquals("<p>须知</p>", shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        String url = server.url() + "/share.html";
        WebNewsActivity news = start(WebNewsActivity.class, new Intent().putExtra("title", "健康资讯").putExtra("newsUrl", url));
        assertTrue(shows(news, "健康资讯"));
        // The title is shown and newsUrl is loaded exactly as given.
        assertEquals(url, shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void chooseCardPostsTheChosenCard() {
        ArrayList<CertificateBean> cards = new ArrayList<>();
        // Each pair is a card name and its second field.
        for (String[] c : new String[][]{{"居民身份证", "1"}, {"护照", "2"}}) {
            Parcel parcel = Parcel.obtain();
            // The two strings are written in the order the bean is read back from the parcel,
            // which getName on the chosen bean confirms.
            parcel.writeString(c[0]);
            parcel.writeString(c[1]);
            // Rewinds the parcel so the CREATOR reads from the start.
            parcel.setDataPosition(0);
            cards.add(CertificateBean.CREATOR.createFromParcel(parcel));
            parcel.recycle();
        }
        List<CertificateBean> chosen = new ArrayList<>();
        // The subscription is made before the screen starts, so the card posted on the bus when a
        // row is clicked is collected.
        RxBus.Companion.get().toObservable(CertificateBean.class).subscribe(chosen::add);
        ChooseCardActivity choose = start(ChooseCardActivity.class, new Intent()
                .putParcelableArrayListExtra("CertificatesTypeData", cards).putExtra("cardName", "居民身份证"));
        clickRow(choose.findViewById(R.id.recyclerView), "护照");
        // Clicking a row posts that card and closes the chooser.
        assertEquals("护照", chosen.get(0).getName());
        assertTrue(choose.isFinishing());
    }
}
