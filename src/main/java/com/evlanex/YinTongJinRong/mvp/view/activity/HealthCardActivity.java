/*
 * Shows the signed-in user's health card: name, age, sex, a masked ID number, the issuing city, a
 * QR code built from the electronic health card id, and a count of supported hospitals. initView
 * fills the card from the UserInfoBean cached in Hawk under "user_info_bean", and initData then
 * asks the presenter for the patient list and the hospital count. The title bar's right action
 * opens ChoosePatientActivity, and its result calls getPatientHealthCardId, whose success callback
 * redraws the card through the same dataToView path. currentPatientBean is the shared state: it
 * starts as the head of the patient list and is replaced by whichever patient is chosen.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.evlanex.YinTongJinRong.BuildConfig;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.PatientBean;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.HealthCardContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.HealthCardPresenter;

import java.util.List;

public class HealthCardActivity extends MyActivity<HealthCardPresenter> implements HealthCardContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_idcard_num)
    TextView tvIdcardNum;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_card_bg)
    ImageView ivCardBg;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;

    /**
     * Last list delivered by getPatientListSuccess; it stays null until that callback runs.
     */
    List<PatientBean> patientBeanList;
    /**
     * 当前选择的就诊人信息
     */
    PatientBean currentPatientBean;

    @Override
    protected HealthCardPresenter initPresenter() {
        return new HealthCardPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_card;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // The city prefix is chosen by application id; only the listed package maps to a city, and
        // any other build leaves cityName empty so the label is just the suffix.
        String companyId = BuildConfig.APPLICATION_ID;
        String cityName = "";
        switch (companyId) {
            case "com.evlanex.YinTongJinRong":
                cityName = "自贡";
                break;
            default:
                break;
        }
        tvCity.setText(cityName+"市卫生健康委员会");
        // The cached user fills the card at once, before any network reply arrives.
        UserInfoBean userInfoBean = Hawk.get("user_info_bean");
        dataToView(userInfoBean);
    }

    @Override
    protected void initData() {
        mPresenter.getPatientList(true);
        mPresenter.getSupportHospitalCount();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Measured sizes are only known after layout, so the background is sized here rather
            // than in initView; the FrameLayout params type requires ivCardBg's parent to be a
            // FrameLayout.
            int width = llCard.getMeasuredWidth();
            int height = llCard.getMeasuredHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
            ivCardBg.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void getPatientListSuccess(List<PatientBean> patientBeanList) {
        this.patientBeanList = patientBeanList;
        // Defaults to the first patient; a null or empty list leaves currentPatientBean as it was.
        if(this.patientBeanList != null && this.patientBeanList.size()>0){
            currentPatientBean = this.patientBeanList.get(0);
        }
    }

    @Override
    public void getPatientHealthCardIdSuccess(UserInfoBean userInfoBean) {
        dataToView(userInfoBean);
    }

    @Override
    public void getSupportHospitalCountSuccess(String countStr) {
        tvCount.setText(countStr);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onRightClick(View view) {
        // The current patient's name goes to the chooser, and request code 1000 is the one
        // onActivityResult matches.
        Intent intent = new Intent(this, ChoosePatientActivity.class);
        if(currentPatientBean != null){
            intent.putExtra("realName",currentPatientBean.getRealName());
        }
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // Only an OK result that carries a PatientBean reloads the card; the id becomes a
                // string by concatenation, so id 42 is sent as "42".
                currentPatientBean = data.getParcelableExtra("PatientBean");
                if(currentPatientBean != null){
                    mPresenter.getPatientHealthCardId(""+currentPatientBean.getId());
                }
            }
        }
    }

    private void dataToView(UserInfoBean userInfoBean){
        if(userInfoBean != null){
            tvName.setText("姓名：" + userInfoBean.getRealName());
            tvAge.setText("年龄：" + userInfoBean.getAge());
            tvSex.setText("性别：" + userInfoBean.getSex());
            String str = "";
            // For types "01" and "02" the first six characters and everything from index 14 on are
            // kept, with eight asterisks in between; an 18-character number shows characters 0–5
            // and 14–17. Other types show the number unmasked.
            switch (userInfoBean.getIdType()){
                case "01":
                    str = userInfoBean.getIdNo().substring(0,6) + "********"+userInfoBean.getIdNo().substring(14);
                    break;
                case "02":
                    str = userInfoBean.getIdNo().substring(0,6) + "********"+userInfoBean.getIdNo().substring(14);
                    break;
                default:
                    str = userInfoBean.getIdNo();
                    break;
            }
            tvIdcardNum.setText("证件号："+str);
            // The logo bitmap is passed to CodeUtils.createImage as the QR code's logo argument.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_erweima);
            // String.valueOf on a null id returns the text "null", which the contains check below
            // treats as having no card.
            StringBuilder codeStr = new StringBuilder(String.valueOf(userInfoBean.getEhealthCardId()));
            // Resetting to the placeholder first stops a previous patient's QR code from staying
            // on screen.
            ivCode.setImageResource(R.mipmap.logo_erweima);
            if(!TextUtils.isEmpty(codeStr)){
                if(codeStr.toString().contains("null")){
                    tvDes.setVisibility(View.VISIBLE);
                }else{
                    tvDes.setVisibility(View.GONE);
                    // The QR code is drawn at 500 by 500 pixels from the card id; the description
                    // text is hidden only on this path.
                    Bitmap codeBitmap = CodeUtils.createImage(codeStr.toString(), 500, 500, bitmap);
                    ivCode.setImageBitmap(codeBitmap);
                }
            }else{
                tvDes.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.rl_copy, R.id.rl_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_guide:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title","使用指南");
                // The guide page URL is the "root_url" stored in Hawk followed by a fixed static
                // path.
                intent.putExtra("url", Hawk.get("root_url")+"/static/health_card_guide.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
