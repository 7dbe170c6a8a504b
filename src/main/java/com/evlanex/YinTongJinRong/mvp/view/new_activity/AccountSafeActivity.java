/*
 * Shows the account security screen with the phone number stored in Hawk. It offers a link that
 * opens FindPwdActivity to change the password.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;

public class AccountSafeActivity extends MyActivity {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // The stored phone value is cast to CharSequence, so it must have been saved as text.
        tvPhone.setText((CharSequence) Hawk.get("phone"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter, so this screen sends no requests of its own.
        return null;
    }

    @OnClick(R.id.tv_update_password)
    public void onViewClicked() {
        Intent intent = new Intent(this, FindPwdActivity.class);
        // Passes "update" under findOrUpdate so FindPwdActivity can tell this request apart from a
        // password recovery.
        intent.putExtra("findOrUpdate", "update");
        startActivity(intent);
    }
}
