/*
 * Lists SimpleHospitalBean names in item_choose_object rows and ticks each row whose name equals
 * the name given to the constructor.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;

import java.util.List;

public class ChooseObjectAdapter  extends BaseQuickAdapter<SimpleHospitalBean, BaseViewHolder> {

    MyActivity myActivity;
    String name;

    public ChooseObjectAdapter(MyActivity myActivity, String hospitalName, List<SimpleHospitalBean> data) {
        super(R.layout.item_choose_object, data);
        this.myActivity = myActivity;
        this.name = hospitalName;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleHospitalBean item) {
        helper.setText(R.id.tv_name, item.getHospitalName());
        CheckBox checkBox = helper.getView(R.id.cb);
        // When the stored name is null or empty, no checkbox is set, so each keeps its layout or
        // recycled state. Otherwise an exact match ticks the row and every other row is unticked.
        if (!TextUtils.isEmpty(name)) {
            checkBox.setChecked(item.getHospitalName().equals(name));
        }

    }
}
