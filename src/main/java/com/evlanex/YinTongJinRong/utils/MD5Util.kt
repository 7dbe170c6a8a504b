/*
 * Exposes the String.MD5 extension as a plain object method.
 */
package com.evlanex.YinTongJinRong.utils

import com.evlanex.YinTongJinRong.extensions.MD5

object MD5Util {


    fun strToMD5(str:String) =
        str.MD5()




}
