/*
 * Gives activities a shared outer layout whose body frame holds the screen's own content beside a
 * reload view. onCreate installs the base layout and creates the helper. Every setContentView
 * overload then funnels into handlerContentView, which swaps the body and passes the reload view
 * to the helper. The loading, empty and error methods only forward to that helper, so they need
 * onCreate to have run and a content view to be set first.
 */
package com.evlanex.YinTongJinRong.common

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.view.widget.reload.ReloadView

open class BaseReload : AppCompatActivity(),BaseImpl {
    /**
     * Null until onCreate runs; every delegating method dereferences it with !!, so calling one
     * earlier throws a NullPointerException.
     */
    private var mBaseHelper: BaseHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the superclass directly, because this class's own setContentView would look up the
        // body frame before the base layout exists.
        super.setContentView(R.layout.reload_base)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mBaseHelper = BaseHelper()
    }

    override fun setContentView(layoutResID: Int) {
        // Inflated with no parent, so the root's XML layout params are dropped; the MATCH_PARENT
        // params below size it to the frame instead.
        var contentView = layoutInflater.inflate(layoutResID, null)
        handlerContentView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun setContentView(view: View) {
        handlerContentView(view,FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        handlerContentView(view,params)
    }

    private fun handlerContentView(view: View, params: ViewGroup.LayoutParams) {
        // Clearing first makes a second setContentView call replace the old body instead of
        // stacking on it.
        findViewById<FrameLayout>(R.id.fl_bodyContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_bodyContainer).addView(view, params)
        // Runs after every content change, so the helper is given the reload view again after each
        // swap.
        mBaseHelper!!.init(this, findViewById<ReloadView>(R.id.load_view))
    }

    /**
     * 设置加载动画 顶部所需空出的间距
     */
    override fun setLoadViewTopMargin(vararg  views: View) {
        mBaseHelper!!.setLoadViewTopMargin(*views)
    }

    /**
     * 设置加载布局顶部填充多少高度来挡住某些空间 比如标题
     */

    override fun setLoadViewTopMargin(expHeight: Int, vararg  views: View) {
        mBaseHelper!!.setLoadViewTopMargin(expHeight,*views)
    }

    /**
     * 设置加载布局底部填充多少高度来挡住某些空间 比如底部顶部条
     */
    override fun setLoadViewBottomMargin(expHeight: Int, vararg  views: View) {
        mBaseHelper!!.setLoadViewBottomMargin(expHeight,*views)
    }

    /**
     * 显示空白页
     */
    override fun showEmpView() {
        mBaseHelper!!.showEmpView()
    }

    override fun showEmpView(msg: String) {
        mBaseHelper!!.showEmpView(msg)
    }
    /**
     * 显示网络异常
     */
    override fun showLoadErrorView() {
        mBaseHelper!!.showLoadErrorView()
    }

    override fun showLoadErrorView(msg: String) {
        mBaseHelper!!.showLoadErrorView(msg)
    }

    override fun showLoadErrorView(msg: String, isHideIcon: Boolean) {
        mBaseHelper!!.showLoadErrorView(msg,isHideIcon)
    }

    override fun setClickRelodListener(listener: View.OnClickListener) {
        mBaseHelper!!.setClickRelodListener(listener)
    }

    override fun dismissLoadingView() {
        mBaseHelper!!.dismissLoadingView()
    }

    override fun dismissLoadingView(isShowFadeAnim: Boolean) {
        mBaseHelper!!.dismissLoadingView(isShowFadeAnim)
    }

    override fun setReloadView(mReloadView: ReloadView) {
        mBaseHelper!!.setReloadView(mReloadView)
    }

    override fun getReloadView(): ReloadView {
        return mBaseHelper!!.getReloadView()
    }
}
