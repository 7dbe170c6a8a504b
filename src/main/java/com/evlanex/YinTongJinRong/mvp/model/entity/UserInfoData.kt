/*
 * Models a response envelope whose payload is one user's personal record; every field of that
 * record, age included, is a non-null string rather than a number.
 */
package com.evlanex.YinTongJinRong.mvp.model.entity

data class UserInfoData(var code: Int,
                        var msg: String,
                        var data: UserInfo){
    data class UserInfo(var realName: String,
                        var idNo: String,
                        var idType: String,
                        var sex: String,
                        var ehealthCardId: String,
                        var age: String)
    }
