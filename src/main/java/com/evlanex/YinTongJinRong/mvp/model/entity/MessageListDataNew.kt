/*
 * Wraps a paged message-list response with status code and message.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

class MessageListDataNew(
        var code: Int,
        var msg: String,
        var data: MessageListResponse
) {
    /**
     * Page counters come alongside the list of messages.
     */
    data class MessageListResponse(
            var content : List<MessageBean>,
            var pageNum : Int,
            var pageSize : Int,
            var totalPage : Int
    )
}
