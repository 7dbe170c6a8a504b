package com.evlanex.YinTongJinRong.http.response

import android.os.Parcel
import android.os.Parcelable

data class SchedulItem(
    var scheduleId: String?,
    var amount: Double?,
    var remainingNum: Int?,
    var time: String?,
    var address: String?,
    var scheduleStatus: Boolean?,
) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scheduleId)
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(amount!!)
        } else {
            parcel.writeInt(0)
        }
        if (remainingNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(remainingNum!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(time)
        parcel.writeString(address)
        if (scheduleStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (scheduleStatus!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SchedulItem> {
        override fun createFromParcel(parcel: Parcel): SchedulItem {
            return SchedulItem(parcel)
        }

        override fun newArray(size: Int): Array<SchedulItem?> {
            return arrayOfNulls(size)
        }
    }

}
