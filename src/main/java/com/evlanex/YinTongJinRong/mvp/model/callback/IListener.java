/*
 * Single callback taking an action string; implementers decide what to do.
 */
package com.evlanex.YinTongJinRong.mvp.model.callback;

public interface IListener {

    void notifyAllActivity(String action);
}
