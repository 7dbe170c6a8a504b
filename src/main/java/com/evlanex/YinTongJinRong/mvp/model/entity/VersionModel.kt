package com.evlanex.YinTongJinRong.mvp.model.entity

//版本更新
data class VersionModel(var code:Int,var msg:String,var data:VersionData)
