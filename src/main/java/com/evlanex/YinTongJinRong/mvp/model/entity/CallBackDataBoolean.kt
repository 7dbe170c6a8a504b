/*
 * Same reply envelope with a Boolean data field; toString still prints the name CallBackData.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * data返回值为boolean返回的参数
 */
data class CallBackDataBoolean(
        var code: Int,
        var msg: String,
        var data: Boolean
) {
    override fun toString(): String {
        return "CallBackData(code=$code, msg='$msg', obj=${data.let { it.toString() }})"
    }
}
