/*
 * Contract for one registration record's detail screen: the presenter takes a query map for the
 * detail and OkHttp request bodies for registering and cancelling, and the view receives the
 * detail, a cancel-success call or a login hint.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordDetailData
import okhttp3.RequestBody

interface RegRecordDetailContact : IListener {

    interface View : BaseView {

        /**
         * 预约挂号详情
         */
        fun setRecordDetailData(appointData: RegRecordDetailData.RecordDetails)

        /**
         * 预约挂号退号
         */
        fun backNoSuccess()

        /**
         * 类型确定
         */
        fun setToLogin(loginHint: String)
    }

    /**
     * appointRegister has no matching callback declared in this View.
     */
    interface Presenter : BasePresenter {

        /**
         * 预约挂号详情数据
         */
        fun recordDetailData(map: Map<String, String>)

        /**
         * 预约挂号
         */
        fun appointRegister(route: RequestBody)

        /**
         * 预约挂号退号
         */
        fun backNo(route: RequestBody)
    }
}
