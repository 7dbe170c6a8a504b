/*
 * Pairs a View that receives certificate types, a login hint and two separate hint callbacks with
 * a Presenter offering an add request, a certificate-type fetch and a photo upload.
 */
package com.evlanex.YinTongJinRong.mvp.contact

import com.evlanex.YinTongJinRong.common.BasePresenter
import com.evlanex.YinTongJinRong.common.BaseView
import com.evlanex.YinTongJinRong.mvp.model.callback.IListener
import com.evlanex.YinTongJinRong.mvp.model.entity.CertificatesTypeData
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface AddPatientContact : IListener {

    interface View: BaseView {
        fun getCertificatesTypeSuccess(list: List<CertificatesTypeData.Certificate>)
        fun setToLogin(loginHint: String)
        fun setFrontSuccess(hint: String)
        fun setBackSuccess(hint: String)
    }

    interface Presenter: BasePresenter {
        fun add(route: RequestBody)
        fun getCertificatesType()
        /**
         * The file goes as one multipart part, and map supplies the string fields sent with it.
         */
        fun upLoadIdCard(rolePhoto: MultipartBody.Part, map: Map<String, String>)
    }
}
