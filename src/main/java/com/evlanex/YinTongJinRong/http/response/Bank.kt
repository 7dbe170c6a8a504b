/*
 * Plain data holder for a bank's name, image URL, code and mSelectedPos flag.
 */
package com.evlanex.YinTongJinRong.http.response

data class Bank(
    var bankName: String,
    var imgUrl: String,
    var bankCode: String,
    var mSelectedPos: Boolean
)
