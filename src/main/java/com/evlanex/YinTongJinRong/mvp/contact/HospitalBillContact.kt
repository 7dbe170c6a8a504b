/*
 * Pairs a View with a Presenter offering patient, hospital and bill requests. The View receives
 * hospital and patient lists, a failure string, a login hint and bill results. Patients are
 * requested with a RequestBody, while hospitals and bills use string maps. A bill result arrives
 * as a Hospitalization list together with one HospitalBill.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.HospitalBill
import com.evlanex.YinTongJinRong.mvp.model.entity.Hospitalization
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import okhttp3.RequestBody

interface HospitalBillContact : IListener {
    interface View: BaseView{
        fun setHospitalList(list: List<AppointmentHospitalListData.Hospitals>)
        fun setPatientList(list: List<PatientsListData.Patients>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
        fun setList(list: List<Hospitalization>, data: HospitalBill)
    }

    interface Presenter: BasePresenter{
        fun patientLists(route: RequestBody)
        fun hospitalLists(map: Map<String, String>)
        fun hospitalBillLists(map: Map<String, String>)
        fun hospitalBillNoDialog(map: Map<String, String>)
    }
}
