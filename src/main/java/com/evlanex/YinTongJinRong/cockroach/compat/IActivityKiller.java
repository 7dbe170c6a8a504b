/*
 * Contract to finish an activity at launch, resume, pause or stop, each given that stage's
 * Message.
 */
package com.evlanex.YinTongJinRong.cockroach.compat;

import android.os.Message;

public interface IActivityKiller {
    void finishLaunchActivity(Message message);

    void finishResumeActivity(Message message);

    void finishPauseActivity(Message message);

    void finishStopActivity(Message message);
}
