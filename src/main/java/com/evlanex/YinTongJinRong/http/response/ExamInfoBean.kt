/*
 * Holds one exam booking, including a list of ExamDateBean entries, and converts it to and from an
 * Android Parcel. writeToParcel writes the scalar fields in a fixed order, then the list length,
 * then each entry through that entry's own writeToParcel. createFromParcel reads everything back
 * in exactly that order, so any change to one method must be made in the other.
 */
package com.evlanex.YinTongJinRong.http.response

import android.os.Parcel
import android.os.Parcelable

data class ExamInfoBean(
    var activityId: Int,
    var appointTime: String,
    var name: String,
    var participantName: String,
    var participantMobile: String,
    var patientId: Int,
    var price: Double,
    var state: Int,
    var infoList: MutableList<ExamDateBean>
) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
        parcel.writeString(appointTime)
        parcel.writeString(name)
        parcel.writeString(participantName)
        parcel.writeString(participantMobile)
        parcel.writeInt(patientId)
        parcel.writeDouble(price)
        parcel.writeInt(state)
        // The length goes first so the reader knows how many entries follow; an empty list writes
        // 0 and nothing after it.
        parcel.writeInt(infoList.size)
        for (item in infoList) {
            item.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ExamInfoBean> {

        override fun createFromParcel(parcel: Parcel): ExamInfoBean {
            var activityId = parcel.readInt()
            // The non-null assertion throws if a null string is read; the writer never writes null
            // because these properties are non-null.
            var appointTime = parcel.readString()!!
            var name = parcel.readString()!!
            var participantName = parcel.readString()!!
            var participantMobile = parcel.readString()!!
            var patientId = parcel.readInt()
            var price = parcel.readDouble()
            var state = parcel.readInt()
            var listSize = parcel.readInt()
            var infoList = mutableListOf<ExamDateBean>()
            // Counts the stored length down to zero, reading one entry per pass; a stored length
            // of 3 gives three createFromParcel calls.
            while (listSize != 0) {
                // Depends on ExamDateBean reading exactly what its writeToParcel wrote, or every
                // later read is shifted.
                infoList.add(ExamDateBean.createFromParcel(parcel))
                listSize -= 1
            }
            return ExamInfoBean(
                activityId, appointTime, name, participantName,
                participantMobile, patientId, price, state, infoList
            )
        }

        override fun newArray(size: Int): Array<ExamInfoBean?> {
            return arrayOfNulls(size)
        }

    }
}
