// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written from the app's callers.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for SmartRefreshLayout 1.x {@code ClassicsHeader}: the pull-down header, with an arrow,
 * a progress icon (view id 3), the state text and the time of the last refresh.
 */
public class ClassicsHeader extends ClassicsView implements RefreshHeader {
    protected final TextView mLastUpdateText;
    protected DateFormat mLastUpdateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    protected Date mLastTime = new Date();

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLastUpdateText.setTextColor(0xff7c7c7c);
        mCenterLayout.addView(mLastUpdateText);
        mTitleText.setText("下拉可以刷新");
        showArrow(false);
        updateTime();
    }

    /** Sets the format of the last-refresh time shown under the state text. */
    public ClassicsHeader setTimeFormat(DateFormat format) {
        mLastUpdateFormat = format;
        updateTime();
        return this;
    }

    private void updateTime() {
        mLastUpdateText.setText(mLastUpdateFormat.format(mLastTime));
    }

    @Override
    protected void setAccentColor(int color) {
        super.setAccentColor(color);
        mLastUpdateText.setTextColor(color & 0x00ffffff | 0xcc000000);
    }

    @Override
    public void onStateChanged(RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText("下拉可以刷新");
                showArrow(false);
                break;
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                showArrow(true);
                break;
            case Refreshing:
                mTitleText.setText("正在刷新...");
                showProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(boolean success) {
        mTitleText.setText(success ? "刷新完成" : "刷新失败");
        showNothing();
        if (success) {
            mLastTime = new Date();
            updateTime();
        }
    }
}
