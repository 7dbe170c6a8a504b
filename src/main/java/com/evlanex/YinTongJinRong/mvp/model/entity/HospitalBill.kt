/*
 * Holds a patient's bill: string amounts plus hospitalization entries.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class HospitalBill(var name: String,var hosNo:String,var costSum:String,var prepaySum:String,var hospitalizationList:List<Hospitalization>
)
