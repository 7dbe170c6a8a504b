/*
 * Shows the exam orders in three swipeable pages, each an ExamOrderFragment built with index 0, 1
 * or 2, under a tab strip whose labels come from titles. Tapping a tab moves the pager, and
 * ViewPagerHelper moves the tab selection when the user swipes. Each tab draws its own coloured
 * text and underline on selection instead of a shared indicator. The title bar's right action
 * opens a share popup from the bottom of the screen.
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.xw.base.BaseFragmentAdapter;
import com.youth.banner.view.BannerViewPager;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.view.fragment.ExamOrderFragment;
import com.evlanex.YinTongJinRong.widget.SharePopView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class ExamOrderListActivity extends MyActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.magicindicator)
    MagicIndicator magicindicator;
    @BindView(R.id.viewpager)
    BannerViewPager viewPager;


    /**
     * The order matters: entry i labels the fragment created with index i. getCount uses this
     * array's length, so a new title also needs a matching fragment.
     */
    String[] titles = {"全部", "待体检", "已体检"};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        initTab();
    }


    private void initTab(){
        // Fragments are added in tab order, so pager position 0, 1 and 2 line up with titles[0],
        // titles[1] and titles[2].
        BaseFragmentAdapter baseFragmentAdapter = new BaseFragmentAdapter(this);
        baseFragmentAdapter.addFragment(ExamOrderFragment.newInstance(0));
        baseFragmentAdapter.addFragment(ExamOrderFragment.newInstance(1));
        baseFragmentAdapter.addFragment(ExamOrderFragment.newInstance(2));
        viewPager.setAdapter(baseFragmentAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // In adjust mode the navigator splits the full width between the three titles instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true); //自适应模式
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                // Each tab inflates its own copy of layout_news_tab, which holds the label and the
                // underline view toggled below.
                View v = LayoutInflater.from(context).inflate(R.layout.layout_news_tab, null);
                final TextView tv = (TextView) v.findViewById(R.id.tv);
                tv.setText(titles[index]);
                final View line = v.findViewById(R.id.view);
                simplePagerTitleView.setContentView(v);

                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected tab: blue text and a visible underline. Deselected tab: grey
                        // text and an INVISIBLE underline, which keeps its space so the tab height
                        // does not change.
                        tv.setTextColor(Color.parseColor("#2c77e8"));
                        line.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv.setTextColor(Color.parseColor("#666666"));
                        line.setVisibility(View.INVISIBLE);
                    }

                    // onLeave and onEnter are left empty, so colours switch only on select and
                    // deselect, not gradually during a swipe.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the tab's own final parameter, so each click listener jumps to
                        // its own page.
                        viewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No shared indicator is drawn, because the underline inside each tab view does
                // that job.
                return null;
            }

        });
        magicindicator.setNavigator(commonNavigator);
        // A limit of 5 is more than the three pages, so every fragment stays alive once it has
        // been created.
        viewPager.setOffscreenPageLimit(5);
        // Bound after setNavigator so swipes and tab selection follow each other from then on.
        ViewPagerHelper.bind(magicindicator, viewPager);
    }



    @Override
    public void onRightClick(View view) {
        showBottomDialog();
    }


    private void showBottomDialog(){
        // isDestroyOnDismiss(true) frees the popup when it closes, so each call builds a new
        // SharePopView.
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(new SharePopView(this, new SharePopView.OnClickListener() {
                    @Override
                    public void onClick(int position) {

                    }
                })).show();
    }

}
