/*
 * Retrofit endpoints for appointment records: listing, booking, replacing a number, cancelling,
 * and reading order details. Each call returns a cold Observable, so nothing is sent until it is
 * subscribed, and the leading slash makes each path absolute from the host.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.AppointRecordBean;
import com.evlanex.YinTongJinRong.http.response.PreregisterBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AppointApi {
    @GET("/app/register/record/list")
    Observable<HttpData<ListResponse<AppointRecordBean>>> getAppointRecordList(@QueryMap Map<String, String> params);

    @POST("/app/register/registered")
    Observable<HttpData<String>> makeAppoint(@Body RequestBody requestBody);

    @POST("/app/register/replace_no")
    Observable<HttpData<String>> replaceNo(@Body RequestBody requestBody);

    @POST("/app/register/refund/order")
    Observable<HttpData<String>> cancelAppoint(@Body RequestBody requestBody);

    /**
     * Returns the record info for one order number as a plain string map rather than a typed bean.
     */
    @GET("/app/register/record/info")
    Observable<HttpData<Map<String,String>>> getCountDownTime(@Query("orderNo") String orderNo);

    @GET("/app/message/heal/get_order_detail")
    Observable<HttpData<AppointRecordBean>> getOrderDetailInfo(@Query("id") int id);

    /**
     * Both query values are sent as given, and a null one is left out of the URL.
     */
    @GET("/app/hospital/pre_register/data")
    Observable<HttpData<PreregisterBean>> getPreregisterData(@Query("hospitalCode") String hospitalCode, @Query("scheduleId") String scheduleId);
}
