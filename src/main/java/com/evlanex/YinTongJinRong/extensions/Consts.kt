/*
 * Holds app-wide constants: the server base address, string keys, fixed menu labels, bottom-tab
 * icons and titles, a page size and sample address data.
 */
package com.evlanex.YinTongJinRong.extensions

import com.evlanex.YinTongJinRong.R

/**
 * * 基地址
 */
const val BASE_URL: String = "http://203.0.113.10"

const val CID = "clientId"
const val USERID:String="userid"
const val AUTH:String="auth"
const val SUPERID:String="superid"
const val USERNAME: String = "username"
const val QUERYTYPE: String = "queryType"
const val QUERYTYPEPURCHASE :String="queryTypePurchase"
const val QUERYTYPESEAL :String="queryTypeSeal"
const val DEPARTMENT : String = "department"
const val LEVEL : String = "level"
const val EMAIL:String="email"
const val QQ:String="qq"
const val JOBS:String="jobs"
const val USERSTATE:String="user_state"
const val USERTOKEN:String="token"
const val USER_HEAD : String = "user_head"
const val MESSAGE_NUMBER : String = "messageNumber"
const val HAVE_READ : String = "haveRead"
const val PASSWORD : String = "password"
const val PHONE : String = "phone"
const val PHONE1:String="phone1"
const val FRAGMENT : String = "fragment"
const val ACTIVITY : String = "activity"
const val APPLICANT : String = "applicant"
/**
 * Unlike its neighbours this is a plain val, not const, so it cannot be used where a compile-time
 * constant is required, such as annotation arguments.
 */
val CONTACTLIST : String = "contactList"
const val LOGINSTATE : String = "loginSuccess"
const val CHANGE_MESSAGE_NUMBER : String = "changeMessageNumber"

val listHome : List<String> = listOf("预约挂号","挂号记录","门诊缴费","住院缴费","住院清单","报告查询","健康档案","医院指南","更多功能")
val listHome1 : List<String> = listOf("社保查询","公积金查询","生活缴费","法律咨询")

const val PAGESIZE = 10
/**
 * 未选中icon
 */
val mIconUnselectIcons = intArrayOf(R.drawable.bottom_health_stroke, R.drawable.bottom_mine_stroke)
/**
 * 选中时icon
 */
val mIconSelectIcons = intArrayOf(R.drawable.bottom_health_filling, R.drawable.bottom_mine_filling)
/**
 * Tab显示文字
 */
val mTitles = arrayOf("首页", "我的")

/**
 * 地址列表
 */
val addresss: List<String> = listOf("示例省示例市示例区第一路1号","示例省示例市示例区第二路2号","示例省示例市示例区第三路3号","示例省示例市示例区第四路4号")
/**
 * lat and lng each hold four values, the same count as addresss, so one index from 0 to 3 reads an
 * entry from all three lists.
 */
val lat: List<Double> = listOf(29.612960,29.606342,29.601582,29.508938)
val lng: List<Double> = listOf(105.064168,105.091674,105.080542,105.098416)

/*=======================  APP UPDATE 相关   ===========================*/
var KEY_UPDATE = "up_date"
/**
 * These keys are var, so any code can reassign them at runtime and later readers see the new
 * value.
 */
var KEY_PATH = "path"

var PAUSE = "pause"
var START ="start"

var HOME_PERSSION = "home"

// 联系人key
var CONTACT = "contact"

// 异常key
var ERROR = "error"
/**
 * Unlike the keys around it, this is display text, not a lookup key.
 */
var ERROR_MSG = "服务器出错啦，请稍后重试"
var OPENEDANDERROE = "openedanderror"
var EMPTY = "empty"

/*缓存相关*/
var NET_WORK_DIR = "netWordCache"
/**
 * 数据库名称
 */
var DB_NAME = "messages.db"
