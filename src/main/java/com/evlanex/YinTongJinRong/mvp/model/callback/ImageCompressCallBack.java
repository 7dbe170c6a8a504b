/*
 * Result callback with separate success and failure methods, each given a string.
 */
package com.evlanex.YinTongJinRong.mvp.model.callback;

public interface ImageCompressCallBack {
    /**
     * 成功回调
     */
    void onSucceed(String file);

    /**
     * 失败回调
     */
    void onFailure(String failures);

}
