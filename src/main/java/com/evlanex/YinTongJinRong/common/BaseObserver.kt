/*
 * RxJava observer that, when showDialog is true, shows a loading dialog on subscribe and closes it
 * on onComplete or onError. Each item goes to onSuccees. Errors are split into network failures
 * and other failures before they reach onFailure.
 */
package com.evlanex.YinTongJinRong.common

import android.accounts.NetworkErrorException
import android.app.Dialog

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.LoadingDialogUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

abstract class BaseObserver<T>
      (private val mContext: AppCompatActivity, private val showDialog: Boolean = true) : Observer<T> {

    /**
     * This holds the dialog created by the latest subscribe, and each subscribe replaces it with a
     * new one.
     */
    private var dialog: Dialog? = null

    override fun onSubscribe(d: Disposable) {
        onRequestStart()
    }

    /**
     * onNext leaves the dialog open. It stays up until onComplete or onError.
     */
    override fun onNext(tBaseEntity: T) {
            onSuccees(tBaseEntity)
    }

    override fun onError(e: Throwable) {
        // The dialog is closed outside the try block, so it is dismissed even when onFailure
        // throws.
        onRequestEnd()
        try {
            // For example, an UnknownHostException reports true, while an IllegalStateException
            // reports false.
            if (e is ConnectException
                    || e is TimeoutException
                    || e is NetworkErrorException
                    || e is UnknownHostException
                    || e is SocketTimeoutException) {
                onFailure(e, true)
            } else {
                onFailure(e, false)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    override fun onComplete() {
        onRequestEnd()
    }

    private fun onRequestStart() {
        if (showDialog) {
            showProgressDialog()
        }
    }

    private fun onRequestEnd() {
        if (showDialog) {
            closeProgressDialog()
        }
    }

    private fun showProgressDialog() {
        dialog = LoadingDialogUtils.createLoadingDialog(mContext)
        dialog?.show()
    }

    private fun closeProgressDialog() {
        // When showDialog is false, no dialog was ever created, so this call does nothing.
        dialog?.dismiss()
    }
    @Throws(Exception::class)
    private fun onCodeError(t: T) {
    }

    @Throws(Exception::class)
    protected abstract fun onSuccees(t: T)

    @Throws(Exception::class)
    protected abstract fun onFailure(e: Throwable, isNetWorkError: Boolean)
}
