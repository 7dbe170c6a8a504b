// Stand-in for XPopup-ext's TimePickerListener (com.lxj.xpopupext.listener.TimePickerListener).
package com.lxj.xpopupext.listener;

import android.view.View;

import java.util.Date;

public interface TimePickerListener {
    void onTimeConfirm(Date date, View view);

    void onTimeChanged(Date date);
}
