package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * 民族：名称和代码。
 */
data class ChooseNationalData(
        var nationalName: String,
        var nationalType: String
)
