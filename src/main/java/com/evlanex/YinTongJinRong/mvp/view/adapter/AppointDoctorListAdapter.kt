/*
 * Binds each doctor to an item_appoint_doctor row with name, optional title, remaining-slot badge,
 * specialty line and portrait. BaseQuickAdapter calls convert for each bound row, and the two
 * private helpers turn raw fields into display text.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xw.util.GlideUtil
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointDoctorListData

class AppointDoctorListAdapter(private val list: List<AppointDoctorListData.Doctors>) :
    BaseQuickAdapter<AppointDoctorListData.Doctors, BaseViewHolder>(R.layout.item_appoint_doctor, list) {

    /**
     * Context.getDrawable(int) exists only from API 21, so convert is limited to Lollipop and
     * later.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun convert(helper: BaseViewHolder, item: AppointDoctorListData.Doctors) {
        helper.setText(R.id.doctor_name, item.doctorName)
        // Rows are recycled, so both branches set visibility; otherwise a title hidden for an
        // earlier doctor would stay hidden.
        if (!TextUtils.isEmpty(item.professionTitle)) {
            helper.getView<TextView>(R.id.professionTitle).visibility = View.VISIBLE
            helper.setText(R.id.professionTitle, item.professionTitle)
        } else {
            helper.getView<TextView>(R.id.professionTitle).visibility = View.GONE
        }
        helper.setText(R.id.remainingNum, setRemainingNum(item.remainingNum))
        if (item.remainingNum == 0) {
            helper.getView<TextView>(R.id.remainingNum).background = mContext.getDrawable(R.drawable.shape_no_num)
        } else {
            helper.getView<TextView>(R.id.remainingNum).background = mContext.getDrawable(R.drawable.shape_have_num)
        }
        helper.setText(R.id.description, "擅长：" + setGoodAt(item.description))
        GlideUtil.loadCenterCrop(item.imgUrl, helper.getView(R.id.doctor_icon), R.drawable.icon_doctor, R.drawable.icon_doctor)
    }

    // 是否有号
    private fun setRemainingNum(remainingNum: Int): String {
        // For example, 0 gives "无号" and 5 gives "余5"; negative counts also take the "余" form.
        return if (remainingNum == 0) {
            "无号"
        } else {
            "余$remainingNum"
        }
    }

    // 擅长
    private fun setGoodAt(des: String?): String {
        // TextUtils.isEmpty treats null as empty, so the else branch only runs with a non-null des
        // and the !! does not throw.
        return if (TextUtils.isEmpty(des)) {
            "无"
        } else {
            des!!
        }
    }
}
