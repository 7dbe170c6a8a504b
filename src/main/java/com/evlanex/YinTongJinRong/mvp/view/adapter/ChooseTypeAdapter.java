/*
 * Lists TypeBean names in item_choose rows and ticks the one whose name equals the type name given
 * at construction. With a null or empty type name, no checkbox is changed.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.TypeBean;

import java.util.List;

public class ChooseTypeAdapter extends BaseQuickAdapter<TypeBean, BaseViewHolder> {

    MyActivity myActivity;
    String name;

    public ChooseTypeAdapter(MyActivity myActivity, String typeName, List<TypeBean> data) {
        super(R.layout.item_choose, data);
        this.myActivity = myActivity;
        this.name = typeName;
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeBean item) {
        helper.setText(R.id.tv_name, item.getName());
        CheckBox checkBox = helper.getView(R.id.cb);
        if (!TextUtils.isEmpty(name)) {
            // The item's name is the receiver of equals, so a null name in the data throws here
            // once a type name has been passed.
            checkBox.setChecked(item.getName().equals(name));
        }


    }
}
