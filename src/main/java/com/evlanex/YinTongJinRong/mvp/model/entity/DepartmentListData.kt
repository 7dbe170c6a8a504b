/*
 * Holds a two-level department listing: a status code and message wrap a list of standard
 * departments, each with a hospital code and its own list of departments.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class DepartmentListData(
    var code: Int,
    var msg: String,
    var data: List<StandardDepartment>
) {

    data class StandardDepartment(
        var hospitalCode: String,
        var standardDepartmentName: String,
        var standardDepartmentCode: String,
        var detailList: List<Department>
    ) {

        /**
         * Repeats its enclosing group's standard name and code next to its own.
         */
        data class Department(
            var departmentId: Int,
            var departmentCode: String,
            var departmentName: String,
            var standardDepartmentName: String,
            var standardDepartmentCode: String,
            var address: String,
            var state: Int
        )
    }
}
