/*
 * Pairs an operation status with a message type, both as integer codes.
 */
package com.evlanex.YinTongJinRong.http.response

data class NotificationOperationBean(
    var operationStatus: Int,
    var messageType: Int
)
