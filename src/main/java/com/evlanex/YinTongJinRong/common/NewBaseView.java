package com.evlanex.YinTongJinRong.common;

/**
 * Only one abstract method, so a lambda can implement it.
 */
public interface NewBaseView {

    /**
     * 请求失败回调
     *
     * @param msg 错误信息
     */
    void showErrorMsg(String msg);


}
