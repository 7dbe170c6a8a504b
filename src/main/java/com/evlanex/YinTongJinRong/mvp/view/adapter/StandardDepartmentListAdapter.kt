/*
 * Renders the left-hand list of standard departments. The row at checkPosition gets a white
 * background and selected_color text, and every other row gets grey e8e8e8 with text_color.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.http.response.DepartmentBean

class StandardDepartmentListAdapter(list: List<DepartmentBean>) : BaseQuickAdapter<DepartmentBean, BaseViewHolder>(R.layout.item_left_department, list) {
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private var checkPosition = 0
    override fun convert(helper: BaseViewHolder, item: DepartmentBean) {
        helper.setText(R.id.name, item.standardDepartmentName)
        if (helper.layoutPosition == checkPosition) {

            helper.setBackgroundColor(R.id.rl, Color.WHITE)
            helper.setTextColor(R.id.name,mContext.resources.getColor(R.color.selected_color))
        } else {
            helper.setBackgroundColor(R.id.rl, Color.parseColor("#e8e8e8"))
            helper.setTextColor(R.id.name,mContext.resources.getColor(R.color.text_color))
        }
    }

    /**
     * Rebinds every row so the old highlight clears and the new one appears. A position outside
     * the list leaves no row highlighted.
     */
    fun setCheckPosition(position: Int){
        checkPosition = position
        notifyDataSetChanged()
    }

}
