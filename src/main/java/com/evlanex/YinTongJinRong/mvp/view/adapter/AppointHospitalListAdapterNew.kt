/*
 * Binds hospitals to item_appoint_hosital_new rows: name, a level-or-grade label, an optional
 * address, an image, and a TagFlowLayout of the item's tag names. convert builds a fresh
 * TagAdapter on every bind, so each row's tags come from the current item rather than a recycled
 * one. The private helper shows or hides a TextView depending on whether its text is empty.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xw.util.GlideUtil
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class AppointHospitalListAdapterNew(list: List<AppointmentHospitalListData.Hospitals>) :
    BaseQuickAdapter<AppointmentHospitalListData.Hospitals, BaseViewHolder>(R.layout.item_appoint_hosital_new, list) {

    override fun convert(helper: BaseViewHolder, item: AppointmentHospitalListData.Hospitals) {
        helper.setText(R.id.hospital_name, item.hospitalName)
        // level wins over grade; for example, an empty level with grade "A" shows "A", and both
        // empty hides the label.
        if (TextUtils.isEmpty(item.level) && TextUtils.isEmpty(item.grade)) {
            helper.setVisible(R.id.hospital_level, false)
        } else {
            helper.setVisible(R.id.hospital_level, true)
            if (!TextUtils.isEmpty(item.level)) {
                helper.setText(R.id.hospital_level, item.level)
            } else {
                helper.setText(R.id.hospital_level, item.grade)
            }
        }
        val address = item.address
        isEmpty(address, helper.getView(R.id.tv_address))

        GlideUtil.load(item.imgUrl, helper.getView(R.id.hospital_icon), R.drawable.defaut_hospital, R.drawable.defaut_hospital)

        val tagFlowLayout = helper.getView<TagFlowLayout>(R.id.tagFlowLayout)
        // The anonymous TagAdapter inflates one flowlayout_list_tv TextView per tag string.
        val adapter = object : TagAdapter<String>(item.tagNameList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                // attachToRoot is false because TagFlowLayout adds the returned view itself;
                // passing the parent still applies its layout params.
                val tv = LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv, tagFlowLayout, false) as TextView
                tv.text = s
                return tv
            }
        }
        tagFlowLayout.setAdapter(adapter)

    }

    /**
     * Sets the text and shows the view when str is non-empty; null or "" hides it and leaves the
     * old text in place.
     */
    private fun isEmpty(str: String?, view: TextView) {
        if (!TextUtils.isEmpty(str)) {
            view.text = str
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}
