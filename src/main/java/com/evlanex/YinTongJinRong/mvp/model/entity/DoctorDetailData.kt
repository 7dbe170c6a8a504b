/*
 * Pairs a status code and message with a single DoctorInfo payload.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class DoctorDetailData(
    var code: Int,
    var msg: String,
    var data: DoctorInfo
)
