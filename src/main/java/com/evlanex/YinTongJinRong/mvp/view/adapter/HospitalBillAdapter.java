/*
 * Lists hospitalization bill entries, showing each entry's date and time, its classification and
 * its amount as currency.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.HospitalBillBean;

import java.util.List;

public class HospitalBillAdapter extends BaseQuickAdapter<HospitalBillBean.Hospitalization, BaseViewHolder> {
    public HospitalBillAdapter(List<HospitalBillBean.Hospitalization> data) {
        super(R.layout.item_hospital_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalBillBean.Hospitalization item) {
        helper.setText(R.id.dateTime, item.getDateTime());
        // Formats the amount to two decimals after a ￥ sign, so 12.5 becomes "￥12.50".
        helper.setText(R.id.itemMoney, "￥"+String.format("%.2f",item.getItemSum()));
        helper.setText(R.id.classifyName,item.getClassify());
    }
}
