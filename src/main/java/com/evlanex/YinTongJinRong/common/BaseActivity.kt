/*
 * Base screen for views with a presenter: it locks the screen to portrait, creates the presenter
 * through initPresenter in onCreate, and detaches and drops it in onDestroy. It also hides the
 * soft keyboard in two cases: a touch-down outside the focused EditText, or any Enter key press.
 * mPresenter is null before onCreate and after onDestroy.
 */
package com.evlanex.YinTongJinRong.common

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

abstract class BaseActivity<P : BasePresenter> : BaseReload(), BaseView {

    private var context: Context? = null
    var mPresenter: P? = null
    private var imm: InputMethodManager? = null

    abstract fun initPresenter(): P
    override fun onCreate(savedInstanceState: Bundle?) {
        // The portrait request is made before super.onCreate, so it is already in place while the
        // activity sets itself up.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        context = this
        mPresenter = initPresenter()
    }

    override fun onDestroy() {
        // detach clears the presenter's view reference and disposes its subscriptions before the
        // activity lets go of it.
        if (null != mPresenter) {
            mPresenter!!.detach()
            mPresenter = null
        }
        super.onDestroy()
    }

    /**
     * Only ACTION_DOWN can hide the keyboard. Every other action goes straight to the window and
     * then falls back to onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm != null) {
                    imm!!.hideSoftInputFromWindow(v!!.windowToken, 0)
                }
            }
            // After the keyboard is hidden, the same down event still goes through normal
            // dispatch, so the tapped view receives it.
            return super.dispatchTouchEvent(ev)
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Enter always returns true, whether or not the keyboard was open, so no view ever
        // receives the Enter key.
        if (event.keyCode == KeyEvent.KEYCODE_ENTER) {// 回车时收起软键盘并消费该按键
            imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm!!.isActive) {
                this.currentFocus?.let { imm!!.hideSoftInputFromWindow(it.windowToken, 0) }
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 判定是否需要隐藏
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Only a focused EditText can trigger hiding. A null focus or any other view returns
        // false.
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            // The bounds are strict. For a field with left 100 and width 200, x from 101 to 299
            // keeps the keyboard open, while x of exactly 100 or 300 hides it.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }
}
