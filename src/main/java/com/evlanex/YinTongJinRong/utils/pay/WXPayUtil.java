/*
 * Turns a WXPayInfo into a WeChat PayReq and sends it through the open SDK. It returns nothing and
 * learns nothing of the outcome itself.
 */
package com.evlanex.YinTongJinRong.utils.pay;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：把预下单信息组成 PayReq 发给微信；结果由 WXPayEntryActivity 以广播 "wx_pay" 通知
 */
public class WXPayUtil {

    public static WXPayUtil newInstance() {
        return new WXPayUtil();
    }

    /**
     * @param tag 原样放进 PayReq.extData，支付结果回调时带回
     */
    public void pay(Context context, WXPayInfo info, String tag) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, info.getAppid(), false);
        // Checked before registering, so without the app nothing is registered or sent and only a
        // toast appears.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("您还未安装微信客户端");
            return;
        }
        api.registerApp(info.getAppid());
        PayReq req = new PayReq();
        // Each field is copied one to one; a null field from the server is passed through
        // unchanged.
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        req.extData = tag;
        api.sendReq(req);
    }
}
