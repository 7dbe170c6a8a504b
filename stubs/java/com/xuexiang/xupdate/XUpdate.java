// Stand-in for XUpdate (com.xuexiang.xupdate.XUpdate): an update check. update() GETs the update URL
// with OkHttp on a background thread, hands the body to the app's parser, and back on the main
// thread shows an AlertDialog when the parsed entity says there is a newer version (nothing when
// not, or when the request or parsing fails). The dialog's 升级 button opens the download URL.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class XUpdate {
    private static final String TAG = "XUpdate";
    /**
     * The check uses this fixed OkHttp client; the library instead calls the HTTP service given at
     * its global init.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String updateUrl;
        private boolean isWifiOnly;
        private int themeColor;
        private IUpdateParser updateParser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder isWifiOnly(boolean isWifiOnly) {
            this.isWifiOnly = isWifiOnly;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder updateParser(IUpdateParser updateParser) {
            this.updateParser = updateParser;
            return this;
        }

        public void update() {
            if (TextUtils.isEmpty(updateUrl) || updateParser == null) {
                return;
            }
            if (isWifiOnly && !onWifi()) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    check();
                }
            }, "XUpdate").start();
        }

        private void check() {
            String json;
            try (Response response = CLIENT.newCall(new Request.Builder().url(updateUrl).get().build()).execute()) {
                ResponseBody body = response.body();
                // Failures only reach the log here; the library also passes them to its
                // update-failure listener.
                if (!response.isSuccessful() || body == null) {
                    Log.w(TAG, "update check failed: HTTP " + response.code());
                    return;
                }
                json = body.string();
            } catch (Exception e) {
                Log.w(TAG, "update check failed", e);
                return;
            }
            try {
                if (updateParser.isAsyncParser()) {
                    updateParser.parseJson(json, new IUpdateParseCallback() {
                        @Override
                        public void onParseResult(UpdateEntity updateEntity) {
                            deliver(updateEntity);
                        }
                    });
                } else {
                    deliver(updateParser.parseJson(json));
                }
            } catch (Exception e) {
                Log.w(TAG, "update answer not parsed", e);
            }
        }

        private void deliver(final UpdateEntity entity) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (entity != null && entity.isHasUpdate()) {
                        showDialog(entity);
                    }
                }
            });
        }

        private void showDialog(final UpdateEntity entity) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            StringBuilder message = new StringBuilder();
            if (entity.getSize() > 0) {
                message.append("新版本大小：").append(entity.getSize()).append("KB\n\n");
            }
            if (!TextUtils.isEmpty(entity.getUpdateContent())) {
                message.append(entity.getUpdateContent());
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("是否升级到" + entity.getVersionName() + "版本？")
                    .setMessage(message.toString())
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download URL goes to another app through ACTION_VIEW, while the
                            // library downloads and installs the APK itself.
                            if (!TextUtils.isEmpty(entity.getDownloadUrl())) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    });
            if (!entity.isForce()) {
                builder.setNegativeButton("取消", null);
            }
            AlertDialog dialog = builder.show();
            // Only the positive button's text takes the theme color here; the library applies it
            // across its own update prompt.
            if (themeColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
            }
        }

        private boolean onWifi() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null || cm.getActiveNetwork() == null) {
                return false;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
    }
}
