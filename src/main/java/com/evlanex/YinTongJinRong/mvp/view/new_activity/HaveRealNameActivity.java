/*
 * Shows the signed-in user's real name, ID number and ID type. On load it asks
 * MineFragmentPresenter for the user info, which arrives through getUserInfoSuccess; failures only
 * show a toast.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.widget.TextView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.UserInfoBean;
import com.evlanex.YinTongJinRong.mvp.new_contact.MineFragmentContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.MineFragmentPresenter;

public class HaveRealNameActivity extends MyActivity<MineFragmentPresenter> implements MineFragmentContact.View {
    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.idCard_number)
    TextView idCardNumber;
    @BindView(R.id.cardType)
    TextView cardType;

    @Override
    protected MineFragmentPresenter initPresenter() {
        return new MineFragmentPresenter(this);
    }

    @Override
    protected void initData() {
        // The fields stay blank until the presenter answers, and stay blank if it returns null.
        mPresenter.getUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_have_real_name;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean bean) {
        if (bean != null) {
            realName.setText(bean.getRealName());
            String idCardNum = bean.getIdNo();
            // The ID number is shown in full, unlike the masked form on the health card screen.
            idCardNumber.setText(idCardNum);
            cardType.setText(bean.getIdTypeName());
        }
    }
}
