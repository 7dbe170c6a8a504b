/*
 * Wraps a numeric code, a message and a list of Records in one mutable response object.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class RegRecordListData(
        var code: Int,
        var msg: String,
        var data: List<Records>
) {
    /**
     * Every field, times and status included, is a plain String, so no format or value range is
     * checked here.
     */
    data class Records(
            var recordId: String,
            var appointAt: String,
            var seeTime: String,
            var hospitalName: String,
            var departmentName: String,
            var orderStatus: String,
            var patientName: String,
            var payNo:String
    )
}
