/*
 * Pairs a View with a Presenter offering patient, hospital and pay-cost requests. The View
 * receives hospital and patient lists, a failure string, a login hint and cost results. Patients
 * are requested with a RequestBody, while hospitals and costs use string maps. A cost result
 * arrives as an OrderDetail list together with one HospitalPayCosts value, and the outer interface
 * extends IListener.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.HospitalPayCosts
import com.evlanex.YinTongJinRong.mvp.model.entity.OrderDetail
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import okhttp3.RequestBody

interface HospitalPayCostListContact : IListener {

    interface View: BaseView{
        fun setHospitalList(list: List<AppointmentHospitalListData.Hospitals>)
        fun setPatientList(list: List<PatientsListData.Patients>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
        fun setList(list: List<OrderDetail>, patient: HospitalPayCosts)
    }

    interface Presenter: BasePresenter{
        fun patientLists(route: RequestBody)
        fun hospitalLists(map: Map<String, String>)
        fun hospitalPayCostLists(map: Map<String, String>)
        fun hospitalPayCostListsNoDialog(map: Map<String, String>)
    }
}
