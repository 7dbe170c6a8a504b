/*
 * Presenter for a bottom payment dialog that sends bank-card, SMS-code and payment requests
 * through RetrofitHelper.getService and passes the outcomes to the view. Each request runs on the
 * io scheduler, and its callbacks run on the main thread, so view calls happen on the UI thread.
 * Every onNext treats msg equal to "success" as success. A msg containing "token" calls goToLogin
 * and then loginOutState on the view's Fragment context. Any other msg goes to the matching error
 * callback. The SMS methods create a loading dialog in onSubscribe and store it in the shared
 * dialog field; the pay methods create none and only dismiss whatever that field last held.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.app.Dialog
import android.text.TextUtils
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.extensions.loginOutState
import com.evlanex.YinTongJinRong.mvp.contact.BottomPayDialogContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackDataBoolean
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.LoadingDialogUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * The view must be a Fragment that is attached to a context. Several handlers cast it to Fragment
 * and force-unwrap its context, and that cast throws for any other view.
 */
class BottomPayDialogPresenter(val view: BottomPayDialogContact.View) : BottomPayDialogContact.Presenter {
    /**
     * Holds the loading dialog last built by consumeSms, hospitalPrepaySms or outPatientPrePaySms.
     * It stays null until one of them subscribes, so the ?. calls make dismissal a no-op before
     * then. Each later SMS call replaces the dialog stored here.
     */
    private var dialog: Dialog? = null

    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }

    /**
     * Asks the server for the result of the payment payNo. The only failure detail passed on is
     * the exception text or the response data.
     */
    override fun goToBankQueryPayResult(payNo: String) {
        RetrofitHelper.getService
                .goToBankQueryPayResult(payNo)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                        view.queryPayResultFailed(e.toString())
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: CallBackData) {
                        // A successful response with empty data counts as paid. With non-empty
                        // data, it counts as paid only if data contains 成功. For example, data "X"
                        // without that text goes to queryPayResultFailed("X").
                        if (t.msg.equals("success")) {
                            if (!TextUtils.isEmpty(t.data)) {
                                if (t.data.contains("成功")) {
                                    view.queryPayResultSuccess()
                                } else {
                                    view.queryPayResultFailed(t.data)
                                }
                            } else {
                                view.queryPayResultSuccess()
                            }
                        } else {
                            // Session loss is detected only by the substring "token" in msg. A msg
                            // such as "token expired" logs the user out, while "fail" reaches the
                            // branch below.
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else {
                                // Here the view gets an empty string, not the server's msg.
                                view.queryPayResultFailed("")
                            }
                        }
                    }
                })
    }

    /**
     * Asks whether the given card already has a token and passes the boolean data to
     * isHasTokenResult. Errors other than session loss are reported through getSmsError.
     */
    override fun isHasToken(bankCardId: String) {
        RetrofitHelper.getService
                .isHasToken(bankCardId)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackDataBoolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                        // On a network error only a toast is shown, and no view callback runs.
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: CallBackDataBoolean) {
                        if (t.msg.equals("success")) {
                            view.isHasTokenResult(t.data)
                        } else {
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else {
                                view.getSmsError(t.msg)
                            }
                        }
                    }
                })
    }

    /**
     * Loads the user's bank cards using the given query map. A non-empty list goes to setList.
     */
    override fun bankCardLists(map: Map<String, String>) {
        RetrofitHelper.getService
                .myBankCardLists(map)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MyBankCardListData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: MyBankCardListData) {
                        // Both conditions are needed to update the list. A successful but empty
                        // list never reaches setList.
                        if (t.msg.equals("success") && !t.data.isEmpty()) {
                            view.setList(t.data)
                        } else {
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else if (!t.msg.equals("success") || !t.data.isEmpty()) {
                                Toast.makeText((view as Fragment).context!!, t.msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }


                })
    }

    /**
     * Submits the payment body. No loading dialog is shown here; the shared dialog field is
     * dismissed on error or completion. On success the view gets paySuccess, and other failures
     * get the server msg.
     */
    override fun registerPay(route: RequestBody, dialg: Dialog) {
        RetrofitHelper.getService
                .registerPay(route)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        dialog?.dismiss()
                        // A network failure reaches the view as payFailed with the localized
                        // network_wrong text, not a toast.
                        view.payFailed((view as Fragment).context!!.getString(R.string.network_wrong))
                    }

                    override fun onComplete() {
                        // RxJava calls onComplete after onNext, so the dialog is closed after the
                        // view has already been told the result.
                        dialog?.dismiss()
                    }

                    override fun onNext(t: CallBackData) {
                        if (t.msg.equals("success")) {
                            view.paySuccess()
                        } else {
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else {
                                view.payFailed(t.msg)
                            }
                        }
                    }
                })
    }

    /**
     * Requests an SMS verification code for a card payment. A loading dialog is shown while the
     * request is pending.
     */
    override fun consumeSms(route: RequestBody, dialg: Dialog) {
        RetrofitHelper.getService
                .consumeSms(route)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                        // onSubscribe runs when subscribe is called, before any response arrives.
                        // The dialog is built from dialg and its context, stored in the shared
                        // field, and then shown.
                        dialog = LoadingDialogUtils.createBottomLoadingDialog(dialg, dialg.context)
                        dialog?.show()
                    }

                    override fun onError(e: Throwable) {
                        dialog?.dismiss()
                        // The view gets getSmsError with the localized network_wrong text. The
                        // error callback also dismisses the dialog, so it does not stay on screen.
                        view.getSmsError((view as Fragment).context!!.getString(R.string.network_wrong))
                    }

                    override fun onComplete() {
                        // Only one of onError or onComplete runs, and each dismisses the dialog,
                        // so the dialog is closed once per request.
                        dialog?.dismiss()
                    }

                    override fun onNext(t: CallBackData) {
                        if (t.msg.equals("success")) {
                            view.getSmsSuccess()
                        } else {
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else {
                                view.getSmsError(t.msg)
                            }
                        }
                    }
                })
    }

    //医院预付款支付
    override fun hospitalPrepayPay(route: RequestBody, dialg: Dialog) {
        // Posts the hospital prepayment body and reports paySuccess or payFailed. As in
        // registerPay, no dialog is created here.
        RetrofitHelper.getService
                .hospitalPrepayPay(route)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    // Left empty, so no loading dialog is shown for this payment. Only a dialog
                    // stored by an earlier SMS call can be dismissed below.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        dialog?.dismiss()
                        view.payFailed((view as Fragment).context!!.getString(R.string.network_wrong))
                    }

                    override fun onComplete() {
                        dialog?.dismiss()
                    }

                    override fun onNext(t: CallBackData) {
                        if (t.msg.equals("success")) {
                            view.paySuccess()
                        } else {
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else {
                                view.payFailed(t.msg)
                            }
                        }
                    }
                })
    }

    /**
     * Requests the SMS code for a hospital prepayment. It follows the same dialog and callback
     * steps as consumeSms, with a different endpoint.
     */
    override fun hospitalPrepaySms(route: RequestBody, dialg: Dialog) {
        RetrofitHelper.getService
                .hospitalPrepaySms(route)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                        // This replaces the shared dialog field, so later pay handlers dismiss
                        // this dialog rather than an older one.
                        dialog = LoadingDialogUtils.createBottomLoadingDialog(dialg, dialg.context)
                        dialog?.show()
                    }

                    override fun onError(e: Throwable) {
                        dialog?.dismiss()
                        view.getSmsError((view as Fragment).context!!.getString(R.string.network_wrong))
                    }

                    override fun onComplete() {
                        dialog?.dismiss()
                    }

                    override fun onNext(t: CallBackData) {
                        if (t.msg.equals("success")) {
                            view.getSmsSuccess()
                        } else {
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else {
                                view.getSmsError(t.msg)
                            }
                        }
                    }
                })
    }

    //门诊预付款支付
    override fun outPatientPrepayPay(route: RequestBody, dialg: Dialog) {
        // Posts the outpatient prepayment body. Results reach the view through paySuccess or
        // payFailed, as in the hospital payment.
        RetrofitHelper.getService
                .outPatientPrepayPay(route)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        dialog?.dismiss()
                        // A network failure here is reported through payFailed, not a toast.
                        view.payFailed((view as Fragment).context!!.getString(R.string.network_wrong))
                    }

                    override fun onComplete() {
                        dialog?.dismiss()
                    }

                    // As in the other handlers, a lost session goes to login; any other
                    // non-success msg is passed to payFailed as is.
                    override fun onNext(t: CallBackData) {
                        if (t.msg.equals("success")) {
                            view.paySuccess()
                        } else {
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else {
                                view.payFailed(t.msg)
                            }
                        }
                    }
                })
    }

    /**
     * Requests the SMS code for an outpatient prepayment. It shows and dismisses the shared
     * loading dialog in the same way as the other SMS methods.
     */
    override fun outPatientPrePaySms(route: RequestBody, dialg: Dialog) {
        RetrofitHelper.getService
                .outPatientPrePaySms(route)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                        dialog = LoadingDialogUtils.createBottomLoadingDialog(dialg, dialg.context)
                        dialog?.show()
                    }

                    override fun onError(e: Throwable) {
                        dialog?.dismiss()
                        // The network error text reaches the view through getSmsError, so the SMS
                        // input screen shows it.
                        view.getSmsError((view as Fragment).context!!.getString(R.string.network_wrong))
                    }

                    override fun onComplete() {
                        dialog?.dismiss()
                    }

                    override fun onNext(t: CallBackData) {
                        if (t.msg.equals("success")) {
                            view.getSmsSuccess()
                        } else {
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else {
                                view.getSmsError(t.msg)
                            }
                        }
                    }
                })
    }


    /**
     * Sends the pay-and-open request. When msg is "success" and data is non-empty, data is passed
     * to toPayAndOpenResult. No loading dialog is involved.
     */
    override fun toPayAndOpen(requestBody: RequestBody) {
        RetrofitHelper.getService
                .toPayAndOpen(requestBody)
                .subscribeOn((Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                        // A network error shows only a toast and leaves the view unchanged.
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: CallBackData) {
                        // Success requires non-empty data. If msg is "success" and data is empty,
                        // the token check fails, so getSmsError receives "success" as its message.
                        if (t.msg.equals("success") && !TextUtils.isEmpty(t.data)) {
                            view.toPayAndOpenResult(t.data)
                        } else {
                            if (t.msg.contains("token")) {
                                view.goToLogin(t.msg)
                                (view as Fragment).context!!.loginOutState()
                            } else {
                                // Failures other than session loss pass the server msg to
                                // getSmsError.
                                view.getSmsError(t.msg)
                            }
                        }
                    }
                })
    }
}
