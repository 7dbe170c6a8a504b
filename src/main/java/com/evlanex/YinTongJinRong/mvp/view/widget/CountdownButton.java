/*
 * Clickable text that, once start is called, disables itself and shows a resend countdown from 60,
 * one step per second, through a Runnable that reposts itself. When the count reaches zero it
 * restores the text captured at start and enables itself again.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evlanex.YinTongJinRong.R;

/**
 * 获取验证码倒计时按钮：start() 后 60 秒内不可点，显示剩余秒数，结束后恢复原文字
 */
public class CountdownButton extends AppCompatTextView {

    private static final int TOTAL_SECOND = 60;

    private CharSequence normalText;
    private int second;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // This is reached after the tick showing 1 has decremented to 0, so 0 itself is never
            // shown.
            if (second <= 0) {
                setText(normalText);
                setEnabled(true);
                return;
            }
            setText(getContext().getString(R.string.countdown_resend, second));
            second--;
            postDelayed(this, 1000);
        }
    };

    public CountdownButton(Context context) {
        this(context, null);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        normalText = getText();
        second = TOTAL_SECOND;
        setEnabled(false);
        // Removing a pending tick first keeps a repeated start from running two countdowns at
        // double speed.
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so the Runnable stops when the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
