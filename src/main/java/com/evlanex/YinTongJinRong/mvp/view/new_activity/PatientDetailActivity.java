/*
 * Shows one patient's details passed in the "patient" extra and lets the user delete that patient.
 * All fields are read-only; the delete button, which is hidden for one relation code, sends the
 * patient id to the presenter and closes the screen on success.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.PatientDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.PatientDetailPresenter;

import java.util.HashMap;
import java.util.Map;

public class PatientDetailActivity extends MyActivity<PatientDetailPresenter> implements PatientDetailContact.View {
    @BindView(R.id.titleBar)    TitleBar titleBar;
    @BindView(R.id.et_real_name)    EditText etRealName;
    @BindView(R.id.tv_cardType)    TextView tvCardType;
    @BindView(R.id.et_idCard_number)    EditText etIdCardNumber;
    @BindView(R.id.tv_sex)    TextView tvSex;
    @BindView(R.id.ll_sex)    LinearLayout llSex;
    @BindView(R.id.tv_born_date)    TextView tvBornDate;
    @BindView(R.id.ll_born_date)    LinearLayout llBornDate;
    @BindView(R.id.tv_relation)    TextView tvRelation;
    @BindView(R.id.tv_national)    TextView tvNational;
    @BindView(R.id.btn_delete)    TextView btnDelete;


    /**
     * Set from the intent in initData; delete does nothing while it is null.
     */
    PatientBean patientBean;

    @Override
    protected PatientDetailPresenter initPresenter() {
        return new PatientDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_patient;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        //当前只可删除，不可修改
        etRealName.setEnabled(false);
        // Name and ID number fields are disabled so the screen only displays them.
        etIdCardNumber.setEnabled(false);
    }

    @Override
    protected void initData() {
        patientBean = getIntent().getParcelableExtra("patient");
        if (patientBean != null) {
            etRealName.setText(patientBean.getRealName());
            tvCardType.setText(patientBean.getIdTypeName());
            tvNational.setText(patientBean.getNationName());
            etIdCardNumber.setText(patientBean.getIdNo());
            tvSex.setText(patientBean.getSex());
            tvBornDate.setText(patientBean.getBirthDay());
            tvRelation.setText(patientBean.getRelationName());

            // Delete is hidden when the relation code is "01" and shown for every other code.
            btnDelete.setVisibility(patientBean.getRelation().equals("01") ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        if (patientBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("patientId", patientBean.getId()+"");
            // The id is sent as a JSON request body with the single key patientId.
            mPresenter.deletePatient(RequestBodyUtil.creatJsonRequestBody(params));
        }
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void deleteSuccess() {
        ToastUtils.show("删除成功");
        finish();
    }
}
