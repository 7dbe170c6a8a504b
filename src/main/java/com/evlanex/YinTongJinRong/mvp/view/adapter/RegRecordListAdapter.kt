/*
 * Binds registration records to the appointment-record layout: patient and hospital names, a visit
 * time, and an order-status badge. The status code drives three helpers that set the badge's
 * label, background and text color separately, and each changes nothing for null or codes outside
 * "1" to "5".
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordListData

class RegRecordListAdapter : BaseQuickAdapter<RegRecordListData.Records,BaseViewHolder>{

    /**
     * Keeps the list passed to the constructor, which is also handed to the base adapter.
     */
    var list:List<RegRecordListData.Records>
    constructor(list: List<RegRecordListData.Records>) : super(R.layout.item_appoint_record,list) {
        this.list = list
    }

    override fun convert(helper: BaseViewHolder, item: RegRecordListData.Records) {
        helper.setText(R.id.patientName,item.patientName)
        helper.setText(R.id.hospitalName,item.hospitalName)
        // Only the part of appointAt before the first space is kept, then seeTime is appended: "A
        // B" with seeTime "C" shows "A C"; an appointAt without a space is kept whole.
        helper.setText(R.id.time,item.appointAt.split(" ")[0] + " " + item.seeTime)
        // All three helpers style the same TextView from the same code and touch separate
        // properties, so their order does not change the result.
        setStatus(helper.getView<TextView>(R.id.orderStatus),item.orderStatus)
        setBack(helper.getView<TextView>(R.id.orderStatus),item.orderStatus)
        setTxtColor(helper.getView<TextView>(R.id.orderStatus),item.orderStatus)
    }

    /**
     * Codes "4" and "5" both show the same label; any other value sets no text.
     */
    private fun setStatus(textView: TextView, relation: String?){
        when (relation) {
            "1" -> textView.setText("待支付")
            "2" -> textView.setText("已挂号")
            "3" -> textView.setText("已退号")
            "4" -> textView.setText("已取消")
            "5" -> textView.setText("已取消")
        }
    }

    /**
     * Only "3" is red; "1", "2", "4" and "5" use the status color.
     */
    private fun setTxtColor(textView: TextView, relation: String?){
        when (relation) {
            "1" -> textView.setTextColor(textView.getResources().getColor(R.color.status))
            "2" -> textView.setTextColor(textView.getResources().getColor(R.color.status))
            "3" -> textView.setTextColor(textView.getResources().getColor(R.color.red))
            "4" -> textView.setTextColor(textView.getResources().getColor(R.color.status))
            "5" -> textView.setTextColor(textView.getResources().getColor(R.color.status))
        }
    }

    /**
     * Same split as the text color: "3" gets the red shape, "1", "2", "4" and "5" the blue one.
     */
    private fun setBack(textView: TextView, relation: String?){
        when (relation) {
            "1" -> textView.setBackground(textView.getResources().getDrawable(R.drawable.shape_rectangle_blue))
            "2" -> textView.setBackground(textView.getResources().getDrawable(R.drawable.shape_rectangle_blue))
            "3" -> textView.setBackground(textView.getResources().getDrawable(R.drawable.shape_rectangle_red))
            "4" -> textView.setBackground(textView.getResources().getDrawable(R.drawable.shape_rectangle_blue))
            "5" -> textView.setBackground(textView.getResources().getDrawable(R.drawable.shape_rectangle_blue))
        }
    }
}
