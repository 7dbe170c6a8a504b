// Stand-in for OkServer 1.x's DownloadService (com.lzy.okserver.download.DownloadService): the
// holder of the one DownloadManager.
package com.lzy.okserver.download;

public class DownloadService {
    private static final DownloadManager MANAGER = new DownloadManager();

    public static DownloadManager getDownloadManager() {
        return MANAGER;
    }
}
