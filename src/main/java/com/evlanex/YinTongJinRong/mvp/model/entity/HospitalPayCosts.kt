/*
 * Carries a patient's payment totals and order details and implements Parcelable so instances can
 * pass between Android components. writeToParcel writes the fields in a fixed order, the Parcel
 * constructor reads them back in that order, and CREATOR is what Android calls to rebuild objects.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class HospitalPayCosts(
    var name: String?,
    var hosNo: String?,
    var costSum: Double,
    var prepaySum: Double,
    var orderDetailList: List<OrderDetail>
) : Parcelable {
    /**
     * Reads mirror writeToParcel's order; swapping either side would misassign fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        ArrayList<OrderDetail>().apply { parcel.readList(this as MutableList<Any?>, OrderDetail::class.java.classLoader) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(hosNo)
        writeDouble(costSum)
        writeDouble(prepaySum)
        writeList(orderDetailList)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HospitalPayCosts> {
        override fun createFromParcel(parcel: Parcel): HospitalPayCosts {
            return HospitalPayCosts(parcel)
        }

        override fun newArray(size: Int): Array<HospitalPayCosts?> {
            return arrayOfNulls(size)
        }
    }
}
