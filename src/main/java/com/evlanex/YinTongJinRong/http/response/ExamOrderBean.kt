/*
 * Holds a summary of one exam order and converts it to and from an Android Parcel. The fields are
 * written in constructor order, and createFromParcel reads them back in that same order.
 */
package com.evlanex.YinTongJinRong.http.response

import android.os.Parcel
import android.os.Parcelable

data class ExamOrderBean(
    var logo: String,
    var id: Int,
    var participantName: String,
    var appointTime: String,
    var address: String,
    var price: Double,
    var state: Int,
    var appointDate: String,
    var name: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logo)
        parcel.writeInt(id)
        parcel.writeString(participantName)
        parcel.writeString(appointTime)
        parcel.writeString(address)
        parcel.writeDouble(price)
        parcel.writeInt(state)
        parcel.writeString(appointDate)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ExamOrderBean> {
        override fun createFromParcel(parcel: Parcel): ExamOrderBean {
            // Kotlin evaluates arguments left to right, so the reads happen in parameter order,
            // which matches the write order above. Reordering either the constructor parameters or
            // the writes without the other would read strings as ints.
            return ExamOrderBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Used by the platform to create a typed array of null slots when an array of these
         * objects is unparcelled.
         */
        override fun newArray(size: Int): Array<ExamOrderBean?> {
            return arrayOfNulls(size)
        }
    }
}
