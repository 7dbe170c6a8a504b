/*
 * Bottom dialog fragment that shows an amount, a code field and the in-app keypad, turning key
 * labels into edits of the field. The input callback can be set before or after the view exists.
 * It is kept in a field, applied in onCreateView, and also pushed straight to the field if that
 * already exists. Window placement is done in onStart, once the dialog window is available.
 */
package com.evlanex.YinTongJinRong.widget.pay_dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.mvp.view.widget.input_password_view.PasswordKeyboard;

/**
 * 银行卡支付的短信验证码底部弹窗：参数 "extra_content" 为显示的金额，用下方 PasswordKeyboard 输入，
 * 输满 6 位交给 setPaySuccessCallBack 的回调
 */
public class PayFragment extends DialogFragment {

    /**
     * Callers must put the amount under this argument key; without arguments the amount view keeps
     * its layout text.
     */
    private static final String EXTRA_CONTENT = "extra_content";

    private PayPwdView.InputCallBack inputCallBack;
    private PayPwdView payPwdView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_pay_sms, container, false);
        Bundle args = getArguments();
        if (args != null) {
            ((TextView) view.findViewById(R.id.tv_pay_content)).setText(args.getString(EXTRA_CONTENT));
        }
        view.findViewById(R.id.iv_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        payPwdView = view.findViewById(R.id.pay_pwd_view);
        payPwdView.setInputCallBack(inputCallBack);
        // 验证码只从下方数字键盘输入，不弹系统键盘
        payPwdView.setShowSoftInputOnFocus(false);
        ((PasswordKeyboard) view.findViewById(R.id.password_keyboard)).setOnPasswordInputListener(new PasswordKeyboard.OnPasswordInputListener() {
            @Override
            public void onInput(String s) {
                // The Editable is the field's live text, so each change goes straight through the
                // field's own text handling.
                Editable code = payPwdView.getText();
                // Delete removes the last character and does nothing on an empty field. OK is
                // ignored, and any other label, a digit, is appended.
                if ("删除".equals(s)) {
                    if (code.length() > 0) {
                        code.delete(code.length() - 1, code.length());
                    }
                } else if (!"OK".equals(s)) {
                    code.append(s);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // The window spans the full width at the bottom edge, and the transparent background
            // lets the layout's own shape show.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        inputCallBack = callBack;
        if (payPwdView != null) {
            payPwdView.setInputCallBack(callBack);
        }
    }

    /**
     * 支付失败后清空已输入的验证码
     */
    public void clearResult() {
        // Before onCreateView the field does not exist yet, so the call does nothing.
        if (payPwdView != null) {
            payPwdView.clearResult();
        }
    }
}
