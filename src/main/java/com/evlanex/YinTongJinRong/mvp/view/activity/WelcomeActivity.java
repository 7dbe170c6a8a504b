/*
 * Splash screen that shows its layout, waits 2800 ms, then either opens the main screen or, on a
 * first launch, shows a user agreement and privacy consent dialog. The first-launch state is kept
 * in Hawk under "isFirstEnterApp" and read with a default of true, so a fresh install gets the
 * dialog. Agreeing stores false and opens MainActivity. Declining stores true and closes the
 * activity, so the dialog appears again on the next launch. Each of the two links in the dialog
 * text opens WebViewActivity with an image URL built from the "root_url" value in Hawk.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.NormalCustomDialog;

/**
 * 欢迎页面--2800ms
 */
public class WelcomeActivity extends MyActivity {
    @BindView(R.id.iv_nj)
    AppCompatImageView ivNj;
    @BindView(R.id.rl)
    RelativeLayout rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        rl.setVisibility(View.VISIBLE);

        // The first-launch check runs when the delay fires, so the Hawk flag is read 2800 ms after
        // initView rather than at setup.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstEnterApp()) {
                    startDialog();
                } else {
                    toMain();
                }
            }
        }, 2800);

    }

    private void toMain() {
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * Builds the consent text with two clickable ranges, then wires the dialog's yes and no views
     * to store the consent flag and leave the screen.
     */
    private void startDialog() {
        NormalCustomDialog.Builder build = new NormalCustomDialog.Builder(this);
        SpannableStringBuilder ss = new SpannableStringBuilder();
        String content = "          感谢您使用“健康自贡”！我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们产品前，请务必审慎阅读《用户协议》和《隐私政策》内的所有条款，尤其是：" +
                "1.我们对您的个人信息的收集、保存、使用、对外提供、保护等规则条款，以及您的用户权益等条款；" +
                "2.约定我们的限制责任、免责条款。您点击“同意并继续”的行为即为表示您已阅读完成同意以上协议的全部内容。如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务";
        ss.append(content);
        // Offsets 71 to 77 (end exclusive) cover 《用户协议》 including its brackets: the ten leading
        // spaces plus 61 characters of text come before it. Any edit to the text before the titles
        // must shift both span ranges.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //协议
                Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                // The URL is the stored root URL followed by /static/agreement/tips.jpg. If
                // "root_url" was never stored, String.valueOf turns the missing value into a
                // "null" prefix.
                intent.putExtra("url", String.valueOf((Object) Hawk.get("root_url")) + "/static/agreement/" + "tips" + ".jpg");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link color and turns off the underline that the default link style
                // would draw.
                ds.setColor(getResources().getColor(R.color.selected_color)); // 这里设置你想要的颜色
                ds.setUnderlineText(false);
            }
        }, 71, 77, 0);
        // Offsets 78 to 84 cover 《隐私政策》, which starts one character after the first span ends.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //协议
                Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                intent.putExtra("url", String.valueOf((Object) Hawk.get("root_url")) + "/static/agreement/" + "privacy" + ".jpg");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.selected_color)); // 这里设置你想要的颜色
                ds.setUnderlineText(false);
            }
        }, 78, 84, 0);

        NormalCustomDialog dialog = build.setContent("用户协议与隐私政策", ss, "同意并继续")
                .addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing false makes isFirstEnterApp return false on later launches, so
                        // the splash goes straight to MainActivity.
                        Hawk.put("isFirstEnterApp", false);
                        build.dismiss();
                        toMain();
                    }
                }).addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeping the flag true and finishing without opening MainActivity means
                        // the dialog shows again the next time the app starts.
                        Hawk.put("isFirstEnterApp", true);
                        build.dismiss();
                        finish();
                    }
                }).build();
        dialog.show();
    }

    private boolean isFirstEnterApp() {
        // Defaults to true when the key has never been written.
        return Hawk.get("isFirstEnterApp", true);

    }


}
