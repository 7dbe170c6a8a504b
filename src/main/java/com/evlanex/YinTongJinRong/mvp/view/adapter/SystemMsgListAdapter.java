/*
 * Renders message rows with date, title and content. The title icon depends on the list type given
 * at construction, and a red dot beside the content marks unread messages.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.view.TextViewDrawable;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.mvp.model.entity.MessageBean;

import java.util.List;

public class SystemMsgListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * Fixed for the adapter's life and applied to every row alike.
     */
    int type;//3：活动公告，其余：系统消息

    public SystemMsgListAdapter(List<MessageBean> data, int type) {
        super(R.layout.item_system_msg, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.btn_time, item.getDate());
        TextView titleTv = helper.getView(R.id.tv_title);
        // Type 3 picks the announcement icon for all rows, and any other value picks the system
        // icon.
        titleTv.setCompoundDrawablesWithIntrinsicBounds(type == 3 ? R.mipmap.msg_announce : R.mipmap.msg_system, 0, 0, 0);
        titleTv.setText(item.getTitle());
        TextViewDrawable contentTv = helper.getView(R.id.tv_content);
        contentTv.setText(item.getContent());
        // Status 1 draws the red dot at the start side of the content. Any other status passes 0,
        // which clears the drawable, so a recycled row never keeps an old dot.
        contentTv.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getMessageStatus() == 1 ? R.drawable.shape_red_point_5 : 0, 0, 0, 0);
    }


}
