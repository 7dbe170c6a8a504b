/*
 * Builds a screen with two pages, a NewsFragment and a HealthEducationFragment, under a row of
 * text tabs. initView calls initTab. initTab fills a fragment adapter, builds a CommonNavigator
 * whose adapter makes one tab view per entry in titles, and binds the navigator to the pager with
 * ViewPagerHelper. Page i and tab i are paired only by position, so titles and the adapter's
 * fragments must keep the same order and count. No presenter is created and initData loads
 * nothing; each page is its own fragment.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.xw.base.BaseFragmentAdapter;
import com.youth.banner.view.BannerViewPager;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.view.fragment.HealthEducationFragment;
import com.evlanex.YinTongJinRong.mvp.view.fragment.NewsFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class NewsActivity extends MyActivity {


    @BindView(R.id.titleBar)
    TitleBar   titleBar;
    @BindView(R.id.magicindicator)
    MagicIndicator   tabLayout;
    @BindView(R.id.viewpager)
    BannerViewPager viewPager;

    /**
     * Tab labels, one per page. The entry at index i labels the i-th fragment added in initTab,
     * and the array's length sets both the tab count and the off-screen page limit.
     */
    String [] titles  = {"新闻动态","健康宣教"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        initTab();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void initTab() {
        // Scrolling is switched off on the pager, so the tab click listeners below change pages
        // through setCurrentItem.
        viewPager.setScrollable(false);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter<>(this);
        adapter.addFragment(NewsFragment.newInstance());
        adapter.addFragment(HealthEducationFragment.newInstance());
        viewPager.setAdapter(adapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the navigator's width instead of letting them
        // scroll, which fits a fixed row of two tabs.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // Each tab inflates its own layout. The text view and the marker view found here
                // are captured by the listeners below, so each tab recolours only itself.
                View inflate = LayoutInflater.from(context).inflate(R.layout.layout_news_tab, null);
                TextView tv = inflate.findViewById(R.id.tv);
                tv.setText(titles[index]);
                View viewById = inflate.findViewById(R.id.view);

                titleView.setContentView(inflate);
                // Selection is shown by text colour and by the marker view. A selected tab shows
                // the marker; a deselected one hides it with INVISIBLE, so the tab keeps its space
                // in the layout. These callbacks depend on the bind call at the end of initTab.
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tv.setTextColor(Color.parseColor("#2c77e8"));
                        viewById.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv.setTextColor(Color.parseColor("#666666"));
                        viewById.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                });
                // The click listener uses getTitleView's index to move the pager to this tab's
                // page, not the index parameters of the change listener above, which shadow it.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                    // No sliding indicator is drawn; the per-tab marker view toggled in the title
                    // listener takes its place.
                    return null;



            }
        });
        tabLayout.setNavigator(commonNavigator);
        // A limit equal to the tab count keeps both fragments built, so switching tabs does not
        // recreate either page.
        viewPager.setOffscreenPageLimit(titles.length);
        // Binding forwards the pager's scroll and selection events to the navigator, which drives
        // onSelected and onDeselected. Without it the tabs would not change look when the page
        // changes.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }
}
