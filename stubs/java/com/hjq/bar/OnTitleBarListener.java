// Stand-in for the hjq TitleBar library (com.hjq.bar): a small replacement written from the app's callers.
package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the hjq TitleBar {@code OnTitleBarListener}: clicks on the bar's left view, title
 * and right view.
 */
public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
