/*
 * Renders department rows in item_right_department, one text label per Department.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.http.response.DepartmentBean

class DepartmentListAdapter(list: List<DepartmentBean.Department>) : BaseQuickAdapter<DepartmentBean.Department, BaseViewHolder>(R.layout.item_right_department, list) {
    override fun convert(helper: BaseViewHolder, item: DepartmentBean.Department) {
        // A non-empty standardDepartmentName is joined to departmentName with a slash, e.g.
        // "Cardiology/Internal". A null or empty standard name shows departmentName alone.
        helper.setText(R.id.name, if (!TextUtils.isEmpty(item.standardDepartmentName))item.departmentName + "/" + item.standardDepartmentName else item.departmentName)
    }

}
