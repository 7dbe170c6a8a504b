// Stand-in for the hjq TitleBar library (com.hjq.bar): a small replacement written from the app's callers.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;


/**
 * Stand-in for the hjq TitleBar: a bar with a left view (back arrow by default), a centred title
 * and a right view, plus a thin bottom line. Clicks on the three go to the OnTitleBarListener.
 * XML attributes (styleable TitleBar): title, leftTitle, rightTitle, leftIcon, rightIcon,
 * backButton, barStyle (light / night / transparent), lineVisible, titleColor, leftColor,
 * rightColor, titleSize.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {
    private static final int STYLE_LIGHT = 0;
    private static final int STYLE_NIGHT = 1;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        int barStyle = ta.getInt(R.styleable.TitleBar_barStyle, STYLE_LIGHT);
        boolean light = barStyle == STYLE_LIGHT;

        mLeftView = addSideView(context, ta, R.styleable.TitleBar_leftColor, R.styleable.TitleBar_leftTitle, light, Gravity.START);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.TitleBar_titleSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())));
        mTitleView.setTextColor(ta.getColor(R.styleable.TitleBar_titleColor, light ? 0xff222222 : Color.WHITE));
        mTitleView.setText(ta.getText(R.styleable.TitleBar_title));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        titleParams.leftMargin = dp(60);
        titleParams.rightMargin = dp(60);
        addView(mTitleView, titleParams);

        mRightView = addSideView(context, ta, R.styleable.TitleBar_rightColor, R.styleable.TitleBar_rightTitle, light, Gravity.END);

        mLineView = new View(context);
        mLineView.setBackgroundColor(0xffececec);
        mLineView.setVisibility(ta.getBoolean(R.styleable.TitleBar_lineVisible, light) ? VISIBLE : GONE);
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

        if (ta.hasValue(R.styleable.TitleBar_leftIcon)) {
            setLeftIcon(ta.getDrawable(R.styleable.TitleBar_leftIcon));
        } else if (ta.getBoolean(R.styleable.TitleBar_backButton, true)) {
            setLeftIcon(light ? R.drawable.bar_icon_back_black : R.drawable.bar_icon_back_white);
        }
        if (ta.hasValue(R.styleable.TitleBar_rightIcon)) {
            setRightIcon(ta.getDrawable(R.styleable.TitleBar_rightIcon));
        }
        ta.recycle();

        if (getBackground() == null) {
            setBackground(new ColorDrawable(light ? Color.WHITE
                    : barStyle == STYLE_NIGHT ? 0xff222222 : Color.TRANSPARENT));
        }
        setMinimumHeight(dp(48));

        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    /** The left or right view: 14sp text beside its icon, at the given edge of the bar. */
    private TextView addSideView(Context context, TypedArray ta, int colorAttr, int textAttr, boolean light, int edge) {
        int padding = dp(15);
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, 0, padding, 0);
        view.setCompoundDrawablePadding(dp(5));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(ta.getColor(colorAttr, light ? 0xff666666 : Color.WHITE));
        view.setText(ta.getText(textAttr));
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, edge | Gravity.CENTER_VERTICAL));
        return view;
    }

    private int dp(float value) {
        return (int) (0.5f + value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setTitleColor(int color) {
        mTitleView.setTextColor(color);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(ContextCompat.getDrawable(getContext(), id));
    }

    /** null removes the right icon. */
    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }
}
