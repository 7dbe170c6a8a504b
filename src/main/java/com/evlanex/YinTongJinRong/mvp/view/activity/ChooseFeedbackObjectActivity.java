/*
 * Lets the user choose where feedback goes: the app itself, a hospital under a region tab, or a
 * hospital found through ChooseHospitalActivity. initData asks the presenter for regions.
 * getAreaListSuccess then builds one tab per region, creates the list and loads the first region's
 * hospitals, and each tab selection reloads the list for that tab's region. Every choice ends the
 * screen with RESULT_OK and a code-and-name pair; the app option uses the code APP and the app's
 * name.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.SimpleHospitalBean;
import com.evlanex.YinTongJinRong.mvp.model.entity.Area;
import com.evlanex.YinTongJinRong.mvp.new_contact.ChooseFeedbackObjectContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.ChooseFeedbackObjectPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ChooseObjectAdapter;
import com.evlanex.YinTongJinRong.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈对象
 */
public class ChooseFeedbackObjectActivity extends MyActivity<ChooseFeedbackObjectPresenter> implements ChooseFeedbackObjectContact.View, BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Name of the current choice, passed in by the caller; it pre-checks the app box and is handed
     * to the adapter.
     */
    String name;
    /**
     * One list instance shared with the adapter; setList refills it in place rather than replacing
     * it.
     */
    List<SimpleHospitalBean> list = new ArrayList<>();
    ChooseObjectAdapter chooseObjectAdapter;

    /**
     * Indexed by tab position, because tabs are added in the same order as this list.
     */
    List<Area> areaList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_feedback_object;
    }

    @Override
    protected ChooseFeedbackObjectPresenter initPresenter() {
        return new ChooseFeedbackObjectPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Looks up the region at the tab's position; areaList is assigned before any tab
                // is added.
                getHospitals(areaList.get(tab.getPosition()).getRegionCode(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        // The box is checked only when the incoming name equals the app name, which marks the app
        // as the current choice.
        if (!TextUtils.isEmpty(name) && getString(R.string.app_name).equals(name)) {
            cb.setChecked(true);
        }
        mPresenter.areaList();
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        chooseObjectAdapter = new ChooseObjectAdapter(this, name, list);
        chooseObjectAdapter.setHeaderAndEmpty(true);
        chooseObjectAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无挂号记录", -1));
        rv.setAdapter(chooseObjectAdapter);
        chooseObjectAdapter.setOnItemClickListener(this);
    }

    private void getHospitals(String regionCode, boolean isRefresh) {
        Map<String, Object> map = new HashMap<>();

        // An empty or null region code sends no region filter at all, rather than an empty one.
        if (!TextUtils.isEmpty(regionCode)) {
            map.put("regionCode", regionCode);
        }

        mPresenter.hospitalLists(map, isRefresh);
    }

    @OnClick({R.id.rl_app, R.id.rl_search})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_app:
                intent.putExtra("name", getString(R.string.app_name));
                intent.putExtra("code", "APP");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rl_search:
                // The hospital picked on the search screen comes back through onActivityResult and
                // is passed on as this screen's own result.
                startActivityForResult(new Intent(this, ChooseHospitalActivity.class), 1000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data is treated as a hospital pick, since this screen starts
        // only one activity for result. The bean is repackaged as the same code-and-name pair that
        // the list and app options return.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                SimpleHospitalBean bean = (SimpleHospitalBean) data.getSerializableExtra("SimpleHospitalBean");
                Intent intent = new Intent();
                intent.putExtra("code", bean.getHospitalCode());
                intent.putExtra("name", bean.getHospitalName());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void setList(List<SimpleHospitalBean> list) {
        // Clearing and refilling keeps the adapter bound to the same list that onItemClick indexes
        // into.
        this.list.clear();
        this.list.addAll(list);
        chooseObjectAdapter.setNewData(this.list);
    }

    @Override
    public void getAreaListSuccess(List<Area> list) {
        if (list != null) {
            // Stored before tabs are added because the tab listener looks regions up by position.
            // A null list leaves the screen with no tabs and no list; an empty list builds the
            // list but loads nothing.
            areaList = list;
            for (int i = 0; i < list.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(list.get(i).getRegionName()).setTag(i));
            }
            initRecycleView();
            if (!list.isEmpty()) {
                getHospitals(list.get(0).getRegionCode(), true);
            }
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // The position indexes the shared list, which matches the adapter's rows because setList
        // refills that same instance.
        intent.putExtra("code", list.get(position).getHospitalCode());
        intent.putExtra("name", list.get(position).getHospitalName());
        setResult(RESULT_OK, intent);
        finish();
    }
}
