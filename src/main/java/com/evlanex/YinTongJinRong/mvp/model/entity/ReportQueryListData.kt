/*
 * Models a response envelope made of a status code, a message and a mutable list of report
 * records, each record held entirely as string fields.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class ReportQueryListData(var code:Int,
                               var msg:String,
                               var data:MutableList<Reports>){
    data class Reports(
    var reportId:String,
    var reportDateTime:String,
    var fileType:String,
    var reportName:String,
    var reportPdf:String,
    var reportType:String,
    var reportFile:String)
}
