/*
 * Parcelable news item whose Parcel code @Parcelize generates; only brie may be null.
 */
package com.evlanex.YinTongJinRong.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NewsBean(
    var pubDate: String,
    var title: String,
    var jumpUrl: String,
    var brie: String?
) : Parcelable
