/*
 * Retrofit endpoints for exam activities: listing them, fetching pre-confirmation data for one,
 * confirming a booking, and paging and reading exam orders.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.ExamBean;
import com.evlanex.YinTongJinRong.http.response.ExamInfoBean;
import com.evlanex.YinTongJinRong.http.response.ExamOrderBean;
import com.evlanex.YinTongJinRong.http.response.ExamOrderDetailBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MallApi {
    @GET("/app/exam/activity/list")
    Observable<HttpData<List<ExamBean>>> getActivityExamList();

    @GET("/app/exam/activity/pre_confirm/data")
    Observable<HttpData<ExamInfoBean>> getExamInfo(@Query("activityId") String activityId);

    /**
     * Declared with the raw HttpData type, so the response payload has no compile-time type.
     */
    @POST("/app/exam/activity/confirm")
    Observable<HttpData> confirmAppointExam(@Body RequestBody requestBody);

    /**
     * This call returns the paged ListResponse wrapper, unlike the plain list from the activity
     * list above.
     */
    @GET("/app/exam/activity/order/list")
    Observable<HttpData<ListResponse<ExamOrderBean>>> getExamOrderList(@QueryMap Map<String, String> params);

    @GET("/app/exam/activity/order/info")
    Observable<HttpData<ExamOrderDetailBean>> getExamOrderDetail(@Query("id") String id);

}
