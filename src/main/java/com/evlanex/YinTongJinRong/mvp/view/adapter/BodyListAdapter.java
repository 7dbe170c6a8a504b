/*
 * Lists body parts from BodyAndSymptom items and highlights one row. The row whose layout position
 * equals checkPosition gets a white background and the selected text color. All other rows get a
 * gray background and the normal text color.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.BodyAndSymptom;

import java.util.List;

public class BodyListAdapter extends BaseQuickAdapter<BodyAndSymptom,BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made. Writing this
     * public field directly does not redraw anything until the next bind.
     */
    public int checkPosition = 0;

    public BodyListAdapter(List<BodyAndSymptom> data) {
        super(R.layout.item_left_department,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BodyAndSymptom item) {

        helper.setText(R.id.name,item.getPatientPart());

        if (helper.getLayoutPosition() == checkPosition) {
            //设置选中、非选中的背景和字体颜色
            helper.setBackgroundColor(R.id.rl, Color.WHITE);
            helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.selected_color));
        }else{
            helper.setBackgroundColor(R.id.rl,Color.parseColor("#e8e8e8"));
            helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.text_color));
        }
    }


    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        // Rebinds every row so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

}
