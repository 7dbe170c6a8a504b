/*
 * Lists ChooseNationalData entries in item_choose rows and checks the one whose nationalName
 * equals patient_name. convert writes into the bank_name and bank_choose views. The private
 * relation mapper writes straight into a TextView rather than returning text.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.ChooseNationalData

class ChooseNationalAdapter(
    list: List<ChooseNationalData>,
    var patient_name: String,
    var context: Activity
) :
    BaseQuickAdapter<ChooseNationalData, BaseViewHolder>(R.layout.item_choose, list) {

    override fun convert(
        helper: BaseViewHolder, item: ChooseNationalData
    ) {
        helper.setText(R.id.bank_name, item.nationalName)
        // A string equality test, so the check is exact and case-sensitive; when nothing matches,
        // no row is checked.
        helper.getView<CheckBox>(R.id.bank_choose).isChecked = item.nationalName == patient_name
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
