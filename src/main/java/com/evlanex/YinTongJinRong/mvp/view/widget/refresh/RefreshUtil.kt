/*
 * Sets up a SmartRefreshLayout's classic pull-down header with an "updated at" time label, a
 * header background color resource and a white-tinted progress image. Each public init method
 * fills both fields and then calls a private color method, which reads the cached drawable. That
 * is why the color methods run only after the drawable has been captured. initRefresh and
 * initRefreshBank differ only in the background color they pass on.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.refresh

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.mvp.view.widget.DynamicTimeFormat

import java.text.SimpleDateFormat
import java.util.Locale

class RefreshUtil {
    private var mDrawableProgress: Drawable? =null
    private var mClassicsHeader: ClassicsHeader? =null
    /**
     * 下拉刷新的共用方法
     */
    fun initRefresh(smartRefreshLayout: SmartRefreshLayout) {
        // The cast throws ClassCastException if the layout's header is another type; a null header
        // passes the cast but fails on the following non-null assertion.
        mClassicsHeader = smartRefreshLayout.refreshHeader as ClassicsHeader?
        mClassicsHeader!!.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
        mClassicsHeader!!.setTimeFormat(DynamicTimeFormat("更新于 %s"))
        // 3 is the id of the header's progress image
        mDrawableProgress = (mClassicsHeader!!.findViewById<View>(3) as ImageView).drawable
        // If the image holds a LayerDrawable, only its first layer is kept, so the later tint
        // applies to that layer.
        if (mDrawableProgress is LayerDrawable) {
            mDrawableProgress = (mDrawableProgress as LayerDrawable).getDrawable(0)
        }
        setThemeColor(R.color.light_black, smartRefreshLayout)
    }

    /**
     * 下拉刷新的共用方法
     */
    fun initRefreshBank(smartRefreshLayout: SmartRefreshLayout) {
        mClassicsHeader = smartRefreshLayout.refreshHeader as ClassicsHeader?
        mClassicsHeader!!.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
        mClassicsHeader!!.setTimeFormat(DynamicTimeFormat("更新于 %s"))
        // 3 is the id of the header's progress image
        mDrawableProgress = (mClassicsHeader!!.findViewById<View>(3) as ImageView).drawable
        if (mDrawableProgress is LayerDrawable) {
            mDrawableProgress = (mDrawableProgress as LayerDrawable).getDrawable(0)
        }
        // The header background is transparent, so whatever sits behind the layout shows through
        // while pulling.
        setThemeColorBank(R.color.transparent, smartRefreshLayout)
    }
    private fun setThemeColorBank(colorPrimaryDark: Int,smartRefreshLayout: SmartRefreshLayout) {
        // Both arguments are color resource ids: the first is the header background, the second is
        // white.
        smartRefreshLayout.setPrimaryColorsId(colorPrimaryDark, android.R.color.white)
        // From API 21, setTint exists on every Drawable; below that, only a VectorDrawableCompat
        // gets tinted and any other drawable keeps its colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDrawableProgress!!.setTint(Color.WHITE)
        } else if (mDrawableProgress is VectorDrawableCompat) {
            (mDrawableProgress as VectorDrawableCompat).setTint(Color.WHITE)
        }
    }

    private fun setThemeColor(colorPrimaryDark: Int,smartRefreshLayout: SmartRefreshLayout) {
        smartRefreshLayout.setPrimaryColorsId(colorPrimaryDark, android.R.color.white)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDrawableProgress!!.setTint(Color.WHITE)
        } else if (mDrawableProgress is VectorDrawableCompat) {
            (mDrawableProgress as VectorDrawableCompat).setTint(Color.WHITE)
        }
    }
}
