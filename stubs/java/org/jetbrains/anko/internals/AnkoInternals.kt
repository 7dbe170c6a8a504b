// Stand-in for Anko's AnkoInternals (org.jetbrains.anko.internals.AnkoInternals): builds the Intent
// for the startActivity helpers, putting each name-to-value pair in as an extra.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Builds an Intent for the Activity class, adds each pair as an extra, and starts it, with or
 * without a request code. Unlike Anko, a list holding only Parcelables goes in as a Parcelable
 * list, and an unsupported type throws IllegalArgumentException instead of AnkoException.
 */
object AnkoInternals {

    private fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        if (params.isNotEmpty()) fillIntentArguments(intent, params)
        return intent
    }

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(createIntent(ctx, activity, params))
    }

    @JvmStatic
    fun internalStartActivityForResult(act: Activity, activity: Class<out Activity>, requestCode: Int, params: Array<out Pair<String, Any?>>) {
        act.startActivityForResult(createIntent(act, activity, params), requestCode)
    }

    private fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        params.forEach {
            val value = it.second
            when (value) {
                null -> intent.putExtra(it.first, null as Serializable?)
                is Int -> intent.putExtra(it.first, value)
                is Long -> intent.putExtra(it.first, value)
                is CharSequence -> intent.putExtra(it.first, value)
                is Float -> intent.putExtra(it.first, value)
                is Double -> intent.putExtra(it.first, value)
                is Boolean -> intent.putExtra(it.first, value)
                is Bundle -> intent.putExtra(it.first, value)
                // Lists of Parcelables go in as Parcelable lists: the screens read them back with
                // getParcelableArrayListExtra.
                is ArrayList<*> -> if (value.all { v -> v is Parcelable }) {
                    @Suppress("UNCHECKED_CAST")
                    intent.putParcelableArrayListExtra(it.first, value as ArrayList<out Parcelable>)
                } else {
                    intent.putExtra(it.first, value as Serializable)
                }
                is Parcelable -> intent.putExtra(it.first, value)
                is Serializable -> intent.putExtra(it.first, value)
                else -> throw IllegalArgumentException("Intent extra ${it.first} has wrong type ${value.javaClass.name}")
            }
        }
    }
}
