/*
 * Wraps a status code and a message around a list of doctor entries.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class AppointDoctorListData(
    var code: Int,
    var msg: String,
    var data: List<Doctors>
) {
    /**
     * Each entry carries two identifiers, the numeric id and the string doctorId, plus profile
     * text and an Int count.
     */
    data class Doctors(
        var id: Int,
        var doctorName: String,
        var professionTitle: String,
        var doctorId:String,
        var description:String,
        var imgUrl:String,
        var remainingNum:Int
    )
}
