/*
 * Response wrapper with code and msg around one Appoint, which holds hospital, department, doctor,
 * times, address and a Double amount.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

/**
*  挂号数据
* @property data Appoint
*/
data class AppointData(var code: Int, var msg: String, var data: Appoint) {
    data class Appoint(
            var hospitalId: String, var departmentName: String, var doctorName: String, var appointAt: String, var seeTime: String, var address: String, var amount: Double
    )
}
