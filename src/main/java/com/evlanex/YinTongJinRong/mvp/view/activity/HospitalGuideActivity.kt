/*
 * Shows a grid of hospitals delivered by HospitalGuidePresenter and opens
 * HospitalGuideDetailActivity for the tapped hospital. onCreate asks the presenter for data
 * through getContents before calling initView. setHospitals then configures the grid, builds the
 * adapter and gives each cell its own width. initView wires the toolbar's back button and the row
 * clicks.
 */
package com.evlanex.YinTongJinRong.mvp.view.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evlanex.YinTongJinRong.R
import com.evlanex.YinTongJinRong.common.BaseActivity
import com.evlanex.YinTongJinRong.mvp.contact.HospitalGuideContact
import com.evlanex.YinTongJinRong.mvp.presenter.HospitalGuidePresenter
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalGuideAdapter
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalMultiItem
import kotlinx.android.synthetic.main.activity_hospital_guide.*
import org.jetbrains.anko.startActivity

/**
 * 简介：医院导览列表
 */
class HospitalGuideActivity : BaseActivity<HospitalGuidePresenter>(), HospitalGuideContact.View{

    private var adapter: HospitalGuideAdapter?= null

    override fun setHospitals(data: MutableList<HospitalMultiItem>) {
        recyclerView.setHasFixedSize(true)
        // Six spans per row, with each item's spanSize setting its width. For example, spanSize 6
        // fills a whole row, 3 puts two items side by side, and 2 puts three.
        val gridLayoutManager = GridLayoutManager(this, 6)
        recyclerView.layoutManager = gridLayoutManager
        adapter = HospitalGuideAdapter(data)
        adapter?.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(manager: GridLayoutManager?, position: Int): Int {
                val hospitalMultiItem = adapter?.getItem(position)
                return hospitalMultiItem!!.spanSize
            }
        })
        recyclerView.adapter = adapter
    }

    override fun initPresenter(): HospitalGuidePresenter  = HospitalGuidePresenter(this)

    override fun initView() {
        /** toolbar的返回键关闭页面 */
        toolbar.setNavigationOnClickListener { finish() }

        // Because of the ?. call, the listener is attached only if setHospitals has already built
        // the adapter. Rows whose hospital or name is null open nothing.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as HospitalMultiItem
            val name = item.hospital?.name
            name?.let {
                startActivity<HospitalGuideDetailActivity>("hospitalName" to name)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hospital_guide)
        mPresenter?.getContents()
        initView()
    }

}
