/*
 * Retrofit endpoints for notification settings and the user's messages: reading and saving
 * settings, paging messages, opening one, and marking all of them read.
 */
package com.evlanex.YinTongJinRong.http.api;

import com.evlanex.YinTongJinRong.http.model.HttpData;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.NotificationOperationBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.MessageBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MessageApi {
    @GET("/app/message/get_user_operation")
    Observable<HttpData<List<NotificationOperationBean>>> getNotificationInfo();

    /**
     * Returns raw HttpData, so a save yields no typed payload.
     */
    @POST("/app/message/operation")
    Observable<HttpData> setNotificationInfo(@Body RequestBody requestBody);

    @GET("/app/message/list")
    Observable<HttpData<ListResponse<MessageBean>>> getMessageList(@QueryMap Map<String, String> params);

    /**
     * Fetches one message by id as a MessageBean.
     */
    @GET("/app/message/find_message")
    Observable<HttpData<MessageBean>> readMsg(@Query("id") String id);

    /**
     * A GET with no parameters whose payload is a plain string.
     */
    @GET("/app/message/message_read_all")
    Observable<HttpData<String>> readAllMsg();
}
