/*
 * Wraps a status code and a message around a list of department entries.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class AppointmentDepartmentListData(
    var code: Int,
    var msg: String,
    var data:List<Departments>
){
    /**
     * Each entry carries both a numeric departmentId and a string departmentCode, along with
     * names, an address and an Int state.
     */
    data class Departments(
        var departmentName:String,
        var departmentCode:String,
        var departmentId:Int,
        var standardDepartmentName:String,
        var address:String,
        var state:Int
    )
}
