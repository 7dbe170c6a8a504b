// Stand-in for MagicIndicator's CommonNavigator (...buildins.commonnavigator.CommonNavigator): a
// horizontal row of the adapter's title views. In adjust mode the titles share the width evenly,
// otherwise they keep their own width and the row scrolls. Page events from the pager become
// onSelected/onDeselected/onEnter/onLeave calls on the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mAttached;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private float mLastPositionSum;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * Unlike the library's CommonNavigator, this stub registers no data-set observer on the
     * adapter, so the title row is rebuilt only by setAdapter after attachment or by
     * onAttachToMagicIndicator, not when the adapter's data changes.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    private void init() {
        removeAllViews();
        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mScrollView.addView(mTitleContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (mAdjustMode) {
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                } else {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        // The adapter is asked for its indicator, but no shared indicator is drawn: the app's
        // adapters all return null and mark the selection inside each title view.
        mAdapter.getIndicator(getContext());
        if (count > 0) {
            onPageSelected(0);
        }
    }

    private IPagerTitleView titleAt(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View child = mTitleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    private int titleCount() {
        return mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int total = titleCount();
        if (total == 0) {
            return;
        }
        float positionSum = position + positionOffset;
        boolean leftToRight = positionSum >= mLastPositionSum;
        mLastPositionSum = positionSum;
        if (positionOffset > 0f) {
            IPagerTitleView leaving = titleAt(position);
            IPagerTitleView entering = titleAt(position + 1);
            if (leftToRight) {
                if (leaving != null) leaving.onLeave(position, total, positionOffset, true);
                if (entering != null) entering.onEnter(position + 1, total, positionOffset, true);
            } else {
                if (entering != null) entering.onLeave(position + 1, total, 1f - positionOffset, false);
                if (leaving != null) leaving.onEnter(position, total, 1f - positionOffset, false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        int total = titleCount();
        if (position < 0 || position >= total) {
            return;
        }
        mLastPositionSum = position;
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onSelected(i, total);
            } else {
                title.onDeselected(i, total);
            }
        }
        if (!mAdjustMode && mScrollView != null) {
            View selected = mTitleContainer.getChildAt(position);
            int target = selected.getLeft() - (mScrollView.getWidth() - selected.getWidth()) / 2;
            mScrollView.smoothScrollTo(Math.max(0, target), 0);
        }
    }

    /**
     * This stub ignores scroll-state changes, while the library's CommonNavigator passes them on
     * to its internal navigator helper.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
