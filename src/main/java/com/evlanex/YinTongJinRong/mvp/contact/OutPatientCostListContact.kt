/*
 * Pairs a View with a Presenter offering patient, hospital and out-patient cost requests. The View
 * receives hospital and patient lists, a failure string, a login hint or cost items. Patients are
 * requested by RequestBody and the rest by string map.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import okhttp3.RequestBody

interface OutPatientCostListContact {

    interface View: BaseView{
        fun setHospitalList(list: List<AppointmentHospitalListData.Hospitals>)
        fun setPatientList(list: List<PatientsListData.Patients>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
        /**
         * Items are com.chad.library MultiItemEntity values, each carrying its own view type, so
         * one list can mix item kinds. The list itself is nullable.
         */
        fun setList(list: List<MultiItemEntity>?)
    }

    interface Presenter: BasePresenter{
        fun patientLists(route: RequestBody)
        fun hospitalLists(map: Map<String, String>)
        fun outPatientCostLists(map: Map<String, String>)
        fun outPatientCostListsNoDialog(map: Map<String, String>)
    }
}
