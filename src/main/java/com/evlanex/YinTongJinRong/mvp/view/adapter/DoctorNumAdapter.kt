/*
 * Supplies DoctorSchedulingList items to rows inflated from item_doctor_num. Its convert sets no
 * fields, so each row shows the layout as inflated.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.os.Build

import androidx.annotation.RequiresApi

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.DoctorSchedulingList

class DoctorNumAdapter(private val list: List<DoctorSchedulingList>) :
    BaseQuickAdapter<DoctorSchedulingList, BaseViewHolder>(R.layout.item_doctor_num, list) {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun convert(helper: BaseViewHolder, item: DoctorSchedulingList) {

    }

}
