/*
 * Lists prepayment records, each showing its time, its amount after "￥" and a payment-method
 * badge. setStatus turns the method code into badge text and then applies one shared colour and
 * background to every row.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.HospitalPrepayBean;

import java.util.List;

public class HospitalPrepayAdapter extends BaseQuickAdapter<HospitalPrepayBean.HospitalPrepayItem, BaseViewHolder> {


    public HospitalPrepayAdapter(List<HospitalPrepayBean.HospitalPrepayItem> list) {
        super(R.layout.item_hospital_pay_cost, list);


    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalPrepayBean.HospitalPrepayItem item) {
        helper.setText(R.id.time, item.getDateTime());
        helper.setText(R.id.itemPrice, "￥" + item.getPrepayMoney());
        TextView textView = helper.getView(R.id.orderStatus);
        setStatus(textView, item.getPrepayWay());


    }

    /**
     * 设置支付状态
     *
     * @param textView
     * @param payStatus 付款方式（1 窗口已付/2线上已付/3其他已付)
     */
    private void setStatus(TextView textView, String payStatus) {
        // Codes "1", "2" and "3" set the label. Any other code leaves whatever text the reused
        // view held before, though colour and background below are still applied.
        switch (payStatus) {
            case "1":

                textView.setText("窗口已付");


                break;
            case "2":
                textView.setText("线上已付");


                break;

            case "3":

                textView.setText("其他已付");

                break;
            default:
                break;
        }
        // Applied after the switch, so every code gets the same blue styling.
        textView.setTextColor(mContext.getResources().getColor(R.color.status));
        textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_blue));

    }
}
