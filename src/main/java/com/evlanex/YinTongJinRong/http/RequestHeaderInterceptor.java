/*
 * OkHttp interceptor that reads the stored token for each request and adds it as a token header
 * when it is present. Without a token, the request passes through unchanged.
 */
package com.evlanex.YinTongJinRong.http;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上登录后保存的 token 请求头（未登录时不加）。
 */
public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read for every request, so logging in or out takes effect on the next request.
        String token = Hawk.get("token");
        if (!TextUtils.isEmpty(token)) {
            // header() replaces any token header the request already had.
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
