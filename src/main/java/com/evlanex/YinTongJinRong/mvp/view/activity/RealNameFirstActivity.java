/*
 * First step of real-name verification: it collects a name, an ID number and a card type, and
 * enables the next button only when all three are present. On start the presenter loads the
 * "card_type_user" types and the first one is preselected; tapping the type field opens
 * ChooseTypeActivity, whose result replaces the selected TypeBean. Each text change in the three
 * fields runs the enable check again.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ChooseTypeContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.ChooseTypePresenter;

import java.util.List;

/**
 * 认证第一页
 */
public class RealNameFirstActivity extends MyActivity<ChooseTypePresenter> implements ChooseTypeContact.View, TextWatcher {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.et_idcard_number)
    EditText etIdcardNumber;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_des)
    TextView tvDes;

    /**
     * Type key sent both to the presenter and to ChooseTypeActivity.
     */
    String type = "card_type_user";
    /**
     * Matched in onActivityResult to recognise the card type chooser's reply.
     */
    public static final int REQUEST_CODE_CHOOSE_CARDTYPE = 1001;

    /**
     * Selected card type; it is null until the list loads or a choice returns, and the next button
     * stays disabled while it is null.
     */
    TypeBean typeBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_first;
    }

    @Override
    protected ChooseTypePresenter initPresenter() {
        return new ChooseTypePresenter(this);
    }

    @Override
    protected void initView() {
        etRealName.addTextChangedListener(this);
        etIdcardNumber.addTextChangedListener(this);
        // Watching the card type label as well means that setting its text after a type changes
        // runs the enable check again.
        tvCardType.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
    mPresenter.getTypeList(type);
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> typeBeanList) {
        // A null or empty list leaves typeBean null, so the next button stays disabled.
        if (typeBeanList != null && typeBeanList.size()>0){
            typeBean = typeBeanList.get(0);
            tvCardType.setText(typeBean.getName());

        }
    }

    @OnClick({R.id.tv_card_type, R.id.btn_next})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                next();
                break;
            case R.id.tv_card_type:
                Intent intent = new Intent(this, ChooseTypeActivity.class);
                // Passes the name currently shown and the type key to the chooser.
                intent.putExtra("name", tvCardType.getText().toString());
                intent.putExtra("type", type);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_CARDTYPE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the current selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_CARDTYPE && data != null) {
            // typeBean is assigned before setText, so the watcher triggered by setText already
            // sees the new type.
            typeBean = (TypeBean) data.getSerializableExtra("typeBean");
            tvCardType.setText(typeBean.getName());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Values are trimmed, so input of only spaces counts as empty.
        String certNo = etIdcardNumber.getText().toString().trim();
        String realName = etRealName.getText().toString().trim();

        if (!TextUtils.isEmpty(certNo) && !TextUtils.isEmpty(realName) && typeBean != null) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    private void next() {


    }

}
