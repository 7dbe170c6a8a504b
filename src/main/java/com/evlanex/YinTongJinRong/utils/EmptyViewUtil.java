/*
 * Builds a placeholder view for empty lists from layout_empty, filling in its icon and hint text.
 */
package com.evlanex.YinTongJinRong.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlanex.YinTongJinRong.R;

public class EmptyViewUtil {
    public static View getEmptyView(LayoutInflater layoutInflater, String hint, int iconId) {
        // The view is inflated with no parent, so the root's layout parameters do not apply until
        // the caller attaches it.
        View view = layoutInflater.inflate(R.layout.layout_empty, null);
        // A non-positive iconId keeps the layout's default image, and a null or empty hint falls
        // back to the default no-data text.
        if (iconId > 0) {
            ((ImageView) view.findViewById(R.id.iv)).setImageResource(iconId);
        }
        ((TextView) view.findViewById(R.id.emptyHint)).setText(TextUtils.isEmpty(hint) ? "暂无数据" : hint);
        return view;
    }
}
