/*
 * Downloads a URL into a file in the app's files directory on a new background thread and reports
 * progress, success and failure to the listener on the main thread through mainHandler. Each
 * instance is fixed to one URL and one fileName. The static base64ToFile instead decodes base64
 * text directly into a file in that same directory and returns it, or null on a write failure.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载 / base64 转文件，文件存在应用私有目录下
 */
public class AppFileDownUtils {

    private final Context context;
    private final String url;
    private final String fileName;
    private final DownLoadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppFileDownUtils(Context context, String url, String fileName, DownLoadListener listener) {
        // Holding the application context keeps a long download from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
    }

    /**
     * base64 内容解码后写入应用目录下的文件 fileName，返回该文件
     */
    public static File base64ToFile(Context context, String base64, String fileName) {
        // FileOutputStream truncates an existing file of the same name, so it is overwritten.
        File file = new File(context.getFilesDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64 == null ? "" : base64, Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the partly written file is deleted and null is returned, so
            // callers must check for null.
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * 在子线程下载，回调在主线程
     */
    public void start() {
        // Each call starts a plain thread, and the listener is never called on it: every callback
        // is posted to mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "AppFileDownUtils").start();
    }

    private void download() {
        File file = new File(context.getFilesDir(), fileName);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A connect wait over 15 s or a read stall over 30 s throws a timeout, which is an
            // IOException and is handled below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Any status other than 200 is reported with its code appended, and the file is not
            // opened, so nothing is written.
            if (code != HttpURLConnection.HTTP_OK) {
                failed("下载失败：" + code);
                return;
            }
            // getContentLength returns -1 when no length is sent, which turns off progress updates
            // but not the download itself.
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // The product is computed in long before dividing; for example, 30,000,000
                        // of 120,000,000 bytes gives 25, whereas 30,000,000 × 100 would overflow
                        // an int.
                        final int progress = (int) (done * 100 / total);
                        // Only a change in whole percent is posted, so the main thread gets one
                        // message per percent rather than one per 8 KB chunk.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownLoading(progress);
                                }
                            });
                        }
                    }
                }
            }
            // Success is posted only after try-with-resources has closed both streams, so the file
            // is complete when the listener reads it.
            final File result = file;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownLoadSuccess(result);
                }
            });
        } catch (IOException e) {
            // An IOException without a message falls back to a generic text, so the listener never
            // gets a null message.
            failed(e.getMessage() == null ? "下载失败" : e.getMessage());
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early return for a non-200 status.
                conn.disconnect();
            }
        }
    }

    private void failed(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownLoadFailed(msg);
            }
        });
    }

    public interface DownLoadListener {
        void onDownLoadSuccess(File file);

        void onDownLoading(int progress);

        void onDownLoadFailed(String msg);
    }
}
