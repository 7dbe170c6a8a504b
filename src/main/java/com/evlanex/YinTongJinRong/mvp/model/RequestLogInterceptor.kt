/*
 * Logs each request's method, URL and UTF-8 body before passing it on, then logs the response
 * code, elapsed milliseconds and at most 1 MiB of the response body under the tag RequestLog.
 */
package com.evlanex.YinTongJinRong.mvp.model

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * 打印请求（方法、地址、请求体）和返回（状态码、耗时、返回体）。
 */
class RequestLogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body()
        // A request without a body, such as a GET, logs an empty string here.
        val requestText = if (body == null) "" else Buffer().also { body.writeTo(it) }.readUtf8()
        Log.d(TAG, "--> ${request.method()} ${request.url()} $requestText")
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        // peekBody leaves the body for the converter to read.
        val responseText = response.peekBody(1024 * 1024).string()
        // The elapsed time covers everything downstream of this interceptor in the chain,
        // including the network round trip.
        Log.d(TAG, "<-- ${response.code()} ${request.url()} (${System.currentTimeMillis() - start}ms) $responseText")
        return response
    }

    companion object {
        private const val TAG = "RequestLog"
    }
}
