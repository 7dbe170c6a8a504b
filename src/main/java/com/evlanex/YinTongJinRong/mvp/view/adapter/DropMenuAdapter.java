/*
 * Supplies the pages of a drop-down filter menu with one tab per title: tab 0 is a single-choice
 * list of area names and tab 1 is a ScreenView. Choices from either page reach the one
 * OnFilterDoneListener given to the constructor as an index, a key string and the chosen text, so
 * the caller tells the tabs apart by the key. The title array sets how many tabs exist, while
 * getView builds pages only for positions 0 and 1.
 */
package com.evlanex.YinTongJinRong.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.evlanex.YinTongJinRong.mvp.view.widget.dropdownmenuitemview.ScreenView;

import java.util.Arrays;
import java.util.List;

public class DropMenuAdapter implements MenuAdapter {

    private final Context mContext;
    private String[] titles;
    private List<String> distanceList;
    private List<String> areaNameList;
    private OnFilterDoneListener onFilterDoneListener;

    public DropMenuAdapter(Context context, String[] titles, List<String> areaNameList, OnFilterDoneListener onFilterDoneListener) {
        mContext = context;
        this.titles = titles;
        this.areaNameList = areaNameList;
        this.onFilterDoneListener = onFilterDoneListener;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Every tab gets the same 140 dp margin, converted to pixels for the current screen
        // density.
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Starts from the page already at this index in the container; positions other than 0 and
        // 1 return it unchanged, which is null when no child exists there.
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                // Builds a fresh list view on every call instead of reusing the existing child;
                // "region" is both the key the click handler switches on and the key passed back
                // to the listener.
                view = createSingleListView("region", areaNameList);
                break;
            case 1:
                view = createScreenView();
                break;
        }

        return view;
    }

    private View createSingleListView(final String positionTitle, List<String> datas) {
        return new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(datas, mContext) {

                    @Override
                    public String provideText(String s) {
                        return s;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        // 15 dp on the left, top and bottom, with no right padding.
                        int padding = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(padding, padding, 0, padding);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {
                        switch (positionTitle) {
                            case "region":
                                // Maps the clicked text back to its index by equality. Every
                                // matching index fires the listener, so a list like [A, B, A]
                                // reports both 0 and 2 when A is chosen, and text that is not in
                                // the list fires nothing.
                                for (int i = 0; i < areaNameList.size(); i++) {
                                    if (item.equals(areaNameList.get(i))) {
                                        onFilterDoneListener.onFilterDone(i, positionTitle, item);
                                    }
                                }
                                break;
                            case "distance":
                                for (int i = 0; i < distanceList.size(); i++) {
                                    if (item.equals(distanceList.get(i))) {
                                        onFilterDoneListener.onFilterDone(i, positionTitle, item);
                                    }
                                }
                                break;
                        }
                    }
                })
                ;
    }


    /**
     * 排序
     */
    private View createSortView() {
        // Fills a single-choice list with the two fixed sort labels below; its item click handler
        // is empty.
        SingleListView<String> sortView = new SingleListView<String>(mContext)
                .adapter(new SimpleTextAdapter<String>(null, mContext) {

                    @Override
                    public String provideText(String s) {
                        return s;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int padding = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(padding, padding, 0, padding);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {

                    }
                });

        String[] sortStr = new String[]{"综合排序", "离我最近",};


        sortView.setList(Arrays.asList(sortStr), -1);

        return sortView;

    }

    private View createScreenView() {
        ScreenView screenView = new ScreenView(mContext);
        // Passes ScreenView's result straight through, so the position, key and value reach the
        // caller exactly as ScreenView produced them.
        screenView.setOnFilterDoneListener(new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                onFilterDoneListener.onFilterDone(position, positionTitle, urlValue);
            }
        });
        // Called once the listener is in place, and the built view is then returned as the tab
        // page.
        screenView.build();

        return screenView;
    }

}
