/*
 * Dialog fragment base that builds its presenter from initPresenter in onCreate, then detaches and
 * drops it in onDestroy, leaving mPresenter null outside that span.
 */
package com.evlanex.YinTongJinRong.common

import android.os.Bundle

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment<P : BasePresenter> : DialogFragment(),BaseView {

    var mPresenter: P? = null

    abstract fun initPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = initPresenter()
    }

    override fun onDestroy() {
        if (null != mPresenter) {
            mPresenter!!.detach()
            mPresenter = null
        }
        super.onDestroy()
    }

}
