/*
 * Shows one report either as a PDF with page counters or as a picture, hiding whichever container
 * is not needed. initData reads reportId, reportType and hospitalCode from the launching Intent
 * and asks the presenter for the detail. The presenter answers through getReportDetailSuccess or
 * showErrorMsg. On success the report content is written to a file by
 * AppFileDownUtils.base64ToFile, and the reported file type decides which container becomes
 * visible.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.ReportDetailBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ReportDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.ReportDetailPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.AppFileDownUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.PdfUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.PinchImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
* 报告详情
* */
public class ReportDetailActivity extends MyActivity<ReportDetailPresenter> implements ReportDetailContact.View {



    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.pageTv)
    TextView pageTv;
    @BindView(R.id.pageTv1)
    TextView pageTv1;
    @BindView(R.id.totalPdf)
    LinearLayout totalPdf;

    @BindView(R.id.reportPic)
    PinchImageView reportPic;


    @Override
    protected ReportDetailPresenter initPresenter() {
        return new ReportDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_information;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止截屏录屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Kept as a field because getReportDetailSuccess needs it later to name the written file.
     */
    String reportId;

    @Override
    protected void initData() {
        reportId = getIntent().getStringExtra("reportId");
        String reportType = getIntent().getStringExtra("reportType");
        String hospitalCode = getIntent().getStringExtra("hospitalCode");
        Map<String, String> map = new HashMap<>();
        map.put("reportId", reportId);
        map.put("reportType", reportType);
        map.put("hospitalCode", hospitalCode);
        mPresenter.getReportDetail(map);
    }

    @Override
    public void getReportDetailSuccess(ReportDetailBean reportDetailBean) {
        // The launching Intent must carry the hint extra, because a switch on a null String throws
        // NullPointerException. Only the value report is handled, and any other value leaves the
        // screen empty.
        String type = getIntent().getStringExtra("hint");

        switch (type){

            case "report":

                if (reportDetailBean != null) {
                    String fileType = reportDetailBean.getFileType();
                    // The file name joins reportId and the file type, so reportId R12 with type
                    // pdf gives R12.pdf.
                    File reportFile = AppFileDownUtils.base64ToFile(this,reportDetailBean.getReportFile(),  reportId + "." + reportDetailBean.getFileType());
                    // If no file could be written, neither container is touched and both keep
                    // their layout visibility.
                    if (reportFile == null) {
                        break;
                    }
                    // The comparisons are case-sensitive. A type of PDF or JPG matches no branch,
                    // so nothing is shown.
                    if ("pdf".equals(fileType)) {
                        totalPdf.setVisibility(View.VISIBLE);
                        reportPic.setVisibility(View.GONE);
                        // Both page TextViews are handed to PdfUtils together with the view, so it
                        // can fill in the page numbers.
                        PdfUtils.INSTANCE.loadFile(reportFile, pdfView, pageTv, pageTv1);
                    } else if ("jpg".equals(fileType) || "jpeg".equals(fileType) || "png".equals(fileType)) {
                        totalPdf.setVisibility(View.GONE);
                        reportPic.setVisibility(View.VISIBLE);
                        GlideUtil.load(reportFile.getPath(), reportPic);
                    }
                }

                break;


        }

    }

    @Override
    public void showErrorMsg(String error) {
        // The base-class dialog is hidden before the toast, so a failed request does not leave it
        // on screen.
        hideDialog();
        ToastUtils.show(error);
    }


}
