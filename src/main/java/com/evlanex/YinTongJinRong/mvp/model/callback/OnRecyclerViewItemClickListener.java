/*
 * A callback that receives the clicked view and its position in the list.
 */
package com.evlanex.YinTongJinRong.mvp.model.callback;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void OnItemClick(View v, int position);
}
