/*
 * Shows registration records for one patient at one hospital within a date range, and reloads them
 * whenever the patient, hospital or dates change. Loading runs as a chain: initView builds the
 * header, reads optional hospital, patient and date values from the intent, then asks the
 * presenter for patients. setPatientList picks a patient and requests hospitals, and
 * setHospitalList loads records only when both IDs are known and the hospital is in the list.
 * patientId and hospitalId are shared state, written by the intent, the list callbacks and RxBus
 * events, and every initList call sends them with the header's date texts.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.xw.util.DateUtil
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseActivity
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.extensions.strIsNotEmpty
import com.evlanex.YinTongJinRong.mvp.contact.RegRecordListContact
import com.evlanex.YinTongJinRong.mvp.model.RxBus
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.AppointmentHospitalListData
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.model.entity.RegRecordListData
import com.evlanex.YinTongJinRong.mvp.presenter.ListenerManager
import com.evlanex.YinTongJinRong.mvp.presenter.RegRecordListPresenter
import com.evlanex.YinTongJinRong.mvp.view.adapter.RegRecordListAdapter
import com.evlanex.YinTongJinRong.mvp.view.activity.ChooseHospitalActivity
import com.evlanex.YinTongJinRong.mvp.view.activity.MainActivity
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil
import com.evlanex.YinTongJinRong.mvp.view.widget.TimeUtils
import com.evlanex.YinTongJinRong.mvp.view.widget.refresh.RefreshUtil
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_reg_record.*
import kotlinx.android.synthetic.main.header_out_patient_cost.view.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Also registers as an IListener in initView and unregisters in onDestroy, so notifyAllActivity
 * can trigger reloads from other screens.
 */
class RegRecordListActivity : BaseActivity<RegRecordListPresenter>(), RegRecordListContact.View, IListener {

    private var adapter: com.evlanex.YinTongJinRong.mvp.view.adapter.RegRecordListAdapter? = null
    /**
     * Assigned in getHeaderView during initView; touching it before then throws.
     */
    lateinit var header : View
    /**
     * Raw intent extra, read as comma-separated hospital ID, patient ID and date.
     */
    var hosIdAndPatientId: String? = ""
    var startTime = ""
    var endTime = ""
    /**
     * Empty means no patient chosen yet; initList sends the value as it stands, empty or not.
     */
    private var patientId = ""
    private var hospitalId  = ""
    /**
     * Holds both RxBus subscriptions so onDestroy can dispose them together.
     */
    private val rxBusDisposables = CompositeDisposable()

    override fun setHospitalList(list: List<AppointmentHospitalListData.Hospitals>) {
        // Records load from here only when both IDs are set and the hospital ID matches an entry;
        // otherwise this method only binds the chooser and ends the refresh.
        if (patientId.isNotEmpty() && hospitalId.isNotEmpty()){
            for (it in list) {
                if (hospitalId == it.hospitalId.toString()) {
                    hospitalId = it.hospitalId.toString()
                    header.hospitalName.text = it.hospitalName
                    initList(true)
                    break
                }
            }
        }
        // Re-bound on every call, so the chooser always gets the latest hospital list and the name
        // now shown.
        header.go_choose_hospital.setOnClickListener {
            startActivity<ChooseHospitalActivity>("hospitals" to list, "hospitalName" to header.hospitalName.text.toString())
        }
        refreshLayout.finishRefresh()
    }

    override fun setPatientList(list: List<PatientsListData.Patients>) {
        // A preset patient ID that is not in the list keeps its value, but the shown name stays
        // unchanged.
        if (patientId.isNotEmpty()){
            for (it in list) {
                if (patientId == it.id.toString()) {
                    patientId = it.id.toString()
                    header.realName.text = it.realName
                    break
                }
            }
        }else if (list.isNotEmpty()){
            // With no patient set yet, the first patient, if any, is taken.
            patientId = list[0].id.toString()
            header.realName.text = list[0].realName
        }
        header.go_choose_patient.setOnClickListener {
            startActivity<ChooseRelaActivity>("patients" to list,"realName" to header.realName.text.toString())
        }
        // Hospitals are requested only after a patient is settled, so setHospitalList sees the
        // final patientId.
        initHospitalData()
    }

    private fun initHospitalData() {
        val params = mutableMapOf<String, String>()
        params["state"] = "1"
        mPresenter?.hospitalLists(params)
    }

    override fun initPresenter(): RegRecordListPresenter {
        return RegRecordListPresenter(this)
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {  startActivity<MainActivity>();finish()}
        ListenerManager.getInstance().registerListtener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.recylerview_divider))
        recyclerView.addItemDecoration(divider)
        recyclerView.setHasFixedSize(true)
        val list = mutableListOf<RegRecordListData.Records>()
        adapter = RegRecordListAdapter(list)
        adapter!!.run {
            setHeaderAndEmpty(true)
            // The header is built here, before the intent is parsed, because the date check below
            // reads header.end_time.
            addHeaderView(getHeaderView())
        }
        recyclerView.adapter = adapter
        hosIdAndPatientId = intent.getStringExtra("HOSCODE_PID_DATE")
        if (!TextUtils.isEmpty(hosIdAndPatientId)){
            // Needs at least three comma-separated parts: "12,34,d" gives hospitalId "12",
            // patientId "34" and date "d"; fewer parts make the indexing throw.
            var hosIdAndPatientIdArray = hosIdAndPatientId!!.split(",")
            hospitalId = hosIdAndPatientIdArray[0]
            patientId = hosIdAndPatientIdArray[1]
            // The passed date replaces the default end date only when DateUtil.compareDate returns
            // false for it against the shown end date.
            if (!DateUtil.compareDate(hosIdAndPatientIdArray[2] , header.end_time.text.toString() , DateUtil.FORMAT_YMD)){
                header.end_time.text = hosIdAndPatientIdArray[2]
            }

        }
        // Starts the patient, then hospital, then record loading chain.
        initPatientData()
    }

    private fun initPatientData() {
        val params = mutableMapOf<String, String>()
        // An empty map serialises to the JSON body "{}".
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(params))
        mPresenter?.patientLists(body)
    }

    private fun getHeaderView(): View {
        header = layoutInflater.inflate(R.layout.header_out_patient_cost, null)
        //获取当前时间前后7天的时间
        val beforeDate = TimeUtils.getDateBefore(TimeUtils.getToDay(), 7)
        val afterDate = TimeUtils.getDateAfter(TimeUtils.getToDay(), 7)
        header.start_time.text = beforeDate
        header.end_time.text = afterDate
        // Each date picker opens on the date it shows at first: 7 days before or after today.
        setTimeClick(header.start_time, -7)
        setTimeClick(header.end_time, 7)
        return header
    }

    override fun setList(list: List<RegRecordListData.Records>) {
        refreshLayout.finishRefresh()
        adapter!!.replaceData(list)
        // The click listener is set again on each load; request code 1001 matches the check in
        // onActivityResult.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item  = adapter.data[position] as RegRecordListData.Records
            startActivityForResult<RegRecordDetailActivity>(1001,"recordId" to item.recordId,"payNo" to item.payNo)
        }
    }

    override fun setToLogin(loginHint: String) {
        refreshLayout.finishRefresh(false)
        LoginUtil.turnToLogin(this)
    }

    override fun setListFail(errOrEmp: String) {
        // The list is cleared first in every case, so old records never stay beside an error.
        adapter!!.replaceData(ArrayList())
        if (errOrEmp == ERROR) {
            refreshLayout.finishRefresh(false)
            adapter!!.setEmptyView(layoutInflater.inflate(R.layout.network_error, null))
        } else if (errOrEmp == EMPTY) {
            // An empty result still counts as a successful refresh.
            refreshLayout.finishRefresh(true)
            adapter!!.setEmptyView(layoutInflater.inflate(R.layout.layout_empty, null))
        } else if (errOrEmp == "系统繁忙" || errOrEmp == "未知异常") {
            refreshLayout.finishRefresh(false)
            val view = layoutInflater.inflate(R.layout.network_error, null)
            val errorHint = view.findViewById(R.id.errorHint) as TextView
            errorHint.text = "服务器出问题啦，请稍后再试"
            adapter!!.setEmptyView(view)
        } else {
            // Any other message only marks the refresh as failed and keeps the current empty view.
            refreshLayout.finishRefresh(false)
        }
    }

    /**
     * 通知所有Activity
     */
    override fun notifyAllActivity(str: String?) {
        // Only these two notification strings trigger a reload; every other string is ignored.
        if (str == "PatientListActivity"||str == "payResultRecord") {//就诊人更改
            initList(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg_record)
        // initView runs before setRefresh and initRxBus, so the header and IDs exist before
        // refreshes or events arrive.
        initView()
        setRefresh()
        initRxBus()
    }

    private fun  setRefresh() {
        RefreshUtil().initRefresh(refreshLayout)
        refreshLayout.setOnRefreshListener {
            // If strIsNotEmpty rejects the two IDs, the whole patient and hospital chain restarts;
            // otherwise records reload without the loading dialog.
            if (!strIsNotEmpty(hospitalId, patientId)) {
                initPatientData()
            } else {
                initList(false)
            }
        }
    }

    private fun setTimeClick(view: TextView?, days: Int) {
        // Computed once when the listener is set, so the picker always opens on today plus days,
        // never on a date chosen later.
        val shifted = Calendar.getInstance()
        shifted.add(Calendar.DAY_OF_MONTH, days)
        view?.setOnClickListener {
            val listener =
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    val dayString = dayOfMonth.toString() + ""
                    val monthString: String
                    // monthOfYear is zero-based: 2 becomes "03" and 9 becomes "10".
                    monthString = if (monthOfYear < 9) {
                        "0" + (monthOfYear + 1)
                    } else {
                        (monthOfYear + 1).toString() + ""
                    }
                    val dayStringNum =
                        if (dayOfMonth < 10) {
                            "0$dayOfMonth"
                        } else {
                            dayString
                        }
                    view.text = "$year-$monthString-$dayStringNum"
                    // The date fields record the pick, but initList reads the header texts
                    // directly.
                    if (view.id == R.id.start_time) {
                        startTime = view.text.toString()
                        initList(true)
                    } else {
                        endTime = view.text.toString()
                        initList(true)
                    }
                }
            DatePickerDialog(
                this,
                R.style.MyDatePickerDialogTheme,
                listener, shifted.get(Calendar.YEAR), shifted.get(Calendar.MONTH), shifted.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    /**
     * Builds the request from the two header date texts and the current IDs; isShowDialog only
     * chooses between the presenter's dialog and no-dialog calls.
     */
    internal fun initList(isShowDialog: Boolean) {
        val params = mutableMapOf<String, String>()
        params["startAt"] = header.start_time.text.toString()
        params["endAt"] = header.end_time.text.toString()
        params["patientId"] = patientId
        params["hospitalId"] = hospitalId
        if (isShowDialog) {
            mPresenter?.regRecordLists(params)
        } else {
            mPresenter?.regRecordListsNoDialog(params)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Returning always goes to MainActivity and closes this screen, as the toolbar does.
        startActivity<MainActivity>()
        finish()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // Each posted patient replaces the current one and reloads with the same hospital and
        // dates.
        val patientSub = RxBus.get().toObservable(PatientsListData.Patients::class.java).subscribe {
            header.realName.text = it.realName
            patientId = it.id.toString()
            initList(true)
        }
        // Each posted hospital replaces the current one and reloads with the same patient and
        // dates.
        val hospitalSub = RxBus.get().toObservable(AppointmentHospitalListData.Hospitals::class.java).subscribe() {
            header.hospitalName.text = it.hospitalName
            hospitalId = it.hospitalId.toString()
            initList(true)
        }
        rxBusDisposables.addAll(patientSub, hospitalSub)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            // Reloads only when the detail screen opened from setList returns RESULT_OK.
            if (requestCode == 1001){
                initList(true)
            }
        }
    }

    override fun onDestroy() {
        // Disposing before unregistering stops RxBus events and listener calls from reaching the
        // destroyed activity.
        rxBusDisposables.dispose()
        ListenerManager.getInstance().unregisterListener(this)
        super.onDestroy()
    }
}
