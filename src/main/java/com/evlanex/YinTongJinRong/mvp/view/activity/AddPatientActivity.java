/*
 * Android screen for adding a patient record, sent with oneself set to false. On start it loads
 * the certificate type list through the presenter and takes the first entry as the default, which
 * decides how the photo slots look and how the camera is opened. Taps open picker screens, the
 * camera, a date picker, a sex sheet or a region picker, and each result is stored twice: a code
 * in a field and a label in a view. A captured photo is uploaded with its side; a front upload
 * also fills the form from the returned data. Submit validates the fields in a fixed order and
 * posts them as JSON.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xw.util.GlideUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.http.response.UploadBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.AddPatientContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.AddPatientPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.DataFileUtil;
import com.evlanex.YinTongJinRong.utils.ChooseDateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class AddPatientActivity extends MyActivity<AddPatientPresenter> implements AddPatientContact.View, PromptButtonListener {

    /**
     * Request codes that tell onActivityResult which launched screen is returning: one for the
     * camera and one for each of the five type pickers.
     */
    public static final int REQUEST_CODE_CAMERA = 1000;
    public static final int REQUEST_CODE_CHOOSE_CARDTYPE = 1001;
    public static final int REQUEST_CODE_CHOOSE_NATION = 1002;
    public static final int REQUEST_CODE_CHOOSE_RELATION = 1003;
    public static final int REQUEST_CODE_CHOOSE_PROFESSION = 1004;
    public static final int REQUEST_CODE_CHOOSE_MARITAL_STATUS = 1005;
    /**
     * Side tags. Upload sends them under "side", and they come back as the type argument of
     * uploadImageSuccess, where they pick the image slot to fill.
     */
    public static final String BACK = "back";
    public static final String FRONT = "front";
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;
    @BindView(R.id.iv_idCard_front)
    RoundedImageView ivIdCardFront;
    @BindView(R.id.iv_idCard_back)
    RoundedImageView ivIdCardBack;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_idCard_number)
    EditText etIdCardNumber;
    @BindView(R.id.tv_choose_nation)
    TextView tvChooseNation;
    @BindView(R.id.tv_choose_birth)
    TextView tvChooseBirth;
    @BindView(R.id.tv_choose_sex)
    TextView tvChooseSex;
    @BindView(R.id.et_contact_number)
    EditText etContactNumber;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;
    /**
     * cardTypeStr is the label of the selected certificate type and chooses between the resident
     * ID card path and the general path. cert is that type's code, sent as idType and as the
     * upload "code". Both stay null until the type list loads, and toCamera and submit refuse to
     * proceed while cardTypeStr is empty.
     */
    private String cardTypeStr;
    private String cert;
    private String frontImgUrl;  //正面图片地址

    private String backImgUrl;  //反面图片地址
    private String nation;  //民族
    private String relation;//关系

    /**
     * Region names come from the city picker or from upload data. Submit requires all three to be
     * non-empty.
     */
    private String province;
    private String city;
    private String district;

    /**
     * Codes of the chosen profession and marital status. Only these codes are submitted; the views
     * hold the display names.
     */
    private String professionCode;
    private String maritalStatusCode;
    /**
     * Sex sheet buttons and dialog are created on the first tap and reused afterwards.
     */
    private PromptButton manBtn = null;
    private PromptButton womanBtn = null;
    private PromptButton cancleBtn = null;
    private PromptDialog promptDialog = null;
    JDCityPicker cityPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_patient;
    }

    @Override
    protected AddPatientPresenter initPresenter() {
        return new AddPatientPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // Each photo slot is half of the screen width after 100 px is taken off, with a 2:3 height
        // by integer division. For example, a 1080 px screen gives slots 490 wide and 326 tall,
        // and the back slot gets an extra 10 px left margin.
        int width = (ScreenUtil.getScreenWidth(this) - 100) / 2;
        //设置适应window的大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 2 / 3);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, width * 2 / 3);
        params2.leftMargin = 10;
        ivIdCardFront.setLayoutParams(params);
        ivIdCardBack.setLayoutParams(params2);

        initCityPickView();
    }

    @Override
    protected void initData() {
        // The first entry of this list becomes the default card type in getTypeListSuccess.
        mPresenter.getTypeList("card_type_patient"); //证件类型
    }


    @OnClick({R.id.tv_cardType, R.id.iv_idCard_front, R.id.iv_idCard_back, R.id.tv_marital_status,
            R.id.tv_choose_nation, R.id.tv_choose_birth, R.id.tv_choose_address, R.id.tv_choose_sex, R.id.btn_confirm,
            R.id.tv_relation, R.id.tv_job})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cardType:  //证件类型
                toChooseType(tvCardType.getText().toString(), "card_type_patient", REQUEST_CODE_CHOOSE_CARDTYPE);
                break;
            case R.id.iv_idCard_front: //身份证正面拍摄
                toCamera(true);
                break;
            case R.id.iv_idCard_back: //身份证反面拍摄
                toCamera(false);
                break;
            case R.id.tv_marital_status://婚姻状况
                toChooseType(tvMaritalStatus.getText().toString(), "marital_status", REQUEST_CODE_CHOOSE_MARITAL_STATUS);
                break;
            case R.id.tv_choose_nation: //选择民族
                toChooseType(tvChooseNation.getText().toString(), "nation", REQUEST_CODE_CHOOSE_NATION);
                break;
            case R.id.tv_choose_birth:  //选择出生日期
                ChooseDateUtil.chooseDate(this, tvChooseBirth);
                break;
            case R.id.tv_choose_sex: //选择性别
                if (promptDialog == null) {
                    manBtn = new PromptButton("男", this);
                    manBtn.setTextColor(Color.parseColor("#3D95FB"));
                    womanBtn = new PromptButton("女", this);
                    womanBtn.setTextColor(Color.parseColor("#3D95FB"));
                    cancleBtn = new PromptButton("取消", this);
                    cancleBtn.setTextColor(Color.parseColor("#909090"));
                    promptDialog = new PromptDialog(this);
                }
                // Buttons are passed as cancel, woman, man. Their taps arrive in onClick.
                promptDialog.showAlertSheet("", true, cancleBtn, womanBtn, manBtn);
                break;
            case R.id.tv_choose_address: //选择地址
                // The picker is built in initView, so it is normally present here.
                if (cityPicker != null) {
                    // 隐藏键盘，防止挡住弹出选择框
                    hideSoftKeyboard();
                    cityPicker.showCityPicker();
                }
                break;
            case R.id.btn_confirm: //确定添加
                submit();
                break;
            case R.id.tv_relation: //与本人关系
                toChooseType(tvRelation.getText().toString(), "relation", REQUEST_CODE_CHOOSE_RELATION);
                break;
            case R.id.tv_job://职业
                toChooseType(tvJob.getText().toString(), "profession", REQUEST_CODE_CHOOSE_PROFESSION);
                break;
        }
    }

    /**
     * Set only when a non-ID-card back photo is requested, so a "general" camera result can be
     * routed to BACK; reset when a front photo is requested or a back upload succeeds.
     */
    boolean isUploadNormalSecond = false;//是否是上传普通证件的第二张图片

    /**
     * An empty or null list leaves cardTypeStr null, so the camera shows a retry message and
     * submit returns without any message.
     */
    @Override
    public void getTypeListSuccess(List<TypeBean> beanList) {
        if (beanList == null || beanList.size() <= 0) return;
        TypeBean bean = beanList.get(0);
        tvCardType.setText("证件类型：" + bean.getName());
        cardTypeStr = bean.getName();
        cert = bean.getCode();
        switchView(bean);
    }

    /**
     * Both uploaded URLs are cleared first, so photos taken for a previous type cannot be
     * submitted under a new one. extra holds comma-separated sample image URLs. One part shows
     * only the front slot and hides the back. Two or more parts load the first two into the slots
     * and show the back. An empty extra, or one that splits into nothing such as ",", leaves the
     * slots unchanged.
     */
    private void switchView(TypeBean bean) {
        backImgUrl = null;
        frontImgUrl = null;
        String extra = bean.getExtra();
        if (TextUtils.isEmpty(extra))return;
        String[] splits = extra.split(",");
        if (splits.length >0){
            if (splits.length == 1){
                GlideUtil.load(splits[0], ivIdCardFront);
                ivIdCardBack.setVisibility(View.GONE);
            }else{
                GlideUtil.load(splits[0], ivIdCardFront);
                GlideUtil.load(splits[1], ivIdCardBack);
                ivIdCardBack.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void uploadImageSuccess(File file, String type, UploadBean bean) {
        switch (type) {
            case FRONT:
                frontImgUrl = bean.getPic();
                GlideUtil.load(frontImgUrl, ivIdCardFront);
                dataToView(bean);
                break;
            case BACK:
                isUploadNormalSecond = false;
                backImgUrl = bean.getPic();
                GlideUtil.load(backImgUrl, ivIdCardBack);
                break;
        }
        // Each capture reuses one shared save file, so it is deleted after every upload, including
        // one with an unmatched type.
        DataFileUtil.getSaveFile(this).delete(); //删除本地照片
    }

    @Override
    public void addPatientSuccess() {
        ToastUtils.show("添加就诊人成功");
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    private void initCityPickView() {
        cityPicker = new JDCityPicker();
        JDCityConfig config = new JDCityConfig.Builder().build();
        config.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(config);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The label shows the three names run together with no separator, for example
                // province, then city, then district.
                AddPatientActivity.this.province = province.getName();
                AddPatientActivity.this.city = city.getName();
                AddPatientActivity.this.district = district.getName();
                tvChooseAddress.setText(AddPatientActivity.this.province + AddPatientActivity.this.city + AddPatientActivity.this.district);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * For the resident ID card the camera is asked for the IDCardFront or IDCardBack mode. Other
     * types use the general mode, which returns no side, so isUploadNormalSecond records the
     * requested side for onActivityResult.
     */
    private void toCamera(boolean frontSide) {
        if (!TextUtils.isEmpty(cardTypeStr)) {
            Intent intent = new Intent(this, CameraActivity.class);
            // Must match the path read back in onActivityResult, which takes the file from this
            // same location rather than from the result intent.
            intent.putExtra("outputFilePath", DataFileUtil.getSaveFile(this).getAbsolutePath());
            if (frontSide) {
                if (cardTypeStr.equals("居民身份证")) {
                    intent.putExtra("contentType", "IDCardFront");
                } else {
                    isUploadNormalSecond = false;
                    intent.putExtra("contentType", "general");
                }
            } else {
                if (cardTypeStr.equals("居民身份证")) {
                    intent.putExtra("contentType", "IDCardBack");
                } else {
                    isUploadNormalSecond = true;
                    intent.putExtra("contentType", "general");
                }

            }
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            ToastUtils.show("支持证件列表请求失败，请退出重进");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled or failed results are ignored, so no upload or field
        // change happens.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                String filePath = DataFileUtil.getSaveFile(this).getAbsolutePath();
                // A result without contentType is dropped and nothing is uploaded.
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {  //身份证正面
                        upLoadImg(filePath, FRONT);
                    } else if ("IDCardBack".equals(contentType)) { //身份证背面
                        upLoadImg(filePath, BACK);
                    } else if ("general".equals(contentType)) { //普通证件拍摄类型
                        // The general mode gives no side, so the flag set in toCamera chooses it:
                        // true sends BACK, false sends FRONT.
                        upLoadImg(filePath, isUploadNormalSecond ? BACK : FRONT);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_CARDTYPE) { //证件类型
            if (data != null) {
                // Every picker returns the chosen TypeBean under "typeBean".
                TypeBean bean = (TypeBean) data.getSerializableExtra("typeBean");
                cardTypeStr = bean.getName();
                tvCardType.setText("证件类型：" + cardTypeStr);
                cert = bean.getCode();
                // Changing the type resets both uploaded photo URLs through switchView, so they
                // must be captured again.
                switchView(bean);
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_NATION) { //民族
            if (data != null) {
                TypeBean bean = (TypeBean) data.getSerializableExtra("typeBean");
                tvChooseNation.setText(bean.getName());
                nation = bean.getCode();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_RELATION) { // 与本人关系
            if (data != null) {
                TypeBean bean = (TypeBean) data.getSerializableExtra("typeBean");
                tvRelation.setText(bean.getName());
                relation = bean.getCode();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_PROFESSION) { //职业
            if (data != null) {
                TypeBean bean = (TypeBean) data.getSerializableExtra("typeBean");
                tvJob.setText(bean.getName());
                professionCode = bean.getCode();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_MARITAL_STATUS) { //婚姻状况
            if (data != null) {
                TypeBean bean = (TypeBean) data.getSerializableExtra("typeBean");
                tvMaritalStatus.setText(bean.getName());
                maritalStatusCode = bean.getCode();
            }
        }
    }

    /**
     * 上传图片
     *
     * @param filePath 图片地址
     * @param type     身份证正反面
     */
    private void upLoadImg(String filePath, String type) {
        // The side is sent only when type is non-empty. The type code cert is always added, even
        // if it is still null.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            map.put("side", type);
        }
        map.put("code", cert);
        mPresenter.upLoadImageFile(new File(filePath), map);
    }

    private void submit() {
        // The ID number and name are not trimmed, but the phone and address are. A name made only
        // of spaces therefore passes the empty check.
        String idNumber = etIdCardNumber.getText().toString();
        String realName = etRealName.getText().toString();
        String birthDay = tvChooseBirth.getText().toString();
        String contactNumber = etContactNumber.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // Checks run in order, and the first failure shows its message and stops. Most messages
        // reuse the hint text of the matching view.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(R.string.name_empty);
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.show(etIdCardNumber.getHint().toString());
            return;
        }
        // With no card type loaded, submit stops silently with no toast.
        if (TextUtils.isEmpty(cardTypeStr)) {
            return;
        }
        //校验身份证合法性
        if ("居民身份证".equals(cardTypeStr) && !CommonUtils.isIdCard(idNumber)) {
            ToastUtils.show(R.string.id_num_error);
            return;
        }
        if ("居民身份证".equals(cardTypeStr)) {
            if (TextUtils.isEmpty(frontImgUrl)){
                ToastUtils.show("请上传身份证人像面");
                return;
            }
            if (TextUtils.isEmpty(backImgUrl)){
                ToastUtils.show("请上传身份证国徽面");
                return;
            }
        } else {
            if (TextUtils.isEmpty(frontImgUrl)){
                ToastUtils.show("请上传证件照片");
                return;
            }
        }


        // nation is a code set by the picker or by upload data. A nation label shown without a
        // code still fails here.
        if (TextUtils.isEmpty(nation)) {
            ToastUtils.show(tvChooseNation.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(birthDay)) {
            ToastUtils.show(tvChooseBirth.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(maritalStatusCode)) {
            ToastUtils.show(tvMaritalStatus.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(contactNumber)) {
            ToastUtils.show(etContactNumber.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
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

        if (TextUtils.isEmpty(relation)) {
            ToastUtils.show(tvRelation.getHint().toString());
            return;
        }

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("oneself", false); //是否就诊人本人 false
        bodyMap.put("realName", realName);
        bodyMap.put("idNo", idNumber);
        bodyMap.put("relation", relation);
        bodyMap.put("nation", nation);
        bodyMap.put("idType", cert);
        // Sex is read from the label. 男 maps to "1" and any other text, including an unset label,
        // maps to "2".
        String sex = tvChooseSex.getText().toString();
        bodyMap.put("sex", sex.equals("男") ? "1" : "2");
        bodyMap.put("birthDay", birthDay);
        bodyMap.put("contactPhone", contactNumber);
        bodyMap.put("province", province);
        bodyMap.put("city", city);
        bodyMap.put("area", district);
        bodyMap.put("contactAddress", address);
        bodyMap.put("profession", professionCode);
        bodyMap.put("maritalStatus", maritalStatusCode);

        // pic2 is sent only when a back photo was uploaded, so single-photo types omit it.
        bodyMap.put("pic1", frontImgUrl);
        if (!TextUtils.isEmpty(backImgUrl))
            bodyMap.put("pic2", backImgUrl);

        // The map is turned into a JSON request body. On success the presenter's callback shows a
        // toast and closes the screen.
        mPresenter.addPatient(RequestBodyUtil.creatJsonRequestBody(bodyMap));
    }

    @Override
    public void onClick(PromptButton promptButton) {
        // Buttons are told apart by their text. Cancel dismisses the sheet, and the other two copy
        // their text into the sex label that submit reads.
        if ("取消".equals(promptButton.getText())) {
            promptDialog.dismiss();
        } else {
            tvChooseSex.setText(promptButton.getText());
        }
    }

    /**
     * Fills the form from the front upload response. The name, ID number, nation code and label,
     * birth date and address are overwritten even when the response holds no value for them. Sex
     * is set only if present and maps "1" to 男, anything else to 女.
     */
    private void dataToView(UploadBean bean) {
        if (bean != null) {
            etRealName.setText(bean.getRealName());
            etIdCardNumber.setText(bean.getIdNo());
            String sex = bean.getSex();
            if (!TextUtils.isEmpty(sex))
                tvChooseSex.setText("1".equals(sex)?"男":"女");
            this.nation = bean.getNation();
            tvChooseNation.setText(bean.getNationName());
            tvChooseBirth.setText(bean.getBirth());
            // When area data exists, the three region fields are replaced even with empty values,
            // but the label changes only if all three are non-empty. So the label can show an old
            // region that submit then rejects.
            if (bean.getAreaInfo() != null) {
                this.province = bean.getAreaInfo().getProvinceName();
                this.city = bean.getAreaInfo().getCityName();
                this.district = bean.getAreaInfo().getAreaName();
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district))
                    tvChooseAddress.setText(province + city + district);
            }
            etAddress.setText(bean.getAddress());
        }
    }

    /**
     * 选择类型
     *
     * @param name     当前显示的名称
     * @param type     类型
     * @param resultId 请求码
     */
    private void toChooseType(String name, String type, int resultId) {
        // Opens the shared picker with the current label and the category key. The choice comes
        // back to onActivityResult under resultId.
        Intent i = new Intent(this, ChooseTypeActivity.class);
        i.putExtra("name", name);
        i.putExtra("type", type);
        startActivityForResult(i, resultId);
    }
}
