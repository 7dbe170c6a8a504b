// Stand-in for OkServer 1.x's DownloadManager (com.lzy.okserver.download.DownloadManager): runs
// download tasks keyed by URL. Each task streams the response body of its request into a file under
// <external storage>/download on a background thread and reports progress, the end or an error to
// its listener on the main thread. Pausing stops the transfer; adding the task again or restarting
// it downloads the file from the start.
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {
    /**
     * Tasks live only in this map for the life of the process; OkServer also keeps them in its
     * database, so they come back after a restart.
     */
    private final Map<String, DownloadInfo> tasks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DownloadManager() {
    }

    public synchronized DownloadInfo getDownloadInfo(String taskKey) {
        return tasks.get(taskKey);
    }

    public synchronized void addTask(String taskKey, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = tasks.get(taskKey);
        if (info == null) {
            info = new DownloadInfo(taskKey, request != null ? request : OkGo.get(taskKey), targetPath(taskKey));
            tasks.put(taskKey, info);
        } else if (request != null) {
            info.request = request;
        }
        if (listener != null) {
            info.listener = listener;
        }
        if (!info.running) {
            start(info);
        }
    }

    public synchronized void pauseTask(String taskKey) {
        DownloadInfo info = tasks.get(taskKey);
        if (info != null && info.running) {
            info.paused = true;
            info.running = false;
            Call call = info.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    public synchronized void restartTask(String taskKey) {
        DownloadInfo info = tasks.get(taskKey);
        if (info == null) {
            return;
        }
        pauseTask(taskKey);
        start(info);
    }

    private static String targetPath(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download.apk";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * Each start streams from byte zero and overwrites the file; OkServer resumes a paused task
     * from the bytes already saved.
     */
    private void start(final DownloadInfo info) {
        info.running = true;
        info.paused = false;
        info.progress = 0f;
        final Call call = info.request.getCall();
        info.call = call;
        // A new thread is made for every start, with no limit on how many run at once; OkServer
        // runs tasks on a small thread pool and queues the rest.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info, call);
            }
        }, "download").start();
    }

    private void download(final DownloadInfo info, Call call) {
        File file = new File(info.getTargetPath());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (!isCurrent(info, call)) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        info.progress = Math.min(1f, (float) done / total);
                        int percent = (int) (info.progress * 100);
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            post(info, Event.PROGRESS, null);
                        }
                    }
                }
            }
            if (!isCurrent(info, call)) {
                return;
            }
            info.progress = 1f;
            info.running = false;
            post(info, Event.PROGRESS, null);
            post(info, Event.FINISH, null);
        } catch (Exception e) {
            if (isCurrent(info, call)) {
                info.running = false;
                post(info, Event.ERROR, e);
            }
        }
    }

    /** False once this run was paused or replaced by a restart. */
    private static boolean isCurrent(DownloadInfo info, Call call) {
        return info.call == call && !info.paused;
    }

    private enum Event {PROGRESS, FINISH, ERROR}

    private void post(final DownloadInfo info, final Event event, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case PROGRESS:
                        listener.onProgress(info);
                        break;
                    case FINISH:
                        listener.onFinish(info);
                        break;
                    case ERROR:
                        String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                        listener.onError(info, msg, e);
                        break;
                }
            }
        });
    }
}
