/*
 * Shows one medical report as a PDF or an image. initData sends the reportId, reportType and
 * hospitalCode extras to the presenter. On success, and only when the "hint" extra is "report",
 * the report is written to a local file named after reportId and its file type. A "pdf" file goes
 * to the PDF view with its page labels, while "jpg", "jpeg" and "png" go to the zoomable image
 * view; any other type shows neither.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.graphics.Typeface;
import android.view.View;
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

public class ReportDetailActivity extends MyActivity<ReportDetailPresenter> implements ReportDetailContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.pageTv)
    TextView pageTv;
    @BindView(R.id.pageTv1)
    TextView pageTv1;
    @BindView(R.id.pdfView)
    PDFView pdfView;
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
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);


    }


    /**
     * Kept as a field because the success callback names the local report file after it.
     */
    String reportId;

    @Override
    protected void initData() {
        reportId = getIntent().getStringExtra("reportId");
        String type = getIntent().getStringExtra("reportType");
        String hospitalCode = getIntent().getStringExtra("hospitalCode");

        Map<String, String> map = new HashMap<>();
        map.put("reportId", reportId);
        map.put("reportType", type);
        map.put("hospitalCode", hospitalCode);
        mPresenter.getReportDetail(map);
    }

    @Override
    public void getReportDetailSuccess(ReportDetailBean data) {
        String hint = getIntent().getStringExtra("hint");
        switch (hint) {
            case "report":
                if (data != null) {
                    // The file type from the response picks both the local file extension and the
                    // viewer.
                    String reportType = data.getFileType();
                    // the report arrives base64-encoded and is written to a local file first
                    String fileName = reportId + "." + data.getFileType();
                    File file = AppFileDownUtils.base64ToFile(ReportDetailActivity.this, data.getReportFile(), fileName);
                    if (file == null) {
                        // When the file can't be written, both viewers keep their layout
                        // visibility and nothing is shown.
                        break;
                    }
                    if ("pdf".equals(reportType)) {
                        totalPdf.setVisibility(View.VISIBLE);
                        reportPic.setVisibility(View.GONE);
                        PdfUtils.INSTANCE.loadFile(file, pdfView, pageTv, pageTv1);

                    } else if ("jpg".equals(reportType) || "jpeg".equals(reportType) || "png".equals(reportType)) {
                        totalPdf.setVisibility(View.GONE);
                        reportPic.setVisibility(View.VISIBLE);
                        GlideUtil.load(file.getPath(), reportPic);
                    }
                }
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Closes the loading dialog before showing the error toast.
        hideDialog();
        ToastUtils.show(msg);
    }

}
