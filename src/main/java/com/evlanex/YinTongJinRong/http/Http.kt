/*
 * Builds Retrofit API objects on one shared OkHttp client that adds the login token header. Each
 * createApi call reads the stored base URL and reuses the cached Retrofit unless the URL has
 * changed. API objects made earlier keep the old base URL.
 */
package com.evlanex.YinTongJinRong.http

import com.orhanobut.hawk.Hawk
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Java 端的网络入口：Http.http.createApi(XApi.class)。
 * The base URL is the Hawk setting root_url; the Retrofit is built again only when that setting changes.
 */
class Http {

    /**
     * One client for every Retrofit built here: 240-second connect, read and write timeouts, plus
     * the token header interceptor.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(RequestHeaderInterceptor())
            .build()

    private var baseUrl: String? = null
    private var retrofit: Retrofit? = null

    /**
     * Synchronized so that parallel createApi calls don't both rebuild or see the URL and Retrofit
     * out of step.
     */
    @Synchronized
    private fun retrofit(): Retrofit {
        // Falls back to RELEASE when no root_url has been stored.
        val url = Hawk.get("root_url", HttpConstData.RELEASE)
        // Example: root_url changes from A to B, so the next call builds a new Retrofit for B;
        // while it stays B, that Retrofit is reused.
        if (retrofit == null || url != baseUrl) {
            baseUrl = url
            retrofit = Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        return retrofit!!
    }

    fun <T> createApi(service: Class<T>): T {
        return retrofit().create(service)
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 240L

        lateinit var http: Http

        init {
            // Created when the companion first loads, so http is ready before any use.
            http = Http()
        }
    }
}
