package com.evlanex.YinTongJinRong.http.response;

/**
 * 支持的支付方式：DB 银行卡，WX 微信，ZFB 支付宝。
 */
public class PayTypeBean {

    String payWay;

    public String getPayWay() {
        return payWay;
    }
}
