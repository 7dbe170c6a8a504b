/*
 * Lists patients in item_choose rows, each shown as the real name followed by the relation name in
 * parentheses. Entries flagged with needAdd 1 are grayed out. The row whose real name equals the
 * name given at construction is ticked.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.PatientBean;

import java.util.List;

public class ChoosePatientAdapter extends BaseQuickAdapter<PatientBean, BaseViewHolder> {

    private String patientName;

    public ChoosePatientAdapter(List<PatientBean> dataList, String patientName) {
        super(R.layout.item_choose, dataList);
        this.patientName = patientName;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientBean item) {
        // A realName of "A" and relationName of "B" give "A(B)". A null relation shows as
        // "A(null)" through string concatenation.
        helper.setText(R.id.tv_name, item.getRealName() + "(" + item.getRelationName() + ")");
        // A needAdd of 1 uses the hint color; any other value uses the normal text color.
        helper.setTextColor(R.id.tv_name, item.getNeedAdd() == 1 ? mContext.getResources().getColor(R.color.hint_color) : mContext.getResources().getColor(R.color.text_color));

        CheckBox checkBox = helper.getView(R.id.cb);
        if (!TextUtils.isEmpty(patientName)) {
            // equals is called on the stored patient name, so a null real name in the data simply
            // fails the match instead of throwing.
            checkBox.setChecked(patientName.equals(item.getRealName()));
        }

    }

    /**
     * Maps a two-digit relation code to its Chinese label: 01 self, 10 spouse, 20 son, 30
     * daughter, 40 grandchild, 50 parents, 60 grandparents, 70 siblings, 80 other. An unlisted
     * code returns an empty string, and a null code throws from the string switch.
     */
    private String setStates(String relationName) {
        String relation = "";
        switch (relationName){
            case "01":
                relation = "本人";
                break;
            case "10":
                relation = "配偶";
                break;
            case "20":
                relation = "儿子";
                break;
            case "30":
                relation = "女儿";
                break;
            case "40":
                relation = "孙子、孙女";
                break;
            case "50":
                relation = "父母";
                break;
            case "60":
                relation = "祖父母";
                break;
            case "70":
                relation = "兄弟姐妹";
                break;
            case "80":
                relation = "其他";
                break;

        }
        return relation;


    }
}
