// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xw.R;

/**
 * Stand-in for the com.xw base library's BGButton: a text button drawing its own rounded
 * background: one colour when normal, a darker one (or bg_pressedSolid) while pressed. Without
 * bg_ attributes it keeps android:background (taking its corners) until setNormalSolid is called.
 * XML attributes: bg_normalSolid, bg_pressedSolid, bg_radius.
 */
public class BGButton extends AppCompatTextView {
    private final GradientDrawable mNormal = new GradientDrawable();
    private final GradientDrawable mPressed = new GradientDrawable();
    private final StateListDrawable mBackground = new StateListDrawable();
    private final boolean mPressedSet;

    public BGButton(Context context) {
        this(context, null);
    }

    public BGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BGButton);
        Drawable given = getBackground();
        boolean own = given == null || ta.getIndexCount() > 0;
        float radius = ta.getDimension(R.styleable.BGButton_bg_radius,
                given instanceof GradientDrawable ? ((GradientDrawable) given).getCornerRadius() : 0);
        int normal = ta.getColor(R.styleable.BGButton_bg_normalSolid, Color.TRANSPARENT);
        mPressedSet = ta.hasValue(R.styleable.BGButton_bg_pressedSolid);
        int pressed = ta.getColor(R.styleable.BGButton_bg_pressedSolid, darker(normal));
        ta.recycle();

        mNormal.setCornerRadius(radius);
        mPressed.setCornerRadius(radius);
        mNormal.setColor(normal);
        mPressed.setColor(pressed);
        mBackground.addState(new int[]{android.R.attr.state_pressed}, mPressed);
        mBackground.addState(new int[]{}, mNormal);
        if (own) {
            setBackground(mBackground);
        }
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
        setBackground(mBackground);
    }
}
