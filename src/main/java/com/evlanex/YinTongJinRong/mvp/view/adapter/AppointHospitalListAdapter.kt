/*
 * Fills item_appoint_hosital rows with a hospital's name, an optional level label, a state marker
 * and an image loaded through GlideUtil; convert runs for each bound row.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xw.util.GlideUtil
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData

class AppointHospitalListAdapter(private val list: List<AppointmentHospitalListData.Hospitals>) :
    BaseQuickAdapter<AppointmentHospitalListData.Hospitals, BaseViewHolder>(R.layout.item_appoint_hosital, list) {

    override fun convert(helper: BaseViewHolder, item: AppointmentHospitalListData.Hospitals) {
        helper.setText(R.id.hospital_name, item.hospitalName)
        // Recycled rows may carry the previous hospital's visibility, so both branches set it
        // explicitly.
        if (TextUtils.isEmpty(item.level)) {
            helper.getView<TextView>(R.id.hospital_level).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.hospital_level).visibility = View.VISIBLE
            helper.setText(R.id.hospital_level, item.level)
        }
        // Only state 1 hides the hospital_state label; 0, 2 or any other value shows it.
        if (item.state == 1) {
            helper.getView<TextView>(R.id.hospital_state).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.hospital_state).visibility = View.VISIBLE
        }
        // The same default hospital drawable is passed for both drawable arguments.
        GlideUtil.loadCenterCrop(item.imgUrl, helper.getView(R.id.hospital_icon),R.drawable.defaut_hospital,R.drawable.defaut_hospital)
    }
}
