/*
 * Pairs a View taking a doctor list, a failure string or a login hint with a Presenter offering
 * two list requests over the same string map. This View does not extend BaseView.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointDoctorListData

interface AppointDoctorListContact : IListener {

    interface View{
        fun setList(list: List<AppointDoctorListData.Doctors>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
    }

    interface Presenter: BasePresenter{
        fun doctorLists(map: Map<String,String>)
        fun doctorListsNoDialog(map: Map<String, String>)
    }
}
