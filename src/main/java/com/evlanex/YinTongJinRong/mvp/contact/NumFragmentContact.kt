/*
 * Pairs a View that receives a patient list or a login hint with a Presenter whose patientLists
 * takes a RequestBody plus six identifier strings. setPatientList takes the same six strings, in
 * the same order, after the list, so the values sent with a request can be passed through with its
 * result.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import okhttp3.RequestBody

interface NumFragmentContact {

    interface View: BaseView{
        fun setPatientList(list: List<PatientsListData.Patients>,
                           scheduleId: String,
                           hospitalId: String,
                           departmentCode: String,
                           doctorId: String,
                           date: String,
                           orderNo: String)
        fun setToLogin(loginHint: String)
    }

    interface Presenter: BasePresenter{
        fun patientLists(route: RequestBody, scheduleId: String,
                         hospitalId: String,
                         departmentCode: String,
                         doctorId: String,
                         date: String,
                         orderNo: String)
    }
}
