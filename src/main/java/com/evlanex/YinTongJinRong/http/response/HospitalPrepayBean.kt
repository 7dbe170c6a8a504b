/*
 * Holds an inpatient's prepayment summary with its payment records; both classes are Serializable,
 * so the nested list serializes with the parent.
 */
package com.evlanex.YinTongJinRong.http.response

import java.io.Serializable

data class HospitalPrepayBean(
    var name: String,//就诊人,
    var hosNo: String,//住院号,
    var costSum: Double,//总费用,
    var departmentName: String,//科室,
    var hospitalizationBed: String,//病房,
    var prepaySum: Double,//预交总额,
    var ehealthCardId: String,//身份证号,
    var hospitalBranchCode: String,//院区编码,
    var orderDetailList: List<HospitalPrepayItem>
) : Serializable {
    /**
     * Amounts here are Strings, unlike the Double totals of the parent.
     */
    data class HospitalPrepayItem(
        var preNo: String,//"交款单号",
        var dateTime: String,//"交款时间",
        var prepayMoney: String,//金额,
        var prepayWay: String//缴纳方式
    ) : Serializable
}
