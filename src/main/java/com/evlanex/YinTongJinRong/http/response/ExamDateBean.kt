/*
 * Bookable exam date as a Kotlin data class, so equality and copies follow its three properties.
 * It has hand-written Parcelable code that writes and reads the date, the remaining count and the
 * weekday in that order.
 */
package com.evlanex.YinTongJinRong.http.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 体检可预约日期：appointDate 为 yyyy-MM-dd，remainNum 为剩余名额。
 */
data class ExamDateBean(
    var appointDate: String,
    var remainNum: Int,
    var weekday: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appointDate)
        parcel.writeInt(remainNum)
        parcel.writeString(weekday)
    }

    /**
     * A companion named CREATOR gives Java the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ExamDateBean> {

        override fun createFromParcel(parcel: Parcel): ExamDateBean {
            // The non-null properties never write a null string, so these non-null assertions hold
            // for parcels made by writeToParcel.
            return ExamDateBean(parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ExamDateBean?> {
            return arrayOfNulls(size)
        }
    }
}
