/*
 * Retrofit endpoints for payment: checking whether a bank card holds a token, listing supported
 * pay ways, SMS and pay requests for registration, hospital prepay and outpatient charges, and
 * fetching WeChat or Alipay payment data by pay number. Paths come in two families, /api/v1/pay
 * for the generic steps and /app for the business-specific ones.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.response.PayTypeBean;
import com.evlanex.YinTongJinRong.utils.pay.WXPayInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayApi {
    /**
     * The payload is a Boolean for the given card id.
     */
    @GET("/app/bank/exist/token")
    Observable<HttpData<Boolean>> isHasToken(@Query("bankCardId") String bankCardId);

    @GET("/api/v1/pay/support_way")
    Observable<HttpData<List<PayTypeBean>>> getPayTypeList();

    @POST("/api/v1/pay/consume_open")
    Observable<HttpData<String>> toPayAndOpen(@Body RequestBody requestBody);

    @POST("/app/register/consume_sms")
    Observable<HttpData<String>> consumeSms(@Body RequestBody requestBody);

    @GET("/api/v1/pay/wx/pre_consume")
    Observable<HttpData<WXPayInfo>> getWXPayInfo(@Query("payNo") String payNo);

    /**
     * Returns raw HttpData, so any payload comes back untyped.
     */
    @GET("/api/v1/pay/check_pay_result")
    Observable<HttpData> goToBankQueryPayResult(@Query("payNo") String payNo);

    /**
     * Unlike the WeChat call, the Alipay data comes back as a single string.
     */
    @GET("/api/v1/pay/alipay/pre_pay/info")
    Observable<HttpData<String>> getAliPayInfo(@Query("payNo") String payNo);

    @POST("/app/register/pay")
    Observable<HttpData<String>> registerPay(@Body RequestBody requestBody);

    @POST("/app/hospital_prepay/consume_sms")
    Observable<HttpData<String>> hospitalPrepaySms(@Body RequestBody requestBody);

    @POST("/app/hospital_prepay/pay")
    Observable<HttpData<String>> hospitalPay(@Body RequestBody requestBody);

    @POST("/app/outpatient/consume_sms")
    Observable<HttpData<String>> outPatientPrePaySms(@Body RequestBody requestBody);

    @POST("/app/outpatient/pay")
    Observable<HttpData<String>> outPatientPay(@Body RequestBody requestBody);
}
