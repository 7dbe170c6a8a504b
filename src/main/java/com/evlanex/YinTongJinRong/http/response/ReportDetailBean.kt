/*
 * Carries a report's id, file type and file reference, and is Java-Serializable.
 */
package com.evlanex.YinTongJinRong.http.response

import java.io.Serializable

data class ReportDetailBean(
    var fileType:String,
    var reportFile:String,
    var reportId:String): Serializable
