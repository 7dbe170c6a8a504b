/*
 * Contract for one test report's detail screen: a query map goes to the presenter, and the view
 * gets the detail or a login hint.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordDetailData

interface ReportInformationContact : IListener {

   interface View : BaseView {

       /**
        * Takes the registration record detail type, the same one RegRecordDetailContact uses.
        */
       fun setRecordDetailData(appointData: RegRecordDetailData.RecordDetails)

       /**
        * 类型确定
        */
       fun setToLogin(loginHint: String)
   }

    interface Presenter : BasePresenter {

        /**
         * 单个检验报告详情数据
         */
        fun recordDetailData(map: Map<String, String>)
    }
}
