/*
 * Binds each news entry to the single news-footer layout, showing its time and description text.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.model.entity.HomeNewsData

class HomeNewsListAdapter : BaseQuickAdapter<HomeNewsData, BaseViewHolder> {
    /**
     * Keeps the list passed to the constructor, which is also handed to the base adapter.
     */
    var list: List<HomeNewsData>

    constructor(list: List<HomeNewsData>) : super(R.layout.item_news_footer, list) {
        this.list = list
    }

    override fun convert(helper: BaseViewHolder, item: HomeNewsData) {
        helper.setText(R.id.time, item.time)
        helper.setText(R.id.description, item.describe)
    }
}
