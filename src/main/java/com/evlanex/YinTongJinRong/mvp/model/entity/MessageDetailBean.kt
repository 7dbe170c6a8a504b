/*
 * Response envelope holding a status code, message and one MessageBean.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class MessageDetailBean(
        var code : Int,
        var msg : String,
        var data : MessageBean
) {
}
