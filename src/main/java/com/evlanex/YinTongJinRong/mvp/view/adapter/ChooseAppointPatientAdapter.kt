/*
 * Lists patients in item_choose rows as "name(relation)" with a checkbox. A row is checked when
 * its realName equals patient_name, which callers can reassign before refreshing the list.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.app.Activity
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.http.response.PatientBean

class ChooseAppointPatientAdapter(
    private val list: List<PatientBean>,
    var patient_name: String,
    var context: Activity
) :
    BaseQuickAdapter<PatientBean, BaseViewHolder>(R.layout.item_choose, list) {

    override fun convert(helper: BaseViewHolder, item: PatientBean) {
        // 姓名(关系)
        helper.setText(R.id.tv_name, item.realName + "(" + setStates(item.relation) + ")")
        //是否选中
        helper.getView<CheckBox>(R.id.cb).isChecked = item.realName == patient_name
    }

    /**
     * 设置关系
     */
    private fun setStates(relation: String): String {
        // 01.本人  10.配偶， 20.儿子，30.女儿，40孙子孙女，50 父母 60祖父母 70兄弟姐妹，80其他
        return when (relation) {
            "01" -> "本人"
            "10" -> "配偶"
            "20" -> "儿子"
            "30" -> "女儿"
            "40" -> "孙子、孙女"
            "50" -> "父母"
            "60" -> "祖父母"
            "70" -> "兄弟姐妹"
            "80" -> "其他"
            else -> ""
        }
    }

}
