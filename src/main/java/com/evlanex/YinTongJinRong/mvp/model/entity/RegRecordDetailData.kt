/*
 * Wraps one appointment registration's details (patient, doctor, times, fee, order status) in a
 * response carrying a status code and message.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class RegRecordDetailData(var code: Int, var msg: String, var data: RecordDetails) {

    /**
     * All eleven fields are mutable and non-nullable, and the fee is the only numeric one, held as
     * a Double.
     */
    data class RecordDetails(var patientName: String, var orderNo: String, var departmentName: String, var doctorName: String,var seeTime:String, var appointAt: String,
                             var address: String, var registeredFeeAmount: Double,var hospitalName: String,var orderStatus: String,var hospitalId: String)
}
