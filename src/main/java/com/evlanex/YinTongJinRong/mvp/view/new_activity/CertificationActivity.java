/*
 * Real-name verification screen: it collects a name, a certificate number, a certificate type and
 * one or two certificate photos, then submits them. On start it asks for storage permissions and
 * loads the "card_type_user" type list; the first entry becomes the default cardTypeStr and cert,
 * and ChooseTypeActivity can replace it. Tapping a photo opens CameraActivity with a content type
 * that matches the side. The captured file is compressed and uploaded with its side and type code,
 * and uploadImageSuccess stores the returned URL for that side. submit validates the fields, sends
 * them as a JSON body and, on success, sets the "auth" flag in Hawk and moves on to
 * HaveRealNameActivity.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.TypeBean;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.model.callback.ImageCompressCallBack;
import com.evlanex.YinTongJinRong.mvp.new_contact.CertificationContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.CertificationPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.DataFileUtil;
import com.evlanex.YinTongJinRong.mvp.view.widget.ImageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 身份认证界面（实名认证）
 */
public class CertificationActivity extends MyActivity<CertificationPresenter> implements  CertificationContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.et_real_name)
    EditText etRealName;//姓名
    @BindView(R.id.et_idCard_number)
    EditText etIdCardNumber;//身份证号码
    @BindView(R.id.iv_idCard_front)
    RoundedImageView ivIdCardFront;//身份证正面照片
    @BindView(R.id.iv_idCard_back)
    RoundedImageView ivIdCardBack;//身份证反面照片
    @BindView(R.id.tv_cardType)
    TextView tvCardType;
    @BindView(R.id.tv_error_front_hint)
    TextView tvErrorFrontHint;//身份证正面照片下面错误提示
    @BindView(R.id.tv_error_back_hint)
    TextView tvErrorBackHint;//身份证反面照片下面错误提示
    @BindView(R.id.btn_ensure)
    Button btnEnsure;//确认按钮
    @BindView(R.id.tv_des)
    TextView tvDes;
    /**
     * These hold the URLs returned by the uploads for each side. submit requires them, and
     * choosing a different type code resets both to null.
     */
    private String frontImgUrl;
    private String backImgUrl;
    /**
     * FRONT and BACK are sent as the "side" upload parameter and select which URL and preview
     * uploadImageSuccess updates.
     */
    public static final String FRONT = "front";
    public static final String BACK = "back";
    /**
     * Code of the selected type, sent as "code" with every upload and with the submission. It
     * stays null until the type list loads or a type is chosen.
     */
    private String cert;
    /**
     * Display name of the selected type. toCamera, switchView and submit all branch on it, and
     * while it is empty, photo capture and submission are blocked.
     */
    private String cardTypeStr;

    @Override
    protected CertificationPresenter initPresenter() {
        return new CertificationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_card_verification;
    }

    @Override
    protected void initView() {
        // Storage permission is requested at screen setup, before any camera capture writes to the
        // save file.
        verifyStoragePermissions();
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

    }


    @Override
    protected void initData() {
        // The same "card_type_user" key is passed to ChooseTypeActivity, so the default and the
        // chooser draw from one type list.
        mPresenter.getTypeList("card_type_user");
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> list) {
        // Only the first entry is used, as the default. A null or empty list leaves cardTypeStr
        // empty; toCamera then shows a retry toast and submit returns without a message.
        if (list != null && list.size() > 0) {
            TypeBean bean = list.get(0);
            tvCardType.setText(bean.getName());
            cardTypeStr = bean.getName();
            // The code is converted to a String by concatenating it with an empty string.
            cert = bean.getCode() + "";
            switchView(bean.getName());
        }
    }

    /**
     * 控制上传照片
     */
    @Override
    public void uploadImageSuccess(File file, String imgUrl, String side) {
        // Any side value other than FRONT or BACK is ignored.
        switch (side) {
            case FRONT:
                frontImgUrl = imgUrl;
                // The preview is loaded from the local compressed file, not from the returned URL.
                GlideUtil.load(file.getAbsolutePath(), ivIdCardFront);
                break;
            case BACK:
                backImgUrl = imgUrl;
                GlideUtil.load(file.getAbsolutePath(), ivIdCardBack);
                break;
        }
    }

    @Override
    public void realNameSuccess() {
        // The "auth" flag is stored before switching screens, and finish() removes this screen
        // from the back stack.
        Hawk.put("auth", true);
        startActivity(HaveRealNameActivity.class);
        finish();

    }

    @Override
    public void showErrorMsg(String message) {
        ToastUtils.show(message);
    }


    /**
     * @param view 认证
     */
    @OnClick({R.id.btn_ensure, R.id.iv_idCard_back, R.id.iv_idCard_front, R.id.tv_cardType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ensure:
                submit();
                break;
            case R.id.iv_idCard_back:
                toCamera(false);
                break;
            case R.id.iv_idCard_front:
                toCamera(true);
                break;
            case R.id.tv_cardType:
                // The chooser gets the displayed name and the type key; its result comes back
                // under REQUEST_CODE_CHOOSE_CARDTYPE.
                Intent intent = new Intent(this, ChooseTypeActivity.class);
                intent.putExtra("name", tvCardType.getText().toString());
                intent.putExtra("type", "card_type_user");
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_CARDTYPE);
                break;
        }
    }

    /**
     * Only two type names are handled. For the resident ID card both photo slots are shown. For
     * the household register the back slot is hidden, because submit needs only the front photo
     * for non-ID types. Any other name leaves the hint and the placeholders as they were.
     */
    private void switchView(String cardTypeStr) {
        switch (cardTypeStr) {
            case "居民身份证":
                tvDes.setText("请上传真实身份证正反面照片");
                ivIdCardFront.setBackgroundResource(R.drawable.img_idcard_facede);
                ivIdCardBack.setVisibility(View.VISIBLE);
                ivIdCardBack.setBackgroundResource(R.drawable.img_idcard_back);
                break;
            case "居民户口簿":
                tvDes.setText("请上传居民户口簿本人页");
                ivIdCardFront.setBackgroundResource(R.drawable.img_hukou);
                ivIdCardBack.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void toCamera(boolean side) {
        // An empty cardTypeStr means the type list never loaded, so the camera is not opened and
        // the user is told to re-enter the screen.
        if (!TextUtils.isEmpty(cardTypeStr)) {
            Intent intent = new Intent(this, CameraActivity.class);
            // The camera writes to the save file from DataFileUtil, and onActivityResult reads the
            // same path back.
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                    DataFileUtil.getSaveFile(CertificationActivity.this).getAbsolutePath());
            // true means the front slot. Its content type depends on the certificate type, and a
            // type name not listed below gets no content type.
            if (side) {
                switch (cardTypeStr) {
                    case "居民身份证":
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                        break;
                    case "出生医学证明":
                    case "居民户口簿":
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                CameraActivity.CONTENT_TYPE_GENERAL);
                        break;
                }
            } else {
                // The back slot always requests the ID-card back capture mode.
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
            }
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            ToastUtils.show("支持证件列表请求失败，请退出重进");
        }
    }

    public static final int REQUEST_CODE_CAMERA = 1000;
    public static final int REQUEST_CODE_CHOOSE_CARDTYPE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Both the front and the general content types upload as FRONT, so a
                // household-register page fills frontImgUrl. An empty content type uploads
                // nothing.
                case REQUEST_CODE_CAMERA:
                    if (data != null) {
                        String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                        String filePath = DataFileUtil.getSaveFile(CertificationActivity.this).getAbsolutePath();
                        if (!TextUtils.isEmpty(contentType)) {
                            if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                                upLoadImg(filePath, FRONT, cert);
                            } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                                upLoadImg(filePath, BACK, cert);
                            } else if (CameraActivity.CONTENT_TYPE_GENERAL.equals(contentType)) {
                                upLoadImg(filePath, FRONT, cert);
                            }
                        }
                    }
                    break;

                case REQUEST_CODE_CHOOSE_CARDTYPE:
                    if (data != null) {

                        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
                        // Changing the type drops any photos uploaded under the previous type.
                        if (!TextUtils.equals(cert, typeBean.getCode())) {
                            frontImgUrl = null;
                            backImgUrl = null;
                            ivIdCardFront.setImageDrawable(null);
                            ivIdCardBack.setImageDrawable(null);
                        }
                        // The new name and code are applied whether or not the code changed, and
                        // switchView then swaps the placeholders to match.
                        cardTypeStr = typeBean.getName();
                        tvCardType.setText(cardTypeStr);
                        cert = typeBean.getCode();
                        switchView(cardTypeStr);
                    }
                    break;
            }
        }
    }

    /**
     * Compression runs with a callback. Only on success does the presenter upload the compressed
     * file, together with a map of side and type code; on failure only a toast is shown.
     */
    private void upLoadImg(String filePath, String side, String code) {
        Map map = new HashMap<>();
        map.put("side", side);
        map.put("code", code);
        ImageUtil.luBanCompress(this, filePath, new ImageCompressCallBack() {
            @Override
            public void onSucceed(String filePath) {
                mPresenter.upLoadImageFile(new File(filePath), map);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: name, number, type, then type-specific
     * rules. For example, an ID-card submission with a valid number but only a front photo stops
     * at the emblem-side toast.
     */
    private void submit() {
        String idCardNumber = etIdCardNumber.getText().toString();
        String realName = etRealName.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(R.string.name_empty);
            return;
        }
        if (TextUtils.isEmpty(idCardNumber)) {
            // The field's hint text doubles as the error message.
            ToastUtils.show(etIdCardNumber.getHint().toString());
            return;
        }

        // This check returns without a toast; the missing type was already reported when a photo
        // was tapped.
        if (TextUtils.isEmpty(cardTypeStr)) {
            return;
        }

        // Only the resident ID card checks the number format with CommonUtils.isIdCard and
        // requires both photos. Every other type needs only the front photo.
        if ("居民身份证".equals(cardTypeStr)) {

            if (!CommonUtils.isIdCard(idCardNumber)) {
                ToastUtils.show(R.string.id_num_error);
                return;
            }

            if (TextUtils.isEmpty(frontImgUrl)) {
                ToastUtils.show("请上传身份证人面像");
                return;
            }
            if (TextUtils.isEmpty(backImgUrl)) {
                ToastUtils.show("请上传身份证国徽像");
                return;
            }
        } else {
            if (TextUtils.isEmpty(frontImgUrl)) {
                ToastUtils.show("请上传居民户口簿本人页");
                return;
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("idNo", idCardNumber);
        map.put("realName", realName);
        map.put("code", cert);
        map.put("pic1", frontImgUrl);

        // pic2 is added only when a back photo URL is present.
        if (!TextUtils.isEmpty(backImgUrl)) {
            map.put("pic2", backImgUrl);
        }
        // The map is sent to realName as a JSON request body.
        mPresenter.realName(RequestBodyUtil.creatJsonRequestBody(map));
    }


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 获取写入权限
     */
    public void verifyStoragePermissions() {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
