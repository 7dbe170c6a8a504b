/*
 * Binds appointment records to item_appoint_record rows: patient, department, hospital,
 * appointment date with visit time, and an order-status badge. The badge's text, text color and
 * background drawable are chosen by getStatus from the numeric order status.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;

import java.util.List;

public class AppointRecordAdapter extends BaseQuickAdapter<AppointRecordBean, BaseViewHolder> {

    public AppointRecordAdapter(List<AppointRecordBean> data) {
        super(R.layout.item_appoint_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointRecordBean item) {
        helper.setText(R.id.patientName, item.getPatientName());
        helper.setText(R.id.departmentName, item.getDepartmentName());
        helper.setText(R.id.hospitalName, item.getHospitalName());
        // Date and visit time are joined with a single space, so appointDate "A" and seeTime "B"
        // give "A B".
        helper.setText(R.id.time, item.getAppointDate() + " " + item.getSeeTime());
        TextView mTextView = helper.getView(R.id.orderStatus);
        getStatus(mTextView, item.getOrderStatus());
    }

    /**
     * Maps the status to a label and style: 1 is pending payment (green), 2 is registered (blue),
     * 3 is refunded (red), and 4 and 5 are cancelled (blue). Any other value sets nothing, so a
     * recycled TextView keeps whatever an earlier row bound into it.
     */
    private void getStatus(TextView textView, int orderStatus) {
        switch (orderStatus) {
            case 1:
                //待支付
                textView.setText("待支付");
                textView.setTextColor(mContext.getResources().getColor(R.color.shape_green));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_green));
                break;
            case 2:
                //已挂号
                textView.setText("已挂号");
                textView.setTextColor(mContext.getResources().getColor(R.color.selected_color));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_blue));
                break;
            case 3:
                textView.setText("已退号");
                textView.setTextColor(mContext.getResources().getColor(R.color.red));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_red));
                break;
            // Both 4 and 5 fall through to the same cancelled label and style.
            case 4:
            case 5:
                textView.setText("已取消");
                textView.setTextColor(mContext.getResources().getColor(R.color.selected_color));
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_blue));
                break;
        }
    }
}
