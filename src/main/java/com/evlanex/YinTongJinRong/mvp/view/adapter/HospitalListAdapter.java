/*
 * Binds each hospital row: name, address, distance, picture and an optional phone label, plus a
 * tag strip built from the level tag followed by the tag-name list. The tag strip gets a fresh
 * TagAdapter on every bind, and tag taps are forwarded to the adapter's own item-click listener so
 * tapping a tag behaves like tapping the row. When a hospital has no tags, the strip is emptied
 * and its click listener dropped, because rows reuse views from earlier hospitals.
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

public class HospitalListAdapter extends BaseQuickAdapter<HospitalBean, BaseViewHolder> {
    public HospitalListAdapter(List<HospitalBean> hospitalBeans) {
        super(R.layout.item_hospital, hospitalBeans);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HospitalBean item) {

        // Registered as a child click so the list's child-click listener receives taps on this
        // label, which shows the principal phone number.
        helper.addOnClickListener(R.id.tv_level);

        // The second setGone argument is visibility, so an empty or null phone hides the label and
        // a non-empty one shows it with the number as its text.
        if (TextUtils.isEmpty(item.getHospitalPrincipalPhone())) {
            helper.setGone(R.id.tv_level,false);
        } else {
            helper.setGone(R.id.tv_level,true);
            helper.setText(R.id.tv_level, item.getHospitalPrincipalPhone());
        }
        helper.setText(R.id.tv_hospital_name, item.getHospitalName());
        TextView tvAddress = helper.getView(R.id.tv_hospital_address);
        tvAddress.setVisibility(TextUtils.isEmpty(item.getAddress()) ? View.GONE : View.VISIBLE);
        tvAddress.setText(item.getAddress());
        TextView tvDistance = helper.getView(R.id.tv_distance);
        TextView tvUnit = helper.getView(R.id.tv_unit);
        DistanceUtil.setDistance(item.getDistance(), tvDistance, tvUnit);
        GlideUtil.load(item.getShowPicture(), (ImageView) helper.getView(R.id.iv_hospital),R.mipmap.defaut_hospital,R.mipmap.defaut_hospital);
        // Order matters for styling below: the level tag, when present, always sits at position 0,
        // ahead of every tag name.
        List<String> nameList = new ArrayList<>();
        String levelAll = item.getLevelTag();
        if (!TextUtils.isEmpty(levelAll)) {
            nameList.add(levelAll);
        }

        if (item.getTagNameList() != null) {
            nameList.addAll(item.getTagNameList());
        }
        if (nameList.size() > 0) {

            final TagFlowLayout tagFlowLayout = helper.getView(R.id.tagFlowLayout);

            tagFlowLayout.setAdapter(new TagAdapter<String>(nameList) {
                @Override
                public View getView(FlowLayout parent, int position, String tag) {
                    TextView tagview;
                    // With a non-empty tag-name list, position 0 is blue and a tag equal to "发热门诊"
                    // is red; all others are plain. For example, a level tag plus names [A, B]
                    // gives blue level, then A and B plain. With no level tag, the first name
                    // takes the blue slot. With no names at all, the only entry is the level tag,
                    // which is blue.
                    if (item.getTagNameList() != null && item.getTagNameList().size() != 0) {
                        if (position == 0) {
                            tagview = (TextView) LayoutInflater.from(mContext)
                                    .inflate(R.layout.flowlayout_list_tv_blue, tagFlowLayout, false);
                        } else if ("发热门诊".equals(tag)) {
                            tagview = (TextView) LayoutInflater.from(mContext)
                                    .inflate(R.layout.flowlayout_list_tv_red, tagFlowLayout, false);
                        } else {
                            tagview = (TextView) LayoutInflater.from(mContext)
                                    .inflate(R.layout.flowlayout_list_tv, tagFlowLayout, false);
                        }
                    } else {
                        tagview = (TextView) LayoutInflater.from(mContext)
                                .inflate(R.layout.flowlayout_list_tv_blue, tagFlowLayout, false);

                    }

                    tagview.setText(tag);
                    return tagview;
                }
            });
            // Taps are sent to the row's item-click listener with the ll_parent view and the
            // current layout position. Returning false leaves the tag layout's own handling in
            // place.
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    getOnItemClickListener().onItemClick(HospitalListAdapter.this, helper.getView(R.id.ll_parent), helper.getLayoutPosition());

                    return false;
                }
            });
        } else {
            // Recycled rows may still hold tags and a listener from a previous hospital, so both
            // are cleared here.
            TagFlowLayout tagFlowLayout = helper.getView(R.id.tagFlowLayout);
            tagFlowLayout.removeAllViews();
            tagFlowLayout.setOnTagClickListener(null);
        }


    }
}
