/*
 * OkHttp interceptor that sets a "token" header on every request when the token given at
 * construction is non-empty; otherwise the request passes on unchanged.
 */
package com.evlanex.YinTongJinRong.mvp.model

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 给请求加上创建时传入的 token 请求头（为空时不加）。
 */
class CommonInterceptor(private val token: String?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request)
        }
        // The empty check above also covers null, so the !! cannot throw, and header() replaces
        // any existing token header.
        return chain.proceed(request.newBuilder().header("token", token!!).build())
    }
}
