/*
 * Receives a request's payload on success, or an error code and message.
 */
package com.evlanex.YinTongJinRong.http;

public interface RequestCallBack<T> {

    void success(T data);

    void fail(int code,String msg);
}
