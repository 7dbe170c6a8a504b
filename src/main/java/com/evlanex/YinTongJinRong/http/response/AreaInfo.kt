/*
 * Parcelable holder for a province, city and area name, each nullable.
 */
package com.evlanex.YinTongJinRong.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AreaInfo(var provinceName: String?, var cityName: String?, var areaName:String?): Parcelable
