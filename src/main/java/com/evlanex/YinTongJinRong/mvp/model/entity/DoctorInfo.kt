/*
 * Holds one doctor's profile and hospital name, plus a list of day-by-day schedules in which each
 * entry is a DoctorSchedulingList.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * All nine properties are mutable and non-null, and the generated equals, hashCode and copy cover
 * every one of them.
 */
data class DoctorInfo(
    var doctorId: String,                                     //医生id
    var doctorName: String,                                   //医生姓名
    var departmentName: String,                               //部门
    var professionTitle: String,                              //职称
    var imgUrl: String,                                       //头像地址
    var introduction: String,                                 //简介
    var description: String,                                  //简历
    var doctorSchedulingInfoList: List<DoctorSchedulingList>, //排班信息
    var hospitalName: String                                  //医院名称
)
