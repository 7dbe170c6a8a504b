/*
 * Renders the branch records in the branch-picking sheet, using the same item_hospital layout as
 * the home list. It shows the name, the address (hidden when empty), distance, a picture with a
 * default image and tag chips. Unlike the home list, it has no phone or count cap, and it draws no
 * red chip. Tapping a chip is forwarded to the item click listener, so it selects the branch like
 * tapping the card.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.utils.DistanceUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HospitalItemListAdapter extends BaseQuickAdapter<HospitalBean, BaseViewHolder> {
    public HospitalItemListAdapter(List<HospitalBean> data) {
        super(R.layout.item_hospital, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HospitalBean item) {
        // Reads getName, not getHospitalName as the home list does, so branch records must fill
        // that field.
        helper.setText(R.id.tv_hospital_name, item.getName());
        TextView textView = helper.getView(R.id.tv_hospital_address);
        textView.setVisibility(TextUtils.isEmpty(item.getAddress()) ? View.GONE : View.VISIBLE);
        textView.setText(item.getAddress());
        DistanceUtil.setDistance(item.getDistance(), helper.getView(R.id.tv_distance), helper.getView(R.id.tv_unit));
        GlideUtil.load(item.getShowPicture(),helper.<ImageView>getView(R.id.iv_hospital),R.mipmap.defaut_hospital,R.mipmap.defaut_hospital);
        // The level tag, when not empty, goes first, followed by every tag name.
        List<String> datas = new ArrayList<>();
        String top = item.getLevelTag();
        if (!TextUtils.isEmpty(top))
            datas.add(top);
        if (item.getTagNameList() != null)
            datas.addAll(item.getTagNameList());
        if (datas.size() > 0) {
            final TagFlowLayout tagFlowLayout = helper.getView(R.id.tagFlowLayout);
            final TagAdapter tagAdapter = new TagAdapter<String>(datas) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView;
                    // When tag names exist, only the first chip is blue and the others are plain.
                    // When there are none, the single level tag chip is blue.
                    if (item.getTagNameList() != null && item.getTagNameList().size() !=0){
                        if (position == 0) {
                            textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv_blue, tagFlowLayout, false);
                        } else {
                            textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv, tagFlowLayout, false);
                        }
                    }else {
                        textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv_blue, tagFlowLayout, false);
                    }
                    textView.setText(s);
                    return textView;
                }
            };
            tagFlowLayout.setAdapter(tagAdapter);
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Sends the ll_parent view and the holder's position to the sheet's listener,
                    // which opens the department list and dismisses the sheet.
                    getOnItemClickListener().onItemClick(HospitalItemListAdapter.this, helper.getView(R.id.ll_parent),helper.getLayoutPosition());
                    return false;
                }
            });
        } else {
            // With no tags, clears the chips and the listener so a recycled holder shows nothing
            // left over from its previous record.
            TagFlowLayout tagFlowLayout = helper.getView(R.id.tagFlowLayout);
            tagFlowLayout.removeAllViews();
            tagFlowLayout.setOnTagClickListener(null);
        }
    }
}
