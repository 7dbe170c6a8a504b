/*
 * Wraps a list of Area entries with a response code and message.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

class AreaListData(
        var code: Int,
        var msg: String,
        var data: List<Area>
)
