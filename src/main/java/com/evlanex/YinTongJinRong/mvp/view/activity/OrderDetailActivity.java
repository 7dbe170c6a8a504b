/*
 * Shows one appointment order in full and offers cancelling or paying it, depending on its status.
 * The order comes either as a serialized AppointRecordBean in the intent or, given only a message
 * id, from the order detail request. Either way, setDataToView fills the labels and then getStatus
 * sets the status banner and bottom buttons. A pending order also fetches its payment deadline and
 * runs a countdown that closes the screen when time runs out. Cancelling goes through the
 * presenter, which reports back via cancelAppointSuccess or showErrorMsg; paying opens PayActivity
 * or, for a zero fee, PayForResultActivity.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.util.DateUtil;
import com.xw.view.BGButton;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.AppointApi;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.AppointRecordDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.AppointRecordDetailPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends MyActivity<AppointRecordDetailPresenter> implements AppointRecordDetailContact.View {
    @BindView(R.id.titleBar)
    TitleBar   titleBar;
    /**
     * The order being shown, set in initData or in getData's success callback. setDataToView, the
     * click handlers and getCountDownTime all read it.
     */
    AppointRecordBean appointRecordBean;
    @BindView(R.id.tv_name)
    TextView   tvName;
    @BindView(R.id.tv_hospital_name)
    TextView   tvHospitalName;
    @BindView(R.id.tv_order_num)
    TextView   tvOrderNum;
    @BindView(R.id.tv_department_name)
    TextView   tvDepartmentName;
    @BindView(R.id.tv_doctor_name)
    TextView   tvDoctorName;
    @BindView(R.id.tv_date)
    TextView   tvDate;
    @BindView(R.id.tv_time)
    TextView   tvTime;
    @BindView(R.id.tv_address)
    TextView   tvAddress;
    @BindView(R.id.tv_price)
    TextView   tvPrice;
    @BindView(R.id.tv_see_num)
    TextView   tvSeeNum;
    @BindView(R.id.tv_order_time)
    TextView   tvOrderTime;
    @BindView(R.id.rl_bottom)
    RelativeLayout   rlBottom;
    @BindView(R.id.btn_gray)
    BGButton   btnGray;

    @BindView(R.id.btn_blue)
    BGButton   btnBlue;
    @BindView(R.id.iv)
    ImageView   iv;
    @BindView(R.id.tv_status)
    TextView   tvStatus;
    @BindView(R.id.tv_price1)
    TextView   tvPrice1;

    /**
     * Created at most once, by getCountDownTime, and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected AppointRecordDetailPresenter initPresenter() {
        return new AppointRecordDetailPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);


    }

    @Override
    protected void initData() {
        // A missing messageId reads as -1. Exactly one source is expected: a bean with no id is
        // shown directly, and a positive id with no bean is fetched. If both are given, neither is
        // given, or the id is 0, nothing is loaded and the labels keep their layout text.
        appointRecordBean = (AppointRecordBean)getIntent().getSerializableExtra("AppointRecordBean");
        int messageId = getIntent().getIntExtra("messageId", -1);
        if (appointRecordBean!=null && messageId<0){
            setDataToView();
        }else if (appointRecordBean==null && messageId>0){
            getData(messageId);
        }
    }

    private void setDataToView(){
        tvName.setText("就诊人："+appointRecordBean.getPatientName());
        tvHospitalName.setText("就诊医院："+appointRecordBean.getHospitalName());
        tvOrderNum.setText("订单编号："+appointRecordBean.getPayNo());
        tvDepartmentName.setText("就诊科室："+appointRecordBean.getDepartmentName());
        tvDoctorName.setText("医生姓名："+appointRecordBean.getDoctorName());
        tvDate.setText("就诊日期："+appointRecordBean.getAppointDate());
        tvTime.setText("就诊时间："+appointRecordBean.getSeeTime());
        tvAddress.setText("就诊地点："+appointRecordBean.getAddress());
        // The fee is shown with two decimals; for example, 12.5 becomes 12.50.
        tvPrice.setText("预约挂号费："+ String.format("%.2f",appointRecordBean.getRegisteredFeeAmount())  + "元");
        // The sequence-number row is hidden when the source number is null or empty, though its
        // text is still set.
        tvSeeNum.setVisibility(TextUtils.isEmpty(appointRecordBean.getSourceNumber()) ? View.GONE : View.VISIBLE);
        tvSeeNum.setText("就诊序号："+appointRecordBean.getSourceNumber());
        tvOrderTime.setText("下单时间："+appointRecordBean.getOrderAt());

        // Status handling runs last because the pending case needs the bean's payNo for the
        // deadline request.
        getStatus(appointRecordBean.getOrderStatus());
    }


    @OnClick({R.id.btn_gray,R.id.btn_blue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancelling asks for confirmation first. Confirming sends a JSON body holding only
            // payNo to the presenter, whose result arrives in cancelAppointSuccess or
            // showErrorMsg. The dialog is dismissed right after the request is sent, without
            // waiting for the reply.
            case R.id.btn_gray://退号
                CustomDeleteDialog.Builder builder = new CustomDeleteDialog.Builder(this);
                builder.setContent("退号", "是否确认退号？", "确定");
                builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,Object> map = new HashMap<>();
                        map.put("payNo",appointRecordBean.getPayNo());
                        mPresenter.cancelAppoint(RequestBodyUtil.creatJsonRequestBody(map));
                        builder.dismiss();
                    }
                });
                builder.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                builder.build().show();
                break;

            case R.id.btn_blue://支付

                // The formatted fee and the hospital code, patient id and appointment date joined
                // with commas go to the next screen. The joined value is sent under the key
                // hosIdAndPatientId to PayActivity and under HOSCODE_PID_DATE to
                // PayForResultActivity.
                String fee = String.format("%.2f", appointRecordBean.getRegisteredFeeAmount());
                String HOSCODE_PID_DATE = appointRecordBean.getHospitalCode()+","+appointRecordBean.getPatientId()+","+appointRecordBean.getAppointDate();
                // Only a positive fee goes through PayActivity. A zero or negative fee skips
                // payment: after a notice dialog is confirmed, the result screen opens with a
                // success tag and the record flag.
                if (appointRecordBean.getRegisteredFeeAmount() > 0) {
                    Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
                    intent.putExtra("hosIdAndPatientId", HOSCODE_PID_DATE);
                    intent.putExtra("payNo",appointRecordBean.getPayNo());
                    intent.putExtra("flag", "record");
                    intent.putExtra("payMoney", fee);
                    startActivity(intent);


                } else {
                    CustomDeleteDialog.Builder builder1 = new CustomDeleteDialog.Builder(this);
                    builder1.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                    builder1.addViewOnclick(R.id.yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder1.dismiss();
                                    Intent intent = new Intent(OrderDetailActivity.this, PayForResultActivity.class);
                                    intent.putExtra("payTag", "挂号成功");
                                    intent.putExtra("flag", "record");
                                    intent.putExtra("HOSCODE_PID_DATE",HOSCODE_PID_DATE);
                                    startActivity(intent);
                                }
                            });
                            builder1.addViewOnclick(R.id.no, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    builder1.dismiss();
                                }
                            });
                            builder1.build().show();


                }

                break;
        }
    }

    /**
     * Sets the banner image, status text and bottom buttons for an order status. 1 (pending) shows
     * the bottom bar with only the pay button and starts the deadline lookup. 2 (paid) shows it
     * with only the cancel button. 3 (refunded) and 4 (cancelled) hide the bar. Any other value
     * leaves everything as the layout defines it.
     */
    private void getStatus(int status){
        switch (status){
            case 1://待支付
                getCountDownTime();
                rlBottom.setVisibility(View.VISIBLE);
                btnGray.setVisibility(View.GONE);
                iv.setImageResource(R.mipmap.wait_2);
                // Only the pending state shows the amount due, formatted like the fee row.
                tvPrice1.setText("¥" + String.format("%.2f",appointRecordBean.getRegisteredFeeAmount()) + "元");
                tvStatus.setText("待支付");
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wait_1,0,0,0);
                break;
            case 2://已支付
                rlBottom.setVisibility(View.VISIBLE);
                btnBlue.setVisibility(View.GONE);
                iv.setImageResource(R.mipmap.payed_2);
                tvStatus.setText("已支付");
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.payed_1,0,0,0);
                break;
            case 3://已退款
                iv.setImageResource(R.mipmap.backed_2);
                tvStatus.setText("已退款");
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.backed_1,0,0,0);
                rlBottom.setVisibility(View.GONE);
                break;
            case 4://已取消
                rlBottom.setVisibility(View.GONE);
                iv.setImageResource(R.mipmap.cancel_2);
                tvStatus.setText("已取消");
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.cancel_1,0,0,0);
                break;
        }
    }

    @Override
    public void cancelAppointSuccess() {
        ToastUtils.show("退号成功");
        finish();
    }

    @Override
    public void showErrorMsg(String errorMessage) {
        ToastUtils.show(errorMessage);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onFinish cannot toast or call finish after the screen
        // is gone.
        if (countDownTimer!=null) countDownTimer.cancel();
        super.onDestroy();
    }

    private void getData(int messageId){
        Http.http.createApi(AppointApi.class)
                .getOrderDetailInfo(messageId)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<AppointRecordBean>() {
                    @Override
                    public void success(AppointRecordBean bean) {
                        // A null body is ignored. The field is assigned before setDataToView
                        // because that method reads it rather than taking a parameter.
                        if (bean!=null){
                            appointRecordBean = bean;
                            setDataToView();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String erroMessage) {
                        ToastUtils.show(erroMessage);
                    }
                }));
    }

    private void getCountDownTime(){
        Http.http.createApi(AppointApi.class)
                .getCountDownTime(appointRecordBean.getPayNo())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> map) {
                        // The deadline string is parsed with DateUtil's FORMAT_YMDHMS pattern into
                        // epoch milliseconds and compared with the device clock, so any difference
                        // between server and device time shifts the countdown.
                        String str1 = map.get("deadLineAt");
                        long deadLineAt = DateUtil.str2Long(str1,DateUtil.FORMAT_YMDHMS);
                        long currentnTime = System.currentTimeMillis();
                        // A deadline already past starts no timer, and the status keeps its plain
                        // pending text. The null check stops a later response from starting a
                        // second timer.
                        if (deadLineAt>currentnTime  && countDownTimer==null){
                            long time = deadLineAt - currentnTime;
                            // Counts the remaining time down in one-second ticks. For example,
                            // 90,000 ms left gives a first tick of 90s, and 89,400 ms truncates to
                            // 89s. Each tick overwrites the status text set in getStatus.
                            countDownTimer = new CountDownTimer(time,1000){
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    int s = (int) (millisUntilFinished / 1000);
                                    tvStatus.setText("待支付(" + s + "s)");
                                }

                                @Override
                                public void onFinish() {
                                    // When the deadline passes, the screen shows a toast and
                                    // closes; no request about the order is made here.
                                    ToastUtils.show("指定时间内未支付，订单自动取消");
                                    finish();
                                }
                            };
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String erroMessage) {
                        ToastUtils.show(erroMessage);
                    }
                }));
    }

}
