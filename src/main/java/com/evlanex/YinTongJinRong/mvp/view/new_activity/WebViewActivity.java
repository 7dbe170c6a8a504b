/*
 * Shows a page in an embedded web view, either loaded from an address or rendered from an HTML
 * string passed in the launching intent, and lets the page's script call back into the app through
 * the AndroidJs bridge. initData reads the title, address or markup, type, flag and the
 * HOSCODE_PID_DATE value from the intent. It keeps the flag and that value so that backToApp can
 * later choose which in-app screen to open. A file input on the page goes through selectPic, which
 * holds the web view's callback in mUploadMessageForAndroid5 until onActivityResult answers it.
 * The back key walks the web history before it leaves the activity.
 */
package com.evlanex.YinTongJinRong.mvp.view.new_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;
import com.xw.view.ProgressWebView;
import com.evlanex.YinTongJinRong.R;
import com.evlanex.YinTongJinRong.common.BasePresenter;
import com.evlanex.YinTongJinRong.common.MyActivity;
import com.evlanex.YinTongJinRong.mvp.presenter.ListenerManager;
import com.evlanex.YinTongJinRong.mvp.view.activity.RegRecordListActivity;

public class WebViewActivity extends MyActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    /**
     * When "type" is "html", the value under "url" is page markup rather than an address.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PARAMS = "params";

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.web_view)
    ProgressWebView webView;

    /**
     * Request code given to PictureSelector; onActivityResult matches on it to tell that a result
     * answers a file-chooser request.
     */
    private final int REQUESTCODE_ALBUM = 101;
    private final int REQUESTCODE_CAMERA = 102;

    /**
     * Pending file-chooser callback from the web view; selectPic sets it and onActivityResult
     * clears it after answering, so each chooser request gets one reply.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    //流程标识 挂号：record 住院：hospital 门诊：outPatient
    String flag;

    /**
     * Value received under HOSCODE_PID_DATE and passed on unchanged to whichever screen backToApp
     * opens.
     */
    String hosIdAndPatientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        titleBar.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String url = intent.getStringExtra(EXTRA_URL);

        String type = intent.getStringExtra(EXTRA_TYPE);

        // These two extras have no EXTRA_ constants and are read by literal keys, so callers must
        // use the same strings.
        flag = intent.getStringExtra("flag");
        hosIdAndPatientId = intent.getStringExtra("HOSCODE_PID_DATE");

        if (!TextUtils.isEmpty(title))
            titleBar.setTitle(title);

        webView.defaultSetting();
        // Page script sees this object as AndroidJs and can call only its @JavascriptInterface
        // methods.
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");

        // DOM storage is switched on in addition to defaultSetting, so pages that use localStorage
        // keep working.
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the web view that the app will deliver the chosen files
                // through filePathCallback, which onActivityResult must later call.
                selectPic(filePathCallback);
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                askLocation(origin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Location is granted only when the positive button is pressed; the final
                        // false means the choice is not remembered for later requests.
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                });
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than going on to show the page.
                handler.cancel();
            }
        });

        // A null base URL means the inline markup has no origin for relative links; any other
        // type, or none, treats url as an address.
        if (!TextUtils.isEmpty(type) && "html".equals(type)) {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }


    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With web history present, back goes to the previous page; only with no history does the
        // key fall through and close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Methods called from page script; the web view runs them on a background thread, not the main
     * thread.
     */
    public class AndroidJs {

        @JavascriptInterface
        public void back() {
            backToApp();
        }

        @JavascriptInterface
        public void toCall(String phone) {
            // An empty or null number is ignored; ACTION_DIAL opens the dialer with the number
            // filled in and places no call itself.
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }
        @JavascriptInterface
        public void toRegister() {
            Intent intent = new Intent(WebViewActivity.this, HospitalListActivity.class);
            // Starts the hospital list with this tag and then finishes, so back from the list does
            // not return to the web page.
            intent.putExtra("tag", "发热门诊");
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void toPictureAndTextConsultation() {
            Intent intent = new Intent(WebViewActivity.this, PingAnHospitalListActivity.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void bindBankCardBack() {
            // Reports RESULT_OK to the screen that started this one for a result, then closes.
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * 根据流程标识返回应用内对应页面
     */

    private void backToApp() {
        // With a null or empty flag nothing happens and the page stays open. With an unrecognised
        // flag no screen starts, but the activity still finishes. Each known flag opens its screen
        // with the stored id value and broadcasts a matching name through ListenerManager.
        if (!TextUtils.isEmpty(flag)) {
            Intent intent = new Intent();
            switch (flag) {
                case "record":
                // "makeAppoint" takes the same path as "record".
                case "makeAppoint":
                    intent.setClass(WebViewActivity.this, RegRecordListActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultRecord");
                    break;
                case "hospital":
                    intent.setClass(WebViewActivity.this, HospitalPrepayActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultHospital");
                    break;
                case "outPatient":
                    intent.setClass(WebViewActivity.this, OutpatientPaymentActivity.class);
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                    ListenerManager.getInstance().sendBroadCast("payResultOutPatient");
                    break;
            }
            finish();
        }
    }

    private void selectPic(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        // Opens the picture selector under REQUESTCODE_ALBUM; the chosen picture comes back
        // through onActivityResult.
        PictureSelector.create(WebViewActivity.this, REQUESTCODE_ALBUM).selectPicture(true, 3000, 3000, 1, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful album result, the callback gets the picture's URI, or an empty array
        // when no data intent came back.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_ALBUM) {
            if (mUploadMessageForAndroid5 == null) {
                return;
            }
            Uri[] uris = null;
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                // The selector returns one picture, as a PictureBean under "picture_result", so
                // the array holds a single URI.
                uris = new Uri[]{pictureBean.getUri()};
                mUploadMessageForAndroid5.onReceiveValue(uris);
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
            }

            // Cleared so that no later result can answer the same callback a second time.
            mUploadMessageForAndroid5 = null;
            return;
        }
        // Any other outcome, such as a cancelled pick or a different request code, answers the
        // pending callback with null, which releases the page's file input so it can be used
        // again.
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }
}
