/*
 * Holds one billed hospitalization line item; every field except the classified amount `price` is
 * kept as text.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class Hospitalization(
        var detailId : String,
        var dateTime : String,
        var classify : String,
        var itemName : String,
        var itemNum : String,
        var itemPrice : String,
        var itemSum : String,
        var classifyName : String,
        /*分类金额*/
        var price : Double
) {
}
