/*
 * Builds a grid of six grade buttons, keeps at most one of them selected, and reports each tap to
 * a filter listener. Each click toggles the shared checkedPosition, and refresh() copies that
 * index onto the items' selected states.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dropdownmenuitemview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.evlanex.YinTongJinRong.R;

/**
 * 医院列表筛选菜单的 “等级” 页：点一个等级回调 onFilterDone(位置, "grade", 等级名)；
 * 再点已选中的等级取消选中（HospitalListActivity 也按同样规则清空）
 */
public class ScreenView extends LinearLayout {

    private static final String[] GRADES = {"三级甲等", "三级乙等", "二级甲等", "二级乙等", "一级甲等", "一级乙等"};

    private OnFilterDoneListener onFilterDoneListener;
    /**
     * -1 means nothing is selected; build() does not reset it, so a rebuilt grid keeps the
     * previous choice.
     */
    private int checkedPosition = -1;

    public ScreenView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.widgets_page_bg, null));
    }

    public void setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        this.onFilterDoneListener = onFilterDoneListener;
    }

    public ScreenView build() {
        removeAllViews();
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_screen_grade, this, true);
        final GridLayout grid = content.findViewById(R.id.grid_grade);
        for (int i = 0; i < GRADES.length; i++) {
            final int position = i;
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_screen_grade, grid, false);
            tv.setText(GRADES[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected grade clears it: with checkedPosition 2, tapping
                    // position 2 gives -1, while tapping 4 gives 4.
                    checkedPosition = checkedPosition == position ? -1 : position;
                    refresh(grid);
                    if (onFilterDoneListener != null) {
                        // The grade name is sent whether the tap selected or cleared it, so the
                        // listener has to apply the same toggle to know which.
                        onFilterDoneListener.onFilterDone(position, "grade", GRADES[position]);
                    }
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(tv.getLayoutParams());
            // Width 0 with column weight 1 makes three equal columns; position 4, for example,
            // lands in column 1 of row 1.
            lp.columnSpec = GridLayout.spec(i % 3, 1f);
            lp.rowSpec = GridLayout.spec(i / 3);
            lp.width = 0;
            grid.addView(tv, lp);
        }
        refresh(grid);
        return this;
    }

    private void refresh(GridLayout grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setSelected(i == checkedPosition);
        }
    }
}
