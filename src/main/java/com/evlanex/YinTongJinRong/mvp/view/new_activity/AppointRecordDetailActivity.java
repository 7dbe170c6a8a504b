/*
 * Shows one appointment record passed in through the launching Intent: it fills the labels from
 * the record, then uses the order status to set the status badge and to choose which action
 * buttons show and what the second button says. The second button acts on its current label. The
 * pay label either opens a payment dialog or, when the fee is zero, a notice that leads to the
 * pay-result screen. The change label opens the department list with the hospital and patient
 * data. Cancelling sends the record's payNo through the presenter. On success the activity sets
 * RESULT_OK and finishes.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.rey.material.widget.Button;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.AppointRecordDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.AppointRecordDetailPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.BottomPayDialog;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;

import java.util.HashMap;
import java.util.Map;

public class AppointRecordDetailActivity extends MyActivity<AppointRecordDetailPresenter> implements AppointRecordDetailContact.View {

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_appoint_num)
    TextView tvAppointNum;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_see_date)
    TextView tvSeeDate;
    @BindView(R.id.tv_see_time)
    TextView tvSeeTime;
    @BindView(R.id.tv_doctor_address)
    TextView tvDoctorAddress;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_registration_no)
    LinearLayout llRegistrationNo;
    @BindView(R.id.btn_cancel_appoint)
    Button btnCancelAppoint;
    @BindView(R.id.btn_change_appoint)
    Button btnChangeAppoint;

    /**
     * Read from the Intent in initView; when the extra is absent it stays null, and the labels and
     * buttons keep their layout defaults.
     */
    AppointRecordBean appointRecordBean;

    @Override
    protected AppointRecordDetailPresenter initPresenter() {
        return new AppointRecordDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_record_detail;
    }

    @Override
    protected void initView() {
        // The key must match the key the caller used with putSerializable, "AppointRecordBean".
        appointRecordBean = (AppointRecordBean) getIntent().getSerializableExtra("AppointRecordBean");
        if (appointRecordBean != null) {
            tvPatientName.setText(appointRecordBean.getPatientName());
            tvAppointNum.setText(appointRecordBean.getRegistrationNo());
            tvDepartment.setText(appointRecordBean.getDepartmentName());
            tvDoctorName.setText(appointRecordBean.getDoctorName());
            tvSeeDate.setText(appointRecordBean.getAppointDate());
            tvSeeTime.setText(appointRecordBean.getSeeTime());
            tvDoctorAddress.setText(appointRecordBean.getAddress());
            // The fee is shown with two decimals and a yuan suffix, e.g. 12.5 becomes "12.50元".
            tvPrice.setText(String.format("%.2f", appointRecordBean.getRegisteredFeeAmount()) + "元");
            // Runs last because it also sets the text of the second button, which onViewClicked
            // later switches on.
            getStatus(tvState, appointRecordBean.getOrderStatus());
        }
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.btn_cancel_appoint, R.id.btn_change_appoint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_appoint:
                Map<String, Object> map = new HashMap<>();
                map.put("payNo", appointRecordBean.getPayNo());
                // Only the payNo goes into the JSON body; the presenter reports success through
                // cancelAppointSuccess.
                mPresenter.cancelAppoint(RequestBodyUtil.creatJsonRequestBody(map));
                break;
            case R.id.btn_change_appoint:
                // The dispatch is on the button's label, so these strings must match the ones
                // getStatus sets; any other label falls to default and does nothing.
                String string = btnChangeAppoint.getText().toString();
                switch (string) {
                    case "去支付":
                        // Despite its name, dateName holds the fee string, e.g. 30 becomes
                        // "30.00"; it is passed as the dialog's amount and also used as the
                        // fragment tag.
                        String dateName = String.format("%.2f", appointRecordBean.getRegisteredFeeAmount());
                        // The fields are joined by commas in the order hospital code, patient id,
                        // appointment date. AppointRecordListActivity reads an extra of the same
                        // name by splitting on commas into exactly these three positions.
                        String payInfo = appointRecordBean.getHospitalCode() + "," + appointRecordBean.getPatientId() + "," + appointRecordBean.getAppointDate();
                        // A positive fee goes to the payment dialog. A zero or negative fee skips
                        // payment and shows a notice that the fee is charged at the hospital.
                        if (appointRecordBean.getRegisteredFeeAmount() > 0) {
                            BottomPayDialog payDialog = new BottomPayDialog(payInfo, "" + appointRecordBean.getPayNo(), "record", dateName);
                            payDialog.show(getSupportFragmentManager(), dateName);
                        } else {
                            CustomDeleteDialog.Builder instance = new CustomDeleteDialog.Builder(this);
                            instance.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                            // Confirming dismisses the notice and opens the result screen with the
                            // success tag, the "record" flag and payInfo, without any payment
                            // step.
                            instance.addViewOnclick(R.id.yes, new View.OnClickListener() { //确定按钮的点击事件
                                @Override
                                public void onClick(View view) {
                                    instance.dismiss();
                                    Intent intent = new Intent(AppointRecordDetailActivity.this, PayForResultActivity.class);
                                    intent.putExtra("payTag", "挂号成功");
                                    intent.putExtra("flag", "record");
                                    intent.putExtra("HOSCODE_PID_DATE", payInfo);
                                    startActivity(intent);
                                }
                            });
                            instance.addViewOnclick(R.id.no, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    instance.dismiss();
                                }
                            });
                            CustomDeleteDialog delectNumDialog = instance.build();
                            delectNumDialog.show();
                        }
                        break;
                    case "换号":
                        String hoscode;
                        // When there is a branch, the codes are joined with a comma, e.g. "H01"
                        // and "B2" give "H01,B2"; otherwise the hospital code is sent alone.
                        if (!TextUtils.isEmpty(appointRecordBean.getHospitalBranchCode())) {
                            hoscode = appointRecordBean.getHospitalCode() + "," + appointRecordBean.getHospitalBranchCode();
                        } else {
                            hoscode = appointRecordBean.getHospitalCode();
                        }
                        Intent intent = new Intent(this, DepartmentListActivity.class);
                        intent.putExtra("hospitalCodeAndHospitalBranchCode", hoscode);
                        // The record id is sent as orderNo and both ids are turned into strings by
                        // concatenation, so the change flow knows which order it replaces.
                        intent.putExtra("orderNo", "" + appointRecordBean.getId());
                        intent.putExtra("patientId", "" + appointRecordBean.getPatientId());
                        intent.putExtra("patientName", appointRecordBean.getPatientName());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void cancelAppointSuccess() {
        ToastUtils.show("退号成功");
        // RESULT_OK tells a caller that started this screen for result that the record changed,
        // before the screen closes.
        AppointRecordDetailActivity.this.setResult(RESULT_OK);
        finish();

    }

    /**
     * Presenter errors are not shown on this screen.
     */
    @Override
    public void showErrorMsg(String msg) {
    }


    /**
     * Maps the order status to the badge text, colour and background and to the button states.
     * Status 1 (awaiting payment) hides the registration-number row and shows the pay label.
     * Status 2 (registered) shows cancel plus the change label. Status 3 (refunded) and statuses 4
     * and 5 (cancelled) hide both actions. Any other value leaves the layout as inflated.
     */
    private void getStatus(TextView textView, int state) {
        switch (state) {
            case 1:
                textView.setText("待支付");
                textView.setTextColor(getResources().getColor(R.color.shape_green));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_green));
                llRegistrationNo.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the cancel button's space in the layout while
                // hiding it.
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                btnChangeAppoint.setVisibility(View.VISIBLE);
                btnChangeAppoint.setText("去支付");

                break;
            case 2:
                textView.setText("已挂号");
                textView.setTextColor(getResources().getColor(R.color.selected_color));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue));
                btnCancelAppoint.setVisibility(View.VISIBLE);
                btnChangeAppoint.setVisibility(View.VISIBLE);
                btnChangeAppoint.setText("换号");

                break;
            case 3:
                textView.setText("已退号");
                textView.setTextColor(getResources().getColor(R.color.red));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red));

                btnChangeAppoint.setVisibility(View.GONE);
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                break;
            case 4:
            case 5:
                textView.setText("已取消");
                textView.setTextColor(getResources().getColor(R.color.selected_color));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue));

                btnChangeAppoint.setVisibility(View.GONE);
                btnCancelAppoint.setVisibility(View.INVISIBLE);

                break;
        }

    }
}
