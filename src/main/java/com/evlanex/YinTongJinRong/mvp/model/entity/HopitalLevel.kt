package com.evlanex.YinTongJinRong.mvp.model.entity

//医院等级
data class HopitalLevel(
    var name: String,                  //集团名称
    var hospitals: List<Hospital>      //医院
)
