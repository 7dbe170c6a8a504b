// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xw.R;

/**
 * Stand-in for the com.xw base library's BGButton: a text button drawing its own rounded
 * background (it replaces android:background): one colour when normal, a darker one (or
 * bg_pressedSolid) while pressed.
 * XML attributes: bg_normalSolid, bg_pressedSolid, bg_radius.
 */
public class BGButton extends AppCompatTextView {
    private final GradientDrawable mNormal = new GradientDrawable();
    private final GradientDrawable mPressed = new GradientDrawable();
    private final boolean mPressedSet;

    public BGButton(Context context) {
        this(context, null);
    }

    public BGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BGButton);
        float radius = ta.getDimension(R.styleable.BGButton_bg_radius, 0);
        int normal = ta.getColor(R.styleable.BGButton_bg_normalSolid, Color.TRANSPARENT);
        mPressedSet = ta.hasValue(R.styleable.BGButton_bg_pressedSolid);
        int pressed = ta.getColor(R.styleable.BGButton_bg_pressedSolid, darker(normal));
        ta.recycle();

        mNormal.setCornerRadius(radius);
        mPressed.setCornerRadius(radius);
        mNormal.setColor(normal);
        mPressed.setColor(pressed);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, mPressed);
        background.addState(new int[]{}, mNormal);
        setBackground(background);
        setClickable(true);
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 8 / 10, Color.green(color) * 8 / 10, Color.blue(color) * 8 / 10);
    }

    /** Sets the normal background colour (and, unless one was given, the pressed one). */
    public void setNormalSolid(int color) {
        mNormal.setColor(color);
        if (!mPressedSet) {
            mPressed.setColor(darker(color));
        }
        invalidate();
    }
}
