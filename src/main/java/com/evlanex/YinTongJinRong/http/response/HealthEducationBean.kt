/*
 * Holds one health-education entry and makes it Parcelable so it can be passed between Android
 * components in an Intent or Bundle.
 */
package com.evlanex.YinTongJinRong.http.response

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * 类介绍：健康教育详情
 *
 */
data class HealthEducationBean(var id: Int,
                               var title: String,
                               var createDate: String,
                               var logo: String,
                               var text: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HealthEducationBean> = Creator()
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the id first, then the four strings in field order; createFromParcel reads them back
     * in exactly this order, so reordering either side shifts every value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(createDate)
        parcel.writeString(logo)
        parcel.writeString(text)
    }

    class Creator : Parcelable.Creator<HealthEducationBean> {
        /**
         * The non-null assertions throw if a string slot reads back as null.
         */
        override fun createFromParcel(parcel: Parcel) = HealthEducationBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
        )

        override fun newArray(size: Int): Array<HealthEducationBean?> = arrayOfNulls(size)
    }
}
