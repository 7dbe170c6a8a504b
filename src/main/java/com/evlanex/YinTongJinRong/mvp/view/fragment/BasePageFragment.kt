/*
 * Loads a page's data lazily: fetchData runs only once the fragment is both visible to the user
 * and past onActivityCreated, and by default only the first time. A presenter is created in
 * onCreate, then detached and dropped in onDestroy.
 */
package com.evlanex.YinTongJinRong.mvp.view.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView

abstract class BasePageFragment<P : BasePresenter> : Fragment(), BaseView {
    protected var isDataInitiated: Boolean = false
    protected var isViewInitiated: Boolean = false

    protected open var isVisibleToUser: Boolean = false
    var mPresenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = initPresenter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewInitiated = true
        prepareFetchData()
    }

    override fun onDestroy() {
        if (this.mPresenter != null) {
            mPresenter!!.run { detach() }
            this.mPresenter = null
        }
        super.onDestroy()
    }

    /**
     * The hint can arrive before onActivityCreated, so a true hint alone does not fetch;
     * onActivityCreated runs the same check again once the view is ready.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        prepareFetchData()
    }


    abstract fun fetchData()

    /**
     * 初始p
     */
    abstract fun initPresenter(): P


    @JvmOverloads
    fun prepareFetchData(forceUpdate: Boolean = false): Boolean {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData()
            isDataInitiated = true
            return true
        }
        return false
    }
}
