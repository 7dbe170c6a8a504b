/*
 * Binds each ExamBean to an item_activity_exam row, showing a struck-through original price, the
 * current price, the title, the description and a logo loaded through GlideUtil.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.ExamBean;

import java.util.List;

public class ActivityExamListAdapter extends BaseQuickAdapter<ExamBean, BaseViewHolder> {

    public ActivityExamListAdapter(List<ExamBean> data) {
        super(R.layout.item_activity_exam, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean item) {
        TextView tv_old_price = helper.getView(R.id.tv_old_price);
        // The strike-through flag is added to the paint's existing flags.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Worth is parsed with Double.valueOf, so a null or non-numeric value throws. A worth of
        // "12.5" renders as "¥12.50元".
        tv_old_price.setText("¥"+String.format("%.2f",Double.valueOf(item.getWorth()))+"元");

        // Uses the same two-decimal yuan format as the old price, applied to the current price.
        helper.setText(R.id.tv_now_price,"¥"+String.format("%.2f",Double.valueOf(item.getPrice()))+"元");
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_content, item.getDescribe());

        GlideUtil.load(item.getLogo(),helper.getView(R.id.iv));

    }

}
