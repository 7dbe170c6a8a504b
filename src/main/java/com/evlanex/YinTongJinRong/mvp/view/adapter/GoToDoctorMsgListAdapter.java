/*
 * Binds visit-related messages to rows showing time, title, content, a header line with an
 * optional red dot, and a tail label.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.mvp.model.entity.MessageBean;

import java.util.List;

public class GoToDoctorMsgListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {


    public GoToDoctorMsgListAdapter(List<MessageBean> data) {
        super(R.layout.item_go_to_doctor_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.btn_time, item.getDate());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        TextView t = helper.getView(R.id.tv_notice);
        t.setText(item.getExtendHead());

        // Status 1 puts the red dot at the start of the header. Any other status passes 0, which
        // removes the drawable, so a recycled row loses an old dot.
        t.setCompoundDrawablesRelativeWithIntrinsicBounds((item.getMessageStatus() == 1 ? R.drawable.shape_red_point_5 : 0), 0, 0, 0);

        helper.setText(R.id.btn_notice, item.getExtendTail());

    }
}
