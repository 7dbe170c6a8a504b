// Stand-in for OkServer 1.x's DownloadInfo (com.lzy.okserver.download.DownloadInfo): one download
// task's state: its request, target file, progress (0..1) and listener.
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import okhttp3.Call;

public class DownloadInfo {
    private final String taskKey;
    private final String targetPath;
    BaseRequest request;
    volatile float progress;
    volatile DownloadListener listener;
    volatile boolean running;
    volatile boolean paused;
    volatile Call call;

    DownloadInfo(String taskKey, BaseRequest request, String targetPath) {
        this.taskKey = taskKey;
        this.request = request;
        this.targetPath = targetPath;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public float getProgress() {
        return progress;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }
}
