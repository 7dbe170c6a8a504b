/*
 * Shows each hospital introduction as a logo loaded from its address next to the hospital name.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.HospitalIntroduce;

import java.util.List;

public class HospitalIntroduceListAdapter extends BaseQuickAdapter<HospitalIntroduce,BaseViewHolder> {


    public HospitalIntroduceListAdapter(List<HospitalIntroduce> data) {
        super(R.layout.item_hospital_introduce, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalIntroduce item) {
        GlideUtil.load(item.getLogo(),helper.<ImageView>getView(R.id.iv));
        helper.setText(R.id.tv,item.getHospitalName());
    }
}
