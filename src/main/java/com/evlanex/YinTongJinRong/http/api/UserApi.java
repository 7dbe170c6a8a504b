/*
 * Declares the app's account-side HTTP endpoints as a Retrofit service. Each method maps to one
 * GET or POST path and returns an RxJava Observable, so no request goes out until a caller
 * subscribes. Most POSTs send a RequestBody the caller has already built, and GETs pass their
 * inputs as query parameters. Replies come back inside the HttpData envelope, except the image
 * code, which arrives as a raw ResponseBody. Upload methods send one multipart part, with any
 * extra fields carried in the query string.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.response.Bank;
import com.evlanex.YinTongJinRong.http.response.BankCardBean;
import com.evlanex.YinTongJinRong.http.response.CertificateBean;
import com.evlanex.YinTongJinRong.http.response.FeedbackBean;
import com.evlanex.YinTongJinRong.http.response.LoginBean;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.PlatformInfoBean;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.http.response.UnreadMessageBean;
import com.evlanex.YinTongJinRong.http.response.UploadBean;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every path starts with '/', so Retrofit resolves it against the host of the base URL and drops
 * any path the base URL carries.
 */
public interface UserApi{

    /**
     * The body is sent exactly as given, so its content type and encoding depend on how the caller
     * built the RequestBody.
     */
    @POST("/app/user/bank_card/add")
    Observable<HttpData<String>> addBankCardFirst(@Body RequestBody body);

    @POST("/app/user/patient/add")
    Observable<HttpData<String>> addPatient(@Body RequestBody body);

    /**
     * No type argument on HttpData, so the reply's payload type is left open, unlike the String or
     * bean payloads elsewhere.
     */
    @POST("/app/user/bind_other_account")
    Observable<HttpData> bindOtherAccount(@Body RequestBody body);

    @POST("/app/user/bind_mobile")
    Observable<HttpData> bindPhone(@Body RequestBody body);

    @POST("/app/user/patient/del")
    Observable<HttpData<String>> deletePatient(@Body RequestBody body);

    @POST("/app/opinion/add_feedback")
    Observable<HttpData> feedback(@Body RequestBody body);

    /**
     * The payload is a map from string keys to booleans rather than a bean, and the keys are
     * whatever the server sends.
     */
    @POST("/app/user/sms/bind_mobile")
    Observable<HttpData<Map<String, Boolean>>> getBindPhoneCode(@Body RequestBody body);

    /**
     * Retrofit leaves a null type out of the URL instead of sending an empty parameter.
     */
    @GET("/app/user/find/Certificates/code")
    Observable<HttpData<List<CertificateBean>>> getCertificates(@Query("type") String type);

    @POST("/app/user/sms/register")
    Observable<HttpData<String>> getCode(@Body RequestBody body);

    @GET("/app/health_record/toHealthIndex")
    Observable<HttpData<String>> getHealthRecord();

    @GET("/app/opinion/find_feedback")
    Observable<HttpData<List<FeedbackBean>>> getHistoryFeedback();

    /**
     * This call has no envelope, so the caller reads the bytes itself and must close the body.
     * Each map entry becomes a query parameter, and Retrofit rejects a null key or value.
     */
    @GET("/app/user/validate_pic")
    Observable<ResponseBody> getImageCode(@QueryMap Map<String, String> params);

    @GET("/app/user/bank_card/list")
    Observable<HttpData<List<BankCardBean>>> getMyBankCardList();

    /**
     * Shares /app/user/info with getUserInfo, and this variant adds patientId to the query.
     */
    @GET("/app/user/info")
    Observable<HttpData<UserInfoBean>> getPatientInfo(@Query("patientId") String patientId);

    @GET("/app/user/patient/list")
    Observable<HttpData<List<PatientBean>>> getPatientList();

    @GET("/app/home/get/platform_info")
    Observable<HttpData<PlatformInfoBean>> getPlatformInfo();

    @GET("/app/bank/list")
    Observable<HttpData<List<Bank>>> getSupportBankList();

    @GET("/app/hospital/statistics/num")
    Observable<HttpData<Map<String, String>>> getSupportHospitalCount();

    @GET("/app/home/config")
    Observable<HttpData<List<TypeBean>>> getTypeList(@Query("type") String type);

    /**
     * Same path as getPatientInfo but with no query parameters.
     */
    @GET("/app/user/info")
    Observable<HttpData<UserInfoBean>> getUserInfo();

    @GET("/app/message/unread_message")
    Observable<HttpData<Boolean>> isHaveUnreadMsg();

    /**
     * A separate endpoint from isHaveUnreadMsg: that one yields a bare Boolean, while this one
     * yields an UnreadMessageBean.
     */
    @GET("/app/message/unread_message2")
    Observable<HttpData<UnreadMessageBean>> isHaveUnreadMsg2();

    @GET("/app/user/get/info")
    Observable<HttpData<Boolean>> isNeedImproveData();

    /**
     * Sent with no request body, so the path alone selects the action.
     */
    @POST("/app/user/logout")
    Observable<HttpData> loginOut();

    @POST("/app/user/destroy")
    Observable<HttpData<String>> logoff();

    @POST("/app/user/register")
    Observable<HttpData<LoginBean>> register(@Body RequestBody body);

    @POST("/app/user/reset/password")
    Observable<HttpData<String>> resetPwd(@Body RequestBody body);

    @POST("/app/user/sms/reset/pwd")
    Observable<HttpData<String>> resetPwdSms(@Body RequestBody body);

    @POST("/app/user/save/patient/info")
    Observable<HttpData<String>> savePatientInfo(@Body RequestBody body);

    /**
     * Returns the same LoginBean payload as register and toWXLogin.
     */
    @POST("/app/user/login")
    Observable<HttpData<LoginBean>> toLogin(@Body RequestBody body);

    @POST("/app/user/wechat/login")
    Observable<HttpData<LoginBean>> toWXLogin(@Body RequestBody body);

    @POST("/app/user/bank_card/del")
    Observable<HttpData<String>> unbindBankCard(@Body RequestBody body);

    /**
     * Posts to the same path as userImproveData, and both take a caller-built body and return a
     * String payload.
     */
    @POST("/app/user/update/patient/info")
    Observable<HttpData<String>> updatePatient(@Body RequestBody body);

    /**
     * Marked deprecated. uploadNew posts to upload_analysis/cert instead and returns an UploadBean
     * rather than a String.
     */
    @Deprecated
    @Multipart
    @POST("/app/user/upload/cert")
    Observable<HttpData<String>> upload(@Part MultipartBody.Part file, @QueryMap Map<String, String> params);

    /**
     * The annotation gives no part name, so the MultipartBody.Part must carry its own form-data
     * name and content type.
     */
    @Multipart
    @POST("/app/opinion/upload/image")
    Observable<HttpData<String>> uploadFeedbackImage(@Part MultipartBody.Part file);

    /**
     * The query map entries travel in the URL, not as extra multipart parts.
     */
    @Multipart
    @POST("/app/user/upload_analysis/cert")
    Observable<HttpData<UploadBean>> uploadNew(@Part MultipartBody.Part file, @QueryMap Map<String, String> params);

    @POST("/app/user/update/patient/info")
    Observable<HttpData<String>> userImproveData(@Body RequestBody body);

}
