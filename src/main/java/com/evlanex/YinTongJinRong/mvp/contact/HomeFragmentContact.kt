/*
 * Pairs a View with a Presenter whose five requests cover banners, contents, a health record by
 * uid, content by string map and an unread-message check. Banners and health records each have
 * separate success and failure callbacks. The unread check reports a Boolean, and this View does
 * not extend BaseView.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.mvp.model.entity.BannerListData
import com.evlanex.YinTongJinRong.mvp.view.adapter.UserPermissionMultiItem

interface HomeFragmentContact {
    interface View{
        fun setPermission(data: List<UserPermissionMultiItem>)
        fun getHealthRecordSuccess(url: String)
        fun getHealthRecordFailed(errorMsg: String)
        fun getBannerFailed(errorMsg: String)
        fun getBannerSuccess(list: List<BannerListData.BannerData>)
        fun setHttpContent(data: String)
        fun getIsHaveUnreadMsgResult(isHave: Boolean)
    }

    interface Presenter: BasePresenter {
        fun getBanner()
        fun getContents()
        fun getHealthRecord(uid: String)
        fun getHttpContent(map: Map<String,String>)
        fun isHaveUnreadMsg()
    }
}
