/*
 * Collects the remaining profile details and submits them through the presenter. Marital status
 * and job come from ChooseTypeActivity results as TypeBean codes, the province, city and district
 * come from a three-level JDCityPicker, and the phone and street address are typed. submit checks
 * the fields in a fixed order and shows the first missing field's hint as the message. It then
 * sends the codes, text and region names as one map. onImproveSuccess returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.ImproveDataContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.ImproveDataPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Description： 完善资料
 */
public class ImproveDataActivity extends MyActivity<ImproveDataPresenter> implements ImproveDataContact.View {


    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tv_marital_status)//婚况
    TextView tvMaritalStatus;
    @BindView(R.id.et_contact_number)//联系电话
            EditText etContactNumber;
    @BindView(R.id.tv_choose_address)//选择省市区
            TextView tvChooseAddress;
    @BindView(R.id.et_address)//后续输入地址
            EditText etAddress;
    @BindView(R.id.tv_job)//岗位
            TextView tvJob;


    /**
     * The picker is created in initView; the click handler still checks it for null before showing
     * it.
     */
    JDCityPicker cityPicker;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_improve_data;
    }

    @Override
    protected ImproveDataPresenter initPresenter() {
        return new ImproveDataPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Only the title text is made bold; the rest of the bar keeps its styling.
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);//粗体

        initCityPickView();
    }

    @Override
    public void onImproveSuccess() {
        ToastUtils.show("完善成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {

        ToastUtils.show(msg);

    }

    @OnClick({R.id.btn_ensure, R.id.tv_choose_address, R.id.tv_job, R.id.tv_marital_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ensure:
                submit();
                break;

            case R.id.tv_choose_address:
                if (cityPicker != null) {
                    // The keyboard is hidden first, so the picker is shown with no soft keyboard
                    // open.
                    hideSoftKeyboard();
                    cityPicker.showCityPicker();
                }
                break;
            case R.id.tv_job:
                // The "type" extra tells ChooseTypeActivity which list to show, and the request
                // code tells onActivityResult which field the result fills.
                toChooseType(tvJob.getText().toString(), "profession", CHOOSE_JOB_REQUESTCODE);
                break;
            case R.id.tv_marital_status:
                toChooseType(tvMaritalStatus.getText().toString(), "marital_status", CHOOSE_MARITAL_STATUS_REQUESTCODE);
                break;
        }
    }

    /**
     * The codes only need to differ from each other within this activity.
     */
    private static final int CHOOSE_JOB_REQUESTCODE = 1000;
    private static final int CHOOSE_MARITAL_STATUS_REQUESTCODE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_JOB_REQUESTCODE://职业
                    // A missing result intent is skipped, but a present one must carry "typeBean",
                    // because its value is used without a null check.
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvJob.setText(typeBean.getName());
                        // The code is what gets submitted; the name is only for display.
                        professionCode = typeBean.getCode();

                    }
                    break;
                case CHOOSE_MARITAL_STATUS_REQUESTCODE://婚况
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvMaritalStatus.setText(typeBean.getName());
                        maritalStatusCode = typeBean.getCode();

                    }
                    break;
            }
        }
    }

    /**
     * 职业编码
     */
    private String professionCode;
    /**
     * 婚况编码
     */
    private String maritalStatusCode;

    /**
     * Validation runs in this order: marital status, phone, region, street address, job. The first
     * gap shows that view's hint and returns, so only one message appears per press.
     */
    private void submit() {
        String contactNumber = etContactNumber.getText().toString().trim();//手机号
        String address = etAddress.getText().toString().trim();//地址

        if (TextUtils.isEmpty(maritalStatusCode)) {
            ToastUtils.show(tvMaritalStatus.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(contactNumber)) {
            ToastUtils.show(etContactNumber.getHint().toString());
            return;
        }

        // The region is checked through the displayed text, which only the picker callback fills,
        // rather than through the province, city and area fields.
        if (TextUtils.isEmpty(tvChooseAddress.getText().toString())) {
            ToastUtils.show(tvChooseAddress.getHint().toString());
            return;
        }


        if (TextUtils.isEmpty(address)) {
            ToastUtils.show(etAddress.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(professionCode)) {
            ToastUtils.show(tvJob.getHint().toString());
            return;
        }

        // The region values go as separate names, not as the combined text shown on screen.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", contactNumber);
        map.put("address", address);
        map.put("profession", professionCode);
        map.put("maritalStatus", maritalStatusCode);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);


        mPresenter.toImproveData(map);

    }


    /**
     * 省
     */
    private String province;
    /**
     * 市
     */
    private String city;
    /**
     * 区县
     */
    private String area;

    private void initCityPickView() {
        cityPicker = new JDCityPicker();

        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        // PRO_CITY_DIS asks the picker for three levels, so onSelected receives a province, a city
        // and a district.
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);

        //监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //返回结果
                //ProvinceBean 省份信息
                //CityBean 城市信息
                //DistrictBean 区县信息
                ImproveDataActivity.this.province = province.getName();
                ImproveDataActivity.this.city = city.getName();
                ImproveDataActivity.this.area = district.getName();

                tvChooseAddress.setText(ImproveDataActivity.this.province + ImproveDataActivity.this.city + ImproveDataActivity.this.area);

            }

            // Cancelling keeps any earlier selection and its stored names.
            @Override
            public void onCancel() {
            }
        });


    }

    /**
     * 跳转到 选择类型界面
     */
    private void toChooseType(String name, String type, int requestCode) {
        Intent intent = new Intent(this, ChooseTypeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);

        startActivityForResult(intent, requestCode);
    }
}
