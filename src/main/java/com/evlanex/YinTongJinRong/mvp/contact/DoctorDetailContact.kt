/*
 * Pairs a View that shows doctor header data and a patient list with a Presenter that fetches
 * doctor info and patient lists. setPatientList takes the same six identifier strings, in the same
 * order, as patientLists, so request values can be passed along with the result.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.entity.DoctorInfo
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData

interface DoctorDetailContact {

    interface View: BaseView{
        fun setDoctorHeaderData(doctorInfo: DoctorInfo)
        fun setToLogin(loginHint: String)
        fun setPatientList(list: List<PatientsListData.Patients>,
                           scheduleId: String,
                           hospitalId: String,
                           departmentCode: String,
                           doctorId: String,
                           date: String,
                           orderNo: String)
    }

    interface Presenter: BasePresenter{
        fun doctorInfo(map: Map<String, String>, all: String)
        /**
         * Unlike the version in NumFragmentContact, this takes no RequestBody, only the six
         * identifier strings.
         */
        fun patientLists(scheduleId: String,
                         hospitalId: String,
                         departmentCode: String,
                         doctorId: String,
                         date: String,
                         orderNo: String)
    }
}
