/*
 * Kotlin request body helpers: a map is serialized by a new default Gson into a UTF-8 JSON body,
 * and file parts are delegated to the Java helper of the same name.
 */
package com.evlanex.YinTongJinRong.mvp.model

import com.evlanex.YinTongJinRong.http.util.RequestBodyUtil as JavaRequestBodyUtil
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 参数 Map 转 JSON 请求体，文件转表单文件段。
 */
object RequestBodyUtil {

    fun mapToRequestBody(map: Map<String, Any?>): RequestBody {
        // With default Gson settings, map entries whose value is null are left out of the JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(map))
    }

    fun fileToMultipartBodyPart(file: File): MultipartBody.Part {
        return JavaRequestBodyUtil.fileToMultipartBodyPart(file)
    }
}
