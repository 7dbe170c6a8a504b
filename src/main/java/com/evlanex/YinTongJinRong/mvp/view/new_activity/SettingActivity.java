/*
 * Settings screen whose account rows (security, logout, delete account) are shown only when a
 * login token is stored in Hawk. Logout and account deletion each ask for confirmation in a
 * CustomDeleteDialog. Logout asks the presenter to log out, then clears the stored login keys and
 * closes without waiting for any reply. Deletion clears the same keys only when the presenter
 * calls back logoffSuccess. The about entry is not hidden, so it works with or without a login.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.new_contact.LogoutContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.LogoutPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog;

public class SettingActivity extends MyActivity<LogoutPresenter> implements LogoutContact.View {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.ll_safe)
    LinearLayout llSafe;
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
        // The cast lets TextUtils.isEmpty treat a missing token as logged out, which hides all
        // three account rows.
        if (TextUtils.isEmpty((CharSequence) Hawk.get("token"))) {
            llSafe.setVisibility(View.GONE);
            llLogout.setVisibility(View.GONE);
            llLogoffAccount.setVisibility(View.GONE);
        } else {
            llSafe.setVisibility(View.VISIBLE);
            llLogout.setVisibility(View.VISIBLE);
            llLogoffAccount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * tv_about is not bound as a field and is never hidden, so it responds in either login state.
     */
    @OnClick({R.id.ll_safe, R.id.ll_logout, R.id.tv_about, R.id.ll_logoff_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_safe:
                startActivity(AccountSafeActivity.class);
                break;
            case R.id.tv_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.ll_logout:
                CustomDeleteDialog.Builder logoutDialogBuilder = new CustomDeleteDialog.Builder(this);
                logoutDialogBuilder.setContent("退出登录", "您是否确定退出登录？", "确定");
                // Confirming runs logout, which also finishes this activity, before the dialog is
                // dismissed.
                logoutDialogBuilder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                        logoutDialogBuilder.dismiss();
                    }
                });
                logoutDialogBuilder.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialogBuilder.dismiss();
                    }
                });
                logoutDialogBuilder.build().show();
                break;
            case R.id.ll_logoff_account:
                CustomDeleteDialog.Builder logoffDialogBuilder = new CustomDeleteDialog.Builder(this);
                logoffDialogBuilder.setContent("注销账号", "您是否确定注销账号？", "确定");
                logoffDialogBuilder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Local keys are left untouched here; they are cleared only when
                        // logoffSuccess arrives.
                        mPresenter.logoff();
                        logoffDialogBuilder.dismiss();
                    }
                });
                logoffDialogBuilder.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoffDialogBuilder.dismiss();
                    }
                });
                logoffDialogBuilder.build().show();
                break;
        }
    }

    /**
     * Local login state is cleared right after the presenter call, whatever the server answers.
     * The five deleted keys match logoffSuccess, so both lists must stay in sync.
     */
    private void logout() {
        mPresenter.logout();
        Hawk.delete("token");
        Hawk.delete("phone");
        Hawk.delete("user_head");
        Hawk.delete("auth");
        Hawk.delete("clientId");
        finish();
    }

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
}
