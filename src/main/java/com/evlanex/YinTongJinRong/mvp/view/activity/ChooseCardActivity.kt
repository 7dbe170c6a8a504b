/*
 * Shows a list of CertificateBean card types passed in through the "CertificatesTypeData" intent
 * extra and lets the user pick one. onCreate reads the list, sets up the RecyclerView, then builds
 * the adapter with the "cardName" extra. A tap posts the chosen bean on RxBus and closes the
 * screen. The choice goes back through that event bus, not through an activity result.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.http.response.CertificateBean
import com.evlanex.YinTongJinRong.mvp.model.RxBus
import com.evlanex.YinTongJinRong.mvp.view.adapter.ChooseCardAdapter
import kotlinx.android.synthetic.main.activity_choose_card.*

/**
 * 简介：选择卡类弹窗
 */
class ChooseCardActivity :AppCompatActivity(){
    var mList: MutableList<CertificateBean> = mutableListOf()
    private var adapter: ChooseCardAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_card)
        // Replaces the empty default list. This must run before setAdapter, which hands mList to
        // the adapter.
        mList = intent.getParcelableArrayListExtra("CertificatesTypeData")
        initView()
        setAdapter()
    }

    /**
     * 设置适配器
     */
    private fun setAdapter(){
        adapter = ChooseCardAdapter(mList, intent.getStringExtra("cardName"), this)
        recyclerView.adapter = adapter
        // The lambda's adapter parameter shadows the field. The tapped item is cast to
        // CertificateBean, posted on the bus, and the screen closes without setting any activity
        // result.
        adapter?.setOnItemClickListener{adapter, _, position ->

            val any= adapter!!.data[position]
            RxBus.get().post(any as CertificateBean)
            finish()}

    }
    private fun initView() {
        /** toolbar的返回键关闭页面 */
        toolbar.setNavigationOnClickListener { finish() }

        /** recyclerView的配置 */
        recyclerView.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(this.resources.getDrawable(R.drawable.recylerview_divider))
        recyclerView.addItemDecoration(divider)
        recyclerView.setHasFixedSize(true)

    }
}
