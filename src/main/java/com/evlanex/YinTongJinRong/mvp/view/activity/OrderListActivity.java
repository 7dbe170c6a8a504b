/*
 * Shows the order list as five swipeable pages under a custom tab strip, with a share sheet on the
 * title bar's right button. initView bolds the title and calls initTab. initTab fills a
 * BaseFragmentAdapter with OrderFragment pages, builds a MagicIndicator navigator whose tab views
 * come from the titles array, and binds indicator and pager so that swiping and tapping stay in
 * step. No presenter is created and initData loads nothing.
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
import com.evlanex.YinTongJinRong.mvp.view.fragment.OrderFragment;
import com.evlanex.YinTongJinRong.widget.SharePopView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class OrderListActivity extends MyActivity {

    @BindView(R.id.magicindicator)
    MagicIndicator magicindicator;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.viewpager)
    BannerViewPager viewPager;
    /**
     * Tab labels in page order. getCount returns this length, so it must stay equal to the number
     * of fragments added in initTab, or a tab would point at a missing page.
     */
    String[] titles=new String[]{"全部","待付款","已支付","已取消","已退款"};
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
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

    /**
     * The order in which fragments are added fixes page positions, and each tab's click handler
     * selects the page with the tab's own index.
     */
    private void initTab() {
        BaseFragmentAdapter baseFragmentAdapter=new BaseFragmentAdapter(this);
        baseFragmentAdapter.addFragment(OrderFragment.newInstance(0));
        baseFragmentAdapter.addFragment(OrderFragment.newInstance(1));
        baseFragmentAdapter.addFragment(OrderFragment.newInstance(2));
        // The value passed to newInstance is not always the page position: the fourth page is
        // built with 4 and the fifth with 3.
        baseFragmentAdapter.addFragment(OrderFragment.newInstance(4));
        baseFragmentAdapter.addFragment(OrderFragment.newInstance(3));
        viewPager.setAdapter(baseFragmentAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the indicator's full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab inflates its own layout, and the listener below captures tv and view2,
                // so each tab recolors only its own text and underline.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_news_tab, null);
                TextView tv = view.findViewById(R.id.tv);
                tv.setText(titles[index]);
                View view2 = view.findViewById(R.id.view);


                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selection turns the label blue and shows the tab's underline view.
                        // Deselection greys it and hides the underline with INVISIBLE, which keeps
                        // its space so the tab height does not change.
                        tv.setTextColor(Color.parseColor("#2c77e8"));
                        view2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv.setTextColor(Color.parseColor("#666666"));
                        view2.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the tab position given to getTitleView, which equals the page
                        // position because titles and fragments share one order.
                        viewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; the per-tab underline view toggled in onSelected fills
                // that role.
                return null;
            }

        });
        magicindicator.setNavigator(commonNavigator);
        // A limit of 5 keeps all five pages alive, so switching tabs does not rebuild an
        // OrderFragment.
        viewPager.setOffscreenPageLimit(5);
        // Links pager scroll and selection events to the navigator; without it, swiping pages
        // would not move the tab highlight.
        ViewPagerHelper.bind(magicindicator, viewPager);

    }

    @Override
    public void onRightClick(View view) {
        showBottomDialog();
    }

    private void showBottomDialog() {
        // Destroy-on-dismiss means a new SharePopView is built each time the title bar's right
        // button opens the sheet from the bottom.
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true) //启用状态栏阴影
                .asCustom(new SharePopView(this, new SharePopView.OnClickListener() {
                    @Override
                    public void onClick(int code) {
                    }
                })).show();
    }
}
