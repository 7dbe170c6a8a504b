/*
 * Shows the user's saved bank cards inside a payment dialog, each row labelled with the bank name
 * and the card's last four digits. A row is ticked when bankName plus those digits equals
 * bank_name. Tapping a row posts a copy of that card on RxBus for subscribers elsewhere. It then
 * animates the dialog from the card list back to the payment detail panel. The three animations
 * are loaded once per adapter and shared by every row's listener.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xw.util.GlideUtil
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.RxBus
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData

import java.util.ArrayList

class ChooseMyBankCardAdapter(private var list: List<MyBankCardListData.MyBankCardData>, var context: Activity, var bank_name: String, var dialog: Dialog) :
    BaseQuickAdapter<MyBankCardListData.MyBankCardData, BaseViewHolder>(R.layout.item_choose_bank_card, list) {
    var isCheck: MutableList<Int> = ArrayList()
    private var mposition =-1

    val slide_disapper = AnimationUtils.loadAnimation(context, R.anim.slide_disappear)
    val slide_left_to_right = AnimationUtils.loadAnimation(context, R.anim.slide_left_to_right)
    val slide_left_to_left_in = AnimationUtils.loadAnimation(context, R.anim.slide_left_to_left_in)

    override fun convert(helper: BaseViewHolder?, item: MyBankCardListData.MyBankCardData) {

        // Last four digits of the card number
        val s=item.bankCardNum.substring(item.bankCardNum.length-4,item.bankCardNum.length)

        // The card number needs at least four characters for the substring above. Example:
        // bankName "ABC" with a number ending in 1234 shows "ABC(1234)", but the key compared with
        // bank_name is "ABC1234", without parentheses.
        helper!!.setText(R.id.bank_name,item.bankName+"("+s+")")
        (helper.getView(R.id.bank_choose) as CheckBox).isChecked = (item.bankName+s).equals(bank_name)

        helper.getView<RelativeLayout>(R.id.linear_bank_choose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RxBus.get().post(MyBankCardListData.MyBankCardData(item.id,
                        item.bankName,
                        item.bankCode,
                        item.cardType,
                        item.bankCardNum,
                        item.imgUrl,
                        item.backgroundPic))

                // The dialog must contain re_pay_detail and lin_pay_way, because the !! asserts
                // throw if either lookup is null. The detail panel slides in and is shown, while
                // the card list slides out and is hidden.
                dialog.findViewById<RelativeLayout>(R.id.re_pay_detail)!!
                    .startAnimation(slide_left_to_left_in)
                dialog.findViewById<RelativeLayout>(R.id.re_pay_detail)!!
                    .visibility = View.VISIBLE

                dialog.findViewById<LinearLayout>(R.id.lin_pay_way)!!
                    .startAnimation(slide_disapper)
                dialog.findViewById<LinearLayout>(R.id.lin_pay_way)!!
                    .visibility = View.GONE
            }

        })


        GlideUtil.load(item.imgUrl, helper.getView(R.id.bank_icon))


    }

}
