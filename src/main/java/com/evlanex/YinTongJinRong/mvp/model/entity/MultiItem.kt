/*
 * List entry whose mutable itemType tells a multi-type BaseQuickAdapter which layout to use, with
 * 0 as the default.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 多类型列表的一项，itemType 决定使用的布局。
 */
open class MultiItem(private var itemType: Int = 0) : MultiItemEntity {

    override fun getItemType(): Int {
        return itemType
    }

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }
}
