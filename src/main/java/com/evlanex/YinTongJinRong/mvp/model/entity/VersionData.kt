/*
 * Describes a published app version: codes, download address, update flag, notice and size.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class VersionData(var versionCode:String,var versionName:String,var downloadUrl:String,var isForcedUpdate:String,var pubAt:String,var notice:String,var size:Long)
