/*
 * Shows the settings screen, where rows that need a session appear only when a token is stored.
 * Row clicks open other screens or show a confirm dialog. A confirmed logout or account removal
 * calls the presenter, and its success callback deletes the stored session keys and closes the
 * screen. The share row opens a bottom popup whose two options share the same web page with a
 * different final argument.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.new_contact.LogoutContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.LogoutPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;
import com.evlanex.YinTongJinRong.utils.WxShareUtil;
import com.evlanex.YinTongJinRong.widget.SharePopView;

public class SettingActivity extends MyActivity<LogoutPresenter> implements LogoutContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.ll_safe)
    LinearLayout llSafe;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.ll_logoff_account)
    LinearLayout llLogoffAccount;



    @Override
    protected LogoutPresenter initPresenter() {
        return new LogoutPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // Puts the share label in front of the app name taken from resources.
        tvShare.setText("分享" + getString(R.string.app_name));

        // The token from Hawk defaults to "". When it is empty, the logout, account removal and
        // account safety rows are hidden, because they only make sense with a session.
        String token = Hawk.get("token", "");
        if(TextUtils.isEmpty(token)){
            llLogout.setVisibility(View.GONE);
            llLogoffAccount.setVisibility(View.GONE);
            llSafe.setVisibility(View.GONE);
        }else{
            llLogout.setVisibility(View.VISIBLE);
            llLogoffAccount.setVisibility(View.VISIBLE);
            llSafe.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * One handler covers all seven clickable ids. Four of them open a screen directly, two ask for
     * confirmation first, and one opens the share popup.
     */
    @OnClick({R.id.ll_logoff_account,R.id.ll_safe, R.id.tv_msg_setting, R.id.tv_feedback, R.id.tv_about, R.id.ll_share, R.id.ll_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_safe:
                startActivity(AccountSafeActivity.class);
                break;
            case R.id.ll_logoff_account:
                // The presenter's logoff is called only from the yes button; both buttons dismiss
                // the dialog.
                CustomDeleteDialog.Builder build1 = new CustomDeleteDialog.Builder(this);
                build1.setContent("注销账号", "您是否确定注销账号？", "确定");
                build1.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.logoff();
                        build1.dismiss();
                    }
                });
                build1.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        build1.dismiss();
                    }
                });
                build1.build().show();
                break;
            case R.id.tv_msg_setting:
                startActivity(NotificationSettingActivity.class);
                break;
            case R.id.tv_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.tv_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.ll_share:
                showBottomDialog();
                break;
            case R.id.ll_logout:
                // Same confirm pattern as account removal, but yes calls logout instead.
                CustomDeleteDialog.Builder build = new CustomDeleteDialog.Builder(this);
                build.setContent("退出登录", "您是否确定退出登录？", "确定");
                build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.logout();
                        build.dismiss();
                    }
                });
                build.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        build.dismiss();
                    }
                });
                build.build().show();
                break;
        }
    }

    private void showBottomDialog() {

        // The popup is destroyed on dismiss, so each share click builds a fresh SharePopView.
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(new SharePopView(this, new SharePopView.OnClickListener() {
                    @Override
                    public void onClick(int id) {
                        // Both ids share the page at the stored "root_url" plus "/share.html",
                        // with the app name as title and the share_content text. Only the last
                        // argument, which is the id itself, differs. Any other id does nothing.
                        switch (id) {
                            case 0:

                                WxShareUtil.shareWeb(SettingActivity.this, Hawk.get("root_url") + "/share.html",getString(R.string.app_name), getString(R.string.share_content), null, 0);

                                break;
                            case 1:

                                WxShareUtil.shareWeb(SettingActivity.this, Hawk.get("root_url") + "/share.html",getString(R.string.app_name), getString(R.string.share_content), null, 1);

                                break;
                            default:
                                break;
                        }
                    }
                }
                ))
                .show();
    }


    /**
     * Shows a toast and then removes the same five session keys as logoutSuccess. With "token"
     * gone, this screen would hide the session-only rows the next time initView runs.
     */
    @Override
    public void logoffSuccess() {
        ToastUtils.show("账号注销成功");
        Hawk.delete("token");
        Hawk.delete("phone");
        Hawk.delete("user_head");
        Hawk.delete("auth");
        Hawk.delete("clientId");
        finish();
    }

    /**
     * Same cleanup as logoffSuccess but without a toast.
     */
    @Override
    public void logoutSuccess() {
        Hawk.delete("token");
        Hawk.delete("phone");
        Hawk.delete("user_head");
        Hawk.delete("auth");
        Hawk.delete("clientId");
        finish();
    }
}
