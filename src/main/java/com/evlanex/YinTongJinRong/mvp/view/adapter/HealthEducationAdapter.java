/*
 * Binds health-education articles to rows showing the title, the creation date and a logo image
 * loaded from its URL.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.HealthEducationBean;

import java.util.List;

public class HealthEducationAdapter extends BaseQuickAdapter<HealthEducationBean, BaseViewHolder> {

    public HealthEducationAdapter(List<HealthEducationBean> data) {
        super(R.layout.item_health_education, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthEducationBean item) {

        helper.setText(R.id.tv_title, item.getTitle());

        // The creation date is shown as the raw string from the bean, with no formatting.
        helper.setText(R.id.tv_time, item.getCreateDate());

        //加载图片
        GlideUtil.load(item.getLogo(), (ImageView) helper.getView(R.id.iv));
    }
}
