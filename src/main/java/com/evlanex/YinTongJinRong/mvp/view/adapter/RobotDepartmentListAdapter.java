/*
 * BaseQuickAdapter that shows each department name string from the given list in
 * item_robot_department, setting it as the text of tv_department_name.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;

import java.util.List;

/**
 * 智能导诊：推荐科室列表（item_robot 里的 rv）
 */
public class RobotDepartmentListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RobotDepartmentListAdapter(List<String> data) {
        super(R.layout.item_robot_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_department_name, item);
    }
}
