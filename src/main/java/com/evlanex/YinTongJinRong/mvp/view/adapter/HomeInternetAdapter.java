/*
 * Shows one card per color integer and sets each card's background to that color.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;

import java.util.List;

public class HomeInternetAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public HomeInternetAdapter(List<Integer> colors) {
        super(R.layout.item_internet, colors);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        CardView cardView = helper.getView(R.id.cardView);
        cardView.setCardBackgroundColor(item);
    }
}
