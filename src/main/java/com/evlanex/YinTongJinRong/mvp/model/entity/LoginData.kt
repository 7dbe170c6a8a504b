/*
 * Models a login reply whose data carries a token and auth flag.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class LoginData(
        var code: Int,
        var msg: String,
        var data: UserData
) {
    data class UserData(
            var token: String,
            var auth: Boolean
    )
}
