/*
 * Pairs one patientPart string with its list of patientSymptom strings.
 */
package com.evlanex.YinTongJinRong.http.response

data class BodyAndSymptom(var patientPart: String,var patientSymptom: List<String>)
