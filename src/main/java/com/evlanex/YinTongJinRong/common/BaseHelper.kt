/*
 * Keeps one ReloadView and sends the screen's empty, error, retry and dismiss requests to it.
 * While no view has been set, each of those requests does nothing. The margin setters wait until
 * the overlay's next layout pass, add up the measured heights of the given views, and apply the
 * total as one side's margin.
 */
package com.evlanex.YinTongJinRong.common

import android.view.View
import android.view.ViewGroup
import com.evlanex.YinTongJinRong.mvp.view.widget.reload.ReloadView

/**
 * 驱动 BaseReload 的遮罩 ReloadView：空白页、出错页（点击重试）、隐藏，以及遮罩上下留出的高度。
 */
class BaseHelper : BaseImpl {

    /**
     * Stays null until init or setReloadView runs; every show and dismiss method checks for null
     * first.
     */
    private var mReloadView: ReloadView? = null

    fun init(activity: BaseReload, reloadView: ReloadView) {
        setReloadView(reloadView)
    }

    override fun setReloadView(mReloadView: ReloadView) {
        this.mReloadView = mReloadView
    }

    override fun getReloadView(): ReloadView {
        // Throws a NullPointerException if called before a reload view has been set, unlike the
        // other methods, which just skip.
        return mReloadView!!
    }

    override fun setLoadViewTopMargin(vararg views: View) {
        setLoadViewTopMargin(0, *views)
    }

    /**
     * 遮罩顶部让出 expHeight 加上这些控件的高度（控件量好尺寸后再设置）
     */
    override fun setLoadViewTopMargin(expHeight: Int, vararg views: View) {
        setLoadViewMargin(expHeight, views) { params, margin -> params.topMargin = margin }
    }

    override fun setLoadViewBottomMargin(expHeight: Int, vararg views: View) {
        setLoadViewMargin(expHeight, views) { params, margin -> params.bottomMargin = margin }
    }

    /** 控件量好尺寸后，把 expHeight 加上这些控件的高度交给 set 设为遮罩的一侧外边距 */
    private fun setLoadViewMargin(expHeight: Int, views: Array<out View>, set: (ViewGroup.MarginLayoutParams, Int) -> Unit) {
        // With no overlay set, no margin is changed and nothing is posted.
        val reloadView = mReloadView ?: return
        // Posting delays the work until after layout, so the views have real heights; read
        // earlier, they would count as 0. Example: expHeight 10 with views 48 and 20 high gives a
        // margin of 78.
        reloadView.post {
            // Throws a ClassCastException if the overlay's parent gives it layout params without
            // margins.
            val params = reloadView.layoutParams as ViewGroup.MarginLayoutParams
            set(params, expHeight + views.sumOf { it.height })
            // Setting the params again asks for a new layout, so the changed margin takes effect.
            reloadView.layoutParams = params
        }
    }

    override fun showEmpView() {
        mReloadView?.showEmpty(null)
    }

    override fun showEmpView(msg: String) {
        mReloadView?.showEmpty(msg)
    }

    override fun showLoadErrorView() {
        mReloadView?.showError(null, false)
    }

    override fun showLoadErrorView(msg: String) {
        mReloadView?.showError(msg, false)
    }

    override fun showLoadErrorView(msg: String, isHideIcon: Boolean) {
        mReloadView?.showError(msg, isHideIcon)
    }

    override fun setClickRelodListener(listener: View.OnClickListener) {
        mReloadView?.setOnReloadClickListener(listener)
    }

    override fun dismissLoadingView() {
        mReloadView?.dismiss(false)
    }

    override fun dismissLoadingView(isShowFadeAnim: Boolean) {
        mReloadView?.dismiss(isShowFadeAnim)
    }
}
