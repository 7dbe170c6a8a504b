/*
 * Pairs a View receiving a patient list, a failure string or a login hint with a Presenter whose
 * only request, patientLists, takes a prebuilt RequestBody. The outer interface extends IListener.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import okhttp3.RequestBody

interface PatientListContact : IListener {

    interface View: BaseView{
        fun setList(list: List<PatientsListData.Patients>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
    }

    interface Presenter: BasePresenter{
        fun patientLists(route: RequestBody)
    }
}
