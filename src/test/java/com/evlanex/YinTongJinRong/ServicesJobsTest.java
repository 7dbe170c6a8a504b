/*
 * Covers feedback with a picture and its history, feedback input checks, the symptom checker
 * leading to a doctor, the health record notice, the hospital guide and exam orders. Screens are
 * reached the way a user does: through a home page menu tile, or through the tab that shows the
 * ids passed to fromMine. Chooser screens are finished in the test, and returnResult hands their
 * result back to the screen that asked for it. All data comes from the test server at
 * server.url().
 */
package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.YinTongJinRong.http.response.FeedbackBean;
import com.evlanex.YinTongJinRong.mvp.view.activity.DoctorDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ExamOrderDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.FeedbackActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** J27 feedback, J28 symptom checker, J30 health record, J31 hospital guide, J32 exam orders. */
public class ServicesJobsTest extends AppTest {

    /**
     * Child 2 of the title bar is the right-side action; the idle lets the started activity
     * register before next() reads it.
     */
    private static void clickRight(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        idle();
    }

    /** The home page's menu tile, as the user taps it. */
    private Activity fromHomeMenu(String title) {
        MainActivity main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv);
        // Row 1 is scrolled to and idled so its holder is bound, then the tile is clicked by title
        // inside that row's own list.
        home.scrollToPosition(1);
        idle();
        clickRow(home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv), title);
        return next(main);
    }

    private Activity fromMine(int id) {
        MainActivity main = start(MainActivity.class);
        // ll_3 is the bottom tab whose page holds the id clicked next.
        main.findViewById(R.id.ll_3).performClick();
        idle();
        main.findViewById(id).performClick();
        idle();
        return next(main);
    }

    /** The chooser's answer, handed back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity chooser) {
        // Checks that the chooser has finished before its result is delivered; the idle then runs
        // the asking screen's reaction.
        assertTrue(chooser.isFinishing());
        shadowOf(from).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackWithAPictureToAHospital() throws Exception {
        login();
        Activity setting = fromMine(R.id.tv_setting);
        setting.findViewById(R.id.tv_feedback).performClick();
        FeedbackActivity feedback = (FeedbackActivity) next(setting);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("挂号后看不到候诊号");

        feedback.findViewById(R.id.tv_choose).performClick();
        Activity chooser = next(feedback);
        RecyclerView hospitals = chooser.findViewById(R.id.rv);
        waitFor("the hospitals", () -> texts(hospitals).contains("自贡市第一人民医院"));
        clickRow(hospitals, "自贡市第一人民医院");
        returnResult(feedback, chooser);
        assertTrue(shows(feedback, "自贡市第一人民医院"));

        // the add cell opens the picture selector; it hands back the picked, compressed picture
        RecyclerView pictures = feedback.findViewById(R.id.rv);
        // With no picture picked yet, the list's only child is the add cell.
        pictures.getChildAt(0).performClick();
        idle();
        // The picture selector itself is not driven: only its package is checked, and its result
        // listener is then called directly below.
        assertTrue(shadowOf(feedback).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib."));
        File picture = File.createTempFile("picked", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // These bytes are compared at the end with what the server returns for the uploaded
        // picture.
        Files.write(picture.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        media.setMimeType("image/png");
        media.setCompressed(true);
        // The path, the real path and the compressed path all name the same temporary file, so the
        // bytes read back at the end match whichever path the upload uses.
        media.setCompressPath(picture.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        idle();
        // Two items: the picked picture plus the add cell.
        assertEquals(2, pictures.getAdapter().getItemCount());

        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功");
        // After the success toast, the feedback screen finishes itself.
        assertTrue(feedback.isFinishing());

        // the history, from the feedback screen's title bar
        setting.findViewById(R.id.tv_feedback).performClick();
        Activity again = next(setting);
        clickRight(again);
        Activity list = next(again);
        waitFor("the history", () -> shows(list, "挂号后看不到候诊号"));
        assertTrue(shows(list, "自贡市第一人民医院"));
        RecyclerView rows = list.findViewById(com.xw.R.id.recyclerView);
        // The row's button background is compared as an ARGB int.
        assertEquals(0xFFE8F8FF, backgroundColor(row(rows, "自贡市第一人民医院").findViewById(R.id.btn)));
        FeedbackBean sent = ((BaseQuickAdapter<FeedbackBean, ?>) rows.getAdapter()).getData().get(0);
        assertEquals(1, sent.getQuestionPic().size());
        // The first history entry holds one picture URL; reading it back and matching the bytes
        // written above shows that the upload reached the server intact.
        try (InputStream in = new URL(sent.getQuestionPic().get(0)).openStream()) {
            assertTrue(Arrays.equals(bytes, in.readAllBytes()));
        }
    }

    @Test
    public void feedbackNeedsTextAndAnObject() {
        login();
        FeedbackActivity feedback = start(FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.et_content);
        feedback.findViewById(R.id.btn_submit).performClick();
        // With empty content, the toast repeats the content field's hint.
        waitForToast(content.getHint().toString());

        content.setText("页面打不开");
        feedback.findViewById(R.id.btn_submit).performClick();
        // With content but no object chosen, the toast repeats the chooser field's hint, and a
        // failed check starts no activity.
        waitForToast(((TextView) feedback.findViewById(R.id.tv_choose)).getHint().toString());
        assertEquals(null, shadowOf(feedback).getNextStartedActivity());
    }

    @Test
    public void symptomCheckerLeadsToADoctor() {
        login();
        Activity body = fromHomeMenu("智能导诊");
        waitFor("the patient", () -> shows(body, "张三"));
        body.findViewById(R.id.iv_m_head).performClick();
        Activity symptoms = next(body);
        RecyclerView parts = symptoms.findViewById(R.id.rv_left);
        waitFor("the parts of the head", () -> texts(parts).contains("眼部"));
        clickRow(symptoms.findViewById(R.id.rv_right), "头痛");

        Activity robot = next(symptoms);
        waitFor("the first question", () -> shows(robot, "是否伴有发热？"));
        // A yes to the first question brings the second; a no to that brings the advice and hides
        // the yes/no bar.
        robot.findViewById(R.id.btn_yes).performClick();
        waitFor("the second question", () -> shows(robot, "体温是否超过38.5℃？"));
        robot.findViewById(R.id.btn_no).performClick();
        waitFor("the advice", () -> shows(robot, "建议就诊内科。"));
        assertEquals(View.GONE, robot.findViewById(R.id.ll_bottom).getVisibility());
        RecyclerView chat = robot.findViewById(R.id.rv);
        // The last chat item holds the advice, so it is scrolled into view and idled before its
        // nested department list is clicked.
        chat.scrollToPosition(chat.getAdapter().getItemCount() - 1);
        idle();
        View advice = chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView;
        clickRow(advice.findViewById(R.id.rv), "内科");

        Activity doctors = next(robot);
        RecyclerView rows = doctors.findViewById(R.id.rv_doctor);
        waitFor("the doctors of 内科", () -> shows(doctors, "王建国"));
        // The test waits for one doctor but opens another, so the detail must show the name that
        // was clicked.
        clickRow(rows, "赵敏");
        DoctorDetailActivity doctor = (DoctorDetailActivity) next(doctors);
        assertTrue(shows(doctor, "赵敏"));
        RecyclerView days = doctor.findViewById(R.id.rv);
        waitFor("the doctor's schedule", () -> days.getAdapter().getItemCount() > 0);
    }

    @Test
    public void healthRecordOpensAfterTheNotice() {
        login();
        Activity more = fromHomeMenu("更多服务");
        clickRow(more.findViewById(com.xw.R.id.recyclerView), "健康档案");
        // The notice dialog must be confirmed with its yes button before the web page starts.
        dialogShowing("数据在不断汇聚和完善中").findViewById(R.id.yes).performClick();
        idle();
        WebViewActivity web = (WebViewActivity) next(more);
        // Only the prefix is checked; the uid value itself is not asserted.
        assertTrue(web.getIntent().getStringExtra("url").startsWith(server.url() + "/page/health_record?uid="));
    }

    @Test
    public void hospitalGuideOpensAHospitalPage() {
        Activity more = fromHomeMenu("更多服务");
        clickRow(more.findViewById(com.xw.R.id.recyclerView), "医院指南");
        Activity guide = next(more);
        RecyclerView hospitals = guide.findViewById(R.id.rv);
        waitFor("the hospitals", () -> shows(guide, "自贡市第一人民医院"));
        clickRow(hospitals, "自贡市第一人民医院");
        WebViewActivity web = (WebViewActivity) next(guide);
        // The url extra carries the chosen hospital's code as a query parameter.
        assertEquals(server.url() + "/page/hospital?hospitalCode=H001", web.getIntent().getStringExtra("url"));
        assertTrue(shows(web, "自贡市第一人民医院"));
    }

    @Test
    public void examOrderListAndDetail() {
        login();
        Activity orders = fromMine(R.id.tv_exam_order);
        waitFor("the order", () -> shows(orders, "入职体检套餐"));
        RecyclerView all = orders.findViewById(com.xw.R.id.recyclerView);
        clickRow(all, "入职体检套餐");
        ExamOrderDetailActivity detail = (ExamOrderDetailActivity) next(orders);
        // The detail lines are waited for, since they appear only after the order loads.
        waitFor("the detail", () -> shows(detail, "体检人：张三"));
        assertTrue(shows(detail, "¥199.00元"));
        assertTrue(shows(detail, "预约医院：自贡市第一人民医院体检中心"));
    }
}
