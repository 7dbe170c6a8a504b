/*
 * Pairs a View that has a password-error callback with a Presenter whose login takes a prebuilt
 * RequestBody and also the phone and pw strings as separate arguments.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import okhttp3.RequestBody

interface LoginContact : IListener {

    interface View: BaseView {
        fun setPswError(msg: String)
    }

    interface Presenter: BasePresenter{
        fun login(route: RequestBody, phone: String, pw: String)
    }
}
