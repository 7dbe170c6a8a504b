package com.evlanex.YinTongJinRong.http.response

/**
 * Equality compares every field, not only id, so two reports sharing an id can differ.
 */
data class ExamReportBean(
    /** 	id */
    var id: Int,
    /** 	体检项目名称 */
    var type: String,
    /** 	姓名 */
    var name: String,
    /** 	性别：F 女、M 男（空为未填写） */
    var sex: String,
    /** 	预约日期 */
    var date: String,
    /** 	地址 */
    var address: String,
    /** 	报告路径 */
    var reportUrl: String
)
