/*
 * Runs an Alipay payV2 call on a new background thread as soon as the object is constructed, and
 * posts the result map back through the given Handler.
 */
package com.evlanex.YinTongJinRong.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：构造时即在子线程调起 PayTask.payV2，结果 Map 作为 Message.obj 发给 handler
 */
public class AliPayUtil {

    private static final int SDK_PAY_FLAG = 1;

    public AliPayUtil(final Activity activity, final Handler handler, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = new Message();
                // The receiving handler should check what == 1 before casting obj to Map<String,
                // String>.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }, "AliPay").start();
    }
}
