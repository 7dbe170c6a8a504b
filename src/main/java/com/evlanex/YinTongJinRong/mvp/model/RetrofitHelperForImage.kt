/*
 * Builds the same APIService as RetrofitHelper, but with OkHttp's HttpLoggingInterceptor and a
 * CommonInterceptor given the token read from Hawk. The token and root_url are read once, in the
 * constructor, so a helper keeps the values stored when it was built. getService builds a new
 * helper on each access and so picks up the current token.
 */
package com.evlanex.YinTongJinRong.mvp.model

import com.orhanobut.hawk.Hawk

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelperForImage {

    private val contentService: APIService

    private val mOkHttpClient: OkHttpClient
    private val retrofit: Retrofit

    init {
        // Created with its default settings; no logging level is set here.
        val interceptor = HttpLoggingInterceptor()
        //new一个OkHttpClient并设置超时时间

        mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(CommonInterceptor(Hawk.get("token")))
                .build()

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
        val INSTANCE = RetrofitHelperForImage().service
    }

    companion object {

        // Builds a fresh helper on every access
        val getService: APIService
            get() = RetrofitHelperForImage().service


        /**
         * In seconds, used for each of connect, read and write.
         */
        private var DEFAULT_TIMEOUT = 240


    }


}
