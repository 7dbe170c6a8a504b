/*
 * Drives the billing screens the way a user would under Robolectric: each test logs in, opens a
 * screen from the home menu grid, the Mine tab or directly, taps through it, and checks the texts,
 * toasts and dialogs that the server's answers produce. Robolectric only records the activities an
 * app starts. The helpers therefore take each new screen with next(...), keep the request captured
 * at the tap, and return a chooser's or web page's result by hand through receiveResult.
 * Asynchronous answers are polled with waitFor. A test that switches the server to paid switches
 * it back in a finally block.
 */
package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.YinTongJinRong.common.ConstData;
import com.evlanex.YinTongJinRong.mvp.view.activity.AddBankCardActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.BankCardListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseBankActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalBillActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalPrepayActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalPrepayDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.OutpatientDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PayActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/** J18-J20, J26: outpatient payment, inpatient prepayment, the inpatient bill and bank cards. */
public class BillingJobsTest extends AppTest {

    // ---- helpers: the user's taps on the program's own screens ----

    private MainActivity home() {
        // An outpatient or inpatient screen reached from this home shows the logged-in account's
        // default patient, which the tests check.
        login();
        return start(MainActivity.class);
    }

    /** Taps a tile of the home menu grid (HomeAdapterNew row 1). */
    private Activity tile(MainActivity main, String title) {
        // The home list and the menu grid inside its row 1 share the id R.id.rv, so the grid is
        // looked up inside that row's item view, not on the activity.
        RecyclerView home = main.findViewById(R.id.rv);
        waitFor("the menu row", () -> home.findViewHolderForAdapterPosition(1) != null);
        RecyclerView menu = home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv);
        // A title missing from ConstData.MENUTITLES gives -1, and no view holder exists for -1, so
        // the wait below cannot succeed.
        int i = Arrays.asList(ConstData.MENUTITLES).indexOf(title);
        // Scrolling first makes tiles past the visible part get a view holder before they are
        // clicked.
        menu.scrollToPosition(i);
        waitFor("tile " + title, () -> menu.findViewHolderForAdapterPosition(i) != null);
        menu.findViewHolderForAdapterPosition(i).itemView.performClick();
        return next(main);
    }

    /** Opens the chooser that a tap on {@code id} starts, taps its row with the text, and hands the result back. */
    private void choose(Activity from, int id, int listId, String text) {
        from.findViewById(id).performClick();
        // The request is read at the tap, because its intent is needed later to route the
        // chooser's result back to the screen that asked.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity chooser = next(from);
        row(chooser.findViewById(listId), text).performClick();
        // The chooser has to finish on the row tap; otherwise it set no result to hand back.
        assertTrue(chooser.isFinishing());
        // The chooser's result code and intent are delivered to the opener's onActivityResult, and
        // idle() then lets the opener act on them.
        shadowOf(from).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    // ---- J18 ----

    @Test
    public void outpatientBillIsPaidAndRefunded() {
        OutpatientPaymentActivity list = (OutpatientPaymentActivity) tile(home(), "门诊缴费");
        waitFor("the default patient", () -> shows(list, "张三"));
        choose(list, R.id.tv_hospital_name, com.xw.R.id.recyclerView, "自贡市第一人民医院");
        // The hospital list groups bills: the outer row with the "待付" status holds an inner list
        // whose row of the same status is the bill to open.
        View unpaid = row(list.findViewById(R.id.rv), "待付");
        assertTrue(texts(unpaid).contains("￥45.00"));
        row(unpaid.findViewById(R.id.rv), "待付").performClick();

        OutpatientDetailActivity detail = (OutpatientDetailActivity) next(list);
        assertTrue(shows(detail, "阿莫西林胶囊"));
        detail.findViewById(R.id.btn).performClick();
        // The pay screen starts only after the server answers, so the intent is peeked, which
        // leaves it in place, until it exists, and then next() takes it.
        waitFor("the pay screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        PayActivity pay = (PayActivity) next(detail);
        assertTrue(shows(pay, "¥45.00"));
        waitFor("the bound card", () -> shows(pay, "中国银行"));

        // bank card pay with the SMS code; the test switches the bank stand-in to confirm the charge
        server.setPaid(true);
        try {
            pay.findViewById(R.id.btn_confirm).performClick();
            ((EditText) dialogShowing("¥ 45.00").findViewById(R.id.pay_pwd_view)).setText(server.lastCode(PHONE));
            waitFor("the result", () -> shadowOf(pay).peekNextStartedActivity() != null);
        } finally {
            // Resetting in finally keeps the paid state from leaking into later tests even if the
            // wait for the result fails.
            server.setPaid(false);
        }
        Activity result = next(pay);
        assertTrue(shows(result, "支付成功"));
        result.findViewById(R.id.btn_completed).performClick();

        // back on the list (same hospital, patient and dates): the bill is paid, and can be refunded
        OutpatientPaymentActivity again = (OutpatientPaymentActivity) next(result);
        View paid = row(again.findViewById(R.id.rv), "￥45.00");
        assertTrue(texts(paid).contains("已付"));
        row(paid.findViewById(R.id.rv), "￥45.00").performClick();
        OutpatientDetailActivity paidDetail = (OutpatientDetailActivity) next(again);
        // A paid bill's detail offers "退费" on the same button that started the payment.
        assertTrue(shows(paidDetail, "退费"));
        paidDetail.findViewById(R.id.btn).performClick();
        idle();
        dialogShowing("确认申请退费吗？").findViewById(R.id.yes).performClick();
        waitForToast("退费申请成功");
        // A successful refund request closes the detail screen.
        assertTrue(paidDetail.isFinishing());
    }

    // ---- J19 ----

    @Test
    public void inpatientPrepaymentIsChargedAndOpensPayment() {
        HospitalPrepayActivity prepay = (HospitalPrepayActivity) tile(home(), "住院预缴");
        waitFor("the default patient", () -> shows(prepay, "张三"));
        choose(prepay, R.id.tv_hospital_name, com.xw.R.id.recyclerView, "自贡市第一人民医院");
        waitFor("the admission", () -> shows(prepay, "ZY20240001"));
        assertTrue(shows(prepay, "3000.00"));
        // Once the admission has loaded, the prepay button carries this ARGB background colour.
        assertEquals(0xFF2F7CF6, backgroundColor(prepay.findViewById(R.id.btn)));
        prepay.findViewById(R.id.btn).performClick();

        HospitalPrepayDetailActivity detail = (HospitalPrepayDetailActivity) next(prepay);
        assertTrue(shows(detail, "心血管内科"));
        View btn = detail.findViewById(R.id.btn);
        // The detail button stays disabled while the amount is empty and is enabled by any text:
        // "1" enables it, and clearing it back to "" disables it again.
        assertFalse(btn.isEnabled());
        EditText amount = detail.findViewById(R.id.et_amount);
        amount.setText("1");
        assertTrue(btn.isEnabled());
        amount.setText("");
        assertFalse(btn.isEnabled());
        amount.setText("100");
        btn.performClick();
        waitFor("the pay screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        PayActivity pay = (PayActivity) next(detail);
        assertTrue(shows(pay, "¥100"));
        // The "hospital" flag tells PayActivity the payment is an inpatient prepayment.
        assertEquals("hospital", pay.getIntent().getStringExtra("flag"));
        waitFor("the bound card", () -> shows(pay, "中国银行"));
    }

    // ---- J20 ----

    @Test
    public void inpatientBillShowsTheItems() {
        HospitalBillActivity bill = (HospitalBillActivity) tile(home(), "住院清单");
        waitFor("the default patient", () -> shows(bill, "张三"));
        choose(bill, R.id.tv_hospital_name, com.xw.R.id.recyclerView, "自贡市第一人民医院");
        waitFor("the bill", () -> shows(bill, "ZY20240001"));
        assertTrue(shows(bill, "12床"));
        // The bill's item list has a "床位费" row whose texts include its amount.
        assertTrue(texts(row(bill.findViewById(R.id.rv), "床位费")).contains("￥240.00"));
    }

    // ---- J26 ----

    @Test
    public void bankCardIsBoundAndUnbound() {
        MainActivity main = home();
        // The ll_3 tab switches the home screen to Mine, where tv_bank_card lives.
        main.findViewById(R.id.ll_3).performClick();
        idle();
        main.findViewById(R.id.tv_bank_card).performClick();
        BankCardListActivity cards = (BankCardListActivity) next(main);
        RecyclerView list = cards.findViewById(com.xw.R.id.recyclerView);
        // The card ending 1234 is already bound for this account and must be listed before a new
        // card is added.
        row(list, "1234");

        // title-bar 添加 → the add screen, the first bank chosen for the user
        ShadowActivity.IntentForResult addRequest = tap(cards.findViewById(R.id.titleBar), "添加");
        AddBankCardActivity add = (AddBankCardActivity) next(cards);
        waitFor("the first bank", () -> shows(add, "中国银行"));
        // The hint opens a dialog naming the supported banks, and it must be dismissed before the
        // bank row can be tapped.
        add.findViewById(R.id.tv_bank_hint).performClick();
        idle();
        dialogShowing("目前平台支持以下银行：中国银行、中国工商银行、中国建设银行").findViewById(R.id.tv_dialog_ok).performClick();
        idle();
        choose(add, R.id.rl_choose_bank, R.id.recyclerView, "中国建设银行");
        assertEquals("中国建设银行", ((TextView) add.findViewById(R.id.tv_bank)).getText().toString());
        ((EditText) add.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) add.findViewById(R.id.et_bank_card_number)).setText("6227000000000005678");
        add.findViewById(R.id.btn_add).performClick();
        waitFor("the bank page", () -> shadowOf(add).peekNextStartedActivity() != null);

        // the bank's page answers through the page's JS bridge
        ShadowActivity.IntentForResult webRequest = shadowOf(add).getNextStartedActivityForResult();
        WebViewActivity web = (WebViewActivity) next(add);
        assertTrue(shows(web, "绑定银行卡"));
        // The layout holds a Tencent X5 WebView; its getView() is the android.webkit.WebView that
        // Robolectric shadows and records loads for.
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web_view)).getView();
        // The bank page is loaded as data, and its text confirms the chosen bank and the card's
        // last four digits.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("中国建设银行 尾号5678 已绑定"));
        ((WebViewActivity.AndroidJs) shadowOf(page).getJavascriptInterface("AndroidJs")).bindBankCardBack();
        idle();
        // Results travel back in two hops: first from the web page to the add screen, which then
        // finishes, and then from the add screen to the card list.
        shadowOf(add).receiveResult(webRequest.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        idle();
        assertTrue(add.isFinishing());
        shadowOf(cards).receiveResult(addRequest.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The card list refreshes after the add screen's result, and the new card ending 5678
        // appears with its bank.
        View added = row(list, "5678");
        assertTrue(texts(added).contains("中国建设银行"));

        // long-press → confirm → unbound
        added.performLongClick();
        idle();
        dialogShowing("您是否确定解绑尾号为5678的银行卡？").findViewById(R.id.yes).performClick();
        waitForToast("解绑成功");
        // Unbinding reloads the list once the server answers, so the test polls until 5678 is
        // gone, while the earlier card 1234 stays.
        waitFor("the list without the card", () -> !texts(list).toString().contains("5678"));
        assertTrue(texts(list).toString().contains("1234"));
    }

    /** Opens the bank chooser and closes it once its banks show; only a weak reference to it is kept. */
    private static WeakReference<Activity> openAndCloseBankChooser() {
        // The chooser is launched as its own ActivityController with a preselected bank, outside
        // the test method, so no local of the test keeps a strong reference after this returns.
        ActivityController<ChooseBankActivity> chooser = launch(ChooseBankActivity.class, new Intent().putExtra("bank_name", "中国银行"));
        waitFor("the banks", () -> shows(chooser.get(), "中国建设银行"));
        chooser.get().finish();
        // finish() alone leaves the activity alive; driving it through pause, stop and destroy
        // completes its teardown.
        chooser.pause().stop().destroy();
        return new WeakReference<>(chooser.get());
    }

    @Test
    public void closedBankChooserIsLetGo() {
        login();
        WeakReference<Activity> chooser = openAndCloseBankChooser();
        ShadowDialog.reset(); // the host's own hold on the chooser's last dialog
        // Up to 20 rounds of GC and looper idling run, stopping early as soon as the reference is
        // cleared; a chooser still reachable after that fails the assertion.
        for (int i = 0; i < 20 && chooser.get() != null; i++) {
            System.gc();
            idle();
        }
        assertNull(chooser.get());
    }

    // ---- the checks the jobs rest on ----

    @Test
    public void addBankCardAsksForPhoneThenCardNumber() {
        login();
        AddBankCardActivity add = start(AddBankCardActivity.class);
        waitFor("the first bank", () -> shows(add, "中国银行"));
        add.findViewById(R.id.btn_add).performClick();
        // With both fields empty the phone is checked first; with a phone filled, the card number
        // is checked next.
        waitForToast(add.getString(R.string.phone_not_empty));
        ((EditText) add.findViewById(R.id.et_phone)).setText(PHONE);
        add.findViewById(R.id.btn_add).performClick();
        waitForToast("请输入银行卡号");
        // Neither refusal starts the bank page.
        assertEquals(null, shadowOf(add).peekNextStartedActivity());
    }

    @Test
    public void inpatientBillNeedsAHospitalFirst() {
        login();
        HospitalBillActivity bill = start(HospitalBillActivity.class);
        waitFor("the default patient", () -> shows(bill, "张三"));
        // Choosing a patient before any hospital reloads nothing: a toast asks for a hospital and
        // the info block stays hidden.
        choose(bill, R.id.tv_patient, R.id.recyclerView, "张三");
        waitForToast("请选择医院");
        assertEquals(View.GONE, bill.findViewById(R.id.ll_info).getVisibility());
    }

    @Test
    public void prepaymentWithoutBankCardOffersToBindOne() {
        // This second account has the patient 周八 and no bound bank card, so paying the prepayment
        // offers to bind one.
        login("13800000008", PASSWORD);
        HospitalPrepayActivity prepay = start(HospitalPrepayActivity.class);
        waitFor("the default patient", () -> shows(prepay, "周八"));
        choose(prepay, R.id.tv_hospital_name, com.xw.R.id.recyclerView, "自贡市第一人民医院");
        waitFor("the admission", () -> shows(prepay, "ZY20240002"));
        prepay.findViewById(R.id.btn).performClick();
        HospitalPrepayDetailActivity detail = (HospitalPrepayDetailActivity) next(prepay);
        ((EditText) detail.findViewById(R.id.et_amount)).setText("100");
        detail.findViewById(R.id.btn).performClick();
        dialogShowing("您还没有绑定银行卡，是否去绑定？").findViewById(R.id.yes).performClick();
        idle();
        // Accepting the dialog opens the card list, which shows its empty text.
        BankCardListActivity cards = (BankCardListActivity) next(detail);
        waitFor("the empty list", () -> shows(cards, "暂无绑定银行卡"));
    }

    /** Taps the child of a bar that shows the text; the request that the tap started. */
    private static ShadowActivity.IntentForResult tap(View bar, String text) {
        // The bar's context is the hosting activity, so the request started by the tap is read
        // from that activity's shadow.
        Activity activity = (Activity) bar.getContext();
        clickText(bar, text);
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
