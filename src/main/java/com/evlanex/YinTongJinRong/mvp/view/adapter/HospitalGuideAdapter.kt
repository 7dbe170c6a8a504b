/*
 * Binds a hospital guide list of hospital-level header rows and hospital cells. The constructor
 * registers the shared title layout for headers and a hospital content layout, using
 * HospitalMultiItem's type numbers; convert branches on the view type, and router picks each
 * hospital's image from its id.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R

class HospitalGuideAdapter : BaseMultiItemQuickAdapter<HospitalMultiItem, BaseViewHolder> {

    constructor(data: MutableList<HospitalMultiItem>) : super(data) {
        addItemType(HospitalMultiItem.HOSPITALLEVEL, R.layout.item_type_title);
        addItemType(HospitalMultiItem.HOSPITAL, R.layout.item_hospital_content);
    }

    override fun convert(helper: BaseViewHolder?, item: HospitalMultiItem?) {
        when (helper?.getItemViewType()) {
            HospitalMultiItem.HOSPITALLEVEL -> {

                // The header at adapter position 0 hides only its divider view; every later header
                // shows both the title row and the divider.
                if (helper!!.getAdapterPosition() === 0) {
                    helper?.getView<View>(R.id.title_view)?.visibility = View.GONE
                } else {
                    helper?.getView<LinearLayout>(R.id.title_linear)?.visibility = View.VISIBLE
                    helper?.getView<View>(R.id.title_view)?.visibility = View.VISIBLE
                }
                helper?.setText(R.id.title, item?.hospitallevel?.name)

            }
            HospitalMultiItem.HOSPITAL -> {
                var content = helper?.getView<TextView>(R.id.content)
                // Applied before the text is set, so long hospital names stay on one line and are
                // cut at the end.
                content?.setEllipsis()
                helper?.setText(R.id.content, item?.hospital?.name)
                // A null id becomes "null" and, like any id outside "0" to "3", falls back to
                // dx_people_hospital.
                helper?.setImageResource(R.id.img_permission, router(item?.hospital?.hospitalId.toString()))
            }
        }
    }

    private fun router(permission: String): Int {

        return when (permission) {
            "0" -> R.drawable.nj_chinese_hospital
            "1" -> R.drawable.dx_people_hospital
            "2" -> R.drawable.dx_chinese_hospital
            "3" -> R.drawable.dx_pimu_hospital
            else -> R.drawable.dx_people_hospital
        }
    }
}
