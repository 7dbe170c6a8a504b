/*
 * Pairs a View that receives a MutableList of HospitalMultiItem with a Presenter exposing one
 * getContents request that takes no arguments.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalMultiItem

interface HospitalGuideContact {

    interface View: BaseView{
        fun setHospitals(data: MutableList<HospitalMultiItem>)
    }
    interface Presenter: BasePresenter{
        fun getContents()
    }
}
