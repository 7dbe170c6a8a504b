/*
 * Displays the signed-in user's verified real-name details. initData asks MineFragmentPresenter
 * for the user info, and getUserInfoSuccess copies the name, ID type name and ID number into the
 * three text views. Errors appear as a toast.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.graphics.Typeface;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.MineFragmentContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.MineFragmentPresenter;

// The activity to show the real name verification information from the user (already verification)
public class HaveRealNameActivity extends MyActivity<MineFragmentPresenter> implements MineFragmentContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.real_name)
    TextView realName;

    @BindView(R.id.cardType)
    TextView cardType;

    @BindView(R.id.idCard_number)
    TextView idCardNumber;



    @Override
    protected int getLayoutId() {

        return R.layout.activity_have_real_name;

    }

    @Override
    protected MineFragmentPresenter initPresenter() {
        // Reuses the mine screen's presenter; its getUserInfo result arrives through the
        // MineFragmentContact.View callbacks below.
        return new MineFragmentPresenter(this);
    }

    @Override
    protected void initView() {

        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    protected void initData() {
        mPresenter.getUserInfo();
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean obj) {

        // A null result leaves all three fields as they were laid out.
        if (null != obj) {
            realName.setText(obj.getRealName());
            idCardNumber.setText(obj.getIdNo());
            cardType.setText(obj.getIdTypeName());

        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }
}
