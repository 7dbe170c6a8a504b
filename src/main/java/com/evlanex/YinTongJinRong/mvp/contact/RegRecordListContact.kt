/*
 * Contract for the registration record list screen. Record and hospital lists are requested with
 * string query maps, and the patient list with a prebuilt OkHttp request body that callers must
 * encode themselves. Results come back to the view as typed lists, while a record-list failure
 * arrives as one string. By their comments, the two record-list methods take the same map and
 * differ only in whether a dialog is shown.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordListData
import okhttp3.RequestBody

interface RegRecordListContact : IListener {

   interface View : BaseView {

       /**
        * 预约挂号列表
        */
       fun setList(list : List<RegRecordListData.Records>)

       /**
        * 预约挂号列表查询出错
        * @param errOrEmp
        */
       fun setListFail(errOrEmp: String)

       /**
        * 患者列表
        */
       fun setPatientList(list : List<PatientsListData.Patients>)

       /**
        * 医院列表
        */
       fun setHospitalList(list : List<AppointmentHospitalListData.Hospitals>)

       /**
        * 类型确定
        */
       fun setToLogin(loginHint: String)
   }

    interface Presenter : BasePresenter {

        /**
         * 预约挂号列表 需转Dialog
         */
        fun regRecordLists(map: Map<String, String>)

        /**
         * 预约挂号列表 不需转Dialog
         */
        fun regRecordListsNoDialog(map: Map<String, String>)

        /**
         * 患者列表
         */
        fun patientLists(route: RequestBody)

        /**
         * 医院列表
         */
        fun hospitalLists(map: Map<String, String>)
    }
}
