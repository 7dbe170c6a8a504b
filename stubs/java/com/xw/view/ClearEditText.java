// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.xw.R;

/**
 * Stand-in for the com.xw base library's ClearEditText: an EditText showing a clear button at its
 * end while it has focus and text; tapping the button empties the field.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.xw_icon_clear);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return; // called by the super constructor, before the drawable is loaded
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable) {
            int start = getWidth() - getTotalPaddingRight();
            if (event.getX() >= start && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
