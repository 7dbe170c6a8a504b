/*
 * Generic reply envelope that Gson fills by field name. Only getters exist, so its code, message
 * and payload can't be changed after parsing.
 */
package com.evlanex.YinTongJinRong.http.model;

/**
 * 接口统一返回：{"code":200,"msg":"success","data":...}
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
