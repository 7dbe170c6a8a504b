/*
 * Swipe-back flag that defaults to true; implementers override isSwipeEnable to turn it off.
 */
package com.evlanex.YinTongJinRong.action;

/**
 * 侧滑返回动作
 */
public interface SwipeAction {

    /**
     * 是否使用侧滑返回（默认使用）
     */
    default boolean isSwipeEnable() {
        return true;
    }
}
