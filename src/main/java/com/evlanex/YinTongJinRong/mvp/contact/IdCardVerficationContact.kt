/*
 * Pairs a View that receives certificate types, a login hint and separate front and back hints
 * with a Presenter offering a certificate-type fetch, a real_name request and an ID card upload.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.CertificatesTypeData
import java.io.File
import okhttp3.RequestBody

interface IdCardVerficationContact : IListener {

    interface View: BaseView {
        fun getCertificatesTypeSuccess(list: List<CertificatesTypeData.Certificate>)
        fun setToLogin(loginHint: String)
        fun setFrontSuccess(hint: String)
        fun setBackSuccess(hint: String)
    }

    interface Presenter: BasePresenter {
        fun getCertificatesType()
        fun real_name(route: RequestBody)
        /**
         * Takes a java.io.File plus side and code strings, not a prebuilt multipart part.
         */
        fun upLoadIdCard(file: File, side: String, code: String)
    }
}
