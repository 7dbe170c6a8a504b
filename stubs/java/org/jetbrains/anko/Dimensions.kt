// Stand-in for Anko's dimension helper (org.jetbrains.anko.dip): dp to px.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
