/*
 * Retrofit endpoints for medical reports: a report list and one report's detail, both driven by
 * the caller's query map, and a paged list of exam reports.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.ExamReportBean;
import com.evlanex.YinTongJinRong.http.response.ReportBean;
import com.evlanex.YinTongJinRong.http.response.ReportDetailBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ReportApi {
    @GET("/app/report/get_report_list")
    Observable<HttpData<List<ReportBean>>> getReportList(@QueryMap Map<String, String> params);

    /**
     * The detail comes from the get_report_id path, using whatever identifying keys the caller
     * puts in the map.
     */
    @GET("/app/report/get_report_id")
    Observable<HttpData<ReportDetailBean>> getReportDetail(@QueryMap Map<String, String> params);

    @GET("/app/exam/activity/exam_report/list")
    Observable<HttpData<ListResponse<ExamReportBean>>> getExamReportList(@QueryMap Map<String, String> params);
}
