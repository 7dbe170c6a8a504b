/*
 * Declares one setup hook, initView, for implementing screens.
 */
package com.evlanex.YinTongJinRong.common

interface BaseView {
    fun initView()
}
