/*
 * Login or register result that Gson fills; it has only getters, so the token and both flags are
 * fixed once parsed.
 */
package com.evlanex.YinTongJinRong.http.response;

/**
 * 登录/注册结果：token、是否已实名(auth)、是否已绑定手机(bindMobile)。
 */
public class LoginBean {

    String token;
    boolean auth;
    boolean bindMobile;

    public String getToken() {
        return token;
    }

    public boolean getAuth() {
        return auth;
    }

    public boolean getBindMobile() {
        return bindMobile;
    }
}
