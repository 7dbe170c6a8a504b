/*
 * Retrofit endpoints for guided symptom lookup: guidance data, body parts and symptoms for a
 * patient, and a paged doctor list.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.BodyAndSymptom;
import com.evlanex.YinTongJinRong.http.response.DoctorBean;
import com.evlanex.YinTongJinRong.http.response.GuidanceBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RobotApi {
    @GET("/app/intelligent/guidance/information")
    Observable<HttpData<GuidanceBean>> getRobotQuestion(@QueryMap Map<String, String> params);

    /**
     * Both values go out as query parameters, and a null one is left out of the URL.
     */
    @GET("/app/intelligent/symptom/site")
    Observable<HttpData<List<BodyAndSymptom>>> queryBodyAndSymptom(@Query("patientId") String patientId, @Query("patientPart") String patientPart);

    /**
     * This has the same name as MainApi's getDoctorList but uses a different path and returns the
     * paged ListResponse wrapper.
     */
    @GET("/app/intelligent/doctor/list")
    Observable<HttpData<ListResponse<DoctorBean>>> getDoctorList(@QueryMap Map<String, String> params);
}
