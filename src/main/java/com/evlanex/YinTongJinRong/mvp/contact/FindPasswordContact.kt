/*
 * Pairs an empty View with a Presenter whose two requests each take a RequestBody. resetSms also
 * takes a CountdownButton, so the Presenter is handed the widget itself.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.view.widget.CountdownButton
import okhttp3.RequestBody

interface FindPasswordContact {

    interface View: BaseView{

    }

    interface Presenter : BasePresenter{
        fun resetSms(route: RequestBody, obtain_code: CountdownButton)
        fun resetPassword(route: RequestBody)
    }
}
