/*
 * Contract for the test report list screen. The presenter takes query maps for the report list,
 * the hospital list and a single report, plus a request body for the patient list. Outcomes reach
 * the view as typed lists, a report detail, failure strings or a login hint. Report lists can be
 * requested with or without a dialog, and each of those two options has two method names.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.model.entity.ReportDetailData
import com.evlanex.YinTongJinRong.mvp.model.entity.ReportQueryListData
import okhttp3.RequestBody

interface ReportQueryListContact : IListener {

   interface View : BaseView {

       /**
        * 检验报告列表
        */
       fun setList(list : List<ReportQueryListData.Reports>)

       /**
        * 检验报告列表查询出错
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
        * 检验报告反馈
        */
       fun getReportDetailSuccess(reportDetail: ReportDetailData.ReportDetail)


       /**
        * 检验报告反馈
        */
       fun getReportDetailFailed(errMsg: String)

       /**
        * 类型确定
        */
       fun setToLogin(loginHint: String)
   }

    interface Presenter : BasePresenter {

        /**
         * 检验报告列表 需转Dialog
         */
        fun getQueryLists(map: Map<String, String>)

        /**
         * Has no doc comment and takes the same map as getQueryLists, so any difference between
         * the two lies only in the implementing presenter.
         */
        fun reportQueryLists(map: Map<String, String>)

        /**
         * 检验报告列表 不需转Dialog
         */
        fun getQueryListsNoDialog(map: Map<String, String>)

        /**
         * Pairs with getQueryListsNoDialog the same way reportQueryLists pairs with getQueryLists.
         */
        fun reportQueryListsNoDialog(map: Map<String, String>)

        /**
         * 患者列表
         */
        fun patientLists(route: RequestBody)

        /**
         * 医院列表
         */
        fun hospitalLists(map: Map<String, String>)

        /**
         * 检验报告反馈
         */
        fun getReportDetail(map: Map<String, String>)

    }
}
