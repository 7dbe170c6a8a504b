/*
 * Pairs a View with a Presenter. The View receives a hospital list, a failure string, a login hint
 * and the result of an area lookup. The Presenter offers two map-based list requests and an area
 * fetch that takes no arguments.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.Area

interface AppointmentHospitalListContact {

    interface View{
        /**
         * The list is nullable, so an implementing View must accept null.
         */
        fun setList(list: List<AppointmentHospitalListData.Hospitals>?)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
        fun getAreaListSuccess(areaList: List<Area>)
        fun getAreaListFail(errorMsg: String)
    }

    interface Presenter: BasePresenter{
        fun hospitalLists(map: Map<String,String>)
        fun hospitalListsNoDialog(map: Map<String, String>)
        fun areaList()
    }

}
