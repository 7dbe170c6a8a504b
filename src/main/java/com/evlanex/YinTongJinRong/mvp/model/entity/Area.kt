package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * 区域：regionCode 作为查询参数，regionName 用于显示。
 */
data class Area(
        var regionCode: String,
        var regionName: String
)
