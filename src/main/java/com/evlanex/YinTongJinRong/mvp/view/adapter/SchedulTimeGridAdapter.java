/*
 * Binds schedule slots into a grid of fixed-size cells, each showing a time and either a remaining
 * count or a no-slot label. One layout-params object is sized from the screen width when the
 * adapter is built, and every cell reuses it.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.SchedulItem;

import java.util.List;

public class SchedulTimeGridAdapter extends BaseQuickAdapter<SchedulItem, BaseViewHolder> {
    LinearLayout.LayoutParams params;

    public SchedulTimeGridAdapter(Activity mActivity, List<SchedulItem> data) {
        super(R.layout.item_schedul_time, data);
        // Cell width is a third of the screen width less 60 px, so a 1080 px screen gives (1080 −
        // 60) / 3 = 340 px per cell. Height is 80 dp converted to px.
        params = new LinearLayout.LayoutParams((ScreenUtil.getScreenWidth(mActivity) - 60) / 3, DensityUtil.dp2px(80));
    }

    @Override
    protected void convert(BaseViewHolder helper, SchedulItem item) {
        LinearLayout ll = helper.getView(R.id.ll);
        ll.setLayoutParams(params);
        helper.setText(R.id.tv_time, item.getTime());
        TextView textView = helper.getView(R.id.tv_count);
        // A false status shows the grey "无号" label. Otherwise the blue "剩余：" text is shown with
        // the slot's remaining number.
        if (!item.getScheduleStatus()) {
            textView.setText("无号");
            textView.setTextColor(Color.parseColor("#9b9b9b"));
        } else {
            textView.setText("剩余：" + item.getRemainingNum());
            textView.setTextColor(Color.parseColor("#749ff4"));
        }
    }


}
