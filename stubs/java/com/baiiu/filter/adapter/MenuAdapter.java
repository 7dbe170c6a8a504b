// Stand-in for the drop-down filter's menu adapter (com.baiiu.filter.adapter.MenuAdapter): the tab
// titles of a DropDownMenu and the content view each tab opens.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    /** Space in px left free below the opened view, where the dimmed content stays visible. */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
