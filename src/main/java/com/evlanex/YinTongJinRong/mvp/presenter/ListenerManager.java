/*
 * A process-wide singleton keeps registered IListener objects in registration order and passes
 * each one the action string from sendBroadCast through notifyAllActivity.
 */
package com.evlanex.YinTongJinRong.mvp.presenter;

import com.evlanex.YinTongJinRong.mvp.model.callback.IListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面间的简单广播：注册的 IListener 在注销前都会收到 sendBroadCast 发出的 action。
 */
public class ListenerManager {

    private static final ListenerManager INSTANCE = new ListenerManager();

    private final List<IListener> iListenerList = new ArrayList<>();

    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void registerListtener(IListener iListener) {
        // Duplicates are not checked, so a listener registered twice gets every action twice until
        // it is removed twice.
        iListenerList.add(iListener);
    }

    public void unregisterListener(IListener iListener) {
        iListenerList.remove(iListener);
    }

    public void sendBroadCast(String action) {
        // Iterating a copy lets a listener register or unregister during the broadcast without a
        // ConcurrentModificationException.
        for (IListener iListener : new ArrayList<>(iListenerList)) {
            iListener.notifyAllActivity(action);
        }
    }
}
