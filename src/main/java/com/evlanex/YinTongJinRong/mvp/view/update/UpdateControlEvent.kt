package com.evlanex.YinTongJinRong.mvp.view.update

/**
 * 升级下载控制事件（EventBus）：type 为 PAUSE 或 START
 */
class UpdateControlEvent(val type: String)
