package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * 医院等级筛选项，isChecked 为是否选中。
 */
data class HospitalGrade(
        var name: String,
        var isChecked: Boolean
)
