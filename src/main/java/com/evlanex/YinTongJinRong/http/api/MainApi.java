/*
 * Retrofit endpoints for browsing content and hospitals: news, health education, regions, hospital
 * guides, hospital lists and details, departments, doctors, doctor schedules, banners and an
 * external page URL. Each returns an HttpData envelope whose payload type follows the JSON shape
 * of that path.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.BannerBean;
import com.evlanex.YinTongJinRong.http.response.DepartmentBean;
import com.evlanex.YinTongJinRong.http.response.DoctorBean;
import com.evlanex.YinTongJinRong.http.response.HealthEducationBean;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.http.response.HospitalIntroduce;
import com.evlanex.YinTongJinRong.http.response.NewsBean;
import com.evlanex.YinTongJinRong.http.response.SchedulBean;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.Area;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MainApi {
    @GET("/app/home/news")
    Observable<HttpData<List<NewsBean>>> getNewsList();

    @GET("/app/health_education/list")
    Observable<HttpData<ListResponse<HealthEducationBean>>> getHealthEducationList();

    @GET("/app/hospital/region/list")
    Observable<HttpData<List<Area>>> areaList();

    @GET("/app/hospital/guide")
    Observable<HttpData<List<HospitalIntroduce>>> getHospitalIntroduceList();

    /**
     * The map values are Objects and are sent in their string form; Retrofit rejects a null key or
     * value in a query map.
     */
    @GET("/app/hospital/list")
    Observable<HttpData<ListResponse<HospitalBean>>> getHospitalList(@QueryMap() Map<String, Object> params);

    /**
     * Two overloads hit the same path, one bare and one adding the caller's query parameters.
     */
    @GET("/app/hospital/name_info")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalList();

    @GET("/app/hospital/name_info")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalList(@QueryMap Map<String, Object> params);

    @GET("/app/hospital/info")
    Observable<HttpData<HospitalBean>> getDoctorListHospitalInfo(@QueryMap Map<String, String> params);

    @GET("/app/hospital/department/list")
    Observable<HttpData<List<DepartmentBean>>> getDepartmentList(@QueryMap Map<String, String> params);

    @GET("/app/hospital/doctor/list")
    Observable<HttpData<List<DoctorBean>>> getDoctorList(@QueryMap Map<String, String> params);

    /**
     * Reads the doctor info path but is typed as a list of schedule entries.
     */
    @GET("/app/hospital/doctor/info")
    Observable<HttpData<List<SchedulBean>>> getDoctorSchedulList(@QueryMap Map<String, String> params);

    /**
     * The banner type is sent as a single query value.
     */
    @GET("/app/banner/list")
    Observable<HttpData<List<BannerBean>>> getBanner(@Query("type") String type);

    /**
     * Returns a URL string for the given hospital code as the payload.
     */
    @GET("/app/pingan/wechat/getUrl")
    Observable<HttpData<String>> getPingAnUrl(@Query("hospitalCode") String hospitalCode);
}
