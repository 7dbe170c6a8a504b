/*
 * Builds OkHttp request bodies in two ways: a parameter map is serialized by JsonUtil into a UTF-8
 * JSON body, and a file is wrapped as one multipart form part.
 */
package com.evlanex.YinTongJinRong.http.util;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 请求体工具：参数 Map 转 JSON 请求体，文件转表单文件段。
 */
public class RequestBodyUtil {

    public static RequestBody creatJsonRequestBody(Map<String, ?> params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(params));
    }

    public static MultipartBody.Part fileToMultipartBodyPart(File file) {
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field name is fixed as "file", and the file's own name becomes the uploaded
        // filename.
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}
