/*
 * Binds the home screen's list of mixed rows, where each MultiItem's view type picks a layout: 4
 * is a banner carousel, 3 is a sideways menu grid with a scroll indicator, 1 is a row of color
 * cards, 2 is a news row, 0 is a list of hot hospitals and 5 is a consultation row. The
 * constructor sizes the banner from the screen width once, then convert dispatches on the view
 * type and builds a fresh nested adapter on every bind. Menu taps go to the OnMenuItemClick
 * callback. Hospital taps open DepartmentListActivity, either directly or through a bottom sheet
 * of branches.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rey.material.app.BottomSheetDialog;
import com.xw.util.GlideImageLoader;
import com.xw.util.ScreenUtil;
import com.xw.view.recycleview.NestRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.ConstData;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.model.ListResponse;
import com.evlanex.YinTongJinRong.http.response.BannerBean;
import com.evlanex.YinTongJinRong.http.response.HospitalBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.MultiItem;
import com.evlanex.YinTongJinRong.mvp.view.activity.DepartmentListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeAdapterNew extends BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder> {
    /**
     * Icons for the menu grid, matched by position to ConstData.MENUTITLES inside HomeMenuAdapter,
     * so their order must follow the titles.
     */
    private Integer[] menuImages = new Integer[]{
            R.mipmap.main_zndz, R.mipmap.main_zyqd, R.mipmap.main_yygh, R.mipmap.main_bgcx,
            R.mipmap.main_mzjf, R.mipmap.main_jksc, R.mipmap.main_zyyj, R.mipmap.main_more};

    /**
     * ARGB card colors for the type 1 row, one card per entry, so four cards are shown.
     */
    private Integer[] colors = new Integer[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF888888};

    /**
     * Image addresses for the banner, shared by every bind of the type 4 row and refilled each
     * time.
     */
    List<String> urls = new ArrayList<>();
    OnMenuItemClick onMenuItemClick;

    /**
     * Fixed banner sizes, computed once in the constructor from the screen width.
     */
    RelativeLayout.LayoutParams childParams, parentParams;

    public HomeAdapterNew(MyActivity myActivity, List<MultiItem> data, OnMenuItemClick onMenuItemClick) {
        super(data);
        this.onMenuItemClick = onMenuItemClick;
        // Registers each view type with its layout. Any item reporting another type has no layout
        // here and binds nothing in convert.
        addItemType(4, R.layout.item_banner);
        addItemType(3, R.layout.item_home_grid);
        addItemType(1, R.layout.item_home_internet_plus);
        addItemType(2, R.layout.item_home_news);
        addItemType(0, R.layout.item_home_hot_hospitals);
        addItemType(5, R.layout.item_consultation);
        // For a screen width of 1080 the banner is 1010 by 505, and its parent is 1080 by 565.
        // Centering the banner leaves 35 on each side and 30 above and below.
        childParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(myActivity) - 70, (ScreenUtil.getScreenWidth(myActivity) - 70) / 2);
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(myActivity), (ScreenUtil.getScreenWidth(myActivity) - 70) / 2 + 60);

        // Both managers are created here and created anew each time their rows are bound, since a
        // manager can serve only one RecyclerView. This one lays the color cards out horizontally.
        internetLayoutManager = new LinearLayoutManager(mContext);
        internetLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotHospitalManager = new LinearLayoutManager(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItem item) {
        // Each case configures only its own layout's views. A type without a case is left as
        // inflated.
        switch (helper.getItemViewType()) {
            case 4:
                // The row binds only when the item is a ListResponse. The cast then assumes
                // BannerBean content without checking it.
                if (item instanceof ListResponse) {
                    RelativeLayout rl = helper.getView(R.id.rl);
                    rl.setLayoutParams(parentParams);
                    ListResponse<BannerBean> listResponse = (ListResponse<BannerBean>) item;
                    Banner banner = helper.getView(R.id.banner);
//设置banner样式
                    banner.setLayoutParams(childParams);
                    // Cleared first so addresses from an earlier bind do not pile up ahead of the
                    // current ones.
                    urls.clear();
                    for (BannerBean bean : listResponse.getContent()) {
                        urls.add(bean.getPic());
                    }
//设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
//设置图片集合
                    banner.setImages(urls);
//设置轮播时间
                    banner.setDelayTime(4000);
                    banner.start();
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Reads from the same content list that filled urls, so the clicked
                            // position maps to the right bean. Link type 1 opens the info as a web
                            // address and type 2 as HTML. Any other type does nothing.
                            int type = listResponse.getContent().get(position).getLinkType();
                            if (type == 1 || type == 2) {
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", listResponse.getContent().get(position).getInfo());
                                intent.putExtra("type", type == 1 ? "url" : "html");
                                intent.putExtra("title", listResponse.getContent().get(position).getTitle());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case 3:
                // On every bind this case builds a new menu adapter and layout manager and adds
                // one more scroll listener to the same RecyclerView.
                RecyclerView recyclerView = helper.getView(R.id.rv);

                View mIndicatorView = helper.getView(R.id.line);
                View mIndicatorLayout = helper.getView(R.id.rl_parent);
                HomeMenuAdapter menuAdapter = new HomeMenuAdapter(mContext, Arrays.asList(menuImages), Arrays.asList(ConstData.MENUTITLES));
                recyclerView.setAdapter(menuAdapter);
                menuAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (onMenuItemClick != null) onMenuItemClick.onMenuItemClick(position);
                    }
                });
                // Two spans in a horizontal grid give two rows that scroll sideways, and items
                // fill each column top to bottom before moving right.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Moves the indicator in proportion to how far the grid has scrolled. With
                        // a range of 2160, an extent of 1080 and an offset of 540, percent is 0.5.
                        // If the track is 200 wide and the indicator is 50 wide, trueWidth is 150
                        // and the indicator shifts by 75.
                        super.onScrolled(recyclerView, dx, dy);


                        //获取recyclerview滚动得水平宽度
                        int computeHorizontalScrollExtent = recyclerView.computeHorizontalScrollExtent();

                        //获取recyclerview内容的总宽度
                        int computeHorizontalScrollRange = recyclerView.computeHorizontalScrollRange();

                        //获取recyclerview滚动的距离
                        float computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();

                        //百分比,当前滚动距离/可滚动的区域 (内容区域-显示界面)
                        float percent = computeHorizontalScrollOffset / (computeHorizontalScrollRange - computeHorizontalScrollExtent);

                        //小滑块可移动的宽度
                        int trueWidth = mIndicatorLayout.getWidth() - mIndicatorView.getWidth();


                        //改变translate
                        mIndicatorView.setTranslationX(trueWidth * percent);

                    }

                });
                break;
            case 1:
                NestRecyclerView internetRecyclerView = helper.getView(R.id.rv_internet);
                // Keeps the nested list from taking focus when it is bound inside the outer list.
                internetRecyclerView.setFocusable(false);
                internetLayoutManager = new LinearLayoutManager(mContext);
                internetLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                internetRecyclerView.setLayoutManager(internetLayoutManager);
                HomeInternetAdapter homeInternetAdapter = new HomeInternetAdapter(Arrays.asList(colors));
                internetRecyclerView.setAdapter(homeInternetAdapter);
                break;
            case 2:
                // Types 2 and 5 only register which child views are clickable. The taps reach
                // whatever OnItemChildClickListener the owner of this adapter sets.
                helper.addOnClickListener(R.id.iv_artical);
                break;
            case 5:
                helper.addOnClickListener(R.id.rl_10);
                helper.addOnClickListener(R.id.rl_11);
                helper.addOnClickListener(R.id.ll_13);
                break;
            case 0:
                // Like the banner, this row binds only for a ListResponse and assumes its content
                // is HospitalBean.
                if (item instanceof ListResponse) {
                    ListResponse<HospitalBean> hotListResponse = (ListResponse<HospitalBean>) item;
                    RecyclerView rv = helper.getView(R.id.rv);
                    rv.setFocusable(false);
                    hotHospitalManager = new LinearLayoutManager(mContext);
                    rv.setLayoutManager(hotHospitalManager);
                    HomeHospitalListAdapter homeHospitalListAdapter = new HomeHospitalListAdapter(hotListResponse.getContent());
                    rv.setAdapter(homeHospitalListAdapter);
                    homeHospitalListAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            HospitalBean hospitalBean = homeHospitalListAdapter.getData().get(position);
                            // A null or empty branch list sends just the hospital code. Exactly
                            // one branch sends "code,branchCode", for example "H1,B2". Two or more
                            // branches open a sheet so the user can pick one.
                            if (hospitalBean.getHospitalBranchList() != null && hospitalBean.getHospitalBranchList().size() > 0) {
                                if (hospitalBean.getHospitalBranchList().size() == 1) {
                                    Intent intent = new Intent(mContext, DepartmentListActivity.class);
                                    intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalBean.getHospitalCode() + "," + hospitalBean.getHospitalBranchList().get(0).getHospitalBranchCode());
                                    mContext.startActivity(intent);
                                } else {
                                    showBottomSheet(hospitalBean.getHospitalCode(), hospitalBean.getHospitalBranchList());
                                }
                            } else {
                                Intent intent = new Intent(mContext, DepartmentListActivity.class);
                                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalBean.getHospitalCode());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    homeHospitalListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // tv_level shows the principal's phone in HomeHospitalListAdapter.
                            // ACTION_DIAL only opens the dialer with the number filled in and
                            // places no call. An empty phone is ignored.
                            if (view.getId() == R.id.tv_level) {
                                String phone = homeHospitalListAdapter.getData().get(position).getHospitalPrincipalPhone();
                                if (!TextUtils.isEmpty(phone)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * Replaced with a new manager on every bind of their rows, because a manager can be attached
     * to only one RecyclerView.
     */
    private LinearLayoutManager internetLayoutManager;
    private LinearLayoutManager hotHospitalManager;

    /**
     * Holds the most recently shown sheet so that picking a branch can dismiss it.
     */
    BottomSheetDialog bottomSheetDialog;

    /**
     * Lists the branch records in a cancelable bottom sheet. Tapping one opens the department list
     * with "hospitalCode,branchCode" and then closes the sheet.
     */
    private void showBottomSheet(String hospitalCode, List<HospitalBean> records) {
        View view = View.inflate(mContext, R.layout.layout_choose_hospital_area, null);
        final RecyclerView rv = view.findViewById(R.id.rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        rv.setLayoutManager(layoutManager);

        final HospitalItemListAdapter hospitalItemListAdapter = new HospitalItemListAdapter(records);
        rv.setAdapter(hospitalItemListAdapter);
        hospitalItemListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, DepartmentListActivity.class);
                // records is the same list handed to the sheet's adapter, so the position indexes
                // the branch that was tapped.
                intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCode + "," + records.get(position).getHospitalBranchCode());
                mContext.startActivity(intent);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog = new BottomSheetDialog(mContext)
                .contentView(view)
                .cancelable(true);
        bottomSheetDialog.show();
    }


    /**
     * Receives the position of the tapped cell in the menu grid.
     */
    public interface OnMenuItemClick {
        void onMenuItemClick(int position);
    }
}
