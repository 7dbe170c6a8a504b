// Stand-in for the drop-down filter's FilterCheckedTextView (com.baiiu.filter.view.FilterCheckedTextView):
// a list row's CheckedTextView whose text turns blue while it is the checked row.
package com.baiiu.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class FilterCheckedTextView extends CheckedTextView {
    private static final int COLOR_CHECKED = Color.parseColor("#2C77E8");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    public FilterCheckedTextView(Context context) {
        super(context);
        setTextColor(COLOR_NORMAL);
    }

    public FilterCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(COLOR_NORMAL);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
    }
}
