/*
 * Lists outpatient payment entries, each with its time, a department and doctor caption, the
 * amount to two decimals, and a status badge. setStatus maps the status code to text, colour and
 * background together.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.OutpatientBean;

import java.util.List;

public class OutpatientItemListAdapter extends BaseQuickAdapter<OutpatientBean.OutpatientDetailBean, BaseViewHolder> {


    public OutpatientItemListAdapter(List<OutpatientBean.OutpatientDetailBean> list) {
        super(R.layout.item_cost, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientBean.OutpatientDetailBean item) {
        helper.setText(R.id.time, item.getDateTime());
        // Department and doctor are joined by two spaces inside full-width parentheses after the
        // fixed caption.
        helper.setText(R.id.classifyName, "门诊缴费（" + item.getDepartmentName() + "  " + item.getDoctorName() + "）");
        helper.setText(R.id.itemPrice, "￥" + String.format("%.2f", item.getMoney()));
        TextView textView = helper.getView(R.id.orderStatus);
        setStatus(textView, item.getPayStatus());

    }
    /**
     * 设置支付状态
     * @param textView
     * @param payStatus 	支付状态（1待支付2已支付3已退）
     */
    private void setStatus(TextView textView, int payStatus ) {
        // Status 1 gives green "待付", 2 gives blue "已付" and 3 gives red "已退". Any other code
        // changes nothing, so a reused view keeps the badge it showed for its previous entry.
        switch (payStatus) {
            case 1:

                textView.setText("待付");
                textView.setTextColor(mContext.getResources().getColor(R.color.shape_green));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_green));
                break;
            case 2:
                textView.setText("已付");
                textView.setTextColor(mContext.getResources().getColor(R.color.selected_color));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_blue));
                break;

            case 3:
                textView.setText("已退");
                textView.setTextColor(mContext.getResources().getColor(R.color.red));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_red));
                break;
            default:
                break;
        }

    }
}
