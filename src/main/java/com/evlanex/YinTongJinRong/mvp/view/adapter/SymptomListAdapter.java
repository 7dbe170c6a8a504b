/*
 * Shows each string of a plain list as the name text of one row, reusing the department row
 * layout.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;

import java.util.List;

public class SymptomListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SymptomListAdapter(List<String> data) {
        super(R.layout.item_right_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name, item);
    }
}
