/*
 * Lists the user's patients and returns the tapped one to the caller as a Parcelable under
 * PatientBean. A patient whose needAdd flag is 1 is not returned. Instead, a dialog offers to open
 * PatientDetailActivity in improve mode, and when that screen comes back OK the list reloads so
 * the updated patient can then be picked. The realName extra from the caller is handed to the
 * adapter.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.PatientListContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.PatientListPresenter;
import com.evlanex.YinTongJinRong.mvp.view.adapter.ChoosePatientAdapter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;

import java.util.ArrayList;
import java.util.List;

public class ChoosePatientActivity extends MyActivity<PatientListPresenter> implements
        BaseQuickAdapter.OnItemClickListener, PatientListContact.View {


    @BindView(com.evlanex.YinTongJinRong.R.id.titleBar)
    TitleBar titleBar;

    /**
     * R here is the imported library R class, so this id comes from that library, while the title
     * bar and layout use the app's own R by its full name.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ChoosePatientAdapter adapter;
    /**
     * Shared with the adapter and refilled in place by getPatientListSuccess.
     */
    List<PatientBean> patientBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.evlanex.YinTongJinRong.R.layout.activity_choose;
    }

    @Override
    protected PatientListPresenter initPresenter() {
        return new PatientListPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.setTitle("选择就诊人");
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        String realName = getIntent().getStringExtra("realName");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(com.evlanex.YinTongJinRong.R.drawable.recylerview_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setHasFixedSize(true);

        adapter = new ChoosePatientAdapter(patientBeanList, realName);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        // The same true flag is used when reloading after the detail screen; the presenter decides
        // what it changes.
        mPresenter.getPatientList(true);
    }


    @Override
    public void onItemClick(BaseQuickAdapter da, View view, int position) {
        // Reads from the adapter field's data rather than from the callback argument; both refer
        // to the one adapter this listener is set on.
        PatientBean patientBean = (PatientBean) adapter.getData().get(position);
        // Only a value of exactly 1 blocks selection; any other value returns the patient at once.
        if (patientBean.getNeedAdd() == 1) {
            final CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(this);
            build.setContent("提示",
                    "根据地区卫生健康委员会规范电子健康二维码基本信息要求，就诊人需要完善就诊信息才能正常使用所有功能，是否现在去完善？",
                    "去完善");
            build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is started before the dialog closes; the list reloads only
                    // if that screen reports OK.
                    toImproveData(patientBean);
                    build.dismiss();
                }
            });
            build.addViewOnclick(com.evlanex.YinTongJinRong.R.id.no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    build.dismiss();
                }
            });

            build.build().show();
        } else {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            // ChooseBodyActivity reads this key with getParcelableExtra.
            b.putParcelable("PatientBean", patientBean);
            intent.putExtras(b);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the code toImproveData starts with; if the detail screen is cancelled, the list
        // stays as it is.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            mPresenter.getPatientList(true);
        }
    }

    private void toImproveData(PatientBean patientBean) {
        Intent intent = new Intent(this, PatientDetailActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("patient", patientBean);
        intent.putExtras(b);
        intent.putExtra("isImproveData", true);
        startActivityForResult(intent, 1000);
    }


    @Override
    public void getPatientListSuccess(List<PatientBean> list) {
        // Cleared and refilled in place so onItemClick positions line up with the adapter's data.
        patientBeanList.clear();
        patientBeanList.addAll(list);
        adapter.setNewData(patientBeanList);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }


}
