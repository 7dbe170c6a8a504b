/*
 * Shows each news item's title, with surrounding whitespace trimmed, and its publish date in a
 * simple one-layout row.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.NewsBean;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    public NewsAdapter(List<NewsBean> newsBeans) {
        super(R.layout.item_news, newsBeans);
    }

    @Override
    protected void convert(final BaseViewHolder helper, NewsBean item) {
        // trim() removes leading and trailing spaces or newlines from the title before display.
        helper.setText(R.id.tv_title, item.getTitle().trim());
        helper.setText(R.id.tv_time, item.getPubDate());
    }
}
