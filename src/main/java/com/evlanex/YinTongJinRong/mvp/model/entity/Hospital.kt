package com.evlanex.YinTongJinRong.mvp.model.entity

//医院
data class Hospital(
    var name: String,    //医院名称
    var hospitalId: Int  //院区id
)
