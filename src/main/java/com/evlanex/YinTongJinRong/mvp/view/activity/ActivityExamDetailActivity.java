/*
 * Shows one activity exam passed in as the "examBean" parcelable extra: its price, a rotating
 * banner of images and an HTML detail page in a web view. The confirm button asks the server for
 * exam info by the exam's id. On success the returned ExamInfoBean is forwarded to
 * InputExamInfoActivity. On failure, a message mentioning qualification (资格) opens
 * NoQualificationsDialog, and any other message is toasted. The web view has DOM storage enabled,
 * asks the user before answering location requests and cancels loads that hit SSL errors.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.util.GlideImageLoader;
import com.xw.view.ProgressWebView;
import com.youth.banner.Banner;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.http.CommonSchedulers;
import com.evlanex.YinTongJinRong.http.Http;
import com.evlanex.YinTongJinRong.http.HttpObserver;
import com.evlanex.YinTongJinRong.http.RequestCallBack;
import com.evlanex.YinTongJinRong.http.api.MallApi;
import com.evlanex.YinTongJinRong.http.response.ExamBean;
import com.evlanex.YinTongJinRong.http.response.ExamInfoBean;
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.NoQualificationsDialog;

import java.util.Arrays;

public class ActivityExamDetailActivity extends MyActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    ExamBean examBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_exam_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        webView.defaultSetting();
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user, and answers for this request only (retain = false), so the
                // WebView asks again next time.
                askLocation(origin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                });
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the certificate error, so the affected resource is not
                // loaded.
                handler.cancel();
            }
        });
    }

    @Override
    protected void initData() {
        // Null when the extra is missing; then none of the views are filled in.
        examBean = getIntent().getParcelableExtra("examBean");
        if (examBean != null) {
            // Formats the price to two decimals, e.g. a price of 99.5 shows as ¥99.50.
            tvPrice.setText("¥" + String.format("%.2f", examBean.getPrice()));
            banner.setImageLoader(new GlideImageLoader());
            // The banner field is a comma-separated list of image URLs, so "a.jpg,b.jpg" becomes
            // two slides that rotate every 4000 ms.
            banner.setImages(Arrays.asList(examBean.getBanner().split(",")));
            banner.setDelayTime(4000);
            banner.start();
            // Detail is HTML, and the encoding declares UTF-8.
            webView.loadDataWithBaseURL(null, examBean.getDetail(), "text/html", "UTF-8", null);
        }


    }

    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        getExamInfo();
    }

    private void getExamInfo() {
        // Concatenating an empty string turns the id into the string the API takes; examBean is
        // the value initData read from the intent.
        Http.http.createApi(MallApi.class).getExamInfo(examBean.getId() +"")
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<ExamInfoBean>() {
                    @Override
                    public void success(ExamInfoBean data) {
                        // The server result is put into a Bundle under "examInfoBean" for the next
                        // screen.
                        Intent intent = new Intent(ActivityExamDetailActivity.this, InputExamInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("examInfoBean", data);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        // A null or empty message goes to the toast branch; only text containing
                        // 资格 selects the dialog.
                        if (!TextUtils.isEmpty(message) && message.contains("资格")) {
                            showNoQualificationsDialog(message);
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                }));
    }

    private void showNoQualificationsDialog(String text) {
        // The message text is passed as the string argument of show.
        NoQualificationsDialog dialog = new NoQualificationsDialog();
        dialog.show(getSupportFragmentManager(), text);
    }

}
