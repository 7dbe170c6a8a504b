// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written from the app's callers.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ClassicsView;

/**
 * Stand-in for SmartRefreshLayout 1.x {@code ClassicsFooter}: the pull-up footer, with an arrow,
 * a progress icon and the state text.
 */
public class ClassicsFooter extends ClassicsView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setText("上拉加载更多");
        showArrow(true);
    }

    @Override
    public void onStateChanged(RefreshState newState) {
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText("上拉加载更多");
                showArrow(true);
                break;
            case ReleaseToLoad:
                mTitleText.setText("释放立即加载");
                showArrow(false);
                break;
            case Loading:
                mTitleText.setText("正在加载...");
                showProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(boolean success) {
        mTitleText.setText(success ? "加载完成" : "加载失败");
        showNothing();
    }
}
