/*
 * Lists banks in item_choose_bank_card rows, each showing its name and its logo loaded through
 * GlideUtil. A row's check box is ticked when the bank name equals bank_name. BaseQuickAdapter
 * calls convert each time a row is bound or recycled.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.app.Activity
import android.widget.CheckBox
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xw.util.GlideUtil
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.ChooseBankData

import java.util.ArrayList

class ChooseBankCardAdapter(private var list: List<ChooseBankData.BankData>, var context: Activity, var bank_name: String) :
        BaseQuickAdapter<ChooseBankData.BankData, BaseViewHolder>(R.layout.item_choose_bank_card, list) {
    var isCheck: MutableList<Int> = ArrayList()
    private var mposition =-1

    override fun convert(helper: BaseViewHolder?, item: ChooseBankData.BankData?) {

        // The check state is recomputed on every bind, so after bank_name changes the rows only
        // update once the adapter is notified and rebinds them.
        helper!!.setText(R.id.bank_name, item!!.bankName)
        (helper.getView(R.id.bank_choose) as CheckBox).isChecked = item.bankName == bank_name

        var iR = helper.getView<RelativeLayout>(R.id.linear_bank_choose)

        GlideUtil.loadCenterCrop(item.imgUrl, helper.getView(R.id.bank_icon),0,0)


    }

}
