/*
 * Contract for editing a patient: update and delete each send an OkHttp request body, and the only
 * view callback declared here is the login hint.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import okhttp3.RequestBody

interface UpdatePatientContact : IListener{

    interface View : BaseView{

        /**
         * 类型确定
         */
        fun setToLogin(loginHint: String)
    }

    interface Presenter : BasePresenter{

        /**
         * 更新患者
         */
        fun update(route: RequestBody)

        /**
         * 删除患者
         */
        fun delete(route: RequestBody)
    }
}
