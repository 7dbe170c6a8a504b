/*
 * Declares the version-check pair: the presenter fetches version data from a string map.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.mvp.model.entity.VersionData

interface VersionUpdateContact {

    interface Presenter : BasePresenter {
        fun getVersionData(map: Map<String, String>)
    }

    /**
     * Unlike Presenter, this View extends no base interface.
     */
    interface View {
        fun setVersionData(versionData: VersionData)
    }

}
