/*
 * Holds one news item's time, description and link as mutable strings.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * As a plain class rather than a data class, instances compare by reference.
 */
class HomeNewsData  (var time: String, var describe: String, var url: String
)
