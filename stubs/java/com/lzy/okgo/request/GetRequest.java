// Stand-in for OkGo 2.x's GetRequest (com.lzy.okgo.request.GetRequest).
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(url).get().build();
    }
}
