/*
 * Binds report entries to rows of the item_report_query layout; the quick-adapter base calls
 * convert once per bound row, and each row shows the report's name, its type and the timestamp
 * text before the first space.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.ReportQueryListData

/**
 * The list is kept in the public list property and is also handed to the base class as its data.
 */
class ReportQueryListAdapter(var list: List<ReportQueryListData.Reports>) :
    BaseQuickAdapter<ReportQueryListData.Reports, BaseViewHolder>(R.layout.item_report_query, list) {
    /**
     * Every call sets all three views, so a recycled row keeps no text from the entry it showed
     * before.
     */
    override fun convert(helper: BaseViewHolder, item: ReportQueryListData.Reports) {
        helper.setText(R.id.patientName, item.reportName)
        helper.setText(R.id.reportType, item.reportType)
        // For "A B" this shows "A"; a value with no space is shown whole, because split then
        // returns a single element.
        helper.setText(R.id.time, item.reportDateTime.split(" ")[0])
    }

    private fun TextView.setStatus(relation: String) {
        when (relation) {
            "1" -> this.text = "待支付"
            "2" -> this.text = "已挂号"
            "3" -> this.text = "已退号"
            "4" -> this.text = "已取消"
            "5" -> this.text = "已取消"
        }
    }

    private fun TextView.setTxtColor(relation: String) {
        when (relation) {
            "1" -> this.setTextColor(this.resources.getColor(R.color.status))
            "2" -> this.setTextColor(this.resources.getColor(R.color.status))
            "3" -> this.setTextColor(this.resources.getColor(R.color.red))
            "4" -> this.setTextColor(this.resources.getColor(R.color.status))
            "5" -> this.setTextColor(this.resources.getColor(R.color.status))
        }
    }

    private fun TextView.setBack(relation: String) {
        when (relation) {
            "1" -> this.background = this.resources.getDrawable(R.drawable.shape_rectangle_blue)
            "2" -> this.background = this.resources.getDrawable(R.drawable.shape_rectangle_blue)
            "3" -> this.background = this.resources.getDrawable(R.drawable.shape_rectangle_red)
            "4" -> this.background = this.resources.getDrawable(R.drawable.shape_rectangle_blue)
            "5" -> this.background = this.resources.getDrawable(R.drawable.shape_rectangle_blue)
        }
    }
}
