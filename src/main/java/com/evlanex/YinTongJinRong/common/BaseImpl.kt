/*
 * Lists the calls a screen uses to drive its loading overlay. These cover the top and bottom
 * margins, empty and error pages with an optional message or a hidden icon, the retry listener,
 * dismissal with or without a fade, and getting or replacing the overlay view.
 */
package com.evlanex.YinTongJinRong.common

import android.view.View
import com.evlanex.YinTongJinRong.mvp.view.widget.reload.ReloadView

/**
 * 加载/空白/出错遮罩的操作，BaseReload 实现并交给 BaseHelper。
 */
interface BaseImpl {

    fun setLoadViewTopMargin(vararg views: View)

    fun setLoadViewTopMargin(expHeight: Int, vararg views: View)

    fun setLoadViewBottomMargin(expHeight: Int, vararg views: View)

    fun showEmpView()

    fun showEmpView(msg: String)

    fun showLoadErrorView()

    fun showLoadErrorView(msg: String)

    fun showLoadErrorView(msg: String, isHideIcon: Boolean)

    fun setClickRelodListener(listener: View.OnClickListener)

    fun dismissLoadingView()

    fun dismissLoadingView(isShowFadeAnim: Boolean)

    fun setReloadView(mReloadView: ReloadView)

    fun getReloadView(): ReloadView
}
