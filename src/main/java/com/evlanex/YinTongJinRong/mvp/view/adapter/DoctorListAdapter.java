/*
 * Binds each DoctorBean to an item_doctor row showing avatar, name, title, a department line, a
 * description and a remaining-count badge. The flag chosen at construction decides whether the
 * department line is prefixed with the hospital name. Nothing changes the flag afterwards, so a
 * list that needs the other form needs a new adapter.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.DoctorBean;

import java.util.List;

public class DoctorListAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {
    /**
     * Left false by the one-argument constructor, so that form shows only the department.
     */
    boolean isShowHospitalName;

    public DoctorListAdapter(List<DoctorBean> data) {
        super(R.layout.item_doctor, data);
    }

    public DoctorListAdapter(List<DoctorBean> data, boolean isShowHospitalName) {
        super(R.layout.item_doctor, data);
        this.isShowHospitalName = isShowHospitalName;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorBean item) {
        //加载医生头像
        GlideUtil.load(item.getImgUrl(), (ImageView) helper.getView(R.id.iv_head), R.mipmap.icon_doctor, R.mipmap.icon_doctor);

        helper.setText(R.id.tv_name, item.getDoctorName());
        helper.setText(R.id.tv_job, item.getProfessionTitle());

        if (isShowHospitalName) {
            //显示医院，科室
            helper.setText(R.id.tv_department, item.getHospitalName() + "/" + item.getHospitalDepartmentName());
        } else {
            //只显示科室
            helper.setText(R.id.tv_department, item.getHospitalDepartmentName());
        }

        helper.setText(R.id.tv_des, item.getDescription());

        helper.setText(R.id.tv_count, "余" + item.getRemainingNum());
        // Grey when no slots remain and blue otherwise; both branches set a colour, so a recycled
        // row never keeps the previous doctor's badge colour.
        helper.setBackgroundColor(R.id.tv_count, Color.parseColor(item.getRemainingNum() == 0 ? "#bfbfbf" : "#749FF4"));
    }
}
