/*
 * Collects a new patient's name, ID number, nation, relation and identity document, then submits
 * them through the presenter. On start it requests the patient card-type list and takes the first
 * entry as the default; switchView then reshapes the form for that document type and clears any
 * uploaded image URLs. Card type, nation and relation are picked in ChooseTypeActivity and come
 * back through onActivityResult. Photos taken in CameraActivity are passed to upLoadImg, which
 * compresses and uploads them, and uploadImageSuccess stores the returned URLs. submit checks
 * these shared fields according to the document type and builds the JSON body for addPatient.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xw.util.DateUtil;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.model.callback.ImageCompressCallBack;
import com.evlanex.YinTongJinRong.mvp.new_contact.AddPatientContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.AddPatientPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.DataFileUtil;
import com.evlanex.YinTongJinRong.mvp.view.widget.ImageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * @Description 添加就诊人
 */
public class AddPatientActivity extends MyActivity<AddPatientPresenter> implements AddPatientContact.View, PromptButtonListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_idCard_number)
    EditText etIdCardNumber;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.tv_national)
    TextView tvNational;
    @BindView(R.id.iv_idCard_front)
    RoundedImageView ivIdCardFront;
    @BindView(R.id.iv_idCard_back)
    RoundedImageView ivIdCardBack;
    @BindView(R.id.tv_error_front_hint)
    TextView tvErrorFrontHint;
    @BindView(R.id.tv_error_back_hint)
    TextView tvErrorBackHint;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_born_date)
    LinearLayout llBornDate;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_born_date)
    TextView tvBornDate;
    @BindView(R.id.tv_des)
    TextView tvDes;


    /**
     * Each request code lets onActivityResult tell which picker screen is returning, so these
     * values must stay distinct from each other and from REQUEST_CODE_CAMERA.
     */
    public static final int REQUEST_CODE_CHOOSE_CARDTYPE = 1001;
    public static final int REQUEST_CODE_CHOOSE_NATION = 1002;
    public static final int REQUEST_CODE_CHOOSE_RELATION = 1003;

    public static final int REQUEST_CODE_CAMERA = 1000;

    /**
     * These side tags are sent as the "side" upload parameter and come back to uploadImageSuccess,
     * which uses them to pick the image slot the URL fills.
     */
    public static final String FRONT = "front";
    public static final String BACK = "back";
    /**
     * cardTypeStr is the display name of the chosen document type and drives switchView, toCamera
     * and submit; cert is its code, sent as "code" with every upload and with the final
     * submission.
     */
    private String cardTypeStr;
    /**
     * Set only by uploadImageSuccess and reset to null by switchView, so changing the document
     * type forces a new upload.
     */
    private String frontImgUrl;
    /**
     * relation and nation hold the codes picked in ChooseTypeActivity, not the display names; if
     * never chosen they stay null and go into the request as null.
     */
    private String relation;
    private String backImgUrl;
    private String nation;
    private String cert;

    /**
     * The sex sheet buttons and dialog are created on the first tap of the sex field and reused
     * after that.
     */
    private PromptButton manBtn = null;
    private PromptButton womanBtn = null;
    private PromptButton cancleBtn = null;
    private PromptDialog promptDialog = null;

    @Override
    protected AddPatientPresenter initPresenter() {
        return new AddPatientPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_patient;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void initData() {
        // This type string is the same one passed to ChooseTypeActivity for the card type, so the
        // default and the picker draw from the same list.
        mPresenter.getTypeList("card_type_patient");
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> typeBeanList) {
        // A null or empty list leaves cardTypeStr unset, so toCamera shows a retry toast and
        // submit returns without a message.
        if (typeBeanList != null && typeBeanList.size() > 0) {
            TypeBean bean = typeBeanList.get(0);
            tvCardType.setText(bean.getName());
            cardTypeStr =bean.getName();
            cert = bean.getCode();
            switchView(bean.getName());
        }
    }

    @Override
    public void uploadImageSuccess(File imgFile, String imgUrl, String side) {
        // The local file is shown in the slot through Glide, while the server URL is kept for
        // submit.
        switch (side) {
            case FRONT:
                frontImgUrl = imgUrl;
                GlideUtil.load(imgFile.getAbsolutePath(), ivIdCardFront);
                break;
            case BACK:
                backImgUrl = imgUrl;
                GlideUtil.load(imgFile.getAbsolutePath(), ivIdCardBack);
                break;
        }
    }

    @Override
    public void addPatientSuccess() {
        // On success the form closes, so a completed entry cannot be sent twice from this screen.
        ToastUtils.show("添加就诊人成功");
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @OnClick({R.id.tv_cardType, R.id.tv_relation, R.id.tv_national,R.id.tv_born_date,R.id.tv_sex,
            R.id.iv_idCard_front, R.id.iv_idCard_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // Each picker sends the current label as "name" and a list type as "type", and uses its
        // own request code so onActivityResult knows which field to fill.
        switch (view.getId()) {
            case R.id.tv_cardType:
                Intent cardTypeIntent = new Intent(this, ChooseTypeActivity.class);
                cardTypeIntent.putExtra("name", tvCardType.getText().toString());
                cardTypeIntent.putExtra("type", "card_type_patient");
                startActivityForResult(cardTypeIntent, REQUEST_CODE_CHOOSE_CARDTYPE);
                break;
            case R.id.tv_national:
                Intent nationalIntent = new Intent(this, ChooseTypeActivity.class);
                nationalIntent.putExtra("name", tvNational.getText().toString());
                nationalIntent.putExtra("type", "nation");
                startActivityForResult(nationalIntent, REQUEST_CODE_CHOOSE_NATION);
                break;
            case R.id.tv_relation:
                Intent relationIntent = new Intent(this, ChooseTypeActivity.class);
                relationIntent.putExtra("name", tvRelation.getText().toString());
                relationIntent.putExtra("type", "relation");
                startActivityForResult(relationIntent, REQUEST_CODE_CHOOSE_RELATION);
                break;
            case R.id.tv_sex:
                // The buttons and dialog are built only once; every later tap reuses the same
                // sheet.
                if (promptDialog == null) {
                    manBtn = new PromptButton("男", this);
                    manBtn.setTextColor(Color.parseColor("#3D95FB"));
                    womanBtn = new PromptButton("女", this);
                    womanBtn.setTextColor(Color.parseColor("#3D95FB"));
                    cancleBtn = new PromptButton("取消", this);
                    cancleBtn.setTextColor(Color.parseColor("#909090"));
                    promptDialog = new PromptDialog(this);

                }
                // Each button reports to onClick in this activity, which either dismisses the
                // sheet or writes the chosen label into tvSex.
                promptDialog.showAlertSheet("", true, cancleBtn, womanBtn,manBtn);
                break;
            case R.id.tv_born_date:
                // DatePicker months are zero-based, so the month from DateUtil is reduced by one
                // for the initial date, and the picked month is increased by one before
                // formatting. For example, picking March gives monthOfYear 2, which is formatted
                // as month 3.
                new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Only the formatted text is kept; submit reads the birth date
                                // back from this label.
                                String dataStr = DateUtil.getFormatYmd(year, monthOfYear + 1, dayOfMonth);
                                tvBornDate.setText(dataStr);
                            }
                        },
                        DateUtil.getYear(null),
                        DateUtil.getMonth(null) - 1,
                        DateUtil.getDay(null)).show();
                break;
            case R.id.iv_idCard_front:
                toCamera(true);
                break;
            case R.id.iv_idCard_back:
                toCamera(false);
                break;
            case R.id.btn_confirm:
                submit();
                break;
        }

    }

    /**
     * Both URLs are cleared first so images uploaded for an earlier document type cannot be
     * submitted with the new one. A name not listed below leaves the layout unchanged but still
     * clears the URLs.
     */
    private void switchView(String cardTypeStr1) {
        backImgUrl=null;
        frontImgUrl=null;
        switch (cardTypeStr1) {
            // The resident ID card uses both image slots and hides the sex and birth-date rows.
            case "居民身份证":
                tvDes.setText("请上传真实身份证正反面照片");
                ivIdCardFront.setBackgroundResource(R.drawable.img_idcard_facede);
                ivIdCardBack.setVisibility(View.VISIBLE);
                ivIdCardBack.setBackgroundResource(R.drawable.img_idcard_back);
                llSex.setVisibility(View.GONE);
                llBornDate.setVisibility(View.GONE);
                break;
            // The birth certificate uses one image and shows the sex and birth-date rows, whose
            // values submit sends only in its final branch.
            case "出生医学证明":
                tvDes.setText("请上传出生医学证明");
                ivIdCardFront.setBackgroundResource(R.drawable.img_born);
                // INVISIBLE rather than GONE keeps the space of the back slot in the layout.
                ivIdCardBack.setVisibility(View.INVISIBLE);
                llSex.setVisibility(View.VISIBLE);
                llBornDate.setVisibility(View.VISIBLE);
                break;
            case "居民户口簿":
                tvDes.setText("请上传居民户口簿本人页");
                ivIdCardFront.setBackgroundResource(R.drawable.img_hukou);
                ivIdCardBack.setVisibility(View.INVISIBLE);
                llSex.setVisibility(View.GONE);
                llBornDate.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * All camera launches share one request code; the contentType extra sets the camera mode and
     * comes back in the result, where it routes the upload.
     */
    private void toCamera(boolean isfront) {
        if (!TextUtils.isEmpty(cardTypeStr)) {
            Intent intent = new Intent(this, CameraActivity.class);
            // onActivityResult asks DataFileUtil.getSaveFile for the path again, so both calls
            // must resolve to the same file.
            intent.putExtra("outputFilePath", DataFileUtil.getSaveFile(this).getAbsolutePath());
            if (isfront) {
                switch (cardTypeStr) {
                    case "居民户口簿":
                    case "出生医学证明":
                        intent.putExtra("contentType", "general");
                        break;
                    case "居民身份证":
                        intent.putExtra("contentType", "IDCardFront");
                        break;
                }
            } else {
                // The back slot is visible only in the resident ID card layout, so a back capture
                // is always tagged as the ID card back.
                intent.putExtra("contentType", "IDCardBack");
            }

            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            // An empty cardTypeStr means getTypeListSuccess never set a type.
            ToastUtils.show("支持证件列表请求失败，请退出重进");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns a result other than RESULT_OK, so every field stays
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_CARDTYPE:
                    if (data != null) {
                        // ChooseTypeActivity returns the selected TypeBean as a serializable
                        // "typeBean" extra; switchView then clears any uploaded images.
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        cardTypeStr = typeBean.getName();
                        tvCardType.setText(cardTypeStr);
                        cert = typeBean.getCode();
                        switchView(cardTypeStr);
                    }
                    break;
                case REQUEST_CODE_CHOOSE_NATION:
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvNational.setText(typeBean.getName());
                        // The code is stored, not the name, because submit sends the code.
                        nation = typeBean.getCode();
                    }
                    break;
                case REQUEST_CODE_CHOOSE_RELATION:
                    if (data != null) {
                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        tvRelation.setText(typeBean.getName());
                        relation = typeBean.getCode();
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    if (data != null) {
                        String contentType = data.getStringExtra("contentType");
                        // This reads back the same output path that was given to CameraActivity.
                        String outPath = DataFileUtil.getSaveFile(this).getAbsolutePath();
                        // IDCardFront and IDCardBack upload with their side tags; general, used
                        // for both the household register and the birth certificate, uploads with
                        // no side.
                        if (!TextUtils.isEmpty(contentType)) {
                            if ("IDCardFront".equals(contentType)) {
                                upLoadImg(outPath, FRONT);
                            } else if ("IDCardBack".equals(contentType)) {
                                upLoadImg(outPath, BACK);
                            } else if ("general".equals(contentType)) {
                                //居民户口簿
                                if ("居民户口簿".equals(cardTypeStr)) {
                                    upLoadImg(outPath, null);
                                } else {
                                    //出生医学证明
                                    upLoadImg(outPath, null);
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * side is left out of params when it is null or empty. The image is compressed first, and the
     * compressed file is uploaded only on success; on failure the callback's string is shown as a
     * toast.
     */
    private void upLoadImg(String outPath, String side) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(side)) {
            params.put("side", side);
        }
        // cert is read when the upload starts, so the code matches the document type selected at
        // capture time.
        params.put("code", cert);
        ImageUtil.luBanCompress(this, outPath, new ImageCompressCallBack() {
            @Override
            public void onSucceed(String outPuthPath) {
                mPresenter.upLoadImageFile(new File(outPuthPath), params);
            }

            @Override
            public void onFailure(String savePath) {
                ToastUtils.show(savePath);
            }
        });
    }

    /**
     * Checks run in this order: name, number, type, ID format, then images. Each stops at the
     * first failure with a toast, except a missing type, which returns without one.
     */
    private void submit() {
        String idcardNumero = etIdCardNumber.getText().toString();
        String realName = etRealName.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(R.string.name_empty);
            return;
        }
        if (TextUtils.isEmpty(idcardNumero)) {
            // The hint of the number field is reused as the error message.
            ToastUtils.show(etIdCardNumber.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(cardTypeStr)) {
            return;
        }
        // The format check applies only to the resident ID card; other types accept any non-empty
        // number.
        if ("居民身份证".equals(cardTypeStr)) {
            if (!CommonUtils.isIdCard(idcardNumero)) {
                ToastUtils.show(R.string.id_num_error);
                return;
            }
        }

        // relation and nation are not checked and may be null here.
        Map<String, Object> params = new HashMap<>();
        params.put("realName", realName);
        params.put("idNo", idcardNumero);
        params.put("relation", relation);
        params.put("nation", nation);
        params.put("code", cert);
        if ("居民身份证".equals(cardTypeStr)) {
            if (TextUtils.isEmpty(frontImgUrl)) {
                ToastUtils.show("请上传身份证人面像");
                return;
            }
            if (TextUtils.isEmpty(backImgUrl)) {
                ToastUtils.show("请上传身份证国徽像");
                return;
            }
            params.put("pic1", frontImgUrl);
            params.put("pic2", backImgUrl);
        } else if ("居民户口簿".equals(cardTypeStr)) {
            if (TextUtils.isEmpty(frontImgUrl)) {
                ToastUtils.show("请上传居民户口簿本人页");
                return;
            }
            params.put("pic1", frontImgUrl);
        } else {
            if (TextUtils.isEmpty(frontImgUrl)) {
                ToastUtils.show("请上传出生医学证明");
                return;
            }
            params.put("pic1", frontImgUrl);
            params.put("birthDay", tvBornDate.getText().toString());
            // 男 maps to "1" and any other label maps to "2".
            params.put("sex", tvSex.getText().toString().equals("男") ? "1" : "2");
        }

        mPresenter.addPatient(RequestBodyUtil.creatJsonRequestBody(params));
    }

    @Override
    public void onClick(PromptButton button) {
        // Cancel only closes the sheet; any other button copies its own text into the sex label.
        if("取消".equals(button.getText())){
            promptDialog.dismiss();
            return;
        }
        tvSex.setText(button.getText());

    }
}
