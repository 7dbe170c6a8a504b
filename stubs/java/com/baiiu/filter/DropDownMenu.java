// Stand-in for the drop-down filter menu (com.baiiu.filter.DropDownMenu): a row of tab titles from a
// MenuAdapter above the content view declared inside it in XML. Tapping a tab opens that tab's view
// over the content, with the rest of the content dimmed; tapping the tab again or the dimmed area
// closes it.
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#2C77E8");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private LinearLayout mTabBar;
    private FrameLayout mFrame;
    private View mMask;
    private FrameLayout mMenuContainer;
    private final List<TextView> mTitles = new ArrayList<>();
    private final List<TextView> mArrows = new ArrayList<>();
    /** The tab opened last; it keeps its value after close() so the caller can retitle it. */
    private int mCurrentIndex = -1;
    private boolean mOpen;

    public DropDownMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureStructure();
    }

    /** Moves the views declared in XML into the content frame, under the tab bar. */
    private void ensureStructure() {
        if (mFrame != null) {
            return;
        }
        List<View> content = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            content.add(getChildAt(i));
        }
        removeAllViews();

        mTabBar = new LinearLayout(getContext());
        mTabBar.setOrientation(HORIZONTAL);
        mTabBar.setBackgroundColor(Color.WHITE);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp(getContext(), 44)));

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        mFrame = new FrameLayout(getContext());
        addView(mFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        for (View view : content) {
            mFrame.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        mMask = new View(getContext());
        mMask.setBackgroundColor(Color.parseColor("#88000000"));
        mMask.setVisibility(GONE);
        mMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mFrame.addView(mMask, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mMenuContainer = new FrameLayout(getContext());
        mMenuContainer.setVisibility(GONE);
        mFrame.addView(mMenuContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        ensureStructure();
        close();
        mTabBar.removeAllViews();
        mMenuContainer.removeAllViews();
        mTitles.clear();
        mArrows.clear();
        mCurrentIndex = -1;

        int count = adapter.getMenuCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter.getMenuTitle(i), i);
        }
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, mMenuContainer);
            if (view == null) {
                view = new View(getContext());
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.bottomMargin = adapter.getBottomMargin(i);
            view.setVisibility(GONE);
            mMenuContainer.addView(view, lp);
        }
    }

    private void addTab(String title, final int index) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(HORIZONTAL);
        tab.setGravity(Gravity.CENTER);

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(COLOR_NORMAL);
        titleView.setSingleLine(true);
        tab.addView(titleView);

        TextView arrow = new TextView(getContext());
        arrow.setText("▼");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        arrow.setTextColor(COLOR_NORMAL);
        arrow.setPadding(UIUtil.dp(getContext(), 4), 0, 0, 0);
        tab.addView(arrow);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpen && mCurrentIndex == index) {
                    close();
                } else {
                    open(index);
                }
            }
        });
        mTabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        mTitles.add(titleView);
        mArrows.add(arrow);
    }

    private void open(int index) {
        mCurrentIndex = index;
        mOpen = true;
        for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
            mMenuContainer.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        mMenuContainer.setVisibility(VISIBLE);
        mMask.setVisibility(VISIBLE);
        for (int i = 0; i < mTitles.size(); i++) {
            boolean selected = i == index;
            mTitles.get(i).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            mArrows.get(i).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            mArrows.get(i).setText(selected ? "▲" : "▼");
        }
    }

    public void close() {
        if (mFrame == null) {
            return;
        }
        mOpen = false;
        mMenuContainer.setVisibility(GONE);
        mMask.setVisibility(GONE);
        for (int i = 0; i < mTitles.size(); i++) {
            mTitles.get(i).setTextColor(COLOR_NORMAL);
            mArrows.get(i).setTextColor(COLOR_NORMAL);
            mArrows.get(i).setText("▼");
        }
    }

    /** Retitles the tab that was opened last. */
    public void setCurrentIndicatorText(String text) {
        if (mCurrentIndex >= 0 && mCurrentIndex < mTitles.size()) {
            mTitles.get(mCurrentIndex).setText(text);
        }
    }
}
