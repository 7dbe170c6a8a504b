/*
 * Binds hospitalization bill entries to the bill layout, showing a reformatted date, a two-decimal
 * price with a currency sign and the classification name.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.Hospitalization
import com.evlanex.YinTongJinRong.mvp.view.widget.SystemUtils

/**
 * 住院账单
 */
class HospitalBillListAdapter : BaseQuickAdapter<Hospitalization, BaseViewHolder> {
    var list: List<Hospitalization>

    constructor(list: List<Hospitalization>) : super(R.layout.item_hospital_bill, list) {
        this.list = list
    }

    override fun convert(helper: BaseViewHolder, item: Hospitalization) {
        helper.setText(R.id.dateTime, SystemUtils.changeDayAndTimeFormat(item.dateTime))
        // The price is rounded to two decimals in the default locale, so 12.5 shows as ￥12.50 and
        // 3.456 as ￥3.46.
        var money = String.format("%.2f",item.price)
        helper.setText(R.id.itemMoney, "￥" + money)
        helper.setText(R.id.classifyName, item.classifyName)
    }
}
