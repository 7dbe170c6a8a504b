// Stand-in for the author's com.xw base library: a small replacement written from the app's callers.
package com.xw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the com.xw base library's TextViewDrawable: a TextView whose compound drawables the
 * app sets in code (setCompoundDrawablesRelativeWithIntrinsicBounds).
 */
public class TextViewDrawable extends AppCompatTextView {
    public TextViewDrawable(Context context) {
        super(context);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
