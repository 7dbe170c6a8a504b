/*
 * Mutable value holder for one message record, combining patient and hospital identifiers, integer
 * message and business type codes, time and place strings, and lists of related detail and report
 * ids.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * All nineteen properties are non-null and have no defaults, so every constructor call must pass
 * each one; the data class's equals, hashCode and copy all cover every property.
 */
data class MessageData(
        var ehealthCardId: String,
        var mindexId: String,
        var idType: String,
        var idNo: String,
        var messageType: Int,
        var businessType: Int,
        var patientName: String,
        var hospitalName: String,
        var dateTime: String,
        var itemName: String,
        var executeAddress: String,
        var executeDepart: String,
        var notice: String,
        var startAt: String,
        var endAt: String,
        var cosDetailIds: List<String>,
        var reportIds: List<String>,
        var msg: String,
        var doctorName: String
)
