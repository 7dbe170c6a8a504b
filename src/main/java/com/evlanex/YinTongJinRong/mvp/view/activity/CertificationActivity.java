/*
 * Runs a real-name verification form. It loads the card-type list from the presenter, lets the
 * user photograph one or two sides of the chosen document, uploads each photo, and fills the form
 * from the upload result. Every capture goes through CameraActivity into the one file from
 * DataFileUtil.getSaveFile. onActivityResult turns the returned content type into a FRONT or BACK
 * upload tagged with the current cert code. Other fields come from ChooseTypeActivity results, a
 * date picker, a sex action sheet and a province/city/district picker, all held in fields. submit
 * checks them in a fixed order and sends one JSON body; on success an auth flag is stored and
 * HaveRealNameActivity opens.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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
import com.orhanobut.hawk.Hawk;
import com.xw.util.GlideUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.http.response.UploadBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.CertificationContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.CertificationPresenter;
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

/**
 * Serves as the presenter's view callback and as the listener for every button of the sex action
 * sheet, so onClick below receives the cancel button as well as the two sex choices.
 */
public class CertificationActivity extends MyActivity<CertificationPresenter> implements CertificationContact.View, PromptButtonListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv_idCard_front)
    RoundedImageView ivIdCardFront;
    @BindView(R.id.iv_idCard_back)
    RoundedImageView ivIdCardBack;
    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_idCard_number)
    EditText etIdCardNumber;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;
    @BindView(R.id.et_contact_number)
    EditText etContactNumber;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_choose_nation)
    TextView tvChooseNation;
    @BindView(R.id.tv_choose_birth)
    TextView tvChooseBirth;
    @BindView(R.id.tv_choose_sex)
    TextView tvChooseSex;

    /**
     * Each launcher uses its own code, 1000 to 1004, so onActivityResult can tell which screen
     * answered and which field its TypeBean fills.
     */
    public static final int REQUEST_CODE_CAMERA = 1000;
    public static final int REQUEST_CODE_CHOOSE_CARDTYPE = 1001;
    public static final int REQUEST_CODE_CHOOSE_PROFESSION = 1002;
    public static final int REQUEST_CODE_CHOOSE_MARITAL_STATUS = 1003;
    public static final int REQUEST_CODE_CHOOSE_NATION = 1004;

    /**
     * Sent as the "side" value of an upload and handed back to uploadImageSuccess, which uses it
     * to pick the url field and image view to update.
     */
    public static final String FRONT = "front";
    public static final String BACK = "back";

    /**
     * Needed because CONTENT_TYPE_GENERAL comes back for both sides of a non-ID document, so the
     * returned content type alone cannot tell front from back.
     */
    boolean isUploadNormalSecond = false;
    /**
     * Display name of the chosen card type, compared with the resident ID name to pick camera
     * modes and checks. It stays null until the type list loads, which blocks toCamera and makes
     * submit return.
     */
    private String cardTypeStr;
    /**
     * Card type code, sent as "code" with each upload and as "idType" on submit.
     */
    private String cert;
    private String professionCode;
    private String maritalStatusCode;
    /**
     * 正面照片的url
     */
    private String frontImgUrl;
    /**
     * 反面照片的url
     */
    private String backImgUrl;
    /**
     * 民族码
     */
    private String nation;
    /**
     * Built in initView; the address click still checks for null before showing it.
     */
    JDCityPicker cityPicker;
    /**
     * Filled by the city picker or by an upload result; submit needs all three non-empty.
     */
    private String province;
    private String city;
    private String area;


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_card_verification;
    }

    @Override
    protected CertificationPresenter initPresenter() {
        return new CertificationPresenter(this);
    }

    @Override
    protected void initView() {
        verifyStoragePermissions();
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

        // Two images share the row less 100 px. For example, a 1080 px screen gives (1080-100)/2 =
        // 490 px wide and 490*2/3 = 326 px high with integer division.
        int width = (ScreenUtil.getScreenWidth(this) - 100) / 2;
        int height = width * 2 / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // A second params object so that only the back image gets the 10 px left margin.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, height);
        layoutParams2.leftMargin = 10;
        ivIdCardFront.setLayoutParams(layoutParams);
        ivIdCardBack.setLayoutParams(layoutParams2);
        initCityPickView();
    }

    @Override
    protected void initData() {
        // Asks for the "card_type_user" list; the answer arrives in getTypeListSuccess, which
        // picks the default type.
        mPresenter.getTypeList("card_type_user");
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> dataBeanList) {
        // The first entry becomes the default type. A null or empty list leaves cardTypeStr unset,
        // so the camera shows a toast and submit does nothing.
        if (dataBeanList != null && dataBeanList.size() > 0) {
            TypeBean typeBean = dataBeanList.get(0);
            tvCardType.setText("证件类型：" + typeBean.getName());
            cardTypeStr = typeBean.getName();
            // String concatenation converts the code to a String.
            cert = typeBean.getCode() + "";
            switchView(typeBean);
        }
    }

    @Override
    public void uploadImageSuccess(File file, String upLoadFileType, UploadBean uploadFileResultBean) {
        switch (upLoadFileType) {
            case FRONT:
                frontImgUrl = uploadFileResultBean.getPic();
                GlideUtil.load(frontImgUrl, ivIdCardFront);
                // Only a front upload fills the form fields from the result; a back upload just
                // stores and shows its url.
                dataToView(uploadFileResultBean);
                break;
            case BACK:
                // Clears the back-side flag that toCamera set for a non-ID back capture.
                isUploadNormalSecond = false;
                backImgUrl = uploadFileResultBean.getPic();
                GlideUtil.load(backImgUrl, ivIdCardBack);
                break;
            default:
                break;
        }
        // Removes the shared capture file after an upload succeeds; the camera writes to the same
        // path on the next capture.
        DataFileUtil.getSaveFile(this).delete();
    }

    @Override
    public void realNameSuccess() {
        // Persists the verified flag with Hawk, and finish removes this form from the back stack.
        Hawk.put("auth", true);
        startActivity(HaveRealNameActivity.class);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @OnClick({R.id.tv_cardType, R.id.tv_job, R.id.tv_marital_status, R.id.btn_ensure, R.id.iv_idCard_front, R.id.iv_idCard_back, R.id.tv_choose_nation, R.id.tv_choose_birth,
            R.id.tv_choose_sex, R.id.tv_choose_address})
    public void onViewClicked(View view) {
        // ButterKnife routes every id listed in @OnClick here.
        switch (view.getId()) {
            case R.id.iv_idCard_front:
                toCamera(true);
                break;
            case R.id.iv_idCard_back:
                toCamera(false);
                break;
            case R.id.tv_cardType:
                toChooseType(tvCardType.getText().toString(), "card_type_user", REQUEST_CODE_CHOOSE_CARDTYPE);
                break;
            case R.id.tv_job:
                toChooseType(tvJob.getText().toString(), "profession", REQUEST_CODE_CHOOSE_PROFESSION);
                break;
            case R.id.tv_marital_status:
                toChooseType(tvMaritalStatus.getText().toString(), "marital_status", REQUEST_CODE_CHOOSE_MARITAL_STATUS);
                break;
            case R.id.btn_ensure:
                submit();
                break;
            case R.id.tv_choose_nation:
                toChooseType(tvChooseNation.getText().toString(), "nation", REQUEST_CODE_CHOOSE_NATION);
                break;
            case R.id.tv_choose_birth:
                ChooseDateUtil.chooseDate(this, tvChooseBirth);
                break;
            case R.id.tv_choose_sex:
                // The sheet and its three buttons are built once, on the first tap, then reused;
                // all buttons report to onClick on this activity.
                if (promptDialog == null) {
                    manBtn = new PromptButton("男", this);
                    manBtn.setTextColor(Color.parseColor("#3D95FB"));
                    womanBtn = new PromptButton("女", this);
                    womanBtn.setTextColor(Color.parseColor("#3D95FB"));
                    cancleBtn = new PromptButton("取消", this);
                    cancleBtn.setTextColor(Color.parseColor("#909090"));
                    promptDialog = new PromptDialog(this);
                }
                promptDialog.showAlertSheet("", true, cancleBtn, womanBtn, manBtn);
                break;
            case R.id.tv_choose_address:
                // Closes the soft keyboard before the picker opens.
                if (cityPicker != null) {
                    hideSoftKeyboard();
                    cityPicker.showCityPicker();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clearing both urls on any type change forces the user to upload again for the new type.
     * extra is a comma-separated list of sample image urls: "a,b" shows a on the front slot and b
     * on the back, while "a" alone hides the back slot. An empty extra returns early and leaves
     * visibility as it was.
     */
    private void switchView(TypeBean typeBean) {
        backImgUrl = null;
        frontImgUrl = null;
        String extra = typeBean.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return;
        }

        String[] split = extra.split(",");
        if (split.length > 0) {
            if (split.length == 1) {//单
                GlideUtil.load(split[0], ivIdCardFront);
                ivIdCardBack.setVisibility(View.GONE);
            } else {//双
                GlideUtil.load(split[0], ivIdCardFront);
                GlideUtil.load(split[1], ivIdCardBack);
                ivIdCardBack.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the camera the shared output path and a content type. A resident ID gets ID-card front
     * or back modes; any other type gets the general mode, and its side is tracked with
     * isUploadNormalSecond. Without a card type name only a toast is shown.
     */
    private void toCamera(boolean isFront) {
        if (!TextUtils.isEmpty(cardTypeStr)) {
            Intent intent = new Intent(CertificationActivity.this, CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    DataFileUtil.getSaveFile(this).getAbsolutePath());
            if (isFront) {
                isUploadNormalSecond = false;
                if (cardTypeStr.equals("居民身份证")) {
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                } else {
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
                }
            } else {
                if (cardTypeStr.equals("居民身份证")) {
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                } else {
                    // This is set only for the back of a non-ID card and cleared when a BACK
                    // upload succeeds or a front capture is started.
                    isUploadNormalSecond = true;
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
                }
            }
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            ToastUtils.show("支持证件列表请求失败，请退出重进");
        }

    }

    /**
     * Opens the dictionary picker with the current label as "name" and the dictionary type as
     * "type"; the choice comes back as a serializable "typeBean" extra under requestCode.
     */
    private void toChooseType(String name, String code, int requestCode) {
        Intent intent = new Intent(this, ChooseTypeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", code);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker or the camera leaves
        // every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_CARDTYPE:
                    if (data != null) {
                        // A new card type also resets the uploaded image urls through switchView.
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        cardTypeStr = typeBean.getName();
                        tvCardType.setText("证件类型：" + cardTypeStr);
                        cert = typeBean.getCode();
                        switchView(typeBean);
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    if (data != null) {
                        String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                        // The photo path is derived again from DataFileUtil rather than read from
                        // the intent, matching the path toCamera passed in.
                        String filePath = DataFileUtil.getSaveFile(this).getAbsolutePath();
                        // Maps the camera's content type to a side: ID front to FRONT, ID back to
                        // BACK, and a general capture to BACK only when the back-side flag is set.
                        if (!TextUtils.isEmpty(contentType)) {
                            if ("IDCardFront".equals(contentType)) {
                                upLoadImg(filePath, FRONT, cert);
                            } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                                upLoadImg(filePath, BACK, cert);
                            } else if (CameraActivity.CONTENT_TYPE_GENERAL.equals(contentType)) {
                                upLoadImg(filePath, isUploadNormalSecond ? BACK : FRONT, cert);
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_CHOOSE_PROFESSION:
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvJob.setText(typeBean.getName());
                        professionCode = typeBean.getCode();
                    }
                    break;
                case REQUEST_CODE_CHOOSE_MARITAL_STATUS:
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvMaritalStatus.setText(typeBean.getName());
                        maritalStatusCode = typeBean.getCode();
                    }
                    break;
                case REQUEST_CODE_CHOOSE_NATION:
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvChooseNation.setText(typeBean.getName());
                        nation = typeBean.getCode();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * url is a local file path. The upload sends the file with a map of side and code, and its
     * result returns through uploadImageSuccess with the same side string.
     */
    private void upLoadImg(String url, String fileType, String cert) {
        Map<String, String> map = new HashMap<>();
        map.put("side", fileType);
        map.put("code", cert);
        mPresenter.upLoadImageFile(new File(url), map);
    }

    /**
     * Checks fields in order and stops at the first failure with a toast, mostly using that view's
     * hint text as the message. A resident ID needs a valid number and both photos; other types
     * need only the front photo. A missing card type returns without any toast.
     */
    private void submit() {
        String idCard = etIdCardNumber.getText().toString();
        String nickName = etRealName.getText().toString();
        String birth = tvChooseBirth.getText().toString();
        String phone = etContactNumber.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(R.string.name_empty);
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.show(etIdCardNumber.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(cardTypeStr)) {
            return;
        }
        if ("居民身份证".equals(cardTypeStr) && !CommonUtils.isIdCard(idCard)) {
            ToastUtils.show(R.string.id_num_error);
            return;
        }
        if ("居民身份证".equals(cardTypeStr)) {
            if (TextUtils.isEmpty(frontImgUrl)) {
                ToastUtils.show("请上传身份证人像面");
                return;
            } else if (TextUtils.isEmpty(backImgUrl)) {
                ToastUtils.show("请上传身份证国徽面");
                return;
            }
        } else {
            if (TextUtils.isEmpty(frontImgUrl)) {
                ToastUtils.show("请上传证件照片");
                return;
            }
        }
        if (TextUtils.isEmpty(nation)) {
            ToastUtils.show(tvChooseNation.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(birth)) {
            ToastUtils.show(tvChooseBirth.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(maritalStatusCode)) {
            ToastUtils.show(tvMaritalStatus.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(etContactNumber.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) ||
                TextUtils.isEmpty(area)) {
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
        // Only reached when every check has passed. The body is built as a map and turned into
        // JSON for the presenter, and realNameSuccess is the success callback.
        Map<String, Object> map = new HashMap<>();
        map.put("oneself", true);
        map.put("idNo", idCard);
        map.put("realName", nickName);
        map.put("idType", cert);
        map.put("maritalStatus", maritalStatusCode);
        map.put("contactPhone", phone);
        map.put("contactAddress", address);
        map.put("profession", professionCode);
        map.put("nation", nation);
        map.put("birthDay", birth);
        // Sends "1" when the sex label reads 男, otherwise "2".
        map.put("sex", tvChooseSex.getText().toString().equals("男") ? "1" : "2");
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("pic1", frontImgUrl);
        // pic2 is included only when a back photo was uploaded, which single-sided types never do.
        if (!TextUtils.isEmpty(backImgUrl)) {
            map.put("pic2", backImgUrl);
        }
        mPresenter.realName(RequestBodyUtil.creatJsonRequestBody(map));

    }

    /**
     * 检查读写权限
     */
    public void verifyStoragePermissions() {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up a three-level province, city and district picker. A selection stores the three names
     * in the fields submit checks and shows them joined together; cancelling leaves earlier values
     * in place.
     */
    private void initCityPickView() {
        cityPicker = new JDCityPicker();
        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                CertificationActivity.this.province = province.getName();
                CertificationActivity.this.city = city.getName();
                CertificationActivity.this.area = district.getName();
                tvChooseAddress.setText(CertificationActivity.this.province + CertificationActivity.this.city + CertificationActivity.this.area);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Created lazily by the sex click handler and compared by text in onClick.
     */
    private PromptButton manBtn = null;
    private PromptButton womanBtn = null;
    private PromptButton cancleBtn = null;
    private PromptDialog promptDialog = null;

    @Override
    public void onClick(PromptButton button) {
        // Cancel is recognised by its label text; any other button writes its label into the sex
        // field that submit reads.
        if ("取消".equals(button.getText())) {
            promptDialog.dismiss();
        } else {
            tvChooseSex.setText(button.getText());
        }
    }

    /**
     * Fills the form from a front upload's result and does nothing when the result is null. Sex
     * "1" becomes 男 and any other non-empty value 女; an empty sex leaves the label alone. nation
     * and the address parts are overwritten with whatever the result carries.
     */
    private void dataToView(UploadBean uploadFileResultBean) {
        if (uploadFileResultBean != null) {
            etRealName.setText(uploadFileResultBean.getRealName());
            etIdCardNumber.setText(uploadFileResultBean.getIdNo());
            String sex = uploadFileResultBean.getSex();
            if (!TextUtils.isEmpty(sex)) {
                tvChooseSex.setText("1".equals(sex) ? "男" : "女");
            }
            nation = uploadFileResultBean.getNation();
            tvChooseNation.setText(uploadFileResultBean.getNationName());
            tvChooseBirth.setText(uploadFileResultBean.getBirth());
            if (uploadFileResultBean.getAreaInfo() != null) {
                province = uploadFileResultBean.getAreaInfo().getProvinceName();
                city = uploadFileResultBean.getAreaInfo().getCityName();
                area = uploadFileResultBean.getAreaInfo().getAreaName();
                // The address label changes only when all three names are present, although the
                // fields above were already overwritten.
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) &&
                        !TextUtils.isEmpty(area)) {
                    tvChooseAddress.setText(province + city + area);
                }
            }
            etAddress.setText(uploadFileResultBean.getAddress());

        }
    }
}
