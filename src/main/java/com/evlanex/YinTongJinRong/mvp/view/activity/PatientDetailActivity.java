/*
 * Shows one patient's saved details and lets the user edit a few of them or delete the patient.
 * The patient arrives as a parcelable intent extra and fills the form in initData. The isEdit flag
 * switches the screen between read-only and edit mode, and the right title button either enters
 * edit mode or saves. Picked values come back three ways: results from ChooseTypeActivity, the
 * city picker callback and the sex prompt sheet. Each stores a display name in a view and, where
 * the server needs it, a code in a field. Saving and deleting go through the presenter, which
 * reports back through updateSuccess and deleteSuccess.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.PatientDetailContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.PatientDetailPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;
import com.evlanex.YinTongJinRong.utils.ChooseDateUtil;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * desc : 就诊人详细信息和编辑
 */
public class PatientDetailActivity extends MyActivity<PatientDetailPresenter> implements PatientDetailContact.View, PromptButtonListener {

    /**
     * Each request code marks which ChooseTypeActivity launch a result belongs to, so
     * onActivityResult knows which label and code field to fill.
     */
    private static final int REQUEST_CODE_JOB = 1000;
    private static final int REQUEST_CODE_MARITAL_STATUS = 1001;
    private static final int REQUEST_CODE_RELATION = 1002;

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;
    @BindView(R.id.tv_national)
    TextView tvNational;
    @BindView(R.id.et_idCard_number)
    EditText etIdCardNumber;
    @BindView(R.id.tv_choose_sex)
    TextView tvSex;
    @BindView(R.id.tv_choose_birth)
    TextView tvBornDate;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.et_contact_number)
    EditText etContactNumber;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * When isEdit is true, the right title button saves; when false, it switches to edit mode.
     * When isImproveData is set from the intent, the screen opens in edit mode, and a successful
     * update returns RESULT_OK and closes instead of returning to read-only mode.
     */
    boolean isEdit = false;
    boolean isImproveData = false;
    /**
     * Server codes picked for the TextViews, which only show names. savePatientInfo sends these
     * codes, not the displayed text.
     */
    String professionCode;
    String maritalStatusCode;
    String relation;
    /**
     * Built once in initView and reused each time the address row is tapped.
     */
    JDCityPicker cityPicker;
    /**
     * Separate region names filled from the patient or the picker. The address label shows them
     * joined, but the save request sends each one on its own.
     */
    String province, city, district;
    /**
     * Created on the first tap of the sex row and reused afterwards; all three buttons report to
     * this activity's onClick(PromptButton).
     */
    private PromptButton manBtn = null;
    private PromptButton womanBtn = null;
    private PromptButton cancleBtn = null;
    private PromptDialog promptDialog = null;
    /**
     * Null when the intent carries no "patient" extra; the delete branch checks for that.
     */
    PatientBean patientBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_patient;
    }

    @Override
    protected PatientDetailPresenter initPresenter() {
        return new PatientDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // The picker must exist before the address row can be tapped, because the click handler
        // only shows it when it is non-null.
        initCityPickView();
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // In edit mode this runs validation and possibly sends an update; isEdit only
                // turns false again in updateSuccess.
                if (isEdit) {
                    savePatientInfo();
                }else {
                    isEdit = true;
                    switchView();
                }
            }
        });
        // Name and ID number stay read-only in both modes, because switchView never re-enables
        // them.
        etRealName.setEnabled(false);
        etIdCardNumber.setEnabled(false);

    }

    @Override
    protected void initData() {
        isImproveData = getIntent().getBooleanExtra("isImproveData", false);
        // Improve-data mode skips read-only mode and starts editable.
        if (isImproveData) {
            isEdit = true;
        }
        // Runs before the fields are filled, so the mode and title button are set even when no
        // patient was passed.
        switchView();
        patientBean = getIntent().getParcelableExtra("patient");
        if (patientBean !=null) {
            etRealName.setText(patientBean.getRealName());
            tvCardType.setText(patientBean.getIdTypeName());
            tvNational.setText(patientBean.getNationName());
            etIdCardNumber.setText(patientBean.getIdNo());
            // An empty sex value shows the default "男" instead of a blank label.
            tvSex.setText(TextUtils.isEmpty(patientBean.getSex()) ? "男" : patientBean.getSex());
            tvBornDate.setText(patientBean.getBirthDay());
            tvRelation.setText(patientBean.getRelationName());
            // The delete button is hidden when the relation code equals "01" and shown for any
            // other code.
            btnDelete.setVisibility(patientBean.getRelation().equals("01") ? View.GONE : View.VISIBLE);
            etContactNumber.setText(patientBean.getContactPhone());
            province = patientBean.getProvince();
            city = patientBean.getCity();
            district = patientBean.getArea();
            // The region label is filled only when all three parts are non-empty. For example,
            // province "A", city "B" and an empty district leave it blank, so savePatientInfo
            // later stops on the region hint.
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                tvChooseAddress.setText(province + city + district);
            }
            etAddress.setText(patientBean.getContactAddress());
            tvJob.setText(patientBean.getProfessionName());
            // The existing codes are copied so a save without reopening the choosers still sends
            // the patient's current profession and marital status.
            professionCode = patientBean.getProfession();
            tvMaritalStatus.setText(patientBean.getMaritalStatusName());
            maritalStatusCode = patientBean.getMaritalStatus();
        }

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void updateSuccess() {
        // In improve-data mode the caller gets RESULT_OK and the screen closes. Otherwise the
        // screen goes back to read-only mode and stays open.
        if (isImproveData) {
            setResult(Activity.RESULT_OK);
            finish();
        }else {
            isEdit = false;
            switchView();
            ToastUtils.show("修改成功");
        }

    }

    @Override
    public void deleteSuccess() {
        // Closing here returns to the list, which reloads in onResume and so no longer shows the
        // deleted patient.
        ToastUtils.show("删除成功");
        finish();
    }

    @OnClick({R.id.tv_job, R.id.tv_choose_sex, R.id.tv_marital_status,
            R.id.tv_choose_birth, R.id.tv_choose_address, R.id.tv_relation, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // The confirm dialog is built only with a patient loaded, so deletePatient can use
                // patientBean.getId().
                if (patientBean != null) {
                    final CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(this);
                    build.setContent("删除就诊人", "是否确认删除该就诊人？", "确定");
                    build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent before the dialog closes; the outcome arrives
                            // later through deleteSuccess.
                            deletePatient();
                            build.dismiss();
                        }
                    });
                    build.addViewOnclick(R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            build.dismiss();
                        }
                    });
                    build.build().show();
                }
                break;
            case R.id.tv_relation:
                // The current label text travels as the "name" extra and the category as "type".
                // The request code picks the branch in onActivityResult.
                toChooseType(tvRelation.getText().toString(), "relation", REQUEST_CODE_RELATION);
                break;
            case R.id.tv_job:
                toChooseType(tvJob.getText().toString(), "profession", REQUEST_CODE_JOB);
                break;
            case R.id.tv_marital_status:
                toChooseType(tvMaritalStatus.getText().toString(), "marital_status", REQUEST_CODE_MARITAL_STATUS);
                break;
            case R.id.tv_choose_birth:
                // The birth date label is passed to the helper so it can show the chosen date.
                ChooseDateUtil.chooseDate(this, tvBornDate);
                break;
            case R.id.tv_choose_address:
                if (cityPicker != null) {
                    cityPicker.showCityPicker();
                }
                break;
            case R.id.tv_choose_sex:
                if (promptDialog == null) {
                    manBtn = new PromptButton("男", this);
                    manBtn.setTextColor(Color.parseColor("#3D95FB"));
                    womanBtn = new PromptButton("女", this);
                    womanBtn.setTextColor(Color.parseColor("#3D95FB"));
                    cancleBtn = new PromptButton("取消", this);
                    cancleBtn.setTextColor(Color.parseColor("#909090"));
                    promptDialog = new PromptDialog(this);
                }
                // Buttons are passed in the order cancel, female, male; a tap lands in
                // onClick(PromptButton).
                promptDialog.showAlertSheet("", true, cancleBtn, womanBtn, manBtn);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed chooser leaves every label and code unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_JOB:
                    if (data != null) {
                        // Each branch reads the "typeBean" extra, shows its name and keeps its
                        // code in the matching field.
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvJob.setText(typeBean.getName());
                        professionCode = typeBean.getCode();
                    }
                    break;
                case REQUEST_CODE_MARITAL_STATUS:
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvMaritalStatus.setText(typeBean.getName());
                        maritalStatusCode = typeBean.getCode();
                    }
                    break;
                case REQUEST_CODE_RELATION:
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvRelation.setText(typeBean.getName());
                        relation = typeBean.getCode();
                    }
                    break;
            }
        }
    }

    /**
     * 更新就诊人信息
     */
    private void savePatientInfo() {
        // Fields are checked in order: phone, region, address, profession, marital status. The
        // first empty one shows its own hint as a toast and no request is sent. For example, a
        // filled phone with a blank region shows the region hint.
        String phone = etContactNumber.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String region = tvChooseAddress.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(etContactNumber.getHint().toString());
        } else if(TextUtils.isEmpty(region)) {
            ToastUtils.show(tvChooseAddress.getHint().toString());
        }else if(TextUtils.isEmpty(address)) {
            ToastUtils.show(etAddress.getHint().toString());
        }else if (TextUtils.isEmpty(professionCode)) {
            ToastUtils.show(tvJob.getHint().toString());
        }else if (TextUtils.isEmpty(maritalStatusCode)) {
            ToastUtils.show(tvMaritalStatus.getHint().toString());
        }else {
            // patientId is sent as a string because of the appended "". Region parts come from the
            // province, city and district fields, not from the label text.
            Map<String, Object> map = new HashMap<>();
            map.put("patientId", patientBean.getId()+"");
            map.put("phone", phone);
            map.put("address", address);
            map.put("profession", professionCode);
            map.put("province", province);
            map.put("city", city);
            map.put("area", district);
            map.put("maritalStatus", maritalStatusCode);
            // On success the presenter calls updateSuccess, which decides whether to close or go
            // back to read-only mode.
            mPresenter.updatePatient(RequestBodyUtil.creatJsonRequestBody(map));
        }

    }

    private void deletePatient() {
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", patientBean.getId()+"");
        mPresenter.deletePatient(RequestBodyUtil.creatJsonRequestBody(map));
    }

    /**
     * Enables or disables the editable rows and adds or removes their trailing arrow icon. A
     * drawable id of 0 clears the icon, so read-only rows show no arrow.
     */
    private void switchView() {
        if (isEdit) {
            // The same title button reads "保存" in edit mode and "编辑" in read mode, matching the
            // two actions in onRightClick.
            titleBar.setRightTitle("保存");
            etContactNumber.setEnabled(true);
            etAddress.setEnabled(true);
            tvJob.setEnabled(true);
            tvJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_gray, 0);
            tvMaritalStatus.setEnabled(true);
            tvMaritalStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_gray, 0);
            tvTips.setVisibility(View.VISIBLE);
            tvChooseAddress.setEnabled(true);
            tvChooseAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_gray, 0);
            tvSex.setEnabled(true);
            tvSex.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_gray, 0);
            tvBornDate.setEnabled(true);
            tvBornDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,R.drawable.icon_arrow_gray, 0);
        } else {
            titleBar.setRightTitle("编辑");
            etContactNumber.setEnabled(false);
            etAddress.setEnabled(false);
            tvJob.setEnabled(false);
            tvJob.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvMaritalStatus.setEnabled(false);
            tvMaritalStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvTips.setVisibility(View.GONE);
            tvChooseAddress.setEnabled(false);
            tvChooseAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvSex.setEnabled(false);
            tvSex.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvBornDate.setEnabled(false);
            tvBornDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,0, 0);
            tvRelation.setEnabled(false);
            tvRelation.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,0, 0);
        }
    }

    /**
     * Opens ChooseTypeActivity for a result; the result comes back through onActivityResult under
     * the given code.
     */
    private void toChooseType(String name, String type, int code) {
        Intent intent = new Intent(this, ChooseTypeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        startActivityForResult(intent, code);
    }

    private void initCityPickView() {
        cityPicker = new JDCityPicker();

        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        // The three-level province, city and district mode makes onSelected receive all three
        // beans used below.
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);

        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The callback's parameters hide the same-named fields, so the fields are set
                // through PatientDetailActivity.this.
                PatientDetailActivity.this.province = province.getName();
                PatientDetailActivity.this.city = city.getName();
                PatientDetailActivity.this.district = district.getName();

                // Picking a region refreshes the label at once, so the empty-region check in
                // savePatientInfo then passes.
                tvChooseAddress.setText(PatientDetailActivity.this.province + PatientDetailActivity.this.city + PatientDetailActivity.this.district);
            }

            @Override
            public void onCancel() {

            }


        });
    }

    @Override
    public void onClick(PromptButton promptButton) {
        // Buttons are told apart by their text: "取消" closes the sheet, and any other button copies
        // its label into the sex row.
        if ("取消".equals(promptButton.getText())) {
            promptDialog.dismiss();
        } else {
            tvSex.setText(promptButton.getText());
        }
    }
}
