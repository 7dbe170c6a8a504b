/*
 * Lists CertificateBean entries by name in item_choose rows and ticks the row whose name matches
 * patient_name.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.app.Activity
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.http.response.CertificateBean

class ChooseCardAdapter(list: List<CertificateBean>, var patient_name: String, var context: Activity) : BaseQuickAdapter<CertificateBean, BaseViewHolder>(R.layout.item_choose, list) {

    override fun convert(helper: BaseViewHolder, item: CertificateBean) {
        // Matching is exact string equality, so two entries with the selected name would both show
        // as checked.
        helper.setText(R.id.tv_name, item.name)
        (helper.getView(R.id.cb) as CheckBox).isChecked = item.name == patient_name


    }

}
