/*
 * Carries an inpatient's name, hospital number, department and bed together with a list of
 * itemized charges.
 */
package com.evlanex.YinTongJinRong.http.response

data class HospitalBillBean(var name: String,
                            var hosNo: String,
                            var departmentName: String,
                            var hospitalizationBed: String,
                            var hospitalizationList: List<Hospitalization>) {
    /**
     * One charge line; quantity, unit price and total are separate Doubles, not computed from each
     * other here.
     */
    data class Hospitalization(var detailId: String,
                               var dateTime: String,
                               var classify: String,
                               var itemName: String,
                               var itemNum: Double,
                               var itemPrice: Double,
                               var itemSum: Double)
}
