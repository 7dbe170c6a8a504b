/*
 * Shows an upgrade prompt whose single DownloadProgressButton drives a download run by
 * UpdateService and then the install of the downloaded package. The url, introduce text and must
 * flag travel in the fragment arguments, and must "1" makes the prompt impossible to skip. A click
 * goes through checkPermission, then start (which may ask once about the network), then
 * showButton, which acts on the button's state. Progress comes back as UpdateProgressEvent on the
 * main thread and is applied only while status is START. EventBus registration happens in
 * onActivityCreated and is removed in onDestroy.
 */
package com.evlanex.YinTongJinRong.mvp.view.update

import android.Manifest
import android.app.DialogFragment
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.MyApplication
import com.evlanex.YinTongJinRong.extensions.PAUSE
import com.evlanex.YinTongJinRong.extensions.START
import com.evlanex.YinTongJinRong.mvp.view.widget.CommonUtils
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 升级dialog
 */
class UpdateDialog : DialogFragment, EasyPermissions.PermissionCallbacks {
    private var current: Int = 0
    /**
     * Holds START or PAUSE from the last button action; onMessage drops progress events unless it
     * is START, so a paused button is not overwritten.
     */
    private var status: String? = null
    /**
     * Becomes true once the network confirmation dialog has been shown, so later clicks skip it
     * and go straight to showButton.
     */
    private var tag: Boolean = false
    /**
     * "1" marks a forced update: not cancelable, and closing or declining ends the activity and
     * the process.
     */
    private var must: String = "1"
    private var introduce: String = ""
    private var url: String = ""
    /**
     * Request code that both permission callbacks match before acting.
     */
    private val PERMISSION_WRITE = 1001

    constructor()
    /**
     * Values go into arguments rather than fields so they survive the framework recreating the
     * fragment through the no-argument constructor.
     */
    constructor(url: String, introduce: String, must: String) {
        arguments = Bundle().apply {
            putString("url", url)
            putString("introduce", introduce)
            putString("must", must)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to the field defaults, so a fragment built with the empty
            // constructor behaves as a forced update with an empty url.
            must = it.getString("must", must)
            introduce = it.getString("introduce", introduce)
            url = it.getString("url", url)
        }
        activity!!.setFinishOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog.window
        // The transparent window background lets the layout's own background and the animation
        // style define the dialog's look.
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val windowParams = window.attributes
        windowParams.windowAnimations = R.style.dialogWindowAnim
        window.attributes = windowParams
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature must be requested before the dialog's content is attached, which is
        // why it happens here rather than in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater?.inflate(R.layout.dialog_updat, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // Runs after initView because both read the inflated view, which only exists once
        // onCreateView has returned.
        setStatus()
        EventBus.getDefault().register(this)

    }

    private fun setStatus() {
        current = CommonUtils.getAppVersionCode(MyApplication.getInstance())
        // For example, must "0" keeps the dialog cancelable and shows the introduce text instead
        // of the hint.
        if (must == "1") {
            isCancelable = false
            view!!.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.update_info).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.hint).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.update_info).visibility = View.VISIBLE

        }
    }

    private fun initView() {
        view!!.findViewById<DownloadProgressButton>(R.id.go_update).setOnClickListener { checkPermission() }
        view!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
            // In forced mode dismissing alone is not enough: the activity is finished and the
            // process exits.
            if (must == "1") {
                activity!!.finish()
                System.exit(0)
            }
        }
        view!!.findViewById<DownloadProgressButton>(R.id.go_update).state = 0
        view!!.findViewById<DownloadProgressButton>(R.id.go_update).setShowBorder(false)
        view!!.findViewById<DownloadProgressButton>(R.id.go_update).currentText = "升级"
        view!!.findViewById<TextView>(R.id.update_info).text = introduce
    }

    private fun checkPermission() {
        val ss = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
        )
        // If everything is already granted the flow continues at once; otherwise the result
        // arrives later in onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(MyApplication.getInstance(), *ss)) {
            start()
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(
                activity, "申请写入权限",
                PERMISSION_WRITE, *ss)
        }
    }

    /**
     * 权限被拒绝回调
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent denial leads to the settings dialog; a plain denial does nothing, and
        // the user can tap the button again.
        if (requestCode == PERMISSION_WRITE && EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            AppSettingsDialog.Builder(activity).setRationale("请开启存储权限")
                .setTitle("设置权限对话框")
                .setPositiveButton("设置")
                .setNegativeButton("取消")
                .build().show()
        }
    }

    /**
     * 权限被允许
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == PERMISSION_WRITE) {
            start()
        }
    }

    private fun start() {
        if (NetworkUtils.isConnectWifi(MyApplication.getInstance())) {
            showButton()
        } else {
            // On the first tap the user must confirm; cancelling in forced mode exits the app, and
            // confirming calls showButton. From the second tap on, tag is true and showButton runs
            // directly.
            if (!tag) {
                val builder = CustomDialog.Builder(activity!!)
                builder.setContent(content = "检测到当前网络连接未在WIFI环境下，下载过程可能会产生数据流量，是否继续更新？")
                    .addViewOnclick(R.id.cancelTv, View.OnClickListener {
                        builder.dismiss()
                        dismiss()
                        if (must == "1") {
                            activity!!.finish()
                            System.exit(0)
                        }
                    })
                    .addViewOnclick(R.id.okTv, View.OnClickListener {
                        showButton()
                        builder.dismiss()
                    }).build().show()
                tag = true
            } else if (tag) {
                showButton()
            }
        }
    }

    private fun showButton() {
        // 按钮状态：0 未开始，1 下载中，2 暂停，3 安装
        when (view!!.findViewById<DownloadProgressButton>(R.id.go_update).state) {
            // Starting the service does not change the state; the first progress event moves the
            // button to 1 in OnUi.
            0 -> {
                val intent = Intent(activity!!, UpdateService::class.java)
                intent.putExtra("downloadUrl", url)
                activity!!.startService(intent)
                status = START
            }
            1 -> {
                view!!.findViewById<DownloadProgressButton>(R.id.go_update).state = 2
                EventBus.getDefault().post(UpdateControlEvent(PAUSE))
                view!!.findViewById<DownloadProgressButton>(R.id.go_update).currentText = "继续"
                // Setting PAUSE here makes onMessage ignore any progress events still in flight
                // from the service.
                status = PAUSE
            }
            2 -> {
                view!!.findViewById<DownloadProgressButton>(R.id.go_update).state = 1
                EventBus.getDefault().post(UpdateControlEvent(START))
                status = START
            }
            // Restarting the service with the same url makes its initOKGO find progress 1 and
            // launch the installer.
            3 -> {
                val intent = Intent(activity!!, UpdateService::class.java)
                intent.putExtra("downloadUrl", url)
                activity!!.startService(intent)
            }
        }
    }

    /**
     * MAIN delivery is required because OnUi touches views, while the service posts from download
     * callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: UpdateProgressEvent) {
        if (START == status) {
            OnUi(event.progress)
        }
    }

    private fun OnUi(progress: Int) {
        // A value of 42 shows the downloading text with 42; any value of 100 or more switches to
        // state 3 with the install text; negative values are ignored.
        if (progress in 0..99) {
            view!!.findViewById<DownloadProgressButton>(R.id.go_update).state = 1
            view!!.findViewById<DownloadProgressButton>(R.id.go_update).setProgressText("下载中", progress)
        } else if (progress >= 100) {
            view!!.findViewById<DownloadProgressButton>(R.id.go_update).state = 3
            view!!.findViewById<DownloadProgressButton>(R.id.go_update).currentText = "安装"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
