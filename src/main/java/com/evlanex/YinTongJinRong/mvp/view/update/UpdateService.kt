/*
 * Downloads the update package through the OkServer DownloadManager, shows its progress in a
 * custom notification, and opens the system installer when the file is complete. Each start
 * command that carries a non-empty "downloadUrl" extra rebuilds the notification and calls
 * initOKGO. That call resumes or adds the task, or installs at once if the download had already
 * finished. UpdateDialog pauses and resumes the download by posting UpdateControlEvent.
 * DownListener reports percentages back as UpdateProgressEvent and updates the notification.
 */
package com.evlanex.YinTongJinRong.mvp.view.update

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.content.FileProvider

import com.lzy.okgo.OkGo
import com.lzy.okserver.download.DownloadInfo
import com.lzy.okserver.download.DownloadManager
import com.lzy.okserver.download.DownloadService
import com.lzy.okserver.listener.DownloadListener
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.MyApplication
import com.evlanex.YinTongJinRong.extensions.KEY_PATH
import com.evlanex.YinTongJinRong.extensions.PAUSE
import com.evlanex.YinTongJinRong.extensions.START
import com.evlanex.YinTongJinRong.extensions.saveValue

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 升级服务类
 */
class UpdateService : Service() {
    private var downloadManager: DownloadManager? = null
    private var notificationManager: NotificationManager? = null
    /**
     * A single fixed id lets each notify replace the same notification, and lets cancel remove it.
     */
    private val NOTIFIID = 123
    private var downloadUrl: String? = null
    private var downloadInfo: DownloadInfo? = null
    private var notification: Notification? = null
    private var mDownListener: DownListener? = null

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // The extras are forced non-null, so an intent sent without extras throws here.
            downloadUrl = intent.extras!!.getString("downloadUrl")
            if (!TextUtils.isEmpty(downloadUrl)) {
                initNotification()
                initOKGO()
            }
        } else {
            // A null intent carries no url to download, so the service stops itself.
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 初始化下载进度通知
     */
    private fun initNotification() {
        //PendingIntent:跳转动作
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent()
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val tickerText = getString(R.string.dialog_start_update)
        val `when` = System.currentTimeMillis()
        // Uses the legacy constructor, whose content comes entirely from the RemoteViews layout
        // set below.
        notification = Notification(R.mipmap.img_logo, tickerText, `when`)
        notification?.contentIntent = pendingIntent
        val packageName = applicationContext.packageName
        val remoteView = RemoteViews(packageName, R.layout.base_view_upgrade_notify)
        notification?.contentView = remoteView
        val contentIntent = PendingIntent.getActivity(this, 0, Intent(), PendingIntent.FLAG_UPDATE_CURRENT)
        notification?.contentIntent = contentIntent
        notificationManager?.notify(NOTIFIID, notification)
    }

    /**
     * 下载交互ui的消息处理
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMessage(event: UpdateControlEvent) {
        val type = event.type
        when (type) {
            PAUSE -> downloadManager?.pauseTask(downloadUrl)
            START -> {
                downloadInfo = downloadManager?.getDownloadInfo(downloadUrl)
                // Resuming reuses the stored request for the url when one exists, so the task
                // continues under the same key.
                downloadManager?.addTask(downloadUrl, if (downloadInfo != null) downloadInfo!!.request else null, mDownListener)
            }
            else -> {
            }
        }
    }

    /**
     * 初始化OKGO 初始化进度条
     */
    private fun initOKGO() {
        mDownListener = DownListener()
        downloadManager = DownloadService.getDownloadManager()
        downloadInfo = downloadManager?.getDownloadInfo(downloadUrl)
        if (downloadInfo != null) downloadInfo!!.setListener(mDownListener)
        // progress is a fraction from 0 to 1. With no stored info, a new GET task is added. With
        // 0.4, the stored request is added again so the download resumes.
        if (downloadInfo == null || (downloadInfo!!.progress >= 0 && downloadInfo!!.progress < 1)) {
            downloadManager?.addTask(downloadUrl, if (downloadInfo != null) downloadInfo!!.request else OkGo.get(downloadUrl), mDownListener!!)
        } else if (downloadInfo!!.progress == 1f) {
            notificationManager?.cancel(NOTIFIID)
            // Posting 100 moves the dialog's button to the install state before the installer
            // opens.
            EventBus.getDefault().post(UpdateProgressEvent(100))
            val targetPath = downloadInfo!!.targetPath
            installNewVersion(targetPath)
        }
    }

    fun installNewVersion(apkPath: String) {//注意这里传递进来的是本地文件路径
        val file = File(apkPath)
        if (file.isFile && file.exists()) {
            // The path is saved under KEY_PATH before the installer is launched.
            saveValue(key = KEY_PATH, value = apkPath)
            val uri = Uri.fromFile(File(apkPath))
            val install = Intent(Intent.ACTION_VIEW)
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // From Android N on, file URIs cannot be passed to other apps, so a FileProvider
            // content URI with a read grant is used. Its authority must match a provider declared
            // for packageName + ".fileprovider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val contentUri = FileProvider.getUriForFile(
                    applicationContext,
                    MyApplication.getInstance().packageName + ".fileprovider", file
                )
                install.setDataAndType(contentUri, "application/vnd.android.package-archive")
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                install.setDataAndType(uri, "application/vnd.android.package-archive")
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
            // context.
            startActivity(install)
        } else {
            // When the target file is gone, the task is restarted by its key and downloads again.
            downloadManager?.restartTask(downloadInfo?.taskKey)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (downloadInfo != null) {
            if (downloadInfo != null)
                // Detaching the listener stops the download manager from calling back into the
                // destroyed service.
                downloadInfo?.removeListener()
        }
    }

    /**
     * 下载监听
     */
    private inner class DownListener : DownloadListener() {
        override fun onProgress(downloadInfo: DownloadInfo) {
            // For example, a progress of 0.375 becomes 37, which is shown in the text and in the
            // bar with a maximum of 100.
            notification?.contentView?.setTextViewText(
                R.id.content_view_text,
                "正在下载更新...  " + (downloadInfo.progress * 100).toInt() + "%"
            )
            notification?.contentView?.setProgressBar(
                R.id.content_view_progress, 100,
                (downloadInfo.progress * 100).toInt(), false
            )
            notificationManager?.notify(NOTIFIID, notification)
            EventBus.getDefault().post(UpdateProgressEvent((downloadInfo.progress * 100).toInt()))
        }

        override fun onFinish(downloadInfo: DownloadInfo) {
            val file = downloadInfo.targetPath
            // The installer is launched first, then the progress notification is removed.
            installNewVersion(file)
            notificationManager?.cancel(NOTIFIID)
        }

        override fun onError(downloadInfo: DownloadInfo, errorMsg: String, e: Exception) {
            // Only the notification is cleared; no event reaches the dialog, so its button keeps
            // its last state.
            notificationManager?.cancel(NOTIFIID)
        }
    }

    /**
     * The service is only started, never bound, so it offers no binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
