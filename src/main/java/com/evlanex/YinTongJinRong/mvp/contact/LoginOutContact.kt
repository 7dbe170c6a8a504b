/*
 * Pairs an empty View with a Presenter offering one loginOut request over a string map. The outer
 * interface extends IListener.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener

interface LoginOutContact : IListener {

    interface View: BaseView {
    }

    interface Presenter: BasePresenter{
        fun loginOut(map: Map<String, String>)
    }
}
