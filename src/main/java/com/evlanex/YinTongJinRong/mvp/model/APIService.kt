/*
 * Declares the app's HTTP endpoints as a Retrofit interface, which RetrofitHelper and
 * RetrofitHelperForImage turn into a working service through retrofit.create. Each method returns
 * an RxJava2 Observable that sends its request only when subscribed. It then emits one response,
 * decoded by Gson into the named entity, or an error. POST methods take a JSON RequestBody that
 * the caller builds. GET methods pass one query value, or a map whose entries each become a query
 * parameter. The picture-code call returns a raw ResponseBody, so the caller reads the image bytes
 * itself.
 */
package com.evlanex.YinTongJinRong.mvp.model

import com.evlanex.YinTongJinRong.mvp.model.entity.AppointData
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackDataBoolean
import com.evlanex.YinTongJinRong.mvp.model.entity.ChooseBankData
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordDetailData
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordListData
import com.evlanex.YinTongJinRong.mvp.model.entity.VersionModel

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface APIService {

    /**
     * 获取手机验证码
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * Like every POST here, this interface does not fix the body's JSON fields; the reply is
     * decoded into CallBackData, whose data field is a plain String.
     */
    @POST("/app/register/consume_sms")
    fun consumeSms(@Body route: RequestBody): io.reactivex.Observable<CallBackData>


    /**
     * 注册
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * Shares the same CallBackData envelope of code, msg and String data, under the /app/user
     * prefix instead of /app/register.
     */
    @POST("/app/user/register")
    fun register(@Body route: RequestBody): io.reactivex.Observable<CallBackData>



    /**
     * 挂号 --下一步 付款
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * Payment step of registration; it sits under the same /app/register prefix as the SMS call
     * above and answers with CallBackData.
     */
    @POST("/app/register/pay")
    fun registerPay(@Body route: RequestBody): io.reactivex.Observable<CallBackData>

    /**
     * 就诊住院入口 门诊
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * Outpatient payment, paired by path prefix with the outpatient SMS call below; the
     * hospital_prepay pair further down has the same shape.
     */
    @POST("/app/outpatient/pay")
    fun outPatientPrepayPay(@Body route: RequestBody): io.reactivex.Observable<CallBackData>


    /**
     * 就诊住院入口短信
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    @POST("/app/outpatient/consume_sms")
    fun outPatientPrePaySms(@Body route: RequestBody): io.reactivex.Observable<CallBackData>


    /**
     * 就诊住院入口 住院
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * Inpatient counterpart of outPatientPrepayPay; only the path differs, and the body and reply
     * types are the same.
     */
    @POST("/app/hospital_prepay/pay")
    fun hospitalPrepayPay(@Body route: RequestBody): io.reactivex.Observable<CallBackData>

    /**
     * 就诊住院入口短信
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    @POST("/app/hospital_prepay/consume_sms")
    fun hospitalPrepaySms(@Body route: RequestBody): io.reactivex.Observable<CallBackData>


    /**
     * 通过验证码holder传进来的图片验证码
     */
    @GET("/app/user/validate_pic")
    fun validate_pic(@QueryMap map: Map<String, String>): io.reactivex.Observable<ResponseBody>

    /**
     * 我的银行卡是否存在绑定状态
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * bankCardId goes out as a single query parameter; the reply's data is a Boolean, hence
     * CallBackDataBoolean instead of CallBackData, whose data is a String.
     */
    @GET("/app/bank/exist/token")
    fun isHasToken(@Query("bankCardId") bankCardId: String):
            io.reactivex.Observable<CallBackDataBoolean>


    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * Takes no parameters; Gson maps the data array into a list of ChooseBankData.BankData items.
     */
    @GET("/app/bank/list")
    fun bankList(): io.reactivex.Observable<ChooseBankData>


    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * Unlike the /app paths, this call and toPayAndOpen sit under /api/v1; payNo is sent as a
     * query parameter to look up one payment's result.
     */
    @GET("/api/v1/pay/check_pay_result")
    fun goToBankQueryPayResult(@Query("payNo") payNo: String): io.reactivex.Observable<CallBackData>


    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * Each map entry becomes one query parameter, so an empty map sends the request with no query
     * string.
     */
    @GET("/app/user/bank_card/list")
    fun myBankCardLists(@QueryMap map: Map<String, String>): io.reactivex.Observable<MyBankCardListData>


    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * No parameters; the reply is decoded into VersionModel.
     */
    @GET("/app/version/info")
    fun getVersionData(): io.reactivex.Observable<VersionModel>


    /**
     * 消费信息
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    @POST("/api/v1/pay/consume_open")
    fun toPayAndOpen(@Body route: RequestBody): io.reactivex.Observable<CallBackData>

    /**
     * 获取预约挂号信息 (AppointApi.getPreregisterData); the caller sends its parameters as a JSON body,
     * so this goes out as a POST.
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * Returns AppointData rather than the generic CallBackData envelope.
     */
    @POST("/app/hospital/pre_register/data")
    fun appointSchedule(@Body route: RequestBody): io.reactivex.Observable<AppointData>


    /**
     * 预约挂号 (AppointApi.makeAppoint)
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    /**
     * This call and the two after it (book, rebook, cancel) all answer with CallBackData.
     */
    @POST("/app/register/registered")
    fun appointRegister(@Body route: RequestBody): io.reactivex.Observable<CallBackData>


    /**
     * 重新挂号 (AppointApi.replaceNo)
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    @POST("/app/register/replace_no")
    fun replaceNo(@Body route: RequestBody): io.reactivex.Observable<CallBackData>


    /**
     * 退号 (AppointApi.cancelAppoint)
     */
    @Headers(
            "Content-Type:application/json;charset=utf-8;",
            "Accept:application/json;"
    )
    @POST("/app/register/refund/order")
    fun backNo(@Body route: RequestBody): io.reactivex.Observable<CallBackData>


    /**
     * 预约挂号订单列表 (AppointApi.getAppointRecordList)
     */
    @GET("/app/register/record/list")
    fun regRecordLists(@QueryMap map: Map<String, String>): io.reactivex.Observable<RegRecordListData>


    /**
     * 预约挂号订单详情 (AppointApi.getCountDownTime's path)
     */
    @GET("/app/register/record/info")
    fun recordDetail(@QueryMap map: Map<String, String>): io.reactivex.Observable<RegRecordDetailData>


    /**
     * 就诊人列表 (UserApi.getPatientList)
     */
    @GET("/app/user/patient/list")
    fun patientLists(): io.reactivex.Observable<PatientsListData>


    /**
     * 医院列表 (MainApi.getSimpleHospitalList)
     */
    @GET("/app/hospital/name_info")
    fun hospitalLists(@QueryMap map: Map<String, String>): io.reactivex.Observable<AppointmentHospitalListData>


}
