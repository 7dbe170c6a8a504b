/*
 * Response envelope with a code, a message and a list of certificate types, each a display name
 * plus a code.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

/**
 * 支持的证件类型列表（旧接口的返回）。
 */
data class CertificatesTypeData(
        var code: Int,
        var msg: String,
        var data: List<Certificate>
) {
    data class Certificate(
            var name: String,
            var code: String
    )
}
