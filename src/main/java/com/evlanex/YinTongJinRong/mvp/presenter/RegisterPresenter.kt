/*
 * Runs the registration screen's network calls: login, account registration, fetching a captcha
 * image and requesting an SMS code. Each request is sent on the IO scheduler, and its result is
 * handled on the main thread. Results go back to the view through its contract methods or as
 * toasts. A successful login also stores the credentials, sends broadcasts through ListenerManager
 * and starts MainActivity. Every call casts the view to AppCompatActivity, so the view must be an
 * activity or the cast throws.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import android.content.Context
import android.graphics.BitmapFactory

import androidx.appcompat.app.AppCompatActivity

import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseObserver
import com.evlanex.YinTongJinRong.extensions.saveValue
import com.evlanex.YinTongJinRong.mvp.contact.RegisterContact
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelper
import com.evlanex.YinTongJinRong.mvp.model.RetrofitHelperForImage
import com.evlanex.YinTongJinRong.mvp.model.entity.CallBackData
import com.evlanex.YinTongJinRong.mvp.model.entity.LoginData
import com.evlanex.YinTongJinRong.mvp.view.new_activity.MainActivity
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil
import com.evlanex.YinTongJinRong.utils.MD5Util
import com.evlanex.YinTongJinRong.mvp.view.widget.CountdownButton
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.EditCodeDialog

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.jetbrains.anko.internals.AnkoInternals

class RegisterPresenter(val view: RegisterContact.View) : RegisterContact.Presenter {
    /**
     * The request body is sent as built; phone and pw are used here only to be stored by saveInfo
     * once the login succeeds.
     */
    override fun login(route: RequestBody, phone: String, pw: String) {
        RetrofitHelper.getGetService().login(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LoginData>(view as AppCompatActivity) {
                    override fun onSuccees(data: LoginData) {
                        // Only an exact "success" msg counts as a login; any other msg is shown to
                        // the user as it is.
                        if (data.msg == "success") {
                            AppUtil.showToast(R.string.register_success)
                            // Credentials and token are saved before MainActivity is started, and
                            // saveInfo sends its own "loginSuccess" broadcast in addition to the
                            // "PatientListActivity" one sent next.
                            saveInfo(phone,pw,data.data)
                            val listenerManager= ListenerManager.getInstance()
                            listenerManager.sendBroadCast("PatientListActivity")
                            AnkoInternals.internalStartActivity(view as Context, MainActivity::class.java, arrayOf())
                        } else if (data.msg.contains("密码错误")) {
                            AppUtil.showToast(data.msg)
                        } else {
                            AppUtil.showToast(data.msg)
                        }
                    }

                    // Only network errors show a toast; other failures produce no message from
                    // this override.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }
                })
    }

    /**
     * A successful registration hands control back to the view's login step instead of logging in
     * here; any other msg is toasted.
     */
    override fun regiter(route: RequestBody) {
        RetrofitHelper.getGetService().register(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.msg == "success") {
                                view.gotoLogin()
                        }else
                            AppUtil.showToast(data.msg)
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }
                })
    }

    /**
     * Uses the image Retrofit helper and a plain Observer over the raw ResponseBody instead of
     * BaseObserver, since the reply is image bytes.
     */
    override fun validate_pic(map: Map<String,String>) {
        RetrofitHelperForImage.getGetService().validate_pic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onNext(data: ResponseBody) {
                        // the view must be an activity
                        view as AppCompatActivity
                        // use closes the response body after decoding; decodeStream returns null
                        // when the bytes are not a decodable image, and that case is reported with
                        // the network toast.
                        val bitmap = data.use { BitmapFactory.decodeStream(it.byteStream()) }
                        if (bitmap != null)
                        view.getCodeImage(bitmap)
                        else AppUtil.showToast(R.string.network_wrong)
                    }
                    // Every stream error, network or not, shows the same network toast.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        view as AppCompatActivity
                        AppUtil.showToast(R.string.network_wrong)
                    }
                    override fun onComplete() {
                    }
                })
    }

    /**
     * On success the code dialog closes, the countdown button starts and the view gets
     * setIsFirst(true); a non-success msg is shown inside the dialog and sets the flag to false.
     */
    override fun getCode(route: RequestBody, editDialog: EditCodeDialog, obtain_code: CountdownButton) {
        RetrofitHelper.getGetService().sms(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {

                        if (data.msg == "success") {
                            editDialog.dismiss()
                          obtain_code.start()
                            view.setIsFirst(true)
                        }
                        else{
                            editDialog.setErrorCodeVisible(data.msg)
                            view.setIsFirst(false)
                        }
                    }
                    // A network failure resets the flag to false but leaves the dialog open;
                    // non-network failures change nothing here.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                            view.setIsFirst(false)

                        }
                    }
                })
    }
    /**
     * The keys "phone", "password", "token", "user_state" and "auth" are what any reader of these
     * preferences has to look up.
     */
    private fun saveInfo(phone: String, pw: String, data: LoginData.UserData) {
        // the view is an activity, so it serves as the Context for the preferences
        view as AppCompatActivity
        view.saveValue("phone" ,phone)
        // The password is stored as its MD5 digest, not as typed.
        view.saveValue("password" ,MD5Util.strToMD5(pw))
        view.saveValue("token" ,data.token)
        view.saveValue("user_state" ,true)
        view.saveValue("auth" ,data.auth)
        ListenerManager.getInstance().sendBroadCast("loginSuccess")

    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun start() {
    }

    override fun detach() {
    }

}
