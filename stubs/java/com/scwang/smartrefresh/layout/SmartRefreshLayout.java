// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written from the app's callers.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x {@code SmartRefreshLayout}: a container around one content
 * view, with a header above it and a footer below it (a ClassicsHeader / ClassicsFooter unless the
 * layout puts its own header or footer among the children). Dragging the content down past the
 * header's height (while the content can't scroll up) starts a refresh; dragging up past the
 * footer's height (while the content can't scroll down and load-more is enabled) starts a
 * load-more. {@link #autoRefresh()} starts a refresh from code. The finish calls end them.
 * XML attributes: srlEnableRefresh, srlEnableLoadMore, srlPrimaryColor, srlAccentColor.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    /** Set once load-more was switched on or off by XML or code; a listener then leaves it alone. */
    private boolean mManualLoadMore = false;
    private int[] mPrimaryColors;

    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownY;
    /** 1: dragging down to refresh, -1: dragging up to load more, 0: not dragging. */
    private int mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshLayout);
        mEnableRefresh = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableRefresh, mEnableRefresh);
        if (ta.hasValue(R.styleable.SmartRefreshLayout_srlEnableLoadMore)) {
            mEnableLoadMore = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableLoadMore, false);
            mManualLoadMore = true;
        }
        if (ta.hasValue(R.styleable.SmartRefreshLayout_srlPrimaryColor)) {
            int primary = ta.getColor(R.styleable.SmartRefreshLayout_srlPrimaryColor, 0);
            int accent = ta.getColor(R.styleable.SmartRefreshLayout_srlAccentColor, 0xff666666);
            mPrimaryColors = new int[]{primary, accent};
        }
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mRefreshHeader == null) {
            mRefreshHeader = new ClassicsHeader(getContext());
            addView(mRefreshHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = new ClassicsFooter(getContext());
            addView(mRefreshFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mPrimaryColors != null) {
            mRefreshHeader.setPrimaryColors(mPrimaryColors);
            mRefreshFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View edge : new View[]{mRefreshHeader.getView(), mRefreshFooter.getView()}) {
            edge.measure(innerWidth, unbounded);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        View header = mRefreshHeader.getView();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        View footer = mRefreshFooter.getView();
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** The container's own layout params: margins around the content, as callers set them. */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Moves content, header and footer by the given offset (positive: pulled down). */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        mRefreshHeader.getView().setTranslationY(spinner);
        mRefreshFooter.getView().setTranslationY(spinner);
    }

    private void animateSpinner(int target, long startDelay) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setStartDelay(startDelay);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private int headerHeight() {
        return Math.max(mRefreshHeader.getView().getMeasuredHeight(), mRefreshHeader.getView().getMinimumHeight());
    }

    private int footerHeight() {
        return Math.max(mRefreshFooter.getView().getMeasuredHeight(), mRefreshFooter.getView().getMinimumHeight());
    }

    // ---------------------------------------------------------------- touch

    /** The view whose scroll position decides whether a drag pulls the header or footer. */
    private View scrollTarget(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = scrollTarget(group.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    private boolean canContentScroll(int direction) {
        if (mContent == null) {
            return false;
        }
        View target = scrollTarget(mContent);
        return (target != null ? target : mContent).canScrollVertically(direction);
    }

    /**
     * Pulls start only from the touch events caught here; SmartRefreshLayout 1.x also takes part
     * in nested scrolling and can start a load-more on its own once the content is scrolled to its
     * end.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != RefreshState.None) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
                    mDragging = 1;
                    mDownY += mTouchSlop;
                } else if (dy < -mTouchSlop && mEnableLoadMore && !canContentScroll(1)) {
                    mDragging = -1;
                    mDownY -= mTouchSlop;
                }
                break;
            default:
                break;
        }
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    return onInterceptTouchEvent(ev);
                }
                float dy = (ev.getY() - mDownY) * DRAG_RATE;
                if (mDragging > 0) {
                    int spinner = (int) Math.max(0, dy);
                    moveSpinner(spinner);
                    setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    int spinner = (int) Math.min(0, dy);
                    moveSpinner(spinner);
                    setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dragging = mDragging;
                mDragging = 0;
                if (dragging > 0 && mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (dragging < 0 && mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else if (dragging != 0) {
                    setState(RefreshState.None);
                    animateSpinner(0, 0);
                }
                return dragging != 0;
            default:
                return false;
        }
    }

    private void setState(RefreshState state) {
        if (mState != state) {
            mState = state;
            mRefreshHeader.onStateChanged(state);
            mRefreshFooter.onStateChanged(state);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), 0);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), 0);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    // ---------------------------------------------------------------- API

    /** Starts a refresh as if the header had been pulled down; false when it can't start now. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Refreshing) {
                    mRefreshHeader.onFinish(success);
                    mState = RefreshState.None;
                    animateSpinner(0, ANIMATION_DURATION);
                }
            }
        }, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success);
    }

    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Loading) {
                    mRefreshFooter.onFinish(success);
                    mState = RefreshState.None;
                    animateSpinner(0, ANIMATION_DURATION);
                }
            }
        }, delayed);
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Sets both callbacks; load-more is switched on unless XML or code already set it. */
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    /** Colours of header and footer: ids[0] background, ids[1] text and icons. */
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mRefreshHeader.setPrimaryColors(colors);
        mRefreshFooter.setPrimaryColors(colors);
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }
}
