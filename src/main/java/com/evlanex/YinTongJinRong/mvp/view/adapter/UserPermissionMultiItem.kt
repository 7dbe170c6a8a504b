/*
 * Holds either a department or a permission for a grid, and setItemType keeps the span size in
 * step with the type: a department spans 8 and a permission 2, so four permissions fill a
 * department's width, and any other type gets 0.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evlanex.YinTongJinRong.mvp.model.entity.Department
import com.evlanex.YinTongJinRong.mvp.model.entity.Permission

class UserPermissionMultiItem : MultiItemEntity {
    companion object {
        var DEPARTMENT = 1
            private set
        var PERMISSION = 2
            private set
    }

    var department: Department? = null
    var permission: Permission? = null

    /**
     * Only setItemType recomputes this, so before that call the entry reports type 6 with span 8.
     */
    var spanSize: Int = 8

    private var itemType: Int = 6

    override fun getItemType(): Int = itemType

    fun setItemType(type: Int) {
        itemType = type
        setSpanSzieWithItemType(type)
    }

    private fun setSpanSzieWithItemType(itemType: Int) {
        spanSize = when (itemType) {
            DEPARTMENT -> 8
            PERMISSION -> 2
            else -> 0
        }
    }

    override fun toString(): String {
        return "UserPermissionMultiItem(itemType=" + itemType + ", spanSize=" + spanSize + ", department=" + department +
                ", permission=" + permission + ")"
    }
}
