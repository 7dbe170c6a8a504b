/*
 * Shows the signed-in user's header, with a masked phone number, real name and real-name status,
 * and routes taps on profile entries to other screens. Each resume calls refreshData, which asks
 * the presenter for user info when a token is stored and otherwise resets the labels to the
 * logged-out state. The presenter answers through getUserInfoSuccess, which caches the bean and
 * fills the header, or through showErrorMsg, which shows a toast. Patient, bank card and
 * verification entries pass through a gate that checks the stored token and auth flag.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyFragment;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.MineFragmentContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.MineFragmentPresenter;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.BankCardListActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.CertificationActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.HaveRealNameActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.LoginActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.MainActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.PatientListActivity;
import com.evlanex.YinTongJinRong.mvp.view.new_activity.SettingActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.RealNameAuthcationDialog;

import java.io.File;

public class MineFragment extends MyFragment<MainActivity, MineFragmentPresenter> implements MineFragmentContact.View {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_login_tip)
    TextView tvLoginTip;

    @BindView(R.id.tv_identify_top_state)
    TextView tvIdentifyTopState;
    @BindView(R.id.tv_identify_state)
    TextView tvIdentifyState;

    @BindView(R.id.tv_change_base_url)
    TextView tvChangeBaseUrl;

    private final int REQUESTCODE_PICK = 101;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected MineFragmentPresenter initPresenter() {
        return new MineFragmentPresenter(this);
    }

    @Override
    public void initView() {
        // Writes the stored root_url into the switch label; the next line hides the view, so the
        // text is not seen unless it is made visible again.
        tvChangeBaseUrl.setText("切换地址（" + Hawk.get("root_url") + "）");
        tvChangeBaseUrl.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of whatever MyFragment returns for the status bar setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();//获取个人信息，label显示个人信息，实名认证
    }


    /**
     * With a token, the labels keep their current text until the presenter answers. Without one,
     * the login label is re-enabled so it works as a button again, and all user text is reset.
     */
    public void refreshData() {
        if (!TextUtils.isEmpty((String) Hawk.get("token"))) {
            if (mPresenter != null) {
                mPresenter.getUserInfo();
            }
        } else {
            tvLoginTip.setEnabled(true);
            tvLoginTip.setText("登陆/注册");
            tvPhone.setText("");
            tvIdentifyTopState.setText("未认证");
            tvIdentifyState.setText("去认证");
        }
    }

    /**
     * Avatar taps need only a login; patient, bank card and both verification entries go through
     * canStartActivity.
     */
    @OnClick({R.id.iv_head, R.id.tv_setting, R.id.tv_login_tip, R.id.tv_patient, R.id.tv_bank_card, R.id.tv_identify_top_state, R.id.rl_go_identifying, R.id.tv_change_base_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                if (!TextUtils.isEmpty((String) Hawk.get("token"))) {
                    selectPic();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.tv_login_tip:
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_patient:
                canStartActivity(PatientListActivity.class);
                break;
            case R.id.tv_bank_card:
                canStartActivity(BankCardListActivity.class);
                break;
            case R.id.tv_identify_top_state:
            case R.id.rl_go_identifying:
                canStartActivity(HaveRealNameActivity.class);
                break;


        }
    }

    /**
     * 已实名认证才能操作
     */
    private void canStartActivity(Class toClass) {
        if (!TextUtils.isEmpty((String) Hawk.get("token"))) {
            if ((boolean) Hawk.get("auth")) {
                startActivity(new Intent(getAttachActivity(), toClass));
            } else {
                //判断是否是已实名认证页面
                if (toClass.getName().contains("HaveRealNameActivity")) {
                    startActivity(new Intent(getAttachActivity(), CertificationActivity.class));
                } else {
                    RealNameAuthcationDialog dialog = new RealNameAuthcationDialog();
                    dialog.show(getFragmentManager(), "您还没有进行实名认证，是否立即认证？");
                }
            }
        } else {
            startActivity(LoginActivity.class);
        }
    }


    private void selectPic() {
    }


    @SuppressWarnings("deprecation")   //抑制不赞成使用的调用
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity attachActivity = getAttachActivity();
    }

    private void setHeaderState(UserInfoBean userInfoBean) {
        // A null bean changes nothing, so a failed load keeps whatever labels were already shown.
        if (userInfoBean != null) {
            String phone = userInfoBean.getMobile();
            tvPhone.setVisibility(View.VISIBLE);
            // Masks the middle of the number, keeping the first three characters and everything
            // from index 7, e.g. 13812345678 becomes 138****5678.
            tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            tvLoginTip.setText(!TextUtils.isEmpty(userInfoBean.getRealName()) ? userInfoBean.getRealName() : "");
            // Disabled so that, once user info is shown, tapping the name label no longer opens
            // login.
            tvLoginTip.setEnabled(false);
            getHead();

            // Real-name status comes from the fetched bean here, while the click gates read the
            // stored auth flag instead.
            if (userInfoBean.getAuth()) {
                tvIdentifyTopState.setText("已认证");
                tvIdentifyState.setText("已认证");
            } else {
                tvIdentifyTopState.setText("未认证");
                tvIdentifyState.setText("去认证");
            }
        }
    }

    private void getHead() {
        // Loads the avatar only when user_head holds a path to an existing local file, using the
        // default head icon as both placeholder and error image.
        String head = Hawk.get("user_head");
        if (!TextUtils.isEmpty(head)) {
            if (new File(head).exists()) {
                GlideUtil.load(head, ivHead, R.drawable.icon_head_portrait, R.drawable.icon_head_portrait);
            }
        }
    }

    /**
     * Removes the login-related keys, token included, so later token checks see a logged-out user.
     */
    private void clearUserInfo() {
        Hawk.delete("user_head");
        Hawk.delete("phone");
        Hawk.delete("auth");
        Hawk.delete("token");
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // Caches the whole bean under user_info_bean before updating the header.
        Hawk.put("user_info_bean", userInfoBean);
        setHeaderState(userInfoBean);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
        setHeaderState(null);
    }
}
