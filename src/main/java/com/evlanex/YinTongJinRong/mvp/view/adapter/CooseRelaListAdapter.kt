/*
 * Shows patients in item_patient rows with their name, a masked ID number and a relation label.
 * convert masks the ID inline and hands the relation code to a helper that writes the label into
 * the view.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData

class CooseRelaListAdapter(private val list: List<PatientsListData.Patients>) :
    BaseQuickAdapter<PatientsListData.Patients, BaseViewHolder>(R.layout.item_patient, list) {

    override fun convert(helper: BaseViewHolder, item: PatientsListData.Patients) {
        helper.setText(R.id.patient_name, item.realName)
        // Keeps the first 6 and everything from index 14, with eight stars between; an
        // 18-character ID shows 6 digits, 8 stars and the last 4. idNo must have at least 14
        // characters, or substring throws.
        helper.setText(R.id.idCard_number, item.idNo.substring(0, 6) + "********" + item.idNo.substring(14))

        setStates(helper.getView(R.id.relation), item.relation)
    }

    /**
     * 设置关系
     */
    private fun setStates(textView: TextView, relation: String) {
        // 01.本人  10.配偶， 20.儿子，30.女儿，40孙子孙女，50 父母 60祖父母 70兄弟姐妹，80其他
        when (relation) {
            "01" -> textView.text = "本人"
            "10" -> textView.text = "配偶"
            "20" -> textView.text = "儿子"
            "30" -> textView.text = "女儿"
            "40" -> textView.text = "孙子、孙女"
            "50" -> textView.text = "父母"
            "60" -> textView.text = "祖父母"
            "70" -> textView.text = "兄弟姐妹"
            "80" -> textView.text = "其他"
        }
    }
}
