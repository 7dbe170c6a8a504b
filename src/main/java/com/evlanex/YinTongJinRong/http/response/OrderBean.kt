/*
 * Wraps a single integer id, with data-class equality on that id.
 */
package com.evlanex.YinTongJinRong.http.response

data class OrderBean(
    var id: Int
)
