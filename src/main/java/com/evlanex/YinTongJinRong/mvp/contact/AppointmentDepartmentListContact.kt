/*
 * Pairs a View taking a department list, a failure string or a login hint with a Presenter
 * offering two list requests over one string map. Unlike several sibling contracts, the outer
 * interface does not extend IListener.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.entity.DepartmentListData

interface AppointmentDepartmentListContact {

    interface View: BaseView{
        fun setList(list: List<DepartmentListData.StandardDepartment>)
        fun setListFail(errOrEmp: String)
        fun setToLogin(loginHint: String)
    }

    interface Presenter: BasePresenter{
        fun departmentLists(map: Map<String,String>)
        fun departmentListsNoDialog(map: Map<String, String>)
    }
}
