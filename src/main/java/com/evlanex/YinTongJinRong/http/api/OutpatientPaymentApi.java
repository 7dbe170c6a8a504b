/*
 * Retrofit endpoints for outpatient costs: listing cost items from a query map, and creating an
 * order or requesting a refund, both POSTs that take a prebuilt body and return a string payload.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.response.OutpatientBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface OutpatientPaymentApi {
    /**
     * Returns a plain list, not the paged ListResponse wrapper.
     */
    @GET("/app/outpatient/cost/list")
    Observable<HttpData<List<OutpatientBean>>> getOutpatientPaymentList(@QueryMap Map<String, String> params);

    @POST("/app/outpatient/order/create")
    Observable<HttpData<String>> createOutpatientOrder(@Body RequestBody requestBody);

    @POST("/app/outpatient/refund")
    Observable<HttpData<String>> refund(@Body RequestBody requestBody);
}
