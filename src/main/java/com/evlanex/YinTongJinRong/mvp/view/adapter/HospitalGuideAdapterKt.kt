/*
 * Makes a TextView single-line with an end ellipsis and marks it selected and focusable, also in
 * touch mode.
 */
@file:JvmName("HospitalGuideAdapterKt")

package com.evlanex.YinTongJinRong.mvp.view.adapter

import android.text.TextUtils
import android.widget.TextView

fun TextView.setEllipsis(){
    ellipsize = TextUtils.TruncateAt.END
    setSingleLine(true)
    setSelected(true)
    setFocusable(true)
    isFocusableInTouchMode = true
}
