/*
 * Binds appointment orders: order number, patient, time, hospital and fee text, plus two buttons
 * whose visibility follows the order status. For a row whose remaining time is positive, it starts
 * a one-second CountDownTimer that counts toward the order's deadline. When the timer finishes,
 * the label is hidden and an "order_refresh" broadcast is sent. Timers live in countDownCounters,
 * which is shared across all bindings, so a rebind cancels the timer that was running for that
 * view. cancelAllTimers must be called when the list is torn down to stop the remaining ones.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.DateUtil;
import com.xw.view.BGButton;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;

import java.util.List;

/**
 * Order rows with status buttons and, for orders with remaining time, a per-second countdown.
 * Timers are kept per countdown view.
 */
public class OrderListAdapter extends BaseQuickAdapter<AppointRecordBean, BaseViewHolder> {
    private static final String TAG = "OrderListAdapter";
    /**
     * Keyed by the countdown view. Rebinding a view cancels the timer stored for it before a new
     * one replaces it.
     */
    private SparseArray<CountDownTimer> countDownCounters=new SparseArray<CountDownTimer>();

    public OrderListAdapter(List<AppointRecordBean> appointRecordBeans) {
        super(R.layout.item_order, appointRecordBeans);

    }

    /**
     * Cancels every stored timer but keeps the entries. Without this call, timers keep ticking
     * after the screen is gone and still send the refresh broadcast when they finish.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Log.e(TAG,"size :  "+countDownCounters.size());
        // 多个CountDownTimer会累积起来，需要全部cancel掉
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            CountDownTimer cdt= countDownCounters.get(countDownCounters.keyAt(i));
            if(cdt != null) {
                cdt.cancel();
            }
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, AppointRecordBean item) {


        helper.setText(R.id.tv_order_num, "订单号：" + item.getPayNo());
        helper.setText(R.id.tv_name, "姓名：" + item.getPatientName());
        helper.setText(R.id.tv_date, "预约时间：" + item.getAppointDate() + "  " + item.getSeeTime());
        helper.setText(R.id.tv_hospital_name, "预约医院：" + item.getHospitalName());
        helper.setText(R.id.tv_price, "¥" + item.getRegisteredFeeAmount() + "元");

        BGButton btnGray = helper.getView(R.id.btn_gray);
        BGButton btnBlue = helper.getView(R.id.btn_blue);
        String orderStatus = null;
        // Status 1 shows only the blue button and status 2 only the gray one. Statuses 3 and 4
        // hide both but keep their space (INVISIBLE). Any other value leaves the status text null
        // and the button visibility as the reused view had it.
        switch (item.getOrderStatus()) {
            case 1:
                btnGray.setVisibility(View.GONE);
                btnBlue.setVisibility(View.VISIBLE);
                orderStatus = "待支付";
                break;
            case 2:
                btnGray.setVisibility(View.VISIBLE);
                btnBlue.setVisibility(View.GONE);
                orderStatus = "已支付";
                break;
            case 3:
                btnGray.setVisibility(View.INVISIBLE);
                btnBlue.setVisibility(View.INVISIBLE);
                orderStatus = "已退款";
                break;
            case 4:
                btnGray.setVisibility(View.INVISIBLE);
                btnBlue.setVisibility(View.INVISIBLE);
                orderStatus = "已取消";
                break;
            default:
                break;
        }
        helper.setText(R.id.tv_status, orderStatus);
        // Both buttons report through the child-click listener; the receiver tells them apart by
        // view id.
        helper.addOnClickListener(R.id.btn_gray);
        helper.addOnClickListener(R.id.btn_blue);
        final TextView tvCountDown = helper.getView(R.id.tv_countdown);
        // remainTime only decides whether a countdown is shown. Its length comes from
        // getDeadLineAt instead.
        if (item.getRemainTime() > 0) {
            tvCountDown.setVisibility(View.VISIBLE);
            CountDownTimer countDownTimer = countDownCounters.get(tvCountDown.hashCode());


            if (countDownTimer != null) {
                // 有可能在倒计时执行的时候，数据被刷新，此时应该取消定时器（避免上一个定时器累积，导致回调多次）
                Log.e(TAG,"countDownTimer.cancel()");
                countDownTimer.cancel();
            }
            // Milliseconds from now to the deadline parsed as year-month-day hour:minute:second.
            // For example, a deadline 10 minutes ahead gives about 600000, which means roughly 600
            // ticks.
            long stampTime = DateUtil.str2Long(item.getDeadLineAt(), DateUtil.FORMAT_YMDHMS)-System.currentTimeMillis();

            countDownTimer= new CountDownTimer(stampTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e(TAG,"onTick----"+millisUntilFinished);
                    // Integer division truncates, so 59999 ms left shows "(59s)".
                    int time = (int) (millisUntilFinished / 1000);
                    tvCountDown.setText("(" + time + "s)");

                }

                @Override
                public void onFinish() {
                    tvCountDown.setVisibility(View.GONE);

                    // Receivers registered for the "order_refresh" action learn that this order's
                    // time has run out.
                    Intent intent = new Intent("order_refresh");

                    mContext.sendBroadcast(intent);
                }
            };
            countDownTimer.start();

            // Stored under the same view so the next bind of that view can cancel it.
            countDownCounters.put(tvCountDown.hashCode(), countDownTimer);
        } else {
            // A view that now shows an order without a countdown must stop any timer left from an
            // earlier binding, or that timer would keep writing text into the view.
            CountDownTimer oldTimer = countDownCounters.get(tvCountDown.hashCode());
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            tvCountDown.setVisibility(View.GONE);
        }
    }
}
