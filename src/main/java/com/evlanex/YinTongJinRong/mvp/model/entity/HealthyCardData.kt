/*
 * Pairs an integer code and a message string with a string data payload.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class HealthyCardData(
    var code: Int,
    var msg: String,
    var data: String
)
