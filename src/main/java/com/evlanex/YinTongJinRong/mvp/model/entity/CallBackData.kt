/*
 * Generic server reply decoded by Gson, holding status code, message and a String data field,
 * which toString prints as obj.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class CallBackData(
        var code: Int,
        var msg: String,
        var data: String
) {
    override fun toString(): String {
        return "CallBackData(code=$code, msg='$msg', obj=$data)"
    }
}
