/*
 * Binds each MessageBean to the item_message row layout. The title and content fill their text
 * views, the creation time is formatted as date plus hours and minutes, and a red dot shows for
 * unread items.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.DateUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.mvp.model.entity.MessageBean;

import java.util.List;

public class MessageListAdapterNew extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageListAdapterNew(@Nullable List<MessageBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.message_title, item.getTitle());
        helper.setText(R.id.message_content, item.getContent());
        helper.setText(R.id.message_time, DateUtil.getMillon(item.getCreateAt(), DateUtil.FORMAT_YMDHM));
        // Any status other than 2, including unexpected values, shows the red dot; only status 2
        // hides it.
        helper.setVisible(R.id.iv_red_point, item.getMessageStatus() != 2);

    }
}
