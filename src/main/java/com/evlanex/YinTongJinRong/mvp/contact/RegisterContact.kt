/*
 * Contract for the sign-up screen: the presenter requests an image code, a verification code,
 * registration and login, and the view receives the code bitmap, a flag for showing the extra
 * input fields, and a call to go to login.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import android.graphics.Bitmap
import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.view.widget.CountdownButton
import com.evlanex.YinTongJinRong.mvp.view.widget.dialog.EditCodeDialog
import okhttp3.RequestBody

interface RegisterContact : IListener {

   interface View : BaseView {

       /**
        * 获取图形验证码
        */
       fun getCodeImage(imageBitmap: Bitmap)

       /**
        * 控制其余最小长度EditText是否显示
        */
       fun setIsFirst(isFirst: Boolean)

       /**
        * 跳转至登录页面
        */
       fun gotoLogin()
   }

    /**
     * getCode receives the dialog and countdown button widgets themselves, so its implementation
     * can act on view widgets directly.
     */
    interface Presenter : BasePresenter {

        /**
         * 注册验证码
         */
        fun getCode(route: RequestBody, editDialog: EditCodeDialog, obtain_code: CountdownButton)

        /**
         * 注册提交信息
         */
        fun regiter(route: RequestBody)

        /**
         * 登录
         */
        fun login(route: RequestBody, phone: String, pw: String)

        /**
         * 获取图形验证码
         */
        fun validate_pic(map: Map<String, String>)
    }
}
