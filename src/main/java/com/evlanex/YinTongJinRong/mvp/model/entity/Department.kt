package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * 权限列表的分组标题。
 */
data class Department(
        var name: String?
)
