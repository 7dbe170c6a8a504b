/*
 * Wraps a numeric code, a message and exactly one ReportDetail holding three String fields, none
 * validated.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class ReportDetailData(
        var code: Int,
        var msg: String,
        var data: ReportDetail
) {
    data class ReportDetail(
            var fileType: String,
            var reportFile: String,
            var reportId: String
    )
}
