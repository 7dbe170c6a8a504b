/*
 * Shows a PDF in a PDFView from one of two sources: a file fetched by AppFileDownUtils from a
 * fixed URL, or an asset bundled with the app. downLoadAndSkip sets up the fetch and, on success,
 * passes the resulting file to loadFile, while loadAsset opens an asset directly. Both loaders
 * configure the viewer the same way and update two labels. pageTv receives the total page count
 * once loading finishes, and pageTv1 receives the current page as a one-based prefix, so the pair
 * reads like "3/" beside "12".
 */
package com.evlanex.YinTongJinRong.mvp.view.widget

import android.content.Context
import android.util.Log
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import java.io.File

object PdfUtils {

    fun downLoadAndSkip(context: Context, pdfView: PDFView, pageTv: TextView, pageTv1: TextView) {
        val file = AppFileDownUtils(context, "http://source.example/80743b51d2811b05da0f20c78909b4a5.pdf", "测试.pdf", object : AppFileDownUtils.DownLoadListener {
            override fun onDownLoadSuccess(file: File) {
                // Passes the fetched file to loadFile with the same view and labels, so the viewer
                // is filled only when the download succeeds.
                loadFile(file, pdfView, pageTv, pageTv1)
            }

            override fun onDownLoading(progress: Int) {
                // Progress is only logged, and no view changes while the file is being fetched.
                Log.i("onDownLoading", ">>> progress =" + progress)
            }

            override fun onDownLoadFailed(msg: String) {

            }
        })
        // Nothing is fetched until start() is called on the configured downloader.
        file.start()
    }

    fun loadFile(file: File, pdfView: PDFView, pageTv: TextView, pageTv1: TextView) {
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .defaultPage(0)
                .onLoad(object : OnLoadCompleteListener {
                    // The library passes the page count here. It goes to pageTv, and pageTv1 is
                    // reset to "1/" to match defaultPage(0).
                    override fun loadComplete(i: Int) {
                        pageTv.setText("${i.toString()}")
                        pageTv1.setText("1/")
                    }
                })
                .onPageChange(object : OnPageChangeListener {
                    // page is zero-based, so page 2 shows "3/". pageCount is ignored because
                    // pageTv already holds the total.
                    override fun onPageChanged(page: Int, pageCount: Int) {
                        pageTv1.setText("${(page + 1).toString()}/")
                    }
                })
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0) // in dp
                .load()
    }

    /**
     * Uses the same setup as loadFile, but reads the named asset and lets the caller choose
     * horizontal or vertical swiping.
     */
    fun loadAsset(file: String, pdfView: PDFView, pageTv: TextView, pageTv1: TextView, swipeHorizontal: Boolean) {
        pdfView.fromAsset(file)
                .enableSwipe(true)
                .swipeHorizontal(swipeHorizontal)
                .enableDoubletap(false)
                .defaultPage(0)
                .onLoad(object : OnLoadCompleteListener {
                    override fun loadComplete(i: Int) {
                        pageTv.setText("${i.toString()}")
                        pageTv1.setText("1/")
                    }
                })
                .onPageChange(object : OnPageChangeListener {
                    override fun onPageChanged(page: Int, pageCount: Int) {
                        pageTv1.setText("${(page + 1).toString()}/")
                    }
                })
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0) // in dp
                .load()
    }

}
