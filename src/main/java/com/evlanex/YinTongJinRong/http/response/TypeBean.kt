package com.evlanex.YinTongJinRong.http.response

import java.io.Serializable

data class TypeBean(var name: String, var code: String, var extra: String) : Serializable
