/*
 * Holds one user's profile fields in a single data class that implements Serializable, so a whole
 * instance can be stored or passed with Java serialization.
 */
package com.evlanex.YinTongJinRong.http.response

import java.io.Serializable

/**
 * Every property is a mutable, non-null var; the counts are Int, auth and bindWx are Boolean, and
 * the rest, including age, are String.
 */
data class UserInfoBean(var realName: String, var idNo: String,
                             var idType: String,  var idTypeName: String,
                             var sex: String,
                             var ehealthCardId: String,  var age: String, var auth: Boolean,
                             var mobile: String,  var userName: String,
                             var headImgUrl: String,  var patientNum: Int,
                             var couponNum: Int, var integral: Int,
                             var bindWx: Boolean):Serializable
