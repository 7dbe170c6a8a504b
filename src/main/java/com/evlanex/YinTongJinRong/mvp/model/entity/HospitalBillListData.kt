/*
 * Pairs a numeric code and message with one HospitalBill payload.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class HospitalBillListData(var code: Int, var msg: String, var data: HospitalBill
)
