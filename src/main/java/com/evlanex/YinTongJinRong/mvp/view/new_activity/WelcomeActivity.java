/*
 * Splash screen that waits one second, then either opens MainActivity or, on first launch, shows a
 * consent dialog with tappable links to the user agreement and the privacy policy. First-launch
 * state is the Hawk boolean "isFirstEnterApp", which defaults to true and is written only by the
 * dialog's buttons. Accepting stores false and moves on to the main screen; declining stores true
 * and closes the splash. Each link opens WebViewActivity on an image address built from the stored
 * root_url.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.NormalCustomDialog;

public class WelcomeActivity extends MyActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The 1000 ms delay keeps the splash visible before the first-launch check decides where
        // to go.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstEnterApp())//是第一次进入app，则弹出用户协议隐私政策
                    startDialog();
                else//否则正常进入主界面
                    toMain();
            }
        }, 1000);

    }

    @Override
    protected void initData() {

    }

    private void toMain() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing here means back from the main screen does not return to the splash.
        finish();
    }

    /**
     * 是用户第一次进入app，弹出未授权弹框
     */
    private void startDialog() {
        NormalCustomDialog.Builder build = new NormalCustomDialog.Builder(WelcomeActivity.this);
        SpannableStringBuilder spannableStringContent = new SpannableStringBuilder();
        String content = "          \u611f\u8c22\u60a8\u4f7f\u7528\u201c\u5065\u5eb7\u81ea\u8d21\u201d\uff01\u6211\u4eec\u975e\u5e38\u91cd\u89c6\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u548c\u9690\u79c1\u4fdd\u62a4\u3002\u4e3a\u4e86\u66f4\u597d\u7684\u4fdd\u969c\u60a8\u7684\u4e2a\u4eba\u6743\u76ca\uff0c\u5728\u60a8\u4f7f\u7528\u6211\u4eec\u4ea7\u54c1\u524d\uff0c\u8bf7\u52a1\u5fc5\u5ba1\u614e\u9605\u8bfb\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b\u5185\u7684\u6240\u6709\u6761\u6b3e\uff0c\u5c24\u5176\u662f\uff1a1.\u6211\u4eec\u5bf9\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u7684\u6536\u96c6\u3001\u4fdd\u5b58\u3001\u4f7f\u7528\u3001\u5bf9\u5916\u63d0\u4f9b\u3001\u4fdd\u62a4\u7b49\u89c4\u5219\u6761\u6b3e\uff0c\u4ee5\u53ca\u60a8\u7684\u7528\u6237\u6743\u76ca\u7b49\u6761\u6b3e\uff1b2.\u7ea6\u5b9a\u6211\u4eec\u7684\u9650\u5236\u8d23\u4efb\u3001\u514d\u8d23\u6761\u6b3e\u3002\u60a8\u70b9\u51fb\u201c\u540c\u610f\u5e76\u7ee7\u7eed\u201d\u7684\u884c\u4e3a\u5373\u4e3a\u8868\u793a\u60a8\u5df2\u9605\u8bfb\u5b8c\u6210\u540c\u610f\u4ee5\u4e0a\u534f\u8bae\u7684\u5168\u90e8\u5185\u5bb9\u3002\u5982\u60a8\u540c\u610f\u4ee5\u4e0a\u534f\u8bae\u5185\u5bb9\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u5e76\u7ee7\u7eed\u201d\uff0c\u5f00\u59cb\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u548c\u670d\u52a1";
        spannableStringContent.append(content);
        String userAgreement = "《用户协议》";
        // The first occurrence of the link text in content marks where the span starts, and the
        // span covers exactly that text's length.
        int thisLeft = content.indexOf(userAgreement);
        spannableStringContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                // The root_url stored in Hawk is read when the link is tapped, not when the dialog
                // is built.
                intent.putExtra("url", String.valueOf((Object) Hawk.get("root_url")) + "/static/agreement/tips.jpg");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link text is drawn in the selected colour with no underline, unlike the default
                // span style.
                ds.setColor(getResources().getColor(R.color.selected_color));
                ds.setUnderlineText(false);
            }
        }, thisLeft, thisLeft + userAgreement.length(), 0);

        String privacyPolicy = "《隐私政策》";
        // The privacy link's span is placed at the last occurrence of its text in content.
        int last = content.lastIndexOf(privacyPolicy);
        spannableStringContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                intent.putExtra("url", String.valueOf((Object) Hawk.get("root_url")) + "/static/agreement/privacy.jpg");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.selected_color));
                ds.setUnderlineText(false);
            }
        }, last, last + privacyPolicy.length(), 0);
        // Sets the title, the body with its two link spans and the accept label; R.id.yes and
        // R.id.no are the accept and decline buttons.
        build.setContent("用户协议与隐私政策", spannableStringContent, "同意并继续").addViewOnclick(R.id.yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 接受用户协议事件
                Hawk.put("isFirstEnterApp", false);
                build.dismiss();
                toMain();
            }
        }).addViewOnclick(R.id.no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拒绝用户协议事件
                Hawk.put("isFirstEnterApp", true);
                build.dismiss();
                // Declining only closes this screen; because the flag stays true, the dialog
                // appears again on the next launch.
                finish();
            }
        }).build().show();
    }

    /**
     * 是否是第一次进入app
     */
    private boolean isFirstEnterApp() {
        // The default of true covers a key that has never been written, so a fresh install counts
        // as a first entry.
        return Hawk.get("isFirstEnterApp", true);
    }

}
