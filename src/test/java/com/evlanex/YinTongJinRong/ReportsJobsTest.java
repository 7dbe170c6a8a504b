/*
 * Drives the reports, news, health education and home banner screens under Robolectric, against
 * the test server whose base address comes from server.url(). Each test starts MainActivity, taps
 * through to the next activity and asserts on view text, visibility, window flags or what the web
 * view loaded. The visit report test picks a hospital on a chooser screen and hands the chooser's
 * result back before the list fills. The two static helpers at the end read a TextView's text and
 * reach the platform WebView inside WebViewActivity.
 */
package com.evlanex.YinTongJinRong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.NewsActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ReportDetailActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ReportListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;
import com.evlanex.YinTongJinRong.mvp.view.fragment.ExamReportListFragment;
import com.evlanex.YinTongJinRong.mvp.view.fragment.HealthEducationFragment;
import com.evlanex.YinTongJinRong.mvp.view.fragment.NewsFragment;
import com.evlanex.YinTongJinRong.mvp.view.fragment.SeeDoctorReportListFragment;
import com.youth.banner.Banner;
import com.youth.banner.view.BannerViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** J21 reports, J22 news and health education (and sharing), J23 the home banner. */
public class ReportsJobsTest extends AppTest {

    @Test
    public void reportsShowAVisitReportAsPdfOrImageAndAnExamReportPage() {
        // Only this test logs in first; the news and banner tests start MainActivity without a
        // login.
        login();
        MainActivity main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv);
        // Adapter position 1 of the home list is the row holding the menu tiles, and the tile is
        // found by its label text.
        clickText(home.findViewHolderForAdapterPosition(1).itemView, "报告查询");
        ReportListActivity reports = (ReportListActivity) next(main);
        waitFor("the first patient", () -> "张三".equals(text(reports, R.id.tv_patient)));
        View visits = fragment(reports, SeeDoctorReportListFragment.class).getView();
        // Until a hospital is chosen, the visit reports fragment shows its empty-list message.
        assertTrue(texts(visits).contains("暂无报告记录"));

        // the list loads once a hospital is chosen
        reports.findViewById(R.id.ll_choose_hospital).performClick();
        Activity choose = next(reports);
        waitFor("the hospitals", () -> shows(choose, "自贡市第一人民医院"));
        clickText(choose.getWindow().getDecorView(), "自贡市第一人民医院");
        assertTrue(choose.isFinishing());
        // Robolectric does not deliver the chooser's result by itself, so its result code and
        // intent are passed to the reports screen by hand.
        shadowOf(reports).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        waitFor("the reports", () -> texts(visits).contains("血常规") && texts(visits).contains("胸部X线"));

        clickText(visits, "血常规");
        ReportDetailActivity pdf = (ReportDetailActivity) next(reports);
        // Once the PDF is shown, the page counter reads "1" and the prefix view reads "1/"; the
        // visible totalPdf and hidden reportPic mark the PDF branch.
        waitFor("the pdf", () -> "1".equals(text(pdf, R.id.pageTv)));
        assertEquals("1/", text(pdf, R.id.pageTv1));
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.totalPdf).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.reportPic).getVisibility());
        // The window flags hold many bits at once, so FLAG_SECURE is tested with a mask rather
        // than by equality.
        assertTrue((pdf.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        clickText(visits, "胸部X线");
        ReportDetailActivity image = (ReportDetailActivity) next(reports);
        // An image report takes the other branch: reportPic visible and the PDF page total hidden.
        waitFor("the image", () -> image.findViewById(R.id.reportPic).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, image.findViewById(R.id.totalPdf).getVisibility());

        // tab 1: the exam reports, each opened as a page
        clickText(reports.findViewById(R.id.magicindicator), "体检报告");
        // On the exam tab, the patient chooser row is hidden.
        assertEquals(View.GONE, reports.findViewById(R.id.ll_choose_patient).getVisibility());
        View exams = fragment(reports, ExamReportListFragment.class).getView();
        waitFor("the exam reports", () -> texts(exams).contains("入职体检套餐"));
        clickText(exams, "入职体检套餐");
        WebViewActivity page = (WebViewActivity) next(reports);
        // Child 1 of the title bar is read as its title text; child 2 is the right-side action
        // used for sharing below.
        assertEquals("体检报告", ((TextView) ((ViewGroup) page.findViewById(R.id.titleBar)).getChildAt(1)).getText().toString());
        // Only the prefix is checked, so any id value passes.
        assertTrue(web(page).getLastLoadedUrl().startsWith(server.url() + "/page/exam_report?id="));
    }

    @Test
    public void newsAndHealthEducationOpenAsPagesAndShare() {
        MainActivity main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv);
        // Scrolling first lets the list bind row 2; findViewHolderForAdapterPosition returns null
        // for a row that is not bound, hence the wait.
        home.scrollToPosition(2);
        waitFor("the news row", () -> home.findViewHolderForAdapterPosition(2) != null);
        home.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_artical).performClick();
        NewsActivity news = (NewsActivity) next(main);
        View list = fragment(news, NewsFragment.class).getView();
        waitFor("the news", () -> texts(list).contains("夏季预防中暑指南"));
        assertTrue(texts(list).contains("流感疫苗开始接种"));

        clickText(list, "夏季预防中暑指南");
        WebViewActivity page = (WebViewActivity) next(news);
        assertEquals(server.url() + "/page/news?id=1", web(page).getLastLoadedUrl());
        // share: WeChat is not installed here
        ((ViewGroup) page.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        // Runs the posted main-looper work so the share dialog exists before getLatestDialog reads
        // it.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx).performClick();
        waitForToast("您还没有安装微信");

        clickText(news.findViewById(R.id.magicindicator), "健康宣教");
        View education = fragment(news, HealthEducationFragment.class).getView();
        waitFor("health education", () -> texts(education).contains("儿童发热怎么办"));
        clickText(education, "儿童发热怎么办");
        WebViewActivity article = (WebViewActivity) next(news);
        assertEquals(server.url() + "/page/education?id=2", web(article).getLastLoadedUrl());
        // Besides the URL, the article is started with an image extra that points at the test
        // server.
        assertEquals(server.url() + "/static/img/news.png", article.getIntent().getStringExtra("image"));
    }

    @Test
    public void bannerOpensALinkOrItsHtml() {
        MainActivity main = start(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv);
        // The banner holder can exist before its slides are added, so the wait also requires the
        // pager, the banner's first child, to have children.
        waitFor("the banner", () -> home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner) != null
                && ((ViewGroup) ((Banner) home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner)).getChildAt(0)).getChildCount() > 0);
        Banner banner = home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        BannerViewPager slides = (BannerViewPager) banner.getChildAt(0);

        // Switching without animation means one idle is enough to settle the page before the slide
        // is looked up.
        slides.setCurrentItem(0, false);
        idle();
        slide(slides, 0).performClick();
        WebViewActivity link = (WebViewActivity) next(main);
        assertEquals(server.url() + "/page/news?id=1", web(link).getLastLoadedUrl());

        slides.setCurrentItem(1, false);
        idle();
        slide(slides, 1).performClick();
        WebViewActivity html = (WebViewActivity) next(main);
        // The second slide carries HTML, so it goes through loadDataWithBaseURL rather than a URL
        // load.
        assertTrue(web(html).getLastLoadDataWithBaseURL().data.contains("请提前15分钟到院取号"));
    }

    // ---- helpers ----

    /** The slide that the pager shows at a position. */
    private static View slide(BannerViewPager pager, int position) {
        // Pages sit side by side, so the slide for a position is the child whose left edge equals
        // position times the pager width; with a width of 1080, position 1 needs left 1080.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        // fail throws, so the return after it is never reached; it is there only for the compiler.
        fail("no slide " + position);
        return null;
    }

    static ShadowWebView web(WebViewActivity page) {
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.web_view);
        // The view found here is not a platform WebView itself; its getView() result is cast to
        // one so shadowOf yields a ShadowWebView that records what was loaded.
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if the
        // view is not found.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
