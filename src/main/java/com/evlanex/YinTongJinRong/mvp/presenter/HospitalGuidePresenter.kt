/*
 * Builds a fixed, in-memory hospital directory and hands it straight to the view. There is no
 * network call and no subscription, so the empty disposal methods have nothing to track.
 */
package com.evlanex.YinTongJinRong.mvp.presenter

import com.evlanex.YinTongJinRong.mvp.contact.HospitalGuideContact
import com.evlanex.YinTongJinRong.mvp.model.entity.HopitalLevel
import com.evlanex.YinTongJinRong.mvp.model.entity.Hospital
import com.evlanex.YinTongJinRong.mvp.view.adapter.HospitalMultiItem

import io.reactivex.disposables.Disposable

class HospitalGuidePresenter(val view: HospitalGuideContact.View) : HospitalGuideContact.Presenter{
    override fun getContents() {
        view.setHospitals(getHospitalData())
    }
    /**
     * Produces a flat list for a multi-type adapter, in which each level heading item is followed
     * by every hospital item. With one level and four hospitals the list holds five items: the
     * heading at position 0, then hospitals at positions 1 to 4, created with indices 0 to 3.
     */
    private fun getHospitalData(): MutableList<HospitalMultiItem> {
        val hospitallevels = listOf("市级医院")
        val hospitals = listOf("内江市中医医院", "东兴区人民医院", "东兴区中医医院", "东兴区椑木中心医院")

        val list = mutableListOf<HospitalMultiItem>()
        for (hospitallevel in hospitallevels) {
            val item1 = HospitalMultiItem()
            item1.hospitallevel = HopitalLevel(hospitallevel, mutableListOf<Hospital>())
            item1.itemType = HospitalMultiItem.HOSPITALLEVEL
            list.add(item1)
            for (i in 0 until hospitals.size) {
                val item2 = HospitalMultiItem()
                item2.hospital = Hospital(hospitals[i], i)
                item2.itemType = HospitalMultiItem.HOSPITAL
                list.add(item2)
            }
        }
        return list
    }
    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
