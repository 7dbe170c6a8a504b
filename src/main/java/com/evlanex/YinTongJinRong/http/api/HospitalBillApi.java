/*
 * Retrofit declaration of one GET that fetches a hospital bill detail, with every query parameter
 * coming from the caller's map.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.response.HospitalBillBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HospitalBillApi {
    @GET("/app/hospital_report/detail")
    Observable<HttpData<HospitalBillBean>> getHospitalBillInfo(@QueryMap Map<String, String> params);
}
