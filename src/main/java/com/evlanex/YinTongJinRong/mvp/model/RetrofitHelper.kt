/*
 * Builds the OkHttp client and Retrofit instance behind APIService, then hands out the generated
 * service. The constructor works in a fixed order: the client with timeouts and two interceptors,
 * then Retrofit bound to the root_url stored in Hawk, then the service. getService builds a new
 * helper on each access, so each caller gets a new client and a freshly read root_url.
 */
package com.evlanex.YinTongJinRong.mvp.model

import com.orhanobut.hawk.Hawk
import com.evlanex.YinTongJinRong.http.RequestHeaderInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper {

    private val contentService: APIService

    private val mOkHttpClient: OkHttpClient
    private val retrofit: Retrofit

    init {


        // Added first, so it sees each request before RequestHeaderInterceptor does.
        val interceptor = RequestLogInterceptor()

        //new一个OkHttpClient并设置超时时间

        mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(RequestHeaderInterceptor())
                .build()

        // root_url must already be stored in Hawk before construction; Retrofit throws on a null
        // base URL.
        retrofit = Retrofit.Builder()
                .baseUrl(Hawk.get<String>("root_url"))
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        contentService = retrofit.create(APIService::class.java)
    }

    val service: APIService
        get() = contentService

    private object SingletonHolder {
        val INSTANCE = RetrofitHelper().service
    }

    companion object {

        // Builds a fresh helper on every access
        val getService: APIService
            get() = RetrofitHelper().service

        /**
         * In seconds, applied separately as the connect, read and write limit.
         */
        private var DEFAULT_TIMEOUT = 240


    }


}
