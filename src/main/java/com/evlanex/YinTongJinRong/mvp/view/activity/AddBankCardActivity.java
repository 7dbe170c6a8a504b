/*
 * Collects a phone number, bank card number, chosen bank and optional invite code, then asks the
 * presenter to start binding the card. On start, the presenter's bank list sets the first bank as
 * the default and gathers every bank name for the supported-banks dialog. Choosing another bank
 * goes through a separate screen that returns its name, image and code. The presenter's reply
 * gives a web page URL for the rest of the binding, and when that page returns RESULT_OK this
 * screen passes RESULT_OK to its caller and closes. bankCode is shared by these paths and must be
 * set before submitting.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.util.GlideUtil;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.response.Bank;
import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil;
import com.evlanex.YinTongJinRong.mvp.new_contact.AddBankCardContact;
import com.evlanex.YinTongJinRong.mvp.new_presenter.AddBankCardPresenter;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.SupportBankDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 添加银行卡页面
 */
public class AddBankCardActivity extends MyActivity<AddBankCardPresenter> implements AddBankCardContact.View {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /*手机号*/
    @BindView(R.id.et_phone)
    EditText etPhone;
    /*银行卡号*/
    @BindView(R.id.et_bank_card_number)
    EditText etBankCardNumber;
    /*银行图标*/
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    /*当前选择银行*/
    @BindView(R.id.tv_bank)
    TextView tvBank;
    /*银行编码*/
    String bankCode;
    /*邀请码*/
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    /*当前支持的银行信息*/
    StringBuilder stringBuilder;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected AddBankCardPresenter initPresenter() {
        return new AddBankCardPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    protected void initData() {
        // Asks for the bank list; the answer arrives in getBankListSuccess.
        mPresenter.bankLists();
    }

    @Override
    public void getBankListSuccess(List<Bank> list) {
        // A null or empty list changes nothing, so bankCode stays unset and tapping the hint shows
        // no dialog.
        if (list != null && list.size() > 0) {
            // Rebuilt on each call, so a repeated list replaces the names instead of adding to
            // them.
            stringBuilder = new StringBuilder();
            for (Bank bank : list) {
                stringBuilder.append(bank.getBankName()).append("、");
            }
            // The first bank becomes the default selection until the user picks another.
            tvBank.setText(list.get(0).getBankName());
            GlideUtil.load(list.get(0).getImgUrl(), ivBank);
            bankCode = list.get(0).getBankCode();
        }
    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void addBankCardNext(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "绑定银行卡");
            intent.putExtra("type", "html");
            intent.putExtra("url", url);
            // Request code 1001 lets onActivityResult finish this screen once the page reports
            // RESULT_OK.
            startActivityForResult(intent, 1001);
        } else {
            ToastUtils.show("跳转网页地址为空");
        }
    }

    @OnClick({R.id.btn_add, R.id.rl_choose_bank, R.id.tv_bank_hint})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                addBankCardFirst();
                break;
            case R.id.rl_choose_bank:
                Intent intent = new Intent(this, ChooseBankActivity.class);
                // Sends the bank name now shown under "bank_name"; the choice comes back under
                // request code 1000.
                intent.putExtra("bank_name",tvBank.getText().toString());
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_bank_hint:

                if (stringBuilder != null && stringBuilder.toString().length() > 0) {
                    // 去掉末尾的分隔符
                    String s = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                    SupportBankDialog supportBankDialog = new SupportBankDialog();
                    supportBankDialog.show(getSupportFragmentManager(), "目前平台支持以下银行：" + s);
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, leaving the selection and this screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    if (data != null) {
                        tvBank.setText(data.getStringExtra("bankName"));
                        GlideUtil.load(data.getStringExtra("imgUrl"), ivBank);
                        bankCode = data.getStringExtra("bankCode");
                    }
                    break;
                case 1001:
                    // Passes the binding's success on to whoever opened this screen.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private void addBankCardFirst() {

        String mobile = etPhone.getText().toString().trim();
        String bankCardNum = etBankCardNumber.getText().toString().trim();
        String inviteCode = etInviteCode.getText().toString().trim();
        // Checks run in the order phone, bank, card number, and only the first failure is shown;
        // for the card number, the field's hint text serves as the message.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        if (TextUtils.isEmpty(bankCode)) {
            ToastUtils.show("请选择银行");
            return;
        }
        if (TextUtils.isEmpty(bankCardNum)) {
            ToastUtils.show(etBankCardNumber.getHint().toString());
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("bankCardNum", bankCardNum);
        map.put("bankCode", bankCode);
        // The invite code key is left out entirely when the field is blank, not sent empty.
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("inviteCode", inviteCode);
        }
        // Sends the map as a JSON request body; the presenter's reply comes back through
        // addBankCardNext.
        mPresenter.addBankCardFirst(RequestBodyUtil.creatJsonRequestBody(map));
    }

}
