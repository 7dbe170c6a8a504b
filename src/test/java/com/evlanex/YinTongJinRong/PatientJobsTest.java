/*
 * Walks real-name certification, completion of personal data, patient management and the e-health
 * card through their screens, playing the device's and the user's part. Forms that need a photo or
 * a choice start CameraActivity or ChooseTypeActivity for a result. takePhoto and pick take that
 * queued request, do the work, and hand the result back with receiveResult, since Robolectric does
 * not run a started activity or deliver its result on its own. Lists are refreshed by pausing and
 * resuming their controllers, and patient reads their adapter data.
 */
package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.mvp.view.activity.AddPatientActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.CertificationActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChoosePatientActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseTypeActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HaveRealNameActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HealthCardActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ImproveDataActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.LoginActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PatientDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PatientListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * J9-J13 and J29: real-name certification, complete personal data, patients, e-health card.
 * Users: new ones registered through RegisterActivity (uncertified); 13800000001 (certified, own
 * contact data missing) and 13800000002 (four patients) from stubs/server/seed.json.
 */
public class PatientJobsTest extends AppTest {

    /**
     * ButterKnife's click debouncer re-enables clicks by a post to the main looper; a test that
     * ended right after a click drops that post, and every later @OnClick would be ignored.
     */
    @Before
    public void clicksAnswer() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the instance argument is null.
        enabled.setBoolean(null, true);
    }

    @Test
    public void registeredUserCertifiesWithIdCard() throws IOException {
        // register answers the register screen, so next gives the screen it went on to, expected
        // to be certification.
        Activity cert = next(register("13900000011"));
        assertTrue(cert instanceof CertificationActivity);
        // The card types come from the server, so the label is awaited.
        waitFor("the card types", () -> shows(cert, "证件类型：居民身份证"));
        click(cert, R.id.iv_idCard_front);
        // The front-photo tap must ask the camera for the ID-card-front content type, and the
        // back-photo tap for the back.
        assertEquals(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT, takePhoto(cert));
        click(cert, R.id.iv_idCard_back);
        assertEquals(CameraActivity.CONTENT_TYPE_ID_CARD_BACK, takePhoto(cert));

        type(cert, R.id.et_real_name, "周一");
        // This number passes the format check, while the same number ending in 1234 is rejected in
        // formsCheckTheirFields.
        type(cert, R.id.et_idCard_number, "110101199003071233");
        click(cert, R.id.tv_choose_sex);
        clickText(dialog(), "男");
        click(cert, R.id.tv_choose_nation);
        pick(cert, "汉族");
        click(cert, R.id.tv_choose_birth);
        // The birth-date dialog is confirmed with whatever date it offers.
        clickText(dialog(), "确定");
        click(cert, R.id.tv_marital_status);
        pick(cert, "已婚");
        type(cert, R.id.et_contact_number, "13900000011");
        pickRegion(cert);
        type(cert, R.id.et_address, "长安街1号");
        click(cert, R.id.tv_job);
        pick(cert, "职员");
        click(cert, R.id.btn_ensure);

        // Certification closes the form and stores true under auth in Hawk.
        waitFor("the certification", cert::isFinishing);
        assertEquals(true, Hawk.get("auth"));
        // The form then opens HaveRealNameActivity, which shows the certified data.
        Activity info = next(cert);
        assertTrue(info instanceof HaveRealNameActivity);
        waitFor("the certified data", () -> shows(info, "周一"));
        assertTrue(shows(info, "居民身份证"));
        assertTrue(shows(info, "110101199003071233"));
    }

    @Test
    public void mineShowsCertificationInfo() {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_3);
        click(main, R.id.rl_go_identifying);
        Activity info = next(main);
        assertTrue(info instanceof HaveRealNameActivity);
        waitFor("the certified data", () -> shows(info, "张三"));
        assertTrue(shows(info, "510302199001011239"));
        assertTrue(shows(info, "居民身份证"));
    }

    /** Main's health card, Mine's patients and certification entry, Home's messages: all gated. */
    @Test
    public void uncertifiedUserIsSentToCertification() {
        // A new user lands on certification after registering, and auth stays false.
        assertNextIs(register("13900000012"), CertificationActivity.class);
        assertEquals(false, Hawk.get("auth"));
        MainActivity main = start(MainActivity.class);

        // The health-card entry shows the gate dialog; its OK button leads to certification.
        click(main, R.id.ll_2);
        idle();
        assertTrue(texts(dialog()).contains("您还没有进行实名认证，认证通过后即可查看健康卡"));
        click(dialog(), R.id.tv_dialog_ok);
        assertNextIs(main, CertificationActivity.class);

        // The message entry is gated too; cancelling only hides the dialog and starts nothing.
        click(main, R.id.iv_msg);
        idle();
        assertTrue(texts(dialog()).contains("您还没有进行实名认证，认证通过后即可消息中心"));
        click(dialog(), R.id.tv_dialog_cancel);
        idle();
        assertFalse(dialog().isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The patients entry shows its own prompt, and the certification entry on the same tab
        // also leads to certification.
        click(main, R.id.ll_3);
        click(main, R.id.ll_patient);
        idle();
        assertTrue(texts(dialog()).contains("您还没有进行实名认证，是否立即认证？"));
        click(main, R.id.rl_go_identifying);
        assertNextIs(main, CertificationActivity.class);
    }

    @Test
    public void homeAsksToCompleteDataAndSaves() {
        // This user's own contact data is missing, so home prompts to complete it.
        login("13800000001", PASSWORD);
        MainActivity main = start(MainActivity.class);
        // The prompt appears after data loads, so the latest dialog is polled until it holds the
        // button text.
        waitFor("the prompt", () -> ShadowDialog.getLatestDialog() != null
                && texts(dialog()).contains("去完善"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        clickText(prompt, "去完善");
        // The prompt started ImproveDataActivity for a result; the test starts it by hand from the
        // same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ImproveDataActivity improve = start(ImproveDataActivity.class, request.intent);

        click(improve, R.id.tv_marital_status);
        pick(improve, "已婚");
        type(improve, R.id.et_contact_number, "13800000001");
        pickRegion(improve);
        type(improve, R.id.et_address, "长安街2号");
        click(improve, R.id.tv_job);
        pick(improve, "职员");
        click(improve, R.id.btn_ensure);

        waitForToast("完善成功");
        assertTrue(improve.isFinishing());
        // Handing the result back closes the prompt; Hawk then records is_improved_data as true.
        shadowOf(main).receiveResult(request.intent, shadowOf(improve).getResultCode(), shadowOf(improve).getResultIntent());
        idle();
        assertFalse(prompt.isShowing());
        assertEquals(true, Hawk.get("is_improved_data"));
    }

    @Test
    public void addsPatientFromMine() throws IOException {
        ActivityController<PatientListActivity> listController = patientList();
        PatientListActivity list = listController.get();
        clickText(list.findViewById(R.id.titleBar), "添加");
        Activity add = next(list);
        assertTrue(add instanceof AddPatientActivity);
        waitFor("the card types", () -> shows(add, "证件类型：居民身份证"));
        click(add, R.id.tv_cardType);
        // Choosing this card type makes the photo request use the general content type rather than
        // an ID-card side.
        pick(add, "出生医学证明");
        click(add, R.id.iv_idCard_front);
        assertEquals(CameraActivity.CONTENT_TYPE_GENERAL, takePhoto(add));

        type(add, R.id.et_real_name, "赵小六");
        type(add, R.id.et_idCard_number, "Q510012345");
        click(add, R.id.tv_choose_nation);
        pick(add, "汉族");
        click(add, R.id.tv_choose_birth);
        clickText(dialog(), "确定");
        click(add, R.id.tv_marital_status);
        pick(add, "未婚");
        type(add, R.id.et_contact_number, "13800000002");
        pickRegion(add);
        type(add, R.id.et_address, "东兴寺街8号");
        click(add, R.id.tv_job);
        pick(add, "职员");
        click(add, R.id.btn_confirm);
        // Confirming without a relation is refused with a toast.
        waitForToast("请选择与本人关系");
        click(add, R.id.tv_relation);
        pick(add, "儿子");
        click(add, R.id.btn_confirm);

        waitForToast("添加就诊人成功");
        assertTrue(add.isFinishing());
        // The list reloads on resume, so pause and resume bring the new patient in.
        listController.pause().resume();
        waitFor("the new patient in the list", () -> patient(list, "赵小六") != null);
    }

    @Test
    public void editsAndDeletesPatient() {
        ActivityController<PatientListActivity> listController = patientList();
        PatientListActivity list = listController.get();
        clickText(list.findViewById(R.id.recyclerView), "孙九");
        Activity detail = next(list);
        assertTrue(detail instanceof PatientDetailActivity);
        clickText(detail.findViewById(R.id.titleBar), "编辑");
        type(detail, R.id.et_address, "新华路9号");
        clickText(detail.findViewById(R.id.titleBar), "保存");
        waitForToast("修改成功");
        // After a save the title bar offers 编辑 again, meaning the screen is back in view mode.
        assertTrue(shows(detail, "编辑"));
        // The detail is finished by hand before the list is resumed to refetch.
        detail.finish();
        listController.pause().resume();
        waitFor("the saved address", () -> "新华路9号".equals(patient(list, "孙九").getContactAddress()));

        clickText(list.findViewById(R.id.recyclerView), "孙九");
        Activity again = next(list);
        click(again, R.id.btn_delete);
        click(dialog(), R.id.yes);
        waitForToast("删除成功");
        assertTrue(again.isFinishing());
        listController.pause().resume();
        // Requiring 赵六 as well shows the list loaded after the delete rather than being empty.
        waitFor("the list without the patient", () -> patient(list, "孙九") == null && patient(list, "赵六") != null);
    }

    @Test
    public void healthCardShowsQrAndSwitchesPatient() {
        HealthCardActivity card = healthCard();
        assertTrue(shows(card, "姓名：赵六"));
        // The ID number is shown masked, with only the first six and last four digits.
        assertTrue(shows(card, "证件号：510302********1237"));
        // The QR code is drawn as a bitmap on iv_code.
        assertNotNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_code)).getDrawable()).getBitmap());
        waitFor("the hospital count", () -> ((TextView) card.findViewById(R.id.tv_count)).length() > 0);

        ShadowActivity.IntentForResult request = switchPatient(card);
        ChoosePatientActivity choose = start(ChoosePatientActivity.class, request.intent);
        waitFor("the patients", () -> shows(choose, "李四"));
        // Chooser rows read as the name followed by the relation in parentheses.
        clickText(choose.findViewById(R.id.recyclerView), "李四(配偶)");
        assertTrue(choose.isFinishing());
        shadowOf(card).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        waitFor("the chosen patient's card", () -> shows(card, "姓名：李四"));
        assertTrue(shows(card, "性别：女"));

        click(card, R.id.rl_guide);
        Intent guide = shadowOf(card).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        // The guide link is built from the server's base URL.
        assertEquals(server.url() + "/static/health_card_guide.html", guide.getStringExtra("url"));
    }

    /** A patient with missing data is sent from the chooser to complete it, then can be chosen. */
    @Test
    public void chooserCompletesPatientData() {
        HealthCardActivity card = healthCard();
        ChoosePatientActivity choose = start(ChoosePatientActivity.class, switchPatient(card).intent);
        waitFor("the patients", () -> shows(choose, "王五"));
        // This patient needs more data, so choosing them shows a dialog instead of finishing.
        clickText(choose.findViewById(R.id.recyclerView), "王五(女儿)");
        clickText(dialog(), "去完善");
        ShadowActivity.IntentForResult request = shadowOf(choose).getNextStartedActivityForResult();
        PatientDetailActivity detail = start(PatientDetailActivity.class, request.intent);
        // The detail screen opens in edit mode, with 保存 on the title bar.
        assertTrue(shows(detail, "保存"));

        clickText(detail.findViewById(R.id.titleBar), "保存");
        // Saving with the phone missing is refused first.
        waitForToast("请输入联系电话");
        type(detail, R.id.et_contact_number, "13800000002");
        pickRegion(detail);
        type(detail, R.id.et_address, "东兴寺街8号");
        click(detail, R.id.tv_job);
        pick(detail, "职员");
        click(detail, R.id.tv_marital_status);
        pick(detail, "未婚");
        clickText(detail.findViewById(R.id.titleBar), "保存");
        waitFor("the saved data", detail::isFinishing);

        shadowOf(choose).receiveResult(request.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After the result is handed back, the chooser reloads and getNeedAdd turns 0; the same
        // row then chooses and closes.
        waitFor("the completed patient", () -> patient(choose, "王五").getNeedAdd() == 0);
        clickText(choose.findViewById(R.id.recyclerView), "王五(女儿)");
        assertTrue(choose.isFinishing());
    }

    /** The certification form's checks in the code's order: name, ID number, the two photos. */
    @Test
    public void formsCheckTheirFields() throws IOException {
        // Each press of ensure reports only the first failing check, so the fields are filled one
        // at a time.
        Activity cert = next(register("13900000013"));
        waitFor("the card types", () -> shows(cert, "证件类型：居民身份证"));
        click(cert, R.id.btn_ensure);
        waitForToast("姓名不能为空");
        type(cert, R.id.et_real_name, "周二");
        click(cert, R.id.btn_ensure);
        waitForToast("请输入证件号码");
        type(cert, R.id.et_idCard_number, "110101199003071234");
        click(cert, R.id.btn_ensure);
        waitForToast("证件号码格式不正确");
        type(cert, R.id.et_idCard_number, "110101199003071233");
        click(cert, R.id.btn_ensure);
        waitForToast("请上传身份证人像面");
        click(cert, R.id.iv_idCard_front);
        takePhoto(cert);
        type(cert, R.id.et_real_name, "周二");
        type(cert, R.id.et_idCard_number, "110101199003071233");
        click(cert, R.id.btn_ensure);
        waitForToast("请上传身份证国徽面");
    }

    // ---- the user's and the device's part ----

    /** Registers a new user through the login screen's register link; answers RegisterActivity. */
    private Activity register(String phone) {
        // Starts from the login screen and follows its register link.
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        Activity register = next(login);
        // The AppTest overload fills in the register screen with the phone and a password.
        register(register, phone, "abc123");
        return register;
    }

    private ActivityController<PatientListActivity> patientList() {
        login("13800000002", PASSWORD);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_3);
        click(main, R.id.ll_patient);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientListActivity.class.getName(), intent.getComponent().getClassName());
        // The list is built from the intent Mine actually sent; the controller is returned so that
        // tests can pause and resume it to reload.
        ActivityController<PatientListActivity> controller = Robolectric.buildActivity(PatientListActivity.class, intent).setup();
        // Either known patient showing means the list has loaded.
        waitFor("the patients", () -> shows(controller.get(), "孙九") || shows(controller.get(), "赵六"));
        return controller;
    }

    private HealthCardActivity healthCard() {
        login("13800000002", PASSWORD);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_3);
        // The health-card entry is clicked only after the user info has been stored under
        // user_info_bean.
        waitFor("the user info", () -> Hawk.contains("user_info_bean"));
        click(main, R.id.ll_2);
        Activity card = next(main);
        assertTrue(card instanceof HealthCardActivity);
        return (HealthCardActivity) card;
    }

    private ShadowActivity.IntentForResult switchPatient(HealthCardActivity card) {
        clickText(card.findViewById(R.id.titleBar), "切换就诊人");
        // Taking the request removes it from the queue, and its class is checked before it is
        // returned.
        ShadowActivity.IntentForResult request = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(ChoosePatientActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** The camera's part: takes the photo the form asked for and answers its content type. */
    private String takePhoto(Activity form) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), request.intent.getComponent().getClassName());
        // The photo is written to the path the form asked the camera to use.
        File photo = new File(request.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 30×20 bitmap saved as JPEG at quality 90 stands in for what the camera would
            // produce.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String contentType = request.intent.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
        // The result carries back the content type that the request named.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE, contentType));
        // The upload is taken as done once the form has removed the file.
        waitFor("the photo's upload", () -> !photo.exists());
        return contentType;
    }

    /** Chooses a row in the ChooseTypeActivity that the form started, and hands its answer back. */
    private void pick(Activity form, String name) {
        // Consumes the form's pending request, so each pick must follow the click that started the
        // chooser.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        ChooseTypeActivity choose = start(ChooseTypeActivity.class, request.intent);
        waitFor(name, () -> shows(choose, name));
        clickText(choose.findViewById(R.id.recyclerView), name);
        shadowOf(form).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // idle lets the form apply the returned choice before the next step.
        idle();
    }

    /** The first province, city and district of the city picker. */
    private void pickRegion(Activity form) {
        click(form, R.id.tv_choose_address);
        // The city picker dialog holds a single list that refills for each level.
        ListView levels = views(dialog().getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < 3; i++) {
            // Three clicks at position 0 choose the first province, city and district in turn.
            levels.performItemClick(null, 0, 0);
        }
        // The form joins the three names with no separator.
        assertEquals("北京市北京市东城区", ((TextView) form.findViewById(R.id.tv_choose_address)).getText().toString());
    }

    private static PatientBean patient(Activity list, String name) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Reads the adapter's data rather than its views, so rows scrolled out of sight are found
        // too; null means no such patient.
        for (Object o : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            if (name.equals(((PatientBean) o).getRealName())) {
                return (PatientBean) o;
            }
        }
        return null;
    }

    private void assertNextIs(Activity from, Class<?> type) {
        idle();
        // Taking the next started intent removes it from the queue, so a second check needs a new
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static Dialog dialog() {
        // The most recent dialog, which may be null if none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void clickText(Dialog dialog, String text) {
        // Searches the dialog's whole window for the text.
        clickText(dialog.getWindow().getDecorView(), text);
    }
}
