// Stand-in for XUpdate's IUpdateParser (com.xuexiang.xupdate.proxy.IUpdateParser): turns the update
// server's answer into an UpdateEntity, either directly or through a callback.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;

public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;

    boolean isAsyncParser();

    void parseJson(String json, IUpdateParseCallback callback) throws Exception;
}
