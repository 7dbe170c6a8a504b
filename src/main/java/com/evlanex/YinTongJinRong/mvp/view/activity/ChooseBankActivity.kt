/*
 * Shows a list of banks and returns the one the user taps to the calling screen. onCreate
 * registers with ListenerManager, sets up the RecyclerView and asks the presenter for the list.
 * The presenter answers through setList, setListFail or setToLogin. A tap puts the bank's name,
 * image URL and code into the result Intent and finishes. onDestroy undoes the listener
 * registration, and notifyAllActivity reloads the list when a matching message arrives.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseActivity
import com.evlanex.YinTongJinRong.extensions.ERROR
import com.evlanex.YinTongJinRong.extensions.EMPTY
import com.evlanex.YinTongJinRong.mvp.contact.ChooseBankContact
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.ChooseBankData
import com.evlanex.YinTongJinRong.mvp.presenter.ChooseBankPresenter
import com.evlanex.YinTongJinRong.mvp.presenter.ListenerManager
import com.evlanex.YinTongJinRong.mvp.view.adapter.ChooseBankCardAdapter
import com.evlanex.YinTongJinRong.mvp.view.widget.LoginUtil
import kotlinx.android.synthetic.main.activity_choose_bank.*
import okhttp3.MediaType
import okhttp3.RequestBody

class ChooseBankActivity : BaseActivity<ChooseBankPresenter>()
, ChooseBankContact.View, IListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Rebuilt on each setList or setListFail call. onItemClick relies on the instance set by
     * setList, the only place the click listener is attached.
     */
    private var adapter: ChooseBankCardAdapter? = null
    override fun onItemClick(a: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent()
        intent.putExtra("bankName", (adapter!!.getItem(position) as ChooseBankData.BankData).bankName)
        intent.putExtra("imgUrl", (adapter!!.getItem(position) as ChooseBankData.BankData).imgUrl)
        intent.putExtra("bankCode", (adapter!!.getItem(position) as ChooseBankData.BankData).bankCode)
        // The caller receives the choice under the keys "bankName", "imgUrl" and "bankCode" with
        // RESULT_OK.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_bank)
        // Registered so notifyAllActivity can receive messages. It is paired with
        // unregisterListener in onDestroy, so the manager stops holding this activity once it is
        // destroyed.
        ListenerManager.getInstance().registerListtener(this)
        initView()
        initList()
    }

    override fun onDestroy() {
        ListenerManager.getInstance().unregisterListener(this)
        super.onDestroy()
    }

    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { _ -> this@ChooseBankActivity.finish() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        val itemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.recylerview_divider))
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun notifyAllActivity(msg: String?) {
        // Only the exact message "PatientListActivity" triggers a reload; any other string, or
        // null, is ignored.
        if (msg == "PatientListActivity") {
            initPresenter()
            initList()
        }
    }

    override fun initPresenter(): ChooseBankPresenter = ChooseBankPresenter(this)

    private fun initList() {
        val params = mutableMapOf<String, String>()
        // An empty map serializes to the JSON object {}, so the request body carries no fields.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(params))
        mPresenter?.bankLists(body)
    }

    override fun setToLogin(loginHint: String) {
        LoginUtil.turnToLogin(this)
    }

    override fun setListFail(errOrEmp: String) {
        adapter = ChooseBankCardAdapter(ArrayList(), this,"");
        recyclerView.adapter = adapter
        // ERROR shows the network error layout and EMPTY the empty-card layout; any other string
        // leaves the list with no empty view.
        when (errOrEmp) {
            ERROR -> adapter!!.setEmptyView(layoutInflater.inflate(R.layout.network_error, null))
            EMPTY -> adapter!!.setEmptyView(layoutInflater.inflate(R.layout.bank_card_empty, null))
            else -> {
            }
        }
    }

    override fun setList(list: List<ChooseBankData.BankData>) {
        // This is null if the caller set no "bank_name" extra, and it is passed to the adapter as
        // is.
        val bankName = intent.getStringExtra("bank_name")
        // The cast needs the presenter's list to be mutable at runtime. A cast does not copy, so
        // the adapter works on that same list.
        adapter = ChooseBankCardAdapter(list as MutableList<ChooseBankData.BankData>, this,bankName);
        recyclerView.adapter = adapter
        adapter!!.onItemClickListener = this
    }

}
