/*
 * Holds a bank's name, code, image URL and a Boolean selection flag.
 */
package com.evlanex.YinTongJinRong.http.response

data class JobBean(
    var bankName: String,
    var imgUrl: String,
    var bankCode: String,
    var mSelectedPos: Boolean
)
