/*
 * Shows a web page in the SDK WebView, and lets the page's JavaScript drive native navigation.
 * initData reads the intent extras into fields and applies defaultSetting. It then registers the
 * AndroidJs bridge and both clients before it loads anything. The page is loaded either as raw
 * HTML or as a URL, and the stored token goes along as a header when there is one. The share popup
 * reads the url, titleStr and imageUrl fields that initData filled. A file upload parks the page's
 * callback in mUploadMessageForAndroid5 until onActivityResult answers it. backToApp uses flag and
 * hosIdAndPatientId to decide which screen to return to.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.presenter.ListenerManager;
import com.evlanex.YinTongJinRong.utils.WxShareUtil;
import com.evlanex.YinTongJinRong.widget.SharePopView;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends MyActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Keys for the extras on the launching intent. initData reads title, url, image, type and
     * is_share, and it reads flag and HOSCODE_PID_DATE under their literal keys.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_IS_SHARE = "is_share";
    public static final String EXTRA_IMAGE = "image";
    String titleStr;
    /**
     * Holds a web address, or the HTML markup itself when type is "html". The share popup also
     * uses it as the shared link.
     */
    String url;
    String imageUrl;
    /**
     * Controls two things: whether the share icon is set on the title bar, and whether
     * onRightClick does anything.
     */
    boolean isShare;
    //定义是哪个页面跳转过来的，好控制其返回
    String flag;
    //挂号列表要的hosIdAndPatientId是HOSCODE和PATIENTID唯一标识
    String hosIdAndPatientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        titleStr = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);
        imageUrl = intent.getStringExtra(EXTRA_IMAGE);

        // Only the exact value "html" selects inline loading. A null, empty or any other type
        // loads url as an address.
        String type = intent.getStringExtra(EXTRA_TYPE);
        isShare = intent.getBooleanExtra(EXTRA_IS_SHARE, false);
        if (isShare) {
            titleBar.setRightIcon(R.mipmap.news_share);
        }
        flag = intent.getStringExtra("flag");
        hosIdAndPatientId = intent.getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(titleStr)) {
            titleBar.setTitle(titleStr);
        }
        // Runs before the bridge is added and before any load, so JavaScript is already enabled
        // when the first page runs its scripts and calls AndroidJs.
        defaultSetting();
        // Page scripts reach the inner AndroidJs object under the global name AndroidJs. Only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new CustomWebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error aborts the load instead of proceeding.
                sslErrorHandler.cancel();//证书校验失败时不再继续加载
            }
        });

        //如果页面的type为html，则按照data的形式加载Html
        if (!TextUtils.isEmpty(type) && "html".equals(type)) {
            // With a null base URL, the markup carried in url is rendered directly as a UTF-8
            // text/html document.
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        } else {
            // The token is read from Hawk storage. When it is non-empty it is attached as a
            // "token" header to this initial request; when it is empty, a plain load is used.
            String token = Hawk.get("token");
            if (!TextUtils.isEmpty(token)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", token);
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        // Guarded by isShare, so a right click on a title bar that shows no share icon does
        // nothing.
        if (isShare) {
            showBottomDialog();
        }
    }

    private void showBottomDialog() {
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .autoDismiss(true)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(new SharePopView(this, new SharePopView.OnClickListener() {
                    @Override
                    public void onClick(int i) {
                        // Popup index 0 or 1 passes through unchanged as the share type. Any other
                        // index leaves -1, which is handed to WxShareUtil as is.
                        int shareType = -1;
                        switch (i) {
                            case 0:
                                shareType = 0;
                                break;
                            case 1:
                                shareType = 1;
                                break;
                        }
                        // When an image URL is present, sharing waits for Glide to decode the
                        // bitmap asynchronously. shareWeb runs only once onResourceReady delivers
                        // it.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // shareType is reassigned in the switch, so the anonymous target needs
                            // this final copy to capture the value.
                            final int finalShareType = shareType;
                            Glide.with(WebViewActivity.this)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // titleStr is passed as both the title and the
                                            // description of the shared link.
                                            WxShareUtil.shareWeb(WebViewActivity.this, url, titleStr, titleStr, resource, finalShareType);
                                        }
                                    });
                        } else {
                            WxShareUtil.shareWeb(WebViewActivity.this, url, titleStr, titleStr, null, shareType);
                        }

                    }
                }))
                .show();
    }

    // 点击的是返回键且webV有历史记录返回上一页，否则退出当前的activity，即webV
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            // Returning true consumes the back key, so the activity stays open while the WebView
            // still has history to step back through.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String s,
                                                       final GeolocationPermissionsCallback geolocationPermissionsCallback) {
            // The origin s is granted location only when the dialog from askLocation reports
            // BUTTON_POSITIVE; any other button denies it. The final false means the decision is
            // not retained for later requests.
            askLocation(s, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    geolocationPermissionsCallback.invoke(s, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            });
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the chooser is handled here. The callback must
            // then be answered once, and onActivityResult does that.
            selectPic(filePathCallback);
            return true;
        }
    }

    /**
     * toPictureAndTextConsultation, toRegister and bindBankCardBack always finish this activity.
     * back finishes it only when flag is non-empty. toCall leaves it open.
     */
    public class AndroidJs {

        @JavascriptInterface
        public void back() {
            backToApp();
        }

        @JavascriptInterface
        public void toPictureAndTextConsultation() {
            Intent intent = new Intent(WebViewActivity.this, PingAnHospitalListActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * 跳转挂号页面
         */
        @JavascriptInterface
        public void toRegister() {
            Intent intent = new Intent(WebViewActivity.this, HospitalListActivity.class);
            intent.putExtra("tag", "发热门诊");
            startActivity(intent);
            finish();
        }
        /**
         * 关闭H5页面返回成功
         */
        @JavascriptInterface
        public void bindBankCardBack() {
            // RESULT_OK reaches whichever screen started this one for a result, telling it the
            // page flow completed.
            setResult(RESULT_OK);
            finish();
        }


        @JavascriptInterface
        public void toCall(String tel) {
            // A null or empty number is ignored. ACTION_DIAL opens the dialer with the number
            // filled in but places no call.
            if (!TextUtils.isEmpty(tel)) {//跳转到拨号界面，同时传递电话号码
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(dialIntent);
            }
        }
    }

    /**
     * The page's pending upload callback. It is non-null only between selectPic and
     * onActivityResult, and it is cleared after each answer.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Tags the picture selector request so that onActivityResult can recognise its result.
     */
    private final int REQUESTCODE_ALBUM = 101;
    private final int REQUESTCODE_CAMERA = 102;

    private void selectPic(ValueCallback<Uri[]> callback) {
        mUploadMessageForAndroid5 = callback;
        //跳转到照片选择界面
        PictureSelector.create(this, REQUESTCODE_ALBUM)
                .selectPicture(true, 3000, 3000, 1, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three outcomes are possible. OK with data sends a one-element array holding the picked
        // Uri. OK without data sends an empty array. A cancel or any other request sends null,
        // meaning no file was chosen.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_ALBUM) {
            // With no pending callback, there is no page upload waiting, so the result is dropped.
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            if (data != null) {
                final PictureBean pictureBean = (PictureBean) data.getParcelableExtra("picture_result");
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{pictureBean.getUri()});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        } else {
            if (null != mUploadMessageForAndroid5) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    /**
     * Called from initData before any load. Wide viewport plus overview mode fits the page to the
     * screen width. LOAD_NO_CACHE fetches from the network every time. File access and saved
     * passwords are switched off.
     */
    public void defaultSetting() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setBuiltInZoomControls(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setAllowFileAccess(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(false);
        settings.setMinimumFontSize(settings.getMinimumFontSize());//设置字体的最小尺寸
        settings.setTextSize(WebSettings.TextSize.NORMAL); //设置webview中字体的尺寸 如果不进行设置，webview就会使用默认的尺寸
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * 按来源页面跳转到对应页面并关闭当前页面
     */
    private void backToApp() {
        // A null or empty flag leaves this activity open and does nothing. For example, flag
        // "makeAppoint" opens OrderListActivity with the HOSCODE_PID_DATE value, broadcasts
        // "payResultRecord" and then finishes. An unmatched flag skips the switch but still
        // finishes.
        if (!TextUtils.isEmpty(flag)) {
            Intent intent = new Intent();
            switch (flag) {
                //跳转到订单页面
                case "record":
                case "makeAppoint":
                    intent.setClass(this, OrderListActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    // Sent after the target screen is started. The key names the flow
                    // ("payResultRecord", "payResultHospital" or "payResultOutPatient") for
                    // listeners registered with ListenerManager.
                    ListenerManager.getInstance().sendBroadCast("payResultRecord");
                    break;
                //跳转到住院预缴金页面
                case "hospital":
                    intent.setClass(this, HospitalPrepayActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultHospital");
                    break;
                case "outPatient":
                    intent.setClass(this, OutpatientPaymentActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultOutPatient");
                    break;
            }
            finish();
        }
    }
}
