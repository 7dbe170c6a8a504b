/*
 * Shows yes/no prompt dialogs that send the user to the login, identity certification or bank card
 * screen. Each method builds its own CustomDeleteDialog, sets the title, message and
 * confirm-button text, wires the yes and no buttons, then builds and shows it.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget

import android.content.Context
import android.view.View
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.view.activity.BankCardListActivity
import com.evlanex.YinTongJinRong.mvp.view.activity.CertificationActivity
import com.evlanex.YinTongJinRong.mvp.view.activity.LoginActivity
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog
import org.jetbrains.anko.startActivity

/**
 *
 * @PackageName:    com.evlanex.YinTongJinRong.mvp.view.widget
 */
object LoginUtil {
    fun turnToLogin(context: Context) {
        val builder = CustomDeleteDialog.Builder(context)
        // Both listeners capture the same builder so either button can close the dialog it built.
        // Yes starts the activity before dismissing.
        builder.setContent("登陆提示", "您还没有登陆，是否去登陆？", "去登陆").addViewOnclick(R.id.yes, View.OnClickListener {
            context.startActivity<LoginActivity>()
            builder.dismiss()
        }).addViewOnclick(R.id.no, View.OnClickListener {
            builder.dismiss()
        }).build().show()
    }

    /**
     * Same dialog flow as turnToLogin; only the texts and the target screen differ.
     */
    fun turnRealName(context: Context) {
        val builder = CustomDeleteDialog.Builder(context)
        builder.setContent("实名认证提示", "您还没有身份实名认证，是否去认证？", "去认证").addViewOnclick(R.id.yes, View.OnClickListener {
            context.startActivity<CertificationActivity>()
            builder.dismiss()
        }).addViewOnclick(R.id.no, View.OnClickListener {
            builder.dismiss()
        }).build().show()
    }

    /**
     * Same flow again, for binding a bank card.
     */
    fun turnBindBankCard(context: Context) {
        val builder = CustomDeleteDialog.Builder(context)
        builder.setContent("绑定银行卡提示", "您还没有绑定银行卡，是否去绑定？", "去绑定").addViewOnclick(R.id.yes, View.OnClickListener {
            context.startActivity<BankCardListActivity>()
            builder.dismiss()
        }).addViewOnclick(R.id.no, View.OnClickListener {
            builder.dismiss()
        }).build().show()
    }
}
