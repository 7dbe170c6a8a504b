/*
 * Shows each patient's real name, relation and ID number. For ID type "01" or "02", the number is
 * masked in the middle.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.PatientBean;

import java.util.List;

public class PatientListAdapter extends BaseQuickAdapter<PatientBean, BaseViewHolder> {
    public PatientListAdapter(List<PatientBean> patientBeans) {
        super(R.layout.item_patient, patientBeans);

    }

    @Override
    protected void convert(final BaseViewHolder helper, PatientBean item) {

        helper.setText(R.id.patient_name, item.getRealName());

        switch (item.getIdType()) {
            case "01":
            case "02":
                // 证件号中间部分打码显示
                String idNo = item.getIdNo();
                // For an 18-character number, this keeps the first 6 and the last 4 characters
                // around 8 asterisks. The number must have at least 14 characters, or substring
                // throws.
                String startNum = idNo.substring(0, 6);
                String endNum = idNo.substring(14);
                helper.setText(R.id.idCard_number, startNum + "********" + endNum);
                break;

            default:
                // Other ID types show the number as stored, without masking.
                helper.setText(R.id.idCard_number, item.getIdNo());
                break;
        }

        helper.setText(R.id.relation, item.getRelationName());
    }
}
