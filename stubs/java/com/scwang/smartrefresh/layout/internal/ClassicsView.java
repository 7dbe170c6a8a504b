// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written from the app's callers.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x: the common part of ClassicsHeader and ClassicsFooter, a row
 * with an arrow, a progress icon (view id 3, shown while refreshing or loading) and a title text.
 * The icons are plain shapes.
 */
public abstract class ClassicsView extends LinearLayout implements RefreshInternal {
    /**
     * These are fixed small ids in this stub, while the library gives these views its own resource
     * ids.
     */
    public static final int ID_ARROW = 2;
    public static final int ID_PROGRESS = 3;
    public static final int ID_TITLE = 4;

    protected final ImageView mArrowView;
    protected final ImageView mProgressView;
    protected final TextView mTitleText;
    protected final LinearLayout mCenterLayout;

    public ClassicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));

        int size = dp(20);
        GradientDrawable arrow = new GradientDrawable();
        arrow.setShape(GradientDrawable.RECTANGLE);
        arrow.setColor(Color.GRAY);
        arrow.setSize(dp(3), size);
        mArrowView = new ImageView(context);
        mArrowView.setId(ID_ARROW);
        mArrowView.setImageDrawable(arrow);
        addView(mArrowView, new LayoutParams(size, size));

        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(dp(2), Color.GRAY);
        ring.setSize(size, size);
        mProgressView = new ImageView(context);
        mProgressView.setId(ID_PROGRESS);
        mProgressView.setImageDrawable(ring);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(size, size));

        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = dp(20);
        addView(mCenterLayout, centerParams);

        mTitleText = new TextView(context);
        mTitleText.setId(ID_TITLE);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(0xff666666);
        mCenterLayout.addView(mTitleText);
    }

    protected int dp(float value) {
        return (int) (0.5f + value * getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // A single color only sets the background here; the library then picks a contrasting
        // accent color itself.
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    protected void setAccentColor(int color) {
        mTitleText.setTextColor(color);
        mArrowView.getDrawable().setTint(color);
        mProgressView.getDrawable().setTint(color);
    }

    /** Shows the arrow (pointing down when flipped is false) or the progress icon. */
    protected void showArrow(boolean flipped) {
        mArrowView.setVisibility(VISIBLE);
        // The arrow turns at once here, while the library animates its rotation.
        mArrowView.setRotation(flipped ? 180 : 0);
        mProgressView.setVisibility(GONE);
    }

    /**
     * The ring stands still here, while the library's progress icon spins during refreshing or
     * loading.
     */
    protected void showProgress() {
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
    }

    protected void showNothing() {
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(GONE);
    }

    @Override
    public abstract void onStateChanged(RefreshState newState);
}
