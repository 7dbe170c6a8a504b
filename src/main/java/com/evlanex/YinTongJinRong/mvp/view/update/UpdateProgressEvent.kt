package com.evlanex.YinTongJinRong.mvp.view.update

/**
 * 升级下载进度事件（EventBus）：progress 0..100
 */
class UpdateProgressEvent(val progress: Int)
