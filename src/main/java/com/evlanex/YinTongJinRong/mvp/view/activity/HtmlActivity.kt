/*
 * Shows an HTML string passed in the "htmStr" intent extra inside a WebView with JavaScript
 * enabled. Links tapped in the page open in the same WebView through the inner client. The
 * toolbar's navigation button and the Back key both finish the screen.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R

import kotlinx.android.synthetic.main.activity_html.*

class HtmlActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_html)
        setWebView()
        initView()
    }

    private fun initView(){
        toolbar.setNavigationOnClickListener { finish() }
    }

    private inner class webViewClient: WebViewClient(){
       /**
        * Loading the URL here and returning true keeps every followed link inside this WebView
        * instead of handing it to another app.
        */
       override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
           view.loadUrl(url)
           return true
       }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebView() {
        var htmStr = intent.getStringExtra("htmStr")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = webViewClient()
        // A null base URL makes WebView use about:blank as the page origin, so the HTML is shown
        // as a string rather than fetched from a site.
        webView.loadDataWithBaseURL(null,htmStr,"text/html","UTF-8",null)
    }

    // The Back key closes the screen before the default handling runs.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) finish()
        return super.onKeyDown(keyCode, event)
    }

}
