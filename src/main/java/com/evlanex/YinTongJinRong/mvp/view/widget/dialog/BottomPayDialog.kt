/*
 * Runs a bottom-sheet payment flow for one order: it loads the user's bank cards, lets the user
 * pick a card, sends an SMS code and submits the payment, then opens a result screen. The sheet
 * has three panels that slide in place of one another: the order detail (re_pay_detail), the card
 * list (lin_pay_way) and the code entry (lin_pass). The presenter reports back through the View
 * callbacks: setList, isHasTokenResult, getSmsSuccess/getSmsError, paySuccess/payFailed and the
 * query-result pair. The value of flag picks which request each step sends and is passed on to the
 * result screens. userBankCardId, code and the retry counters are shared across these callbacks
 * and live only as long as this fragment instance.
 */
package com.evlanex.YinTongJinRong.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.maning.pswedittextlibrary.MNPasswordEditText
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseDialogFragment
import com.evlanex.YinTongJinRong.mvp.contact.BottomPayDialogContact
import com.evlanex.YinTongJinRong.mvp.model.RequestBodyUtil
import com.evlanex.YinTongJinRong.mvp.model.RxBus
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import com.evlanex.YinTongJinRong.mvp.presenter.BottomPayDialogPresenter
import com.evlanex.YinTongJinRong.mvp.view.activity.PayForResultActivity
import com.evlanex.YinTongJinRong.mvp.view.activity.WebViewActivity
import com.evlanex.YinTongJinRong.mvp.view.adapter.ChooseMyBankCardAdapter
import com.evlanex.YinTongJinRong.mvp.view.update.NetworkUtils
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil
import com.evlanex.YinTongJinRong.mvp.view.widget.input_password_view.MDProgressBar
import com.evlanex.YinTongJinRong.mvp.view.widget.input_password_view.PasswordKeyboard
import io.reactivex.disposables.Disposable

import org.jetbrains.anko.startActivity

/**
 * Constructor values are copied into the fragment arguments in init and read back in onCreate, so
 * the no-argument defaults only apply when no arguments survive.
 */
class BottomPayDialog(var hosIdAndPatientId: String = "", var payNo: String = "", var flag: String = "", var payMoney: String = "") :
    BaseDialogFragment<BottomPayDialogPresenter>(), BottomPayDialogContact.View {

    //用户银行卡列表适配器
    private var adapter: ChooseMyBankCardAdapter? = null
    /**
     * Created lazily on the first delayed post and cleared in onDestroy, which also drops any
     * pending confirmPay or result-query retry.
     */
    var handler: Handler? = null
    /**
     * Subscription to card-selection events, opened in onActivityCreated and disposed in
     * onDestroy.
     */
    private var bankCardDisposable: Disposable? = null
    /**
     * Counts payFailed callbacks for this sheet; it is never reset, so the third failure ends the
     * flow even if other attempts happened in between.
     */
    var payFailedCount = 0
    /**
     * Counts result queries that failed with an empty message; the tenth one gives up.
     */
    var queryPayResultCount = 0
    /**
     * Digits typed on the custom keyboard, at most six; clearInputCodeEditText empties it after a
     * failed payment.
     */
    var code = ""
    //用户选择支付时的银行卡id
    private var userBankCardId = ""
    /**
     * Runs after the constructor parameters are assigned, so the Bundle holds the values the
     * caller passed.
     */
    init {
        arguments = Bundle().apply {
            putString("hosIdAndPatientId", hosIdAndPatientId)
            putString("payNo", payNo)
            putString("flag", flag)
            putString("payMoney", payMoney)
        }
    }
    override fun initPresenter(): BottomPayDialogPresenter {
        return BottomPayDialogPresenter(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that the system recreates comes back through the no-argument constructor, with
        // the order in its arguments.
        arguments?.let {
            // getString with a default keeps the current field value when a key is absent.
            hosIdAndPatientId = it.getString("hosIdAndPatientId", hosIdAndPatientId)
            payNo = it.getString("payNo", payNo)
            flag = it.getString("flag", flag)
            payMoney = it.getString("payMoney", payMoney)
        }
        // This changes the host activity rather than the dialog, so a touch outside the sheet does
        // not finish the activity underneath.
        activity!!.setFinishOnTouchOutside(false)
    }

    /**
     * Builds the dialog by hand (no title, bottom gravity, full width) and wires the clicks, the
     * card list, the first card request and keyboard hiding before it is returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val slideLeftToLeftIn = AnimationUtils.loadAnimation(activity, R.anim.slide_left_to_left_in)
        val slideDisappear = AnimationUtils.loadAnimation(activity, R.anim.slide_disappear)
        // Back acts as in-sheet navigation: from the card list or the code panel it slides the
        // detail panel back in, and only from the detail panel does it close the sheet through
        // closeClick. getDialog() here resolves to the fragment's dialog.
        val dialog = object : Dialog(activity!!, R.style.OldBottomDialog) {
            override fun onBackPressed() {
                if (getDialog() != null) {
                    if (getDialog()!!.findViewById<LinearLayout>(R.id.lin_pay_way).visibility == View.VISIBLE) {
                        getDialog()!!.findViewById<RelativeLayout>(R.id.re_pay_detail).startAnimation(slideLeftToLeftIn)
                        getDialog()!!.findViewById<RelativeLayout>(R.id.re_pay_detail).visibility = View.VISIBLE
                        getDialog()!!.findViewById<LinearLayout>(R.id.lin_pay_way).startAnimation(slideDisappear)
                        getDialog()!!.findViewById<LinearLayout>(R.id.lin_pay_way).visibility = View.GONE
                    } else if (getDialog()!!.findViewById<LinearLayout>(R.id.lin_pass).visibility == View.VISIBLE) {
                        getDialog()!!.findViewById<RelativeLayout>(R.id.re_pay_detail).startAnimation(slideLeftToLeftIn)
                        getDialog()!!.findViewById<RelativeLayout>(R.id.re_pay_detail).visibility = View.VISIBLE
                        getDialog()!!.findViewById<LinearLayout>(R.id.lin_pass).startAnimation(slideDisappear)
                        getDialog()!!.findViewById<LinearLayout>(R.id.lin_pass).visibility = View.GONE
                    } else if (getDialog()!!.findViewById<RelativeLayout>(R.id.re_pay_detail).visibility == View.VISIBLE) {
                        closeClick()
                    }
                }
            }
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.fragment_pay_detail)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        // setWindowAnimations takes a style resource, so the enter and exit animations come from
        // that style.
        window!!.setWindowAnimations(R.style.AnimBottom)
        window.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The sheet takes three fifths of the screen height; for a 1920 px tall display that is
        // 1920 * 3 / 5 = 1152 px.
        lp.height = dm.heightPixels * 3 / 5
        window.attributes = lp
        // The shared listener has no branch for pay_way, so until setList replaces this listener a
        // tap on the card row does nothing.
        dialog.findViewById<RelativeLayout>(R.id.pay_way).setOnClickListener(listener)
        dialog.findViewById<Button>(R.id.ensure_pay).setOnClickListener(listener)
        dialog.findViewById<ImageView>(R.id.close).setOnClickListener(listener)
        dialog.findViewById<ImageView>(R.id.pay_way_close).setOnClickListener(listener)
        dialog.findViewById<ImageView>(R.id.pay_close).setOnClickListener(listener)
        // The RecyclerView must be set up before setList attaches an adapter to it.
        initRecyclerView(dialog)
        // Starts the card-list request here, so setList can arrive while this dialog is already
        // showing.
        initView()
        initSoftInputListener(dialog)
        return dialog
    }

    /**
     * 设置列表样式
     */
    private fun initRecyclerView(dialog: Dialog) {
        // setHasFixedSize is safe here because the list's own size does not depend on its content.
        dialog.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(activity)
        dialog.findViewById<RecyclerView>(R.id.recyclerView)!!.setHasFixedSize(true)
        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.recylerview_divider))
        dialog.findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(dividerItemDecoration)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subscribing here rather than in onCreateDialog ties the subscription to the activity
        // being ready; onDestroy disposes it.
        initRxBus()
    }

    /**
     * Asks the presenter for the bank-card list with no filter parameters; the answer comes back
     * through setList.
     */
    override fun initView() {
        val map = mutableMapOf<String, String>()
        mPresenter?.bankCardLists(map)
    }

    /**
     * 选择银行卡
     */
    private fun initRxBus() {
        // Each card published on the bus replaces the shown card and the id used for the SMS and
        // pay requests. Example: card number 6222020200112233 gives the suffix 2233, shown right
        // after the bank name.
        bankCardDisposable = RxBus.get().toObservable(MyBankCardListData.MyBankCardData::class.java)
            .subscribe { it ->
                val bankCard =
                    it.bankCardNum.substring(it.bankCardNum.length - 4, it.bankCardNum.length)
                // The bus can deliver while no dialog is showing, so the update is skipped then.
                if (dialog != null) {
                    dialog!!.findViewById<TextView>(R.id.bankName).text =
                        "${it.bankName + bankCard}"//银行名字+卡号后四位
                    userBankCardId = it.id.toString()//用户银行卡id
                }
            }
    }

    /**
     * Shows the amount and preselects the first card in the list, then makes the card row open the
     * card list. An empty list makes list[0] throw.
     */
    override fun setList(list: List<MyBankCardListData.MyBankCardData>) {
        if (dialog != null) {
            val slideRightToLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_right_to_left)
            val slideDisappear = AnimationUtils.loadAnimation(activity, R.anim.slide_disappear)
            dialog!!.findViewById<TextView>(R.id.money).text = "￥$payMoney"//金额
            // The first card is the default until a bus event or the card list picks another.
            userBankCardId = list[0].id.toString()//用户银行卡id
            val bankCard =
                list[0].bankCardNum.substring(list[0].bankCardNum.length - 4, list[0].bankCardNum.length)
            dialog!!.findViewById<TextView>(R.id.bankName).text =
                "${list[0].bankName + bankCard}"//银行名字+卡号后四位
            // Replaces the listener set in onCreateDialog. Each tap builds a new adapter that gets
            // the label currently shown, so the list is created from the latest selection.
            dialog!!.findViewById<RelativeLayout>(R.id.pay_way).setOnClickListener {
                dialog!!.findViewById<RelativeLayout>(R.id.re_pay_detail).startAnimation(slideDisappear)
                dialog!!.findViewById<RelativeLayout>(R.id.re_pay_detail).visibility = View.GONE
                dialog!!.findViewById<LinearLayout>(R.id.lin_pay_way).startAnimation(slideRightToLeft)
                dialog!!.findViewById<LinearLayout>(R.id.lin_pay_way).visibility = View.VISIBLE
                // activity?.run yields null when the fragment is detached, and the RecyclerView
                // then gets no adapter.
                adapter = activity?.run {
                    ChooseMyBankCardAdapter(
                        list as MutableList<MyBankCardListData.MyBankCardData>,
                        this,
                        dialog!!.findViewById<TextView>(R.id.bankName).text.toString(),
                        dialog!!
                    )
                }
                dialog!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            }
        }
    }

    /**
     * The SMS request failed, so the user stays on the detail panel and the server message is
     * shown under it.
     */
    override fun getSmsError(error: String) {
        if (dialog != null) {
            dialog!!.findViewById<TextView>(R.id.sms_error).visibility = View.VISIBLE
            dialog!!.findViewById<TextView>(R.id.sms_error).text = error
        }
    }

    /**
     * The SMS was sent, so the code-entry panel can open.
     */
    override fun getSmsSuccess() {
        goToPay()
    }

    /**
     * Sets the progress bar to its success state; its OnPasswordCorrectlyListener, registered in
     * goToPay, then opens the success screen.
     */
    override fun paySuccess() {
        if (dialog != null) {
            dialog!!.findViewById<MDProgressBar>(R.id.password_progressBar).setSuccessfullyStatus()
        }
    }

    /**
     * The first two failures return to the code entry with the hint shown and the digits cleared;
     * the third dismisses the sheet and opens the failure screen with the same hint.
     */
    override fun payFailed(hint: String) {
        if (dialog != null) {
            payFailedCount++
            if (payFailedCount == 3) {
                dialog!!.dismiss()
                context!!.startActivity<PayForResultActivity>("failedReason" to hint, "payTag" to "支付失败",
                    "flag" to flag,"HOSCODE_PID_DATE" to hosIdAndPatientId)
            } else {
                dialog!!.findViewById<RelativeLayout>(R.id.rl_progress).visibility = View.GONE
                dialog!!.findViewById<RelativeLayout>(R.id.ll_input_view).visibility = View.VISIBLE
                clearInputCodeEditText()
                dialog!!.findViewById<TextView>(R.id.psd_error).visibility = View.VISIBLE
                dialog!!.findViewById<TextView>(R.id.psd_error).text = hint
            }
        }
    }

    /**
     * An empty message counts as "result not known yet" and polls again one second later; a
     * non-empty message is final and opens the failure screen at once.
     */
    override fun queryPayResultFailed(msg: String) {
        if (dialog != null) {
            if(TextUtils.isEmpty(msg)){
                queryPayResultCount++
                if(queryPayResultCount < 10){
                    if(handler == null){
                        handler = Handler()
                    }
                    // mPresenter!! assumes the presenter still exists when the post runs;
                    // onDestroy removes pending posts.
                    handler!!.postDelayed(Runnable {
                        mPresenter!!.goToBankQueryPayResult(payNo)
                    },1000)
                }else{
                    dialog!!.dismiss()
                    context!!.startActivity<PayForResultActivity>("failedReason" to msg, "payTag" to "支付失败",
                        "flag" to flag,"HOSCODE_PID_DATE" to hosIdAndPatientId)
                }
            }else{
                dialog!!.dismiss()
                context!!.startActivity<PayForResultActivity>("failedReason" to msg, "payTag" to "支付失败",
                    "flag" to flag,"HOSCODE_PID_DATE" to hosIdAndPatientId)
            }
        }
    }

    /**
     * Uses the same success path as paySuccess, through the progress bar listener.
     */
    override fun queryPayResultSuccess() {
        if (dialog != null) {
            dialog!!.findViewById<MDProgressBar>(R.id.password_progressBar).setSuccessfullyStatus()
        }
    }

    /**
     * Slides from the detail panel to the code panel and wires the custom keyboard and the
     * progress bar. It is called on each SMS success, so the listeners are set again each time.
     */
    override fun goToPay() {
        if (dialog != null) {
            val slideRightToLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_right_to_left)
            val slideDisappear = AnimationUtils.loadAnimation(activity, R.anim.slide_disappear)
            dialog!!.findViewById<RelativeLayout>(R.id.re_pay_detail).startAnimation(slideDisappear)
            dialog!!.findViewById<RelativeLayout>(R.id.re_pay_detail).visibility = View.GONE
            dialog!!.findViewById<LinearLayout>(R.id.lin_pass).startAnimation(slideRightToLeft)
            dialog!!.findViewById<LinearLayout>(R.id.lin_pass).visibility = View.VISIBLE

            // Clearing the key listener and the input type and blocking focus keeps the system
            // keyboard away, so digits come only from PasswordKeyboard.
            dialog!!.findViewById<MNPasswordEditText>(R.id.sms_code).keyListener = null
            dialog!!.findViewById<MNPasswordEditText>(R.id.sms_code).inputType = 0
            dialog!!.findViewById<MNPasswordEditText>(R.id.sms_code).isFocusableInTouchMode = false

            // Every key press rebuilds code, mirrors it into the field and, once it reaches six
            // digits, switches to the progress view and submits one second later.
            dialog!!.findViewById<PasswordKeyboard>(R.id.password_keyboard)
                    .setOnPasswordInputListener(object : PasswordKeyboard.OnPasswordInputListener {
                        override fun onInput(s: String) {
                            // This key removes the last digit; with an empty code nothing happens.
                            if ("删除" == s) {
                                if (code.length > 0)
                                    code = code.substring(0, code.length - 1)
                            } else if ("OK" == s) {
                                dismiss()
                            } else {
                                // Digits beyond the sixth are ignored.
                                if (code.length < 6) {
                                    code += s
                                }
                            }
                            dialog!!.findViewById<MNPasswordEditText>(R.id.sms_code).setText(code)
                            // The check runs after every key, including a delete that leaves six
                            // digits.
                            if (code.length == 6) {
                                dialog!!.findViewById<RelativeLayout>(R.id.ll_input_view).visibility = View.GONE
                                dialog!!.findViewById<RelativeLayout>(R.id.rl_progress).visibility = View.VISIBLE
                                if(handler == null){
                                    handler = Handler()
                                }
                                // The one-second delay lets the progress view appear before the
                                // request is sent.
                                handler!!.postDelayed(Runnable {
                                    confirmPay()
                                },1000)
                            }
                        }
                    })
            // Fires after setSuccessfullyStatus, so it is the single place where the success
            // screen opens and the sheet closes.
            dialog!!.findViewById<MDProgressBar>(R.id.password_progressBar)
                .setOnPasswordCorrectlyListener(object : MDProgressBar.OnPasswordCorrectlyListener {
                    override fun onPasswordCorrectly() {
                        if (dialog != null) {
                            context!!.startActivity<PayForResultActivity>(
                                "payTag" to "支付成功",
                                "flag" to flag,
                                "HOSCODE_PID_DATE" to hosIdAndPatientId
                            )
                            dialog!!.dismiss()
                        }
                    }
                })
        }
    }

    /**
     * A login problem only closes the sheet through closeClick; loginHint is not shown.
     */
    override fun goToLogin(loginHint: String) {
        closeClick()
    }

    /**
     * Shared by the close buttons, the pay button and the card-list back button; the pay_way row
     * gets its own listener in setList.
     */
    internal var listener: View.OnClickListener = View.OnClickListener { v ->
        val slideLeftToLeftIn = AnimationUtils.loadAnimation(activity, R.anim.slide_left_to_left_in)
        val slideDisappear = AnimationUtils.loadAnimation(activity, R.anim.slide_disappear)
        when (v.id) {
            //关闭
            R.id.close -> closeClick()

            //关闭
            R.id.pay_close -> closeClick()

            //确认支付
            R.id.ensure_pay -> {
                // Without a network it only shows a toast and stops, so no token check is made.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    AppUtil.showToast(R.string.network_wrong)
                    return@OnClickListener
                }
                // Asks whether the chosen card already has a payment token; the answer arrives in
                // isHasTokenResult.
                mPresenter?.isHasToken(userBankCardId)
            }
            // Same return to the detail panel as Back from the card list.
            R.id.pay_way_close -> if (dialog != null) {
                dialog!!.findViewById<RelativeLayout>(R.id.re_pay_detail).startAnimation(slideLeftToLeftIn)
                dialog!!.findViewById<RelativeLayout>(R.id.re_pay_detail).visibility = View.VISIBLE
                dialog!!.findViewById<LinearLayout>(R.id.lin_pay_way).startAnimation(slideDisappear)
                dialog!!.findViewById<LinearLayout>(R.id.lin_pay_way).visibility = View.GONE
            }

            else -> {
            }
        }
    }

    /**
     * 关闭
     */
    private fun closeClick() {
        // Dismisses only for the four known flag values; with any other flag the sheet stays open.
        if (dialog != null) {
            when (flag) {
                "record" ->
                    dialog!!.dismiss()
                "hospital" ->
                    dialog!!.dismiss()
                "outPatient" ->
                    dialog!!.dismiss()
                "makeAppoint" ->
                    dialog!!.dismiss()
            }
        }
    }

    /**
     * 按下时隐藏软键盘
     */
    fun initSoftInputListener(dialog: Dialog) {
        // Any touch down on the window hides the soft keyboard for the focused view.
        dialog.window!!.decorView.setOnTouchListener { v, event ->
            val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (dialog!!.currentFocus != null) {
                    if (dialog!!.currentFocus!!.windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(dialog.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }
            // Returning false lets the touch reach the views under it.
            false
        }
    }

    /**
     * Sends the pay request with the chosen card and the six digits shown in the code field.
     * record and makeAppoint use the same request, and an unknown flag sends nothing.
     */
    fun confirmPay() {
        val map = mutableMapOf<String, Any>()
        map["userBankCardId"] = userBankCardId  //银行卡id
        map["smsCode"] = dialog!!.findViewById<MNPasswordEditText>(R.id.sms_code).text.toString() //支付验证码
        when (flag) {
            "record" -> {
                map["payNo"] = payNo
                mPresenter?.registerPay(RequestBodyUtil.mapToRequestBody(map), dialog!!)
            }
            "hospital" -> {
                map["payNo"] = payNo
                mPresenter?.hospitalPrepayPay(RequestBodyUtil.mapToRequestBody(map), dialog!!)
            }
            "outPatient" -> {
                map["payNo"] = payNo
                mPresenter?.outPatientPrepayPay(RequestBodyUtil.mapToRequestBody(map), dialog!!)
            }
            "makeAppoint" -> {
                map["payNo"] = payNo
                mPresenter?.registerPay(RequestBodyUtil.mapToRequestBody(map), dialog!!)
            }
        }
    }

    /**
     * A card with a token goes through the SMS flow. Without one, it asks to pay and open in one
     * step, with type taken from flag: record and makeAppoint give 1, hospital 2, outPatient 3,
     * anything else 0.
     */
    override fun isHasTokenResult(isHasToken: Boolean) {
        if(isHasToken){
            sendBankSMS()
        }else{
            val  map = mutableMapOf<String, Any>()
            map["bankCardId"] = userBankCardId //银行卡id
            map["payNo"] = payNo
            var type = 0
            when (flag) {
                "record" -> type = 1
                "hospital" -> type = 2
                "outPatient" -> type = 3
                "makeAppoint" -> type = 1
            }
            map["type"] = type
            mPresenter?.toPayAndOpen(RequestBodyUtil.mapToRequestBody(map))
        }
    }

    /**
     * The server returns HTML that WebViewActivity shows as a page, and the flag and patient key
     * travel on to it.
     */
    override fun toPayAndOpenResult(htmlStr: String) {
        activity!!.startActivity<WebViewActivity>("title" to "支付并开通","url" to htmlStr,
            "type" to "html","flag" to flag,"HOSCODE_PID_DATE" to hosIdAndPatientId)
        // Finishes the host activity, so the page replaces the screen that opened this sheet.
        activity!!.finish()
    }

    //发送银行短信验证码
    private fun sendBankSMS() {
        // Chooses the SMS request by flag, using the same grouping as confirmPay; an unknown flag
        // sends no SMS and the flow stops.
        val map = mutableMapOf<String, Any>()
        map["userBankCardId"] = userBankCardId //银行卡id
        when (flag) {
            "record" -> {
                map["payNo"] = payNo
                mPresenter?.consumeSms(RequestBodyUtil.mapToRequestBody(map), dialog!!)
            }
            "hospital" -> {
                map["payNo"] = payNo
                mPresenter?.hospitalPrepaySms(RequestBodyUtil.mapToRequestBody(map), dialog!!)
            }
            "outPatient" -> {
                map["payNo"] = payNo
                mPresenter?.outPatientPrePaySms(RequestBodyUtil.mapToRequestBody(map), dialog!!)
            }
            "makeAppoint" -> {
                map["payNo"] = payNo
                mPresenter?.consumeSms(RequestBodyUtil.mapToRequestBody(map), dialog!!)
            }
        }
    }

    /**
     * Resetting code along with the field keeps the next keyboard entry from building on the old
     * digits.
     */
    fun clearInputCodeEditText() {
        code = ""
        dialog!!.findViewById<MNPasswordEditText>(R.id.sms_code).setText(code)
    }

   /**
    * Runs before super.onDestroy so no delayed confirmPay or result query, and no bus event,
    * reaches a destroyed fragment.
    */
   override fun onDestroy() {
        if(handler != null){
            // A null token removes every callback and message posted to this handler.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        bankCardDisposable?.dispose()
        super.onDestroy()
    }
}
