/*
 * Builds a four-row numeric keypad in code and passes the label of each pressed key to one
 * listener. Every key stores its label as its tag, so the click handler reports the same text the
 * user sees, including the two function labels.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.input_password_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlanex.YinTongJinRong.R;

/**
 * 数字键盘：1-9、0，“删除”，“OK”；按键把文字交给 OnPasswordInputListener.onInput
 */
public class PasswordKeyboard extends LinearLayout implements View.OnClickListener {

    /**
     * Listeners compare against these exact strings, and PayFragment tests for the same literals,
     * so changing a label changes what they receive.
     */
    private static final String DEL = "删除";
    private static final String OK = "OK";

    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {DEL, "0", OK}
    };

    private OnPasswordInputListener listener;

    public PasswordKeyboard(Context context) {
        this(context, null);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.keyboard_bg, null));
        // The 1 dp margin and 50 dp key height are converted to pixels; at density 2 these are 2
        // px and 100 px.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                TextView tv = new TextView(context);
                tv.setText(key);
                tv.setTag(key);
                tv.setGravity(Gravity.CENTER);
                // Only the function labels are longer than one character, so length picks the
                // smaller text and the function background for them.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 22 : 16);
                tv.setTextColor(getResources().getColor(R.color.widgets_text_dark, null));
                tv.setBackgroundResource(key.length() == 1 ? R.drawable.bg_keyboard_key : R.drawable.bg_keyboard_func);
                tv.setOnClickListener(this);
                // Zero width with weight 1 splits each row into three equal keys; margins on both
                // sides leave 2 dp between neighbours.
                LayoutParams lp = new LayoutParams(0, height, 1f);
                lp.setMargins(gap, gap, gap, gap);
                line.addView(tv, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onInput((String) v.getTag());
        }
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordInputListener {
        void onInput(String s);
    }
}
