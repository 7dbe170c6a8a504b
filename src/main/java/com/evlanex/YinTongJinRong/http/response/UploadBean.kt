package com.evlanex.YinTongJinRong.http.response

import android.os.Parcel
import android.os.Parcelable

data class UploadBean(var realName: String?, var sex: String?, var nation: String?,var nationName: String?, var birth: String?, var address: String?, var idNo: String?, var pic: String?, var areaInfo: AreaInfo):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<AreaInfo>(AreaInfo::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(realName)
        parcel.writeString(sex)
        parcel.writeString(nation)
        parcel.writeString(nationName)
        parcel.writeString(birth)
        parcel.writeString(address)
        parcel.writeString(idNo)
        parcel.writeString(pic)
        parcel.writeParcelable(areaInfo, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadBean> {
        override fun createFromParcel(parcel: Parcel): UploadBean {
            return UploadBean(parcel)
        }

        override fun newArray(size: Int): Array<UploadBean?> {
            return arrayOfNulls(size)
        }
    }


}
