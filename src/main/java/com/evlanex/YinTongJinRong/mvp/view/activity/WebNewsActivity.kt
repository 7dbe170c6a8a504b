/*
 * Shows a web page in a WebView under a toolbar whose title comes from the "title" extra. The page
 * is the "newsUrl" extra, except for one title that loads a fixed address instead. JavaScript and
 * pinch zoom are on, and the page is scaled to fit the screen width.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R

import kotlinx.android.synthetic.main.activity_web_news.*

class WebNewsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_news)
        // initView must run first because setWebView chooses the page by the title text that it
        // sets.
        initView()
        setWebView()

    }

    private fun initView() {
        toolbar.setNavigationOnClickListener { finish() }
        tv_title.text=intent.getStringExtra("title")
    }


    private fun setWebView() {
        val newsUrl = intent.getStringExtra("newsUrl")
        //启用支持Javascript
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // With built-in controls on, pinch-to-zoom works while the on-screen buttons stay hidden.
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false //隐藏webview缩放按钮
        // Together with overview mode, the page is laid out at its own viewport width and zoomed
        // out to fit the screen.
        webView.settings.setUseWideViewPort(true)
        webView.settings.setLoadWithOverviewMode(true)
        //设置WebViewClient
        webView.webViewClient = WebViewClient()

        //健康档案使用固定地址
        if (tv_title.text.toString()=="健康档案"){
            webView.loadUrl("http://203.0.113.1:7083/index.html?idCard=ID_CARD_PLACEHOLDER&cardType=721AD0BD8AF27029&passWord=PASSWORD_PLACEHOLDER&sign=SIGN_PLACEHOLDER")
        }else{
            // Every other title loads the address passed in the extra.
            webView.loadUrl(newsUrl)
        }


    }
    private inner class webViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            view.loadUrl(url)
            return true
        }
    }

}
