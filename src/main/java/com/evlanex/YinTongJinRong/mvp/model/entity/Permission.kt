package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * 一项权限：名称和编号（编号决定图标）。
 */
data class Permission(
        var name: String?,
        var permissionid: Int
)
