/*
 * Shows one appointment registration record passed in through the launching Intent, and lets the
 * user cancel it or pay for it. initView reads the serialized AppointRecordBean extra, fills the
 * text views and calls getStatus, which styles the status label and decides which buttons are
 * shown. The cancel button opens a confirmation dialog that sends the record's payNo through the
 * presenter, and cancelAppointSuccess then returns RESULT_OK and closes. The change button acts
 * only when its label is "去支付", which getStatus sets for status 1. It opens PayActivity for a
 * positive fee, or a notice dialog leading to PayForResultActivity otherwise.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.AppointRecordDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.AppointRecordDetailPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约挂号详情页面
 */

public class AppointRecordDetailActivity extends MyActivity<AppointRecordDetailPresenter> implements AppointRecordDetailContact.View {

    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_appoint_num)
    TextView tvAppointNum;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_see_date)
    TextView tvSeeDate;
    @BindView(R.id.tv_see_time)
    TextView tvSeeTime;
    /**
     * Row that getStatus hides only for status 1.
     */
    @BindView(R.id.ll_registration_no)
    LinearLayout llRegistrationNo;
    @BindView(R.id.tv_doctor_address)
    TextView tvDoctorAddress;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    /**
     * Row hidden in initView when the record has no source number.
     */
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    @BindView(R.id.btn_cancel_appoint)
    com.rey.material.widget.Button btnCancelAppoint;
    /**
     * The text on this button, not its id, selects what onViewClicked does; only getStatus changes
     * it to "去支付".
     */
    @BindView(R.id.btn_change_appoint)
    com.rey.material.widget.Button btnChangeAppoint;

    @Override
    protected void initData() {

    }

    @Override
    protected AppointRecordDetailPresenter initPresenter() {
        return new AppointRecordDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // The record comes from the extra key "AppointRecordBean". When that extra is absent the
        // result is null and none of the views below are filled or restyled.
        appointRecordBean = (AppointRecordBean) getIntent().getSerializableExtra("AppointRecordBean");
        if (appointRecordBean != null) {
            tvPatientName.setText(appointRecordBean.getPatientName());
            tvAppointNum.setText(appointRecordBean.getRegistrationNo());
            tvDepartment.setText(appointRecordBean.getDepartmentName());
            tvDoctorName.setText(appointRecordBean.getDoctorName());
            tvSeeDate.setText(appointRecordBean.getAppointDate());
            tvSeeTime.setText(appointRecordBean.getSeeTime());
            tvDoctorAddress.setText(appointRecordBean.getAddress());
            // The fee is formatted to two decimals with the default locale and "元" is appended, so
            // 12.5 becomes "12.50元".
            tvPrice.setText(String.format("%.2f",appointRecordBean.getRegisteredFeeAmount())+"元");
            // The number row is shown only for a non-empty source number, but tvNumber is set in
            // both cases.
            if (TextUtils.isEmpty(appointRecordBean.getSourceNumber())) {
                llNumber.setVisibility(View.GONE);
            } else {
                llNumber.setVisibility(View.VISIBLE);
            }
            tvNumber.setText(appointRecordBean.getSourceNumber());
            // This runs last because it can also hide the registration row and switch button
            // visibility and text.
            getStatus(tvState, appointRecordBean.getOrderStatus());
        }
    }

    @Override
    public void cancelAppointSuccess() {
        ToastUtils.show("退号成功");
        // RESULT_OK lets a caller that started this screen for a result know a record changed.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void showErrorMsg(String msg) {

    }

    /**
     * Set once in initView and read by both button handlers and their dialog listeners.
     */
    AppointRecordBean appointRecordBean;
    @OnClick({R.id.btn_cancel_appoint, R.id.btn_change_appoint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_appoint: {
                // Nothing is sent until the user confirms; the "no" button only closes the dialog.
                CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(this);
                build.setContent("退号", "是否确认退号？", "确定");
                build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        // Only the record's payNo goes into the JSON body of the cancel request.
                        map.put("payNo", appointRecordBean.getPayNo());
                        mPresenter.cancelAppoint(RequestBodyUtil.creatJsonRequestBody(map));
                        // The dialog closes as soon as the request is issued. The outcome arrives
                        // later through cancelAppointSuccess or showErrorMsg.
                        build.dismiss();
                    }
                });
                build.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build.dismiss();
                    }
                });
                build.build().show();
                break;
            }
            case R.id.btn_change_appoint:
                // A label other than "去支付" falls to the default branch and the click does nothing.
                switch (btnChangeAppoint.getText().toString()) {
                    case "去支付":
                        String amount = String.format("%.2f",appointRecordBean.getRegisteredFeeAmount());
                        // Hospital code, patient id and appointment date are joined with commas.
                        // PayActivity receives this under "hosIdAndPatientId" and
                        // PayForResultActivity under "HOSCODE_PID_DATE".
                        String hosIdAndPatientId = appointRecordBean.getHospitalCode() + "," + appointRecordBean.getPatientId() + ","+appointRecordBean.getAppointDate();

                        // Only a fee above zero goes to PayActivity. A fee of 0.00 skips payment
                        // and shows the notice that the fee is charged at the hospital.
                        if (appointRecordBean.getRegisteredFeeAmount() > 0) {
                            Intent intent = new Intent(AppointRecordDetailActivity.this, PayActivity.class);
                            intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
                            intent.putExtra("payNo", appointRecordBean.getPayNo());
                            intent.putExtra("flag", "record");
                            intent.putExtra("payMoney", amount);
                            startActivity(intent);
                        } else {
                            CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(this);
                            build.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                            build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming the notice goes straight to the result screen
                                    // with the "挂号成功" tag and flag "record", without a payment
                                    // step.
                                    build.dismiss();
                                    Intent intent = new Intent(AppointRecordDetailActivity.this, PayForResultActivity.class);
                                    intent.putExtra("payTag", "挂号成功");
                                    intent.putExtra("flag", "record");
                                    intent.putExtra("HOSCODE_PID_DATE",hosIdAndPatientId);
                                    startActivity(intent);
                                }
                            });
                            build.addViewOnclick(R.id.no, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    build.dismiss();
                                }
                            });
                            build.build().show();
                        }


                        break;
                    default:

                        break;
                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_record_detail;
    }

    /**
     * Maps the order status code to label text, colour and background, and sets button visibility.
     * Codes 4 and 5 share the cancelled style. Codes outside 1 to 5 leave the label and buttons as
     * they were.
     */
    private void getStatus(TextView textView, int status) {
        switch (status) {
            case 4:
            case 5:
                textView.setText("已取消");
                textView.setTextColor(getResources().getColor(R.color.selected_color));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue));
                // INVISIBLE keeps the button's space in the layout, while GONE, used for rows,
                // removes it.
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                break;
            case 3:
                textView.setText("已退号");
                textView.setTextColor(getResources().getColor(R.color.red));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red));
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                break;
            case 2:
                textView.setText("已挂号");
                textView.setTextColor(getResources().getColor(R.color.selected_color));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue));
                btnCancelAppoint.setVisibility(View.VISIBLE);
                break;
            case 1:
                textView.setText("待支付");
                textView.setTextColor(getResources().getColor(R.color.shape_green));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_green));
                // Status 1 is the only case that hides the registration row and reveals the change
                // button with the pay label.
                llRegistrationNo.setVisibility(View.GONE);
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                btnChangeAppoint.setVisibility(View.VISIBLE);
                btnChangeAppoint.setText("去支付");
                break;
        }
    }
}
