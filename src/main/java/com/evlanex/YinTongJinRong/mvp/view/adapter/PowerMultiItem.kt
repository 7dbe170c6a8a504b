/*
 * Wraps a department or a permission as one list row; setItemType stores the type number and
 * resets the span from it.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evlanex.YinTongJinRong.mvp.model.entity.Department
import com.evlanex.YinTongJinRong.mvp.model.entity.Permission

/**
 * 权限
 */
class PowerMultiItem : MultiItemEntity{

    companion object {
        val DEPARTMENT:Int = 1
        val PERMISSION:Int = 2
    }

    var spanSize:Int = 6
    var department:Department? = null
    var permission:Permission? = null

    private var itemType:Int = 6

    override fun getItemType(): Int {
        return itemType
    }

    fun setItemType(type: Int) {
        itemType = type
        setSpanSzieWithItemType(type)
    }

    private fun setSpanSzieWithItemType(value: Int) {
        // Both known types span 6, so every department and permission row is full width; other
        // numbers give 0.
        spanSize = when(value){
            DEPARTMENT -> 6
            PERMISSION -> 6
            else -> 0
        }
    }


}
