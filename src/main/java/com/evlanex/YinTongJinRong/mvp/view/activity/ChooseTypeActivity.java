/*
 * A generic picker for one dictionary type, which returns the chosen TypeBean to the caller. The
 * "type" extra sets the title and is passed to ChooseTypePresenter.getTypeList, which reports back
 * through getTypeListSuccess or showErrorMsg. The "name" extra is handed to ChooseTypeAdapter
 * together with the list. Tapping a row puts that TypeBean under "typeBean" as a Serializable
 * extra, sets RESULT_OK and closes, so the caller reads the choice in its result callback.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ChooseTypeContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.ChooseTypePresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ChooseTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择类型：关系、民族、证件类型、职业、婚姻状况
 */
public class ChooseTypeActivity extends MyActivity<ChooseTypePresenter> implements ChooseTypeContact.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.YinTongJinRong.R.id.titleBar)
    TitleBar titleBar;

    ChooseTypeAdapter chooseTypeAdapter;

    /**
     * The adapter is always given this same list instance, refilled on each success, so positions
     * in onItemClick match the rows shown.
     */
    List<TypeBean> typeBeans = new ArrayList<>();
    String type;

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.activity_choose_national;
    }

    @Override
    protected ChooseTypePresenter initPresenter() {
        return new ChooseTypePresenter(this);
    }

    @Override
    protected void initView() {

        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

        // This single extra decides both the title here and the request in initData.
        type = getIntent().getStringExtra("type");

        // Both card_type keys get the same title but stay distinct strings for the request; an
        // unmatched key leaves the title unchanged.
        switch (type) {
            case "relation":
                titleBar.setTitle("选择关系");
                break;
            case "nation":
                titleBar.setTitle("选择民族");
                break;
            case "card_type_patient":
                titleBar.setTitle("选择证件类型");
                break;
            case "card_type_user":
                titleBar.setTitle("选择证件类型");
                break;
            case "profession":
                titleBar.setTitle("选择职业");
                break;
            case "marital_status":
                titleBar.setTitle("选择婚姻状况");
                break;

        }
        // The caller's current value is passed to the adapter along with the list.
        String selectValue = getIntent().getStringExtra("name");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chooseTypeAdapter = new ChooseTypeAdapter(this, selectValue, typeBeans);
        recyclerView.setAdapter(chooseTypeAdapter);
        chooseTypeAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getTypeList(type);
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> list) {
        // Clearing first keeps a repeated result from appending duplicates to the rows.
        typeBeans.clear();
        typeBeans.addAll(list);
        chooseTypeAdapter.setNewData(typeBeans);
    }

    @Override
    public void showErrorMsg(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The position indexes typeBeans, the list the adapter was last given.
        bundle.putSerializable("typeBean", typeBeans.get(position));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
