/*
 * Lets the user pick a contact from the PatientBean list passed in through the "patients" intent
 * extra, and returns the choice to the starting activity as a result. onCreate inflates the
 * layout, configures the RecyclerView, builds the adapter from that extra plus the "realName"
 * string, and registers the activity as the click listener. It also answers PatientListPresenter's
 * view callbacks. setToLogin routes to the login screen, setListFail swaps in an empty adapter
 * showing an error or empty layout, and setList ignores its data.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseActivity
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.http.response.PatientBean
import com.evlanex.YinTongJinRong.mvp.contact.PatientListContact
import com.evlanex.YinTongJinRong.mvp.model.entity.PatientsListData
import com.evlanex.YinTongJinRong.mvp.presenter.PatientListPresenter
import com.evlanex.YinTongJinRong.mvp.view.adapter.ChooseAppointPatientAdapter
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil
import kotlinx.android.synthetic.main.activity_choose_rela.*

/**
 * 简介：预约页面的联系人选择器
 */
class ChooseRelaActivity : BaseActivity<PatientListPresenter>(), PatientListContact.View, BaseQuickAdapter.OnItemClickListener {


    /** 联系人列表的适配器 */
    private var adapter: ChooseAppointPatientAdapter? = null

    // Wraps the tapped row's PatientBean in a bundle under "PatientBean", returns it with
    // RESULT_OK and closes the screen. It reads the adapter field, not the mAdapter argument.
    override fun onItemClick(mAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent()

        val bundle = Bundle()
        bundle.putParcelable("PatientBean", adapter!!.data[position] as Parcelable?)
        intent.putExtras(bundle)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initPresenter(): PatientListPresenter = PatientListPresenter(this)

    override fun initView() {
        /** toolbar的返回键关闭页面 */

        toolbar.setNavigationOnClickListener { finish() }

        /** recyclerView的配置 */
        recyclerView.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(this.resources.getDrawable(R.drawable.recylerview_divider))
        recyclerView.addItemDecoration(divider)
        recyclerView.setHasFixedSize(true)
    }

    override fun setToLogin(loginHint: String) {
        /** 跳转登录页 */
        LoginUtil.turnToLogin(this)
    }

    override fun setListFail(errOrEmp: String) {
        val mList = mutableListOf<PatientBean>()
        // Builds a fresh adapter over an empty list so that the empty view is shown. Any earlier
        // adapter and its rows are dropped.
        adapter = ChooseAppointPatientAdapter(mList, intent.getStringExtra("realName"), this)
        recyclerView.adapter = adapter

        // Only ERROR and EMPTY select a layout. Any other string leaves the list blank with no
        // empty view.
        if (errOrEmp == ERROR) adapter!!.emptyView = layoutInflater.inflate(R.layout.network_error, null)
        else if (errOrEmp == EMPTY) adapter!!.emptyView = layoutInflater.inflate(R.layout.patient_empty, null)
    }

    // Ignores the presenter's list. Rows here come only from the intent extra read in onCreate.
    override fun setList(list: List<PatientsListData.Patients>) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_rela)
        initView()

        /** 用传入的联系人列表初始化适配器 */
        val mList = intent.getParcelableArrayListExtra<PatientBean>("patients")
        adapter = ChooseAppointPatientAdapter(mList, intent.getStringExtra("realName"), this)
        recyclerView.adapter = adapter

        adapter!!.setOnItemClickListener(this)
    }

}
