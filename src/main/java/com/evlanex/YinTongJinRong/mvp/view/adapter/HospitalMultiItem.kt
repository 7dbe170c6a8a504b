/*
 * Wraps a hospital level or a hospital as one guide row; setItemType stores the type number and
 * recomputes the grid span from it.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evlanex.YinTongJinRong.mvp.model.entity.HopitalLevel
import com.evlanex.YinTongJinRong.mvp.model.entity.Hospital

class HospitalMultiItem : MultiItemEntity {

    companion object {
        val HOSPITALLEVEL: Int = 1
        val HOSPITAL: Int = 2
    }

    /**
     * Header rows span 6 and hospital rows 2, so three hospitals take the width of one header; any
     * other type gets 0.
     */
    var spanSize: Int = 6

    var hospitallevel: HopitalLevel? = null
    var hospital: Hospital? = null

    /**
     * Starts at 6, a number matching neither constant, until setItemType is called.
     */
    private var itemType: Int = 6

    override fun getItemType(): Int {
        return itemType
    }

    fun setItemType(type: Int) {
        itemType = type
        setSpanSzieWithItemType(type)
    }

    private fun setSpanSzieWithItemType(value: Int) {
        spanSize = when (value) {
            HOSPITALLEVEL -> 6
            HOSPITAL -> 2
            else -> 0
        }
    }

    override fun toString(): String {
        return "UserPermissionMultiItem(itemType=$itemType, spanSize=$spanSize, department=$hospitallevel, permission=$hospital)"
    }


}
