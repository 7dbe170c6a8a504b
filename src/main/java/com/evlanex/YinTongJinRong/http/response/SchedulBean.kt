/*
 * Holds one date's schedule entry for a hospital department and doctor, with nullable morning and
 * afternoon lists of SchedulItem, and implements Parcelable so it can be written into and rebuilt
 * from a Parcel. writeToParcel writes the fields in a fixed order and CREATOR.createFromParcel
 * reads them back in that same order. The nullable doctorId and both lists are each preceded by a
 * 1 or 0 presence flag.
 */
package com.evlanex.YinTongJinRong.http.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 号源
 */
data class SchedulBean(
    var date: String? , //	日期
    var weekday: String? , //		周几
    var hospitalDepartmentName: String? , //	医院科室
    var hospitalDepartmentCode: String? , //	医院科室编码
    var standardDepartmentName: String? , //	标准科室
    var hospitalName: String? , //	医院名称
    var hospitalCode: String? , //	医院code
    var hospitalBranchName: String? , //	分支名
    var hospitalBranchCode: String? , //	分支code
    var doctorName: String?,// 医生
    var doctorId:Int?,//医生ID
    var morningScheduleList: MutableList<SchedulItem>? ,//早上号源
    var afternoonScheduleList: MutableList<SchedulItem>? //下午号源
):Parcelable{
    /**
     * Holds the CREATOR that rebuilds instances from a Parcel.
     */
    companion object {
        /**
         * Exposes CREATOR as a static field, which is where the Android Parcelable machinery looks
         * it up.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SchedulBean> {
            // Reads ten strings, then doctorId, then the morning and afternoon lists, in exactly
            // the order writeToParcel writes them; changing one side without the other shifts
            // every later read.
            override fun createFromParcel(parcel: Parcel): SchedulBean {
                return SchedulBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt()!=0){ parcel.readInt() }else{ null },
                    if(parcel.readInt()!=0){
                        // A nonzero flag means a size and that many items follow: flag 1 with size
                        // 2 reads two items, flag 1 with size 0 gives an empty list, and flag 0
                        // gives null.
                        var size = parcel.readInt()
                        ArrayList<SchedulItem>(size).apply {
                            // Counts size down to zero, reading one item per pass from the same
                            // parcel.
                            while (size!=0){
                                add(SchedulItem.CREATOR.createFromParcel(parcel) as SchedulItem)
                                size--
                            }
                        }
                    }else{ null } ,
                    if(parcel.readInt()!=0){
                        var size = parcel.readInt()
                        ArrayList<SchedulItem>(size).apply {
                            while (size!=0){
                                add(SchedulItem.CREATOR.createFromParcel(parcel) as SchedulItem)
                                size--
                            }
                        }
                    }else{ null }
                )
            }

            // Entries start null.
            override fun newArray(size: Int): Array<SchedulBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(weekday)
        parcel.writeString(hospitalDepartmentName)
        parcel.writeString(hospitalDepartmentCode)
        parcel.writeString(standardDepartmentName)
        parcel.writeString(hospitalName)
        parcel.writeString(hospitalCode)
        parcel.writeString(hospitalBranchName)
        parcel.writeString(hospitalBranchCode)
        parcel.writeString(doctorName)
        // Writes a 1 flag plus the value, or a lone 0 when null, so the reader can tell a missing
        // id from an id of 0.
        if(doctorId!=null){
            parcel.writeInt(1)
            parcel.writeInt(doctorId!!)
        }else{
            parcel.writeInt(0)
        }
        // Writes flag 1, the size, then each item; null writes only 0, and an empty list writes 1
        // then 0, so it comes back empty rather than null.
        if(morningScheduleList != null){
            parcel.writeInt(1)
            parcel.writeInt(morningScheduleList!!.size)
            // Each item is written by its own writeToParcel with flags 0, and SchedulItem.CREATOR
            // must read that same layout.
            morningScheduleList!!.forEach { mItem->
                mItem.writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }
        // Must come after the morning list to match the read order.
        if(afternoonScheduleList != null){
            parcel.writeInt(1)
            parcel.writeInt(afternoonScheduleList!!.size)
            afternoonScheduleList!!.forEach { mItem->
                mItem.writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }
    }

}
