/*
 * Models a response holding a status code, message and list of hospitals, each of which can be
 * written to and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, because a Parcel is read back sequentially; CREATOR passes
 * that constructor to the framework.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

import android.os.Parcel
import android.os.Parcelable

data class AppointmentHospitalListData(
        var code: Int,
        var msg: String,
        var data: List<Hospitals>
) {

    data class Hospitals(
            var hospitalName: String,
            var hospitalCode: String,
            var imgUrl: String,
            var hospitalId: Int,
            var level: String,
            var state: Int,
            var address: String?,
            var tagNameList: List<String>?,
            var grade: String?
    ) : Parcelable
    {
    // Reads the fields in exactly the order writeToParcel writes them; reordering either side
    // misaligns every later read.
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.createStringArrayList(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(hospitalName)
        writeString(hospitalCode)
        writeString(imgUrl)
        writeInt(hospitalId)
        // level may still be null when filled in by reflection
        writeString(level ?: "")
        writeInt(state)
        writeString(address)
        writeStringList(tagNameList)
        writeString(grade)
    }


        // Android looks up CREATOR to unparcel Hospitals; newArray returns size empty slots.
        companion object CREATOR : Parcelable.Creator<Hospitals> {
            override fun createFromParcel(source: Parcel): Hospitals = Hospitals(source)
            override fun newArray(size: Int): Array<Hospitals?> = arrayOfNulls(size)
        }
}
}
