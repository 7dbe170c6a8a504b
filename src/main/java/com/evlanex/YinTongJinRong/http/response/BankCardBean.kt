package com.evlanex.YinTongJinRong.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 银行卡的基本信息，包括 发卡行名称，卡类型，卡号，银行背景等
 */
@Parcelize
data class BankCardBean(
    var id: Int,
    var bankName: String,
    var bankCode: String,
    var cardType: String,
    var bankCardNum: String,
    var imgUrl: String,
    var backgroundPic: String
) : Parcelable
