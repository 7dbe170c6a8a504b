/*
 * Default methods that pass their argument straight to ToastUtils.show for any implementer.
 */
package com.evlanex.YinTongJinRong.action;

import com.hjq.toast.ToastUtils;

/**
 * Toast 动作
 */
public interface ToastAction {

    /**
     * 吐司一个对象
     */
    default void toast(Object object) {
        ToastUtils.show(object);
    }

    /**
     * 吐司显示文本
     */
    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    /**
     * 吐司显示文本
     */
    default void toast(int id) {
        ToastUtils.show(id);
    }
}
