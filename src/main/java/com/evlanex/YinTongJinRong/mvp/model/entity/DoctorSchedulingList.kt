/*
 * One schedule day: date and weekday strings with separate morning and afternoon SchedulInfo
 * values.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class DoctorSchedulingList(
    var date: String,                   //日期
    var weekday: String,                //星期
    var morningInfo: SchedulInfo,       //上午排班信息
    var afternoonInfo: SchedulInfo      //下午排班信息
)
