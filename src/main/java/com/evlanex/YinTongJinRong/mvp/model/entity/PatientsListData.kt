/*
 * Response envelope of code, message and patients; only the nested Patients entry is Parcelable,
 * so a single patient, not the envelope, can be put in a Bundle or Intent.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 就诊人列表（旧接口的返回）。
 */
data class PatientsListData(
        var code: Int,
        var msg: String,
        var data: List<Patients>
) {
    @Parcelize
    data class Patients(
            var id: Int,
            var realName: String,
            var idNo: String,
            var relation: String
    ) : Parcelable
}
