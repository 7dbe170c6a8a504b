/*
 * Installs a touch listener on an EditText. When the finger lifts, it checks whether the x
 * position lies over the left or right compound drawable, reports a hit to the listener and
 * consumes that event.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 监听 EditText 左右两侧 drawable 的点击
 */
public class DrawableUtil {

    /**
     * These are indices into getCompoundDrawables, which returns the left, top, right and bottom
     * drawables in that order.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 2;

    private final OnDrawableListener listener;

    @SuppressLint("ClickableViewAccessibility")
    public DrawableUtil(final EditText editText, OnDrawableListener l) {
        this.listener = l;
        // setOnTouchListener replaces any touch listener the EditText already had.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every other event, and every event when no listener is
                // set, to the EditText's normal handling.
                if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
                    return false;
                }
                Drawable[] drawables = editText.getCompoundDrawables();
                Drawable left = drawables[LEFT];
                Drawable right = drawables[RIGHT];
                float x = event.getX();
                // The left hit zone runs from the view's edge through the padding and the drawable
                // width; for example, padding 20 and width 40 accept x up to 60.
                if (left != null && x <= editText.getPaddingLeft() + left.getBounds().width()) {
                    listener.onLeft(v, left);
                    return true;
                }
                // The right zone mirrors it: with view width 500, padding 20 and drawable width
                // 40, any x from 440 counts.
                if (right != null && x >= editText.getWidth() - editText.getPaddingRight() - right.getBounds().width()) {
                    listener.onRight(v, right);
                    return true;
                }
                return false;
            }
        });
    }

    public interface OnDrawableListener {
        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);
    }
}
