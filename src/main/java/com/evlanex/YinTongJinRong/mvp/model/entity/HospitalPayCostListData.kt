/*
 * Pairs a numeric code and message with one HospitalPayCosts payload.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class HospitalPayCostListData(var code: Int, var msg: String, var data: HospitalPayCosts
)
