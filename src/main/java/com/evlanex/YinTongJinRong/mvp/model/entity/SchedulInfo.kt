package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * 排班信息实体类
 */
data class SchedulInfo(
    var scheduleId:String,
    var amount:Int,
    var remainingNum:Int,
    var exist:Boolean
){}
