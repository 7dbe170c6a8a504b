/*
 * Pairs a response code and message with banner entries, each with an id, picture, link type, info
 * and title.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class BannerListData(
        var code: Int,
        var msg: String,
        var data: List<BannerData>
)
{
        data class BannerData(
                var id: Int,
                var pic: String,
                var linkType: Int,
                var info: String,
                var title: String
        )
}
