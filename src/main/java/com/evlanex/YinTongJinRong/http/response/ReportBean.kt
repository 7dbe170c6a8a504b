/*
 * Holds one report's identifiers, date-time, name, type, file type and file reference as strings.
 */
package com.evlanex.YinTongJinRong.http.response

data class ReportBean(
        var reportId:String,
        var reportDateTime:String,
        var fileType:String,
        var reportName:String,
        var reportPdf:String,
        var reportType:String,
        var reportFile:String)
