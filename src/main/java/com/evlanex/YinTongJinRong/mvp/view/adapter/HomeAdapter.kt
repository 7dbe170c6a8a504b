/*
 * Binds a multi-type list of department header rows and permission rows, each permission row
 * showing a name and an icon. The constructor registers one layout per type number taken from
 * PowerMultiItem, convert branches on the holder's view type, and router maps a permission id to
 * its drawable.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R

class HomeAdapter : BaseMultiItemQuickAdapter<UserPermissionMultiItem, BaseViewHolder> {

    /**
     * Items reporting any type number other than these two match no branch in convert and get no
     * data bound.
     */
    constructor(data: MutableList<UserPermissionMultiItem>) : super(data) {
        addItemType(PowerMultiItem.DEPARTMENT, R.layout.item_type_title);
        addItemType(PowerMultiItem.PERMISSION, R.layout.item_type_content);
    }

    override fun convert(helper: BaseViewHolder?, item: UserPermissionMultiItem?) {
        when (helper?.getItemViewType()) {
            PowerMultiItem.DEPARTMENT -> {
                var departMent: String? = item?.department?.name
                // Both branches set visibility because rows are recycled; an empty name hides the
                // title row and divider, while a null name is not equal to "" and keeps them
                // shown.
                if (departMent == "") {
                    helper?.getView<LinearLayout>(R.id.title_linear)?.visibility = View.GONE
                    helper?.getView<View>(R.id.title_view)?.visibility = View.GONE
                } else {
                    helper?.getView<LinearLayout>(R.id.title_linear)?.visibility = View.VISIBLE
                    helper?.getView<View>(R.id.title_view)?.visibility = View.VISIBLE
                }
                helper?.setText(R.id.title, departMent)
            }
            PowerMultiItem.PERMISSION -> {
                helper?.setText(R.id.content, item?.permission?.name)
                // A null permission or id turns into the string "null", which falls to router's
                // default icon; an id of 5 becomes "5" and picks icon_baogaochaxun.
                helper?.setImageResource(R.id.img_permission, router(item?.permission?.permissionid.toString()))
            }
        }
    }

    private fun router(permission: String): Int {
        return when (permission) {
            "0" -> R.drawable.icon_yuyueguahao//预约挂号
            "1" -> R.drawable.icon_guahaojilu//挂号记录
            "2" -> R.drawable.icon_menzhenjiaofei//门诊缴费
            "3" -> R.drawable.icon_zhuyaunjiaofei//住院缴费
            "4" -> R.drawable.icon_zhuyuanqingdan//在院清单
            "5" -> R.drawable.icon_baogaochaxun//报告查询
            "6" -> R.drawable.icon_jiuzhyenjilu//就诊记录
            "7" -> R.drawable.icon_yiyuanzhinan//医院指南
            "8" -> R.drawable.icon_more//更多服务
            else -> R.drawable.icon_yuyueguahao
        }
    }
}
