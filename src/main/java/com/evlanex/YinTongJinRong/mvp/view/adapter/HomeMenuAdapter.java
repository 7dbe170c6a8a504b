/*
 * Builds the menu cells from a list of titles, taking each cell's icon from a parallel list of
 * drawable ids at the same position. Each cell is sized to a quarter of the screen width.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.ScreenUtil;
import com.evlanex.YinTongJinRong.R;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    List<Integer> menuImages;
    LinearLayout.LayoutParams params;

    public HomeMenuAdapter(Context context, List<Integer> menuImages, List<String> titles) {
        super(R.layout.item_home_menu, titles);
        this.menuImages = menuImages;
        int width = ScreenUtil.getScreenWidth(context);
        // A screen width of 1080 gives cells 270 wide, so four columns span the screen.
        params = new LinearLayout.LayoutParams(width/4, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Looks up the icon by layout position, so menuImages needs an entry for every title.
        helper.setImageResource(R.id.iv, menuImages.get(helper.getLayoutPosition()));
        helper.setText(R.id.tv, item);
        LinearLayout linearLayout = helper.getView(R.id.ll);
        linearLayout.setLayoutParams(params);
    }
}
