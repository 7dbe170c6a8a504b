/*
 * Wraps one shared Gson instance for turning objects into JSON strings and back, plus helpers that
 * read typed values out of the maps that parsing produces. The static block builds that instance
 * once, before any method runs, with HTML escaping off and a deserializer for JsonObject. The
 * string parsers return null on empty input, on a null type or on a syntax error, so callers must
 * null-check the result. The fromObject overloads and toMap convert between shapes by going
 * through a JSON tree. findObject uses org.json rather than Gson to pull one top-level value out
 * of a string.
 */
package com.evlanex.YinTongJinRong.http.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供JSON序列化相关的功能
 */
public class JsonUtil {

    /**
     * Shared by toJson, the fromJson overloads, toMap and fromObject; it is assigned once in the
     * static block, so every call sees the same settings.
     */
    private static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Returns the element itself as a JsonObject instead of copying it through reflection; if
        // the element is not a JSON object, getAsJsonObject throws instead.
        builder.registerTypeAdapter(JsonObject.class,
            new JsonDeserializer<Object>() {
            public Object deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
                return json.getAsJsonObject();
            }
        });
        gson = builder.disableHtmlEscaping().create();
    }

    public static String toJson(Object src) {
        // A null source gives Java null rather than the four-character string "null" that Gson
        // would write for it.
        return src == null ? null : gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Empty input returns null at once, without calling Gson, so "" and null are treated the
        // same way.
        if (TextUtils.isEmpty(json) || null == classOfT) {
            return null;
        }
        T t = null;
        try {
            t = gson.fromJson(json, classOfT);
        }catch (JsonSyntaxException j){
            j.printStackTrace();
        }
        return t;
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken){
        if (TextUtils.isEmpty(json) || null == typeToken) {
            return null;
        }
        T t = null;
        try {
            // The TypeToken keeps generic arguments, so new TypeToken<List<Bank>>(){} yields a
            // list of Bank objects rather than a list of maps.
            t = gson.fromJson(json, typeToken.getType());
        }catch (JsonSyntaxException j){
            // 解析失败时返回null
        }
        // Unlike the other two overloads, this one does not print the failure, so a parse error is
        // indistinguishable from an empty input.
        return t;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json) || null == typeOfT) {
            return null;
        }
        T t = null;
        try {
            t = gson.fromJson(json, typeOfT);
        }catch (JsonSyntaxException j){
            j.printStackTrace();
        }
        return t;
    }

    public static Map<String,Object> toMap(Object obj){
        JsonElement element = gson.toJsonTree(obj);
        // Parsing into the raw Map type makes Gson turn JSON numbers into Double and nested
        // objects into maps, so an object with id 5 comes back as 5.0; the read helpers below
        // expect values in that form.
        return gson.fromJson(element, Map.class);
    }

    public static <T> T fromObject(Object obj, Class<T> classOfT){
        JsonElement element = gson.toJsonTree(obj);
        // Nothing is caught here, so a shape mismatch throws to the caller, unlike the
        // string-based fromJson overloads.
        return gson.fromJson(element, classOfT);
    }

    public static <T> T fromObject(Object obj, TypeToken<T> typeToken){
        JsonElement element = gson.toJsonTree(obj);
        return gson.fromJson(element, typeToken.getType());
    }

    public static Map<String, Object> getMap(Map<String, Object> jsonMap, String key) {
        if(jsonMap == null || key == null) return null;
        Object innerObj = jsonMap.get(key);
        // instanceof is false for null as well, so a missing key and a value that is not a map
        // both give null.
        if(innerObj instanceof Map) {
            return (Map<String, Object>)innerObj;
        } else {
            return null;
        }
    }

    /**
     * 注意：从json中取出来的数字是double类型。
     * 这个方法的主要目的是要Long
     * 其它类型的取值，直接强制类型转换。
     */
    public static Long getLong(Map<String, Object> jsonMap, String key) {
        if(jsonMap == null || key == null) return null;
        Object value = jsonMap.get(key);
        if(value == null) return null;
        // Values parsed by Gson arrive as Double, so longValue truncates: 12.9 becomes 12.
        if(value instanceof Number) {
            return ((Number) value).longValue();
        } else {
            try {
                // Non-numeric values go through their text, so "42" gives 42, while "42.0" or
                // "abc" throw NumberFormatException and give null.
                return Long.parseLong(value.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static List<Long> getLongList(Map<String, Object> source, String key) {
        if(source == null || key == null) {
            // Collections.emptyList is immutable, so callers must not add to the result on this
            // path or the two paths below.
            return Collections.emptyList();
        }

        Object tmp = source.get(key);
        if(tmp == null) {
            return Collections.emptyList();
        } else if(tmp instanceof List) {
            List<Object> list = (List<Object>)tmp;
            List<Long> longList = new ArrayList<>();
            // Elements that are not numbers are skipped silently, so the result can be shorter
            // than the source: [1.0, "7", 3.0] gives [1, 3].
            for(Object each: list) {
                if(each instanceof Number) {
                    longList.add(((Number) each).longValue());
                }
            }
            return longList;
        } else {
            return Collections.emptyList();
        }
    }

    public static Object findObject(String json, String key){
        // An empty key is rejected together with the JSON string, before any parsing.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)){
            return null;
        }

        Object o = null;
        try {
            // The whole string must be a JSON object; a top-level array or bad syntax throws
            // JSONException, which is caught below and leaves the result null.
            JSONObject jsonObject = new JSONObject(json);
            // Checking has first avoids the JSONException that get throws for a missing key.
            if (!jsonObject.has(key)){
                return null;
            }
            // A key stored as explicit JSON null comes back as JSONObject.NULL, not as Java null.
            o = jsonObject.get(key);
        }catch (JSONException j){
            j.printStackTrace();
        }
        return o;
    }
}
