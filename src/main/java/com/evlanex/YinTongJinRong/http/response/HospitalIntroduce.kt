/*
 * Plain data holder for one hospital's id, name, logo, grade and web address.
 */
package com.evlanex.YinTongJinRong.http.response

data class HospitalIntroduce(var id: Int,
                             var hospitalName: String,
                             var logo: String,
                             var hospitalGrade: String,
                             var hospitalUrl: String)
