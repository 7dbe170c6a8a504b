/*
 * Lists the individual charge lines of an outpatient bill: item name, unit price, quantity and
 * line total, with both prices formatted to two decimals after "￥".
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.OutpatientBean;

import java.util.List;

public class OutpatientDetailAdapter extends BaseQuickAdapter<OutpatientBean.OutpatientDetailBean.OutpatientDetailItem, BaseViewHolder> {


    public OutpatientDetailAdapter(List<OutpatientBean.OutpatientDetailBean.OutpatientDetailItem> list) {
        super(R.layout.item_cost_detail, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientBean.OutpatientDetailBean.OutpatientDetailItem item) {

        helper.setText(R.id.itemName, item.getItemName());
        // "%.2f" rounds to two decimals in the default locale, so 12.5 becomes "￥12.50" and 3.456
        // becomes "￥3.46".
        helper.setText(R.id.txt_unity_price, "￥" + String.format("%.2f", item.getItemPrice()));
        helper.setText(R.id.txt_num, item.getItemNum());
        helper.setText(R.id.txt_money, "￥" + String.format("%.2f", item.getItemSum()));


    }

}
