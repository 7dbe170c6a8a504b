/*
 * Extension functions on Context and Fragment that read and write a single private
 * SharedPreferences file, so every helper here shares one key space. Single values go in through
 * saveValue and come out through the typed getters. String lists are stored as one Gson JSON
 * string under a key and parsed back by getList. Every write uses commit, so it finishes on the
 * calling thread before the function returns. The Fragment variants reach the store through their
 * host activity.
 */
package com.evlanex.YinTongJinRong.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Every helper opens this same file, so a key written by one is visible to all the others.
 */
private const val SP_NAME = "YTJR"

/**
 * 保存String、Boolean或Int类型的值，其他类型忽略
 */
fun Context.saveValue(key: String, value: Any) {
    val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    // Values of any other type match no branch and are dropped without storing anything, e.g. a
    // Long or a Double.
    when (value) {
        is String -> {
            sp.edit().putString(key, value).commit()
        }
        is Boolean -> {
            sp.edit().putBoolean(key, value).commit()
        }
        is Int -> {
            sp.edit().putInt(key, value).commit()
        }
    }
}

/**
 * 保存list至SharedPreferences
 */
fun Context.saveList(key: String, value: List<String>) {
    val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    // The key is cleared in its own commit before the new JSON is written; an empty list is stored
    // as the text [].
    removeList(key)
    sp.edit().putString(key, Gson().toJson(value)).commit()
}

/**
 * 删除SharedPreferences中某个list
 */
fun Context.removeList(key: String) {
    val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    sp.edit().remove(key).commit()
}

/**
 * 获取SharedPreferences中存储的list
 */
fun Context.getList(key: String, defValue: String = ""): List<String> {
    var contractIds: List<String> = mutableListOf()
    var resJson = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue)
    // A missing key falls back to defValue, and that text is parsed too, so a non-empty default
    // must be JSON array text.
    if (resJson != null && resJson != "") {
        var gson = Gson()
        contractIds = gson.fromJson<List<String>>(
            resJson,
            object : TypeToken<List<String>>() {}.getType()
        )
    }

    return contractIds
}

/**
 * 获取
 */
fun Context.getString(key: String, defValue: String = ""): String? {
    val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return sp.getString(key, defValue)
}


fun Context.getInt(key: String, defValue: Int = 0): Int {
    val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return sp.getInt(key, defValue)
}

fun Context.getBoolen(key: String, defValue: Boolean = false): Boolean {
    val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return sp.getBoolean(key, defValue)
}

/**
 * 清理本地存储数据
 */
fun Context.clearValue() {
    val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    // Clears every key in the file, including stored lists and the login flags.
    sp.edit().clear().commit()
}

/**
 * 清除对应存储
 */
fun Context.removeValue(value: String) {
    val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    sp.edit().remove(value).commit()
}

fun Fragment.getString(key: String, defValue: String = ""): String? {
    // activity!! throws when the fragment has no host activity, so this must only be called while
    // it is attached.
    val sp = this.activity!!.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return sp.getString(key, defValue)
}

fun Fragment.getBoolen(key: String, defValue: Boolean = false): Boolean {
    return this.activity!!.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(
        key,
        defValue
    )
}

/**
 * 退出登录，重置登录状态
 */
fun Context.loginOutState() {
    // Only these two flags are reset; other keys stay until removeValue or clearValue is called.
    saveValue("auth", false)
    saveValue("user_state", false)
}
