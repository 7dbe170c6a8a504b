/*
 * Three nested Parcelable data classes form a tree: a dated notice holds detail records, and each
 * record holds line items. Each writeToParcel writes its fields in a fixed order, and the matching
 * Parcel constructor reads them back in that same order. A list is written as its element count,
 * followed by each element's fields inline in the same parcel. On reading, the count drives that
 * many calls to the child's CREATOR, so every write order and read order must stay in step.
 */
package com.evlanex.YinTongJinRong.http.response

import android.os.Parcel
import android.os.Parcelable

/**
 *门诊缴费通知
 */
data class OutpatientBean(
    var date:String,
    var detail:List<OutpatientDetailBean>
) :Parcelable{
    /**
     * Reads date and then the detail list. A null string in the parcel makes the !! throw a
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ArrayList<OutpatientDetailBean>().apply {
            // The count is read once, before any element; for example, a count of 2 reads two
            // detail records, and a count of 0 or less yields an empty list.
            for (i in 0 until parcel.readInt()){
                // Each child reads only its own fields from the shared parcel position, so the
                // next child starts right after it.
                add(OutpatientDetailBean.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        // No type marker is written, so the reader must already know every element is an
        // OutpatientDetailBean.
        detail.apply {
            parcel.writeInt(size)
            for (i in this){
                i.writeToParcel(parcel,0)
            }
        }
    }



    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android's Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<OutpatientBean> {


        override fun createFromParcel(parcel: Parcel): OutpatientBean {
            return OutpatientBean(parcel)
        }

        override fun newArray(size: Int): Array<OutpatientBean?> {
            return arrayOfNulls(size)
        }
    }

    data class OutpatientDetailBean(
        var cosId:String,
        var dateTime:String,
        var payStatus:Int,
        var payNo:String,
        var recordId:String,
        var doctorId:String,
        var doctorName:String,
        var departmentCode:String,
        var departmentName:String,
        var money:Double,
        var detailList:ArrayList<OutpatientDetailItem>
        ):Parcelable{

        /**
         * The order is two strings, an int, six strings, a double, then the item list, matching
         * writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            ArrayList<OutpatientDetailItem>().apply {
                // Same count-then-elements layout as the outer list, read with
                // OutpatientDetailItem's CREATOR.
                for (i in 0 until parcel.readInt()){
                    add(OutpatientDetailItem.CREATOR.createFromParcel(parcel))
                }
            }
        ) {
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cosId)
            parcel.writeString(dateTime)
            parcel.writeInt(payStatus)
            parcel.writeString(payNo)
            parcel.writeString(recordId)
            parcel.writeString(doctorId)
            parcel.writeString(doctorName)
            parcel.writeString(departmentCode)
            parcel.writeString(departmentName)
            parcel.writeDouble(money)
            // The item count is written after money, so the constructor reads the double before
            // this count.
            detailList.apply {
                parcel.writeInt(size)
                for (i in this){
                    i.writeToParcel(parcel,0)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<OutpatientDetailBean> {
            override fun createFromParcel(parcel: Parcel): OutpatientDetailBean {
                return OutpatientDetailBean(parcel)
            }

            override fun newArray(size: Int): Array<OutpatientDetailBean?> {
                return arrayOfNulls(size)
            }
        }

        data class OutpatientDetailItem(
            var itemName:String,
            var itemNum:String,
            var itemPrice:Double,
            var itemSum:Double,
            var cosDetailId:String
        ):Parcelable{
            /**
             * Reads two strings, two doubles, then a string, the exact order writeToParcel uses.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!
            ) {
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(itemName)
                parcel.writeString(itemNum)
                parcel.writeDouble(itemPrice)
                parcel.writeDouble(itemSum)
                parcel.writeString(cosDetailId)
            }



            /**
             * Called by OutpatientDetailBean's constructor once per counted item.
             */
            companion object CREATOR : Parcelable.Creator<OutpatientDetailItem> {
                override fun createFromParcel(parcel: Parcel): OutpatientDetailItem {
                    return OutpatientDetailItem(parcel)
                }

                override fun newArray(size: Int): Array<OutpatientDetailItem?> {
                    return arrayOfNulls(size)
                }
            }


        }

    }
}
