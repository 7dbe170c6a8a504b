// Stand-in for OkGo 2.x's BaseRequest (com.lzy.okgo.request.BaseRequest): a request to one URL that
// can make an OkHttp Call.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Request;

public abstract class BaseRequest {
    protected final String url;

    protected BaseRequest(String url) {
        this.url = url;
    }

    protected abstract Request generateRequest();

    public Call getCall() {
        return OkGo.getOkHttpClient().newCall(generateRequest());
    }
}
