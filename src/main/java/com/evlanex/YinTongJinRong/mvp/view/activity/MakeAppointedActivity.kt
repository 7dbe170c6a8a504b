/*
 * Books a registration slot, or rebooks one that replaces an earlier order. onCreate subscribes to
 * RxBus for patient picks and then asks the presenter for the slot details, built from intent
 * extras. setAppointData fills the screen, stores the appointment and takes the first patient from
 * the intent list as the default. Tapping confirm needs a patient and then asks for the bank card
 * list. A returned list sends the registration request, and an empty one offers to bind a card.
 * setGoPay then opens a payment dialog or the result screen. patientId and appointData are shared
 * across these steps, and setGoPay needs setData to have run first.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.google.gson.Gson
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseActivity
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.mvp.contact.MakeAppointContact
import com.evlanex.YinTongJinRong.mvp.model.RxBus
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointData
import com.evlanex.YinTongJinRong.mvp.model.entity.MyBankCardListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.presenter.MakeAppointPresenter
import com.evlanex.YinTongJinRong.mvp.view.activity.AddBankCardActivity
import com.evlanex.YinTongJinRong.mvp.view.activity.PayForResultActivity
import com.evlanex.YinTongJinRong.mvp.view.widget.AppUtil
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.BottomPayDialog
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.CustomDeleteDialog

import java.text.DecimalFormat
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_make_appointed.*

import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class MakeAppointedActivity : BaseActivity<MakeAppointPresenter>(), MakeAppointContact.View {

    //就诊人id
    private var patientId: String = ""
    //预约详情data
    private var appointData: AppointData.Appoint? = null
    //就诊人选择订阅
    private var patientDisposable: Disposable? = null


    /**
     * The card entries are never read. Getting the list is only the signal to send the
     * registration body built from intent extras and the chosen patient.
     */
    override fun setList(list: List<MyBankCardListData.MyBankCardData>) {
        val orderNo=intent.getStringExtra("orderNo")
        val map = LinkedHashMap<String, Any>()
        //放入sid
        val sid = intent.getStringExtra("scheduleId")
        map["sid"] = sid
        //放入就诊人id
        map["patientId"] = patientId
        //支付方式
        map["payType"] = "1"
        val departmentCode = intent.getStringExtra("departmentCode")
        map["departmentCode"] = departmentCode
        val date = intent.getStringExtra("date")
        map["date"] = date
        val doctorId=intent.getStringExtra("doctorId")
        map["doctorId"] = doctorId

        // The "orderNo" extra value "no" marks a new booking. Any other value is sent as
        // oldOrderNo, and the replaceNo call is used instead of appointRegister.
        if (orderNo=="no"){
            //原单号 无
            val hospitalId=intent.getStringExtra("hospitalId")
            //放入医院id
            map["hospitalId"] = hospitalId
            //新挂号 挂号api
            val regisBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                Gson().toJson(map)
            )
            mPresenter?.appointRegister(regisBody)
        }else{
            map["oldOrderNo"]=orderNo
            //重新挂号 重新挂号api
            val replaceBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                Gson().toJson(map)
            )
            mPresenter?.replaceNo(replaceBody)
        }

    }

    /**
     * Only EMPTY gets a response, a dialog that leads to AddBankCardActivity. ERROR and any other
     * value are ignored.
     */
    override fun setListFail(errOrEmp: String) {
        when (errOrEmp) {
            ERROR -> {

            }
            EMPTY -> {
                val builder = CustomDeleteDialog.Builder(this)
                builder.setContent("绑定银行卡", "您还没有绑定银行卡，是否去绑卡？", "确定")
                    .addViewOnclick(R.id.yes, View.OnClickListener {
                        startActivity<AddBankCardActivity>()
                        builder.dismiss()
                    })
                    .addViewOnclick(R.id.no, View.OnClickListener {
                        builder.dismiss()
                    })
                    .build().show()
            }
            else -> {

            }
        }
    }

    //初始化就诊人列表
    private fun setPatientList(list: List<PatientsListData.Patients>) {
        // The caller only passes a non-empty list, so index 0 exists. The chooser gets the full
        // list plus the name now shown, and its pick comes back through RxBus.
        patientId = list[0].id.toString()
        realName.text = list[0].realName
        go_choose_patient.setOnClickListener {
            startActivity<ChooseRelaActivity>(
                "patients" to list,
                "realName" to realName.text.toString()
            )
        }
    }

    override fun setToLogin(loginHint: String) {
        // The checks run in order, so a hint that contains both "token" and "实名认证" goes to login.
        // Any other hint does nothing.
        when {
            loginHint.contains("token") -> LoginUtil.turnToLogin(this)
            loginHint.contains("实名认证") -> LoginUtil.turnRealName(this)
            else -> return
        }
    }

    override fun setGoPay(payNo: String) {
        val money = appointmentMoney.text.toString()

        //医院id,就诊人id,预约日期
        var HOSCODE_PID_DATE =
            appointData!!.hospitalId.toString() + "," + patientId + "," + appointData!!.appointAt!!.substring(
                0,
                10
            )

        // A paid slot opens the pay dialog with the displayed price minus "元", for example
        // "15.00元" becomes "15.00". That same string is also the fragment tag. A free slot goes
        // straight to the success screen.
        if (appointData!!.amount > 0) {
            BottomPayDialog(
                HOSCODE_PID_DATE,
                payNo,
                "makeAppoint",
                money.replace("元", "")
            ).show(
                supportFragmentManager,
                money.replace("元", "")
            )
        } else {
            startActivity<PayForResultActivity>(
                "payTag" to "挂号成功",
                "flag" to "record",
                "HOSCODE_PID_DATE" to HOSCODE_PID_DATE
            )

        }
    }

    override fun initPresenter(): MakeAppointPresenter {
        return MakeAppointPresenter(this)
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        //初始化点击事件
        setOnClick()
        //拿取数据
        initData()
    }

    private fun initData() {
        // These params repeat the slot identifiers that setList later sends, so the details shown
        // match the slot being booked.
        val appointParams: LinkedHashMap<String, String> = LinkedHashMap()
        //拿到科室编号
        val departmentCode = intent.getStringExtra("departmentCode")
        appointParams["departmentCode"] = departmentCode
        //拿到医院编号
        val hospitalId = intent.getStringExtra("hospitalId")
        appointParams["hospitalId"] = hospitalId
        //拿到时间段id
        val scheduleId = intent.getStringExtra("scheduleId")
        appointParams["scheduleId"] = scheduleId
        //时间
        val date = intent.getStringExtra("date")
        appointParams["date"] = date
        //医生id
        val doctorId=intent.getStringExtra("doctorId")
        appointParams["doctorId"] = doctorId

        mPresenter?.appointSchedule(appointParams)
    }


    override fun setAppointData(appointData: AppointData.Appoint) {
        setData(appointData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_appointed)
        // The subscription is made before the details request. It lasts until onDestroy disposes
        // it.
        initRxBus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        initView()
    }

    private fun setOnClick() {
        ensure.setOnClickListener {
            // patientId stays empty until a default comes from the intent list or a pick arrives
            // over RxBus.
            if (patientId == "") {
                AppUtil.showToast("选择就诊人")
            } else {
                val bankcardParams: LinkedHashMap<String, String> = LinkedHashMap()
                // The request is sent with no parameters. It only checks whether a card is bound
                // before booking.
                mPresenter?.bankCardLists(bankcardParams)
            }
        }
    }

    private fun setData(appointData: AppointData.Appoint) {
        this.appointData = appointData
        department_name.text = appointData.departmentName
        doctorName.text = appointData.doctorName
        doctorDate.text = appointData.appointAt
        doctorTime.text = appointData.seeTime
        doctorPlace.text = appointData.address
        // The pattern always gives two decimals, for example 15 becomes "15.00" and 0.5 becomes
        // "0.50".
        val decimalFormat = DecimalFormat("0.00")
        appointmentMoney.text = decimalFormat.format(appointData.amount) + "元"
        val list = intent.getParcelableArrayListExtra<PatientsListData.Patients>("patients")
        // With a missing or empty list, no default patient is set and confirm asks the user to
        // choose one.
        if (list != null && list.isNotEmpty()) setPatientList(list)
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // Each Patients event replaces both the shown name and patientId, overriding the default
        // from the intent list.
        patientDisposable = RxBus.get()
            .toObservable(PatientsListData.Patients::class.java)
            .subscribe {
                realName.text = it.realName
                patientId = it.id.toString()
            }
    }

    override fun onDestroy() {
        // Disposing here stops events from the bus from writing to the views of a destroyed
        // activity.
        patientDisposable?.dispose()
        super.onDestroy()
    }

}
