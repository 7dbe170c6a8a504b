/*
 * Collects bank card details and submits them to start binding a card. On load the presenter
 * fetches the supported banks. The first bank becomes the default choice, and all the names are
 * joined for the hint dialog. The user can pick another bank through ChooseBankActivity (request
 * 1000). Submitting checks the phone, bank and card number, then sends a JSON body. A non-empty
 * reply is an HTML page opened in WebViewActivity (request 1001), and an OK result from it closes
 * this screen with OK.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseBankActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.SupportBankDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBankCardActivity extends MyActivity<AddBankCardPresenter> implements AddBankCardContact.View {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_bank_card_number)
    EditText etBankCardNumber;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    String bankCode;//银行code
    StringBuilder stringBuilder;//所有支持的银行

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
        mPresenter.bankLists();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void getBankListSuccess(List<Bank> banks) {
        // A null or empty list leaves bankCode unset, so submitting stops at the bank check until
        // a bank is chosen.
        if (banks != null && banks.size() > 0) {
            stringBuilder = new StringBuilder();
            for (Bank bank : banks) {
                // Each name is followed by 、, so the text always ends with one extra separator,
                // for example "A、B、".
                stringBuilder.append(bank.getBankName()).append("、");
            }
            // The first bank in the list is preselected, and its code is what gets submitted
            // unless the user picks another.
            tvBank.setText(banks.get(0).getBankName());
            GlideUtil.load(banks.get(0).getImgUrl(), ivBank);
            bankCode = banks.get(0).getBankCode();
        }
    }

    @Override
    public void addBankCardNext(String data) {

        // An empty reply opens nothing and leaves the user on this screen.
        if (!TextUtils.isEmpty(data)) {
            Intent intent1 = new Intent(this, WebViewActivity.class);
            intent1.putExtra("title", "绑定银行卡");
            intent1.putExtra("type", "html");
            intent1.putExtra("url", data);
            // Request 1001 lets onActivityResult close this screen once the web binding returns
            // OK.
            startActivityForResult(intent1, 1001);
        }
    }

    @OnClick({R.id.rl_choose_bank, R.id.btn_add, R.id.tv_bank_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                addBankCardFirst();
                break;
            case R.id.rl_choose_bank:
                Intent intent = new Intent(this, ChooseBankActivity.class);
                // The bank now shown is passed under bank_name to the chooser.
                intent.putExtra("bank_name", tvBank.getText().toString());
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_bank_hint:
                if (stringBuilder != null && stringBuilder.toString().length() > 0) {
                    // Drops the trailing separator, so "A、B、" becomes "A、B".
                    String support = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                    // The full support message is passed as the tag argument of show.
                    new SupportBankDialog().show(getSupportFragmentManager(), "目前平台支持以下银行：" + support);
                }
                break;
        }
    }

    @Override
    public void showErrorMsg(String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored for both requests, so the current selection and
        // screen stay as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // Null data keeps the previous bank name, logo and code.
                    if (data != null) {
                        tvBank.setText(data.getStringExtra("bankName"));
                        GlideUtil.load(data.getStringExtra("imgUrl"), ivBank);
                        bankCode = data.getStringExtra("bankCode");
                    }
                    break;
                case 1001:
                    // Reports OK to the screen that started this one, then closes it.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * 添加银行卡
     */
    private void addBankCardFirst() {
        String phone = etPhone.getText().toString().trim();
        String bankNumber = etBankCardNumber.getText().toString().trim();
        String code = etInviteCode.getText().toString().trim();
        // Checks run in this order, and the first failure shows a toast and stops: empty phone,
        // missing bank, empty card number, then phone format.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        if (TextUtils.isEmpty(bankCode)) {
            ToastUtils.show("请选择银行");
            return;
        }
        if (TextUtils.isEmpty(bankNumber)) {
            // The card field's hint text doubles as the prompt message.
            ToastUtils.show(etBankCardNumber.getHint().toString());
            return;
        }
        if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.show(R.string.phone_error);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("bankCardNum", bankNumber);
        map.put("bankCode", bankCode);
        // The invite code is optional and is left out of the body when blank.
        if (!TextUtils.isEmpty(code)) {
            map.put("inviteCode", code);
        }
        // The map is sent as a JSON request body, and the bank code comes from the list or the
        // chooser.
        mPresenter.addBankCardFirst(RequestBodyUtil.creatJsonRequestBody(map));


    }
}
