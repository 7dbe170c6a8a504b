package com.evlanex.YinTongJinRong.mvp.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 医院code和类型
 */
@Parcelize
data class CodeData(
    var hospitalCode: String, var type: String
) : Parcelable
