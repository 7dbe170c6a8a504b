/*
 * Displays hospital grade options as text chips in item_hospital_grade, styling each chip from its
 * isChecked flag.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.HospitalGrade

class HospitalGradeAdapter(list: List<HospitalGrade>) : BaseQuickAdapter<HospitalGrade, BaseViewHolder>(R.layout.item_hospital_grade, list) {
    override fun convert(helper: BaseViewHolder, item: HospitalGrade) {
        var view=helper.getView<TextView>(R.id.tv)
        view.text=item.name
        // Both branches set the colour and the background, so a recycled view never keeps the
        // previous item's styling. A change to isChecked shows only after the row is rebound.
        if (item.isChecked){
            view.setTextColor(Color.parseColor("#3D95FB"))
            view.background= mContext.getDrawable(R.drawable.bg_hospitalgrade_checked)
        }else{
            view.setTextColor(Color.parseColor("#333333"))
            view.background= mContext.getDrawable(R.drawable.bg_hospitalgrade_normal)
        }

    }
}
