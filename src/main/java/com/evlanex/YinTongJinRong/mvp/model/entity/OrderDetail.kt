package com.evlanex.YinTongJinRong.mvp.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 住院预缴记录中的一笔。
 */
@Parcelize
data class OrderDetail(
        var preNo: String?,
        var dateTime: String?,
        var prepayMoney: Double,
        var prepayWay: String?
) : Parcelable
