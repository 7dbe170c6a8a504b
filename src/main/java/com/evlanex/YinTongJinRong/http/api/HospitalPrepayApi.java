/*
 * Retrofit endpoints for hospital prepayment: a GET for prepay info built from the caller's query
 * map, and a POST that sends a prebuilt body to request a charge.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.response.HospitalPrepayBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface HospitalPrepayApi {
    @GET("/app/hospital_prepay/list")
    Observable<HttpData<HospitalPrepayBean>> getHospitalPrepayInfo(@QueryMap Map<String, String> params);

    @POST("/app/hospital_prepay/prepay_charge")
    Observable<HttpData<String>> prepayCharge(@Body RequestBody requestBody);
}
