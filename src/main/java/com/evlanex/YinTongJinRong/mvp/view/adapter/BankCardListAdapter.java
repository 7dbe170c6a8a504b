/*
 * Binds bank cards to item_bank_card rows, showing the bank name, a masked number ending in the
 * card's unmasked digits, and the card type. The bank logo is then loaded with Glide. Once the
 * logo loads, GlidePalette takes its dominant color and paints the card background with it. The
 * card's layout color is saved in a view tag, so each rebind resets to that color before the new
 * logo's color arrives.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.florent37.glidepalette.BitmapPalette;
import com.github.florent37.glidepalette.GlidePalette;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.BankCardBean;

import java.util.List;

public class BankCardListAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {

    public BankCardListAdapter(List<BankCardBean> data) {
        super(R.layout.item_bank_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        helper.setText(R.id.tv_bank_name, item.getBankName());
        // Strips every asterisk from the stored number and appends what remains after three fixed
        // masked groups. For example, "************1234" shows "1234" as the last group.
        helper.setText(R.id.tv_bank_card_num, "****      ****      ****      " + item.getBankCardNum().replaceAll("\\*", ""));
        // Only the string "1" means a savings card. Any other type shows as a credit card, and a
        // null type throws.
        if (item.getCardType().equals("1")) {
            helper.setText(R.id.tv_type, "储蓄卡");
        } else {
            helper.setText(R.id.tv_type, "信用卡");
        }

        CardView bindCardView = helper.getView(R.id.cardView);
        // The first bind saves the layout's original ColorStateList, using the cardView id as the
        // tag key. Later binds of a recycled view restore that color, clearing the previous row's
        // logo color.
        if (bindCardView.getTag(R.id.cardView) == null) {
            bindCardView.setTag(R.id.cardView, bindCardView.getCardBackgroundColor());
        }
        bindCardView.setCardBackgroundColor((ColorStateList) bindCardView.getTag(R.id.cardView));

        ImageView iv_bank_head= helper.getView(R.id.iv_bank_head);
        // The palette listener is keyed by the same URL as the image load, so the color comes from
        // this card's logo.
        Glide.with(mContext).load(item.getImgUrl()).listener(GlidePalette.with(item.getImgUrl())
                .use(0)
                .intoCallBack(new BitmapPalette.CallBack() {
                    @Override
                    public void onPaletteLoaded(Palette palette) {
                        // 用图片主色作为卡片背景
                        Palette.Swatch dominantSwatch = palette.getDominantSwatch();
                        // Without a dominant swatch the card keeps the layout's original background,
                        // restored when the row is bound.
                        if (dominantSwatch != null) {
                            CardView cardview = helper.getView(R.id.cardView);
                            cardview.setCardBackgroundColor(dominantSwatch.getRgb());

                        }
                    }
                })).into(iv_bank_head);


    }

}
