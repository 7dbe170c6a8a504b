/*
 * ViewPager that ignores all touch input, so pages change only through setCurrentItem.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止左右滑动翻页的 ViewPager，只通过 setCurrentItem 切换
 */
public class BanViewPager extends ViewPager {

    public BanViewPager(Context context) {
        super(context);
    }

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves touches with the child views, so page content stays
        // interactive.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false refuses the gesture, so swipes reaching the pager itself never turn the
        // page.
        return false;
    }
}
