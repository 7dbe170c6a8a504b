/*
 * Shows the user's profile tab. On every resume, refreshData checks the stored token and either
 * asks the presenter for user info or resets every header view to its logged-out look. The
 * presenter answers through getUserInfoSuccess, which caches the bean and phone in Hawk before
 * setHeaderState fills in the header, counts and certification badge, or through showErrorMsg.
 * Taps go through onViewClicked. Most routes pass canStartActivity, which sends users without a
 * token to login and users whose stored auth flag is false towards certification. Hawk is the
 * shared state: the keys token and auth are only read or deleted here.
 */
package com.evlanex.YinTongJinRong.mvp.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.MineFragmentContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.MineFragmentPresenter;
import com.evlanex.YinTongJinRong.mvp.view.activity.BankCardListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.CertificationActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.ExamOrderListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HaveRealNameActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.HospitalPrepayActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.LoginActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.OrderListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.PatientListActivity;
import com.evlanex.YinTongJinRong.mvp.view.activity.SettingActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.RealNameAuthcationDialog;

/**
 * Hosted by MainActivity, which getAttachActivity returns, and driven by MineFragmentPresenter,
 * which initPresenter creates.
 */
public class MineFragment extends MyFragment<MainActivity, MineFragmentPresenter> implements MineFragmentContact.View {

    public static  MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected MineFragmentPresenter initPresenter() {
        return new MineFragmentPresenter(this);
    }

    @Override
    public void initView() {
        //切换环境
        tvChangeBaseUrl.setText("切换地址（"+Hawk.get("root_url")+"）");
        // The label shows the stored root_url but is hidden straight away, so the environment
        // switch never appears on screen.
        tvChangeBaseUrl.setVisibility(View.GONE);
    }

    /**
     * The token alone picks the branch. With a token, the header keeps its current values until
     * the presenter calls back. The null check skips the request if no presenter exists yet.
     */
    public void refreshData(){
        String token=Hawk.get("token");
        if(!TextUtils.isEmpty(token)){
            if(mPresenter!=null)
                mPresenter.getUserInfo();
        }else{
            // Overwrites any values left from an earlier signed-in state. It also re-enables the
            // login and phone labels, which setHeaderState disables, so their taps lead to the
            // login screen again.
            cvOrder.setVisibility(View.GONE);
            tvPointCount.setText("0");
            tvCouponCount.setText("0");
            tvPatientCount.setText("0");
            tvLoginTip.setEnabled(true);
            tvLoginTip.setText("登陆/注册");
            tvPhone.setEnabled(true);
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText("请登录");
            tvPhone.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            tvIdentifyTopState.setText("未认证");
            tvIdentifyTopState.setTextColor(Color.parseColor("#666666"));
            tvIdentifyTopState.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_idcard_two,0,0);
            tvIdentifyState.setText("去认证");
            GlideUtil.load(null,ivHead, R.drawable.icon_head_portrait,R.drawable.icon_head_portrait);
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base fragment reports, so this tab takes the opposite status bar
        // setting from the default.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login, certification or settings shows the
        // current account state without extra wiring.
        refreshData();
    }
    @BindView(R.id.iv_head)RoundedImageView ivHead;//头像
    @BindView(R.id.cv_order) CardView cvOrder;
    @BindView(R.id.tv_phone)TextView tvPhone;//手机号
    @BindView(R.id.tv_login_tip)TextView tvLoginTip;
    private void selectPic(){}
    private final int REQUESTCODE_PICK=101;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity attachActivity=getAttachActivity();
    }
    /**
     * A null bean leaves every view as it is. A non-null bean also persists its bindWx value in
     * Hawk under bind_wx.
     */
    private void setHeaderState(UserInfoBean infoBean){
        if(infoBean!=null) {
            Hawk.put("bind_wx",infoBean.getBindWx());
            String phoneNumber = infoBean.getMobile();
            if(TextUtils.isEmpty(phoneNumber)){
                // INVISIBLE rather than GONE keeps the phone row's space, so the layout does not
                // shift.
                tvPhone.setVisibility(View.INVISIBLE);
            }else {
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mine_phone,0,0,0);
                // Masks the middle four digits, for example 13812345678 becomes 138****5678. The
                // code takes the first three characters and everything from index 7 on, so it
                // expects at least 7 characters.
                phoneNumber=phoneNumber.substring(0,3)+"****"+phoneNumber.substring(7);
                tvPhone.setText(phoneNumber);
            }
            // Disabling the phone and name labels stops their clicks from reaching onViewClicked,
            // which would otherwise open the login screen for a user who is already signed in.
            tvPhone.setEnabled(false);
            // Prefers the real name and falls back to the user name when the real name is empty.
            tvLoginTip.setText(!TextUtils.isEmpty(infoBean.getRealName())?infoBean.getRealName():infoBean.getUserName());
            tvLoginTip.setEnabled(false);
            // With an empty URL, the current avatar stays in place.
            if(!TextUtils.isEmpty(infoBean.getHeadImgUrl()))
                GlideUtil.load(infoBean.getHeadImgUrl(),ivHead, R.drawable.icon_head_portrait,R.drawable.icon_head_portrait);
            // The badge follows the bean's auth value, while canStartActivity reads the separate
            // Hawk key auth, which this method does not write.
            if(infoBean.getAuth()){//已认证
                tvIdentifyTopState.setTextColor(Color.parseColor("#749FF4"));
                tvIdentifyTopState.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_idcard_one,0,0);
                tvIdentifyTopState.setText("已认证");
                tvIdentifyState.setText("已认证");
            }else{//未认证
                tvIdentifyTopState.setTextColor(Color.parseColor("#666666"));
                tvIdentifyTopState.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.icon_idcard_two,0,0);
                tvIdentifyTopState.setText("未认证");
                tvIdentifyState.setText("去认证");
            }
            cvOrder.setVisibility(View.VISIBLE);
            // Appending an empty string turns the numeric counts into text for setText.
            tvPatientCount.setText(infoBean.getPatientNum()+"");
            tvCouponCount.setText(infoBean.getCouponNum()+"");
            tvPointCount.setText(infoBean.getIntegral()+"");
        }
    }
    @BindView(R.id.tv_identify_top_state)TextView tvIdentifyTopState;//已认证/未认证
    @BindView(R.id.tv_identify_state)TextView tvIdentifyState;//已认证/去认证

    @BindView(R.id.tv_patient_count)TextView tvPatientCount;//就诊人-数量
    @BindView(R.id.tv_coupon_count) TextView tvCouponCount;//卡券-数量
    @BindView(R.id.tv_point_count)TextView tvPointCount;//积分-数量

    /**
     * tv_change_base_url is bound here but has no case in the switch, so its taps do nothing.
     */
    @OnClick({R.id.ll_patient,R.id.ll_coupon,R.id.ll_point,R.id.tv_out_order,R.id.tv_appoint_order,R.id.tv_prepare_order,R.id.tv_exam_order,R.id.iv_head,R.id.tv_login_tip,R.id.tv_phone,R.id.tv_identify_top_state,R.id.rl_go_identifying,R.id.tv_bank_card,R.id.tv_setting,R.id.tv_change_base_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // Without a token, tapping the avatar opens login instead of the picture picker.
                String token=Hawk.get("token");
                if(!TextUtils.isEmpty(token))
                    selectPic();
                else
                    startActivity(LoginActivity.class);
                break;
            case R.id.ll_patient://就诊人
                this.canStartActivity(PatientListActivity.class);
                break;
            case R.id.ll_coupon://卡券
                // Coupons and points only show a toast and have no screen yet.
                ToastUtils.show("敬请期待");
                break;
            case R.id.ll_point://积分
                ToastUtils.show("敬请期待");
                break;
            case R.id.tv_appoint_order://预约单
                this.canStartActivity(OrderListActivity.class);
                break;
            case R.id.tv_prepare_order://预备单
                this.canStartActivity(HospitalPrepayActivity.class);
                break;
            case R.id.tv_out_order://门急诊 预缴单
                this.canStartActivity(OutpatientPaymentActivity.class);
                break;
            case R.id.tv_exam_order://体检单
                this.canStartActivity(ExamOrderListActivity.class);
                break;
            // These two open login with no token check. They are clickable only while
            // setHeaderState has not disabled them.
            case R.id.tv_login_tip:
            case R.id.tv_phone:
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_setting://设置
                startActivity(SettingActivity.class);
                break;
            case R.id.tv_bank_card://银行卡
                this.canStartActivity(BankCardListActivity.class);
                break;
            // Both certification views open HaveRealNameActivity, but canStartActivity swaps it
            // for CertificationActivity when the stored auth flag is false.
            case R.id.rl_go_identifying://已认证/未认证
            case R.id.tv_identify_top_state://已认证/未认证
                this.canStartActivity(HaveRealNameActivity.class);
                break;
        }
    }

    /**
     * Gate for screens that need a signed-in, certified user. For example, with a token and auth
     * false, OrderListActivity gets the dialog, while HaveRealNameActivity is replaced by
     * CertificationActivity. With no token, every target goes to login.
     */
    private void canStartActivity(Class activityClass) {
        String token=Hawk.get("token");
        if(!TextUtils.isEmpty(token)){
            Boolean auth= Hawk.get("auth");
            if(auth)
                startActivity(new Intent(getAttachActivity(), activityClass));
            else
               if(activityClass.getName().contains("HaveRealNameActivity"))
                    startActivity(new Intent(getAttachActivity(),CertificationActivity.class));
               else
                   new RealNameAuthcationDialog().show(getFragmentManager(),"您还没有进行实名认证，是否立即认证？");
        }else
            startActivity(LoginActivity.class);
    }

    /**
     * Removes the session keys, including token. After this, refreshData takes the logged-out
     * branch and canStartActivity sends every route to login.
     */
    private void clearUserInfo(){
        Hawk.delete("user_head");
        Hawk.delete("phone");
        Hawk.delete("auth");
        Hawk.delete("token");
    }
    @BindView(R.id.tv_change_base_url)TextView tvChangeBaseUrl;//修改环境

    @Override
    public void getUserInfoSuccess(UserInfoBean infoBean) {
        // Caches the bean and mobile number before painting the header. The mobile lookup
        // dereferences infoBean, so the presenter must pass a non-null bean.
        Hawk.put("user_info_bean",infoBean);
        Hawk.put("phone",infoBean.getMobile());
        setHeaderState(infoBean);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(errorMsg);
        // Passing null leaves the header showing whatever it displayed before the failed request.
        setHeaderState(null);
    }
}
