/*
 * Removes every space typed or pasted into the given EditText by installing an input filter.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget

import android.text.InputFilter
import android.widget.EditText

/**
 *
 * @PackageName:    com.evlanex.YinTongJinRong.mvp.view.widget
 */
object EditTextUtil {
    fun setEditTextInhibitInputSpace(editText: EditText) {
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val input = source.subSequence(start, end).toString()
            // Returning null keeps the inserted text as is; otherwise the spaceless copy replaces
            // it.
            if (input.contains(" ")) input.replace(" ", "") else null
        }
        // This replaces the whole filter array, so any filters set earlier are dropped.
        editText.filters = arrayOf(filter)
    }
}
