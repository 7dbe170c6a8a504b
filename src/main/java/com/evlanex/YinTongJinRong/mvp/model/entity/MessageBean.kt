package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * 消息实体类
 */
data class MessageBean(
    /**
     * 消息id
     */
     var id: Int,
    /**
     * 消息标题
     */

    var title: String,
    var content: String,
    var createAt: String,
    var messageStatus: Int,
    var businessType: String,
    var messageType: String,
    var extendHead: String,
    var extendTail: String,
    /***
     * 自定义日期字段
     */
    var date: String
)
