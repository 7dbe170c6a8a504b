package com.evlanex.YinTongJinRong.http.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 未读消息标记
 */
data class UnreadMessageBean(var system: Boolean,var medical: Boolean,var activity: Boolean) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (system) 1 else 0)
        parcel.writeInt(if (medical) 1 else 0)
        parcel.writeInt(if (activity) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnreadMessageBean> {
        override fun createFromParcel(parcel: Parcel): UnreadMessageBean {
            return UnreadMessageBean(parcel)
        }

        override fun newArray(size: Int): Array<UnreadMessageBean?> {
            return arrayOfNulls(size)
        }
    }


}
