/*
 * Collects small helpers: an MD5 hex digest, empty and numeric string checks, lenient number
 * parsing, and batch setters for views.
 */
package com.evlanex.YinTongJinRong.extensions

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

fun String.MD5(): String {
    try {
        // 获得MD5摘要算法的 MessageDigest 对象
        val mdInst = MessageDigest.getInstance("MD5")
        // 获得密文
        val md = mdInst!!.digest(toByteArray())
        // 把密文转换成十六进制的字符串形式
        var s = ""
        for (i in 0 until md.size) {
            // Masking with 0xff maps negative bytes to 0–255, and padding keeps two digits, so
            // byte -1 gives ff and 10 gives 0a, for 32 characters in all.
            var s1 = Integer.toHexString(md[i].toInt() and 0xff)
            if (s1.length == 1) {
                s1 = "0$s1"
            }
            s += s1
        }
        return s
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        return ""
    }
}

fun strIsNotEmpty(vararg str: String): Boolean {
    val targetLength = str.size
    val isNotEmptyStrList = ArrayList<String>()
    str.forEach {
        if (it.isNotEmpty()) {
            isNotEmptyStrList.add(it)
        }
    }
    // No arguments gives 0 == 0, so true; a blank " " counts as non-empty.
    return isNotEmptyStrList.size == targetLength
}

/**
 * Blank text yields 0; other text such as "1a" throws NumberFormatException.
 */
fun String.parseInt() = if (this.trim().isNotEmpty()) this.trim().toInt() else 0

fun String.parseDouble() = if (this.trim().isNotEmpty()) this.toDouble() else 0.00

fun View.setInputEnable(enable: Boolean) {
    if (this is ViewGroup) {
        val viewGroup = this

        // Recurses into every child, so EditTexts at any depth change; a receiver that is not a
        // ViewGroup is left unchanged.
        for (index in 0..viewGroup.childCount - 1) {
            val childAt = viewGroup.getChildAt(index)
            if (childAt is EditText) {
                childAt.isEnabled = enable
            }
            childAt.setInputEnable(enable)
        }
    }
}

fun setVisibility(visibility: Int, vararg view: View) {
    view.forEach {
        it.visibility = visibility
    }
}

fun setEnabled(enabled: Boolean, vararg view: View) {
    view.forEach {
        it.isEnabled = enabled
    }
}

fun setHint(hint: String,vararg view: TextView) {
    view.forEach {
        it.hint = hint
    }
}

/**
 * 是否是数字字符串
 */
fun isNumeric(str : String):Boolean{
    // Matches "-3", "12." and "1.5" but not ".5" or "+1".
    var pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*")
    return pattern.matcher(str).matches()
}
