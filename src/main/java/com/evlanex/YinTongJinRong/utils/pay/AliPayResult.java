package com.evlanex.YinTongJinRong.utils.pay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果，resultStatus：
 * 9000 成功，8000 处理中，4000 失败，5000 重复请求，6001 取消，6002 网络错误，6004 结果未知
 */
public class AliPayResult {

    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
