package com.quavavex.jiumayi.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.bean.EmployeeProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * @description JSON解析工具
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 取响应data中的一个字段，data不是对象或没有该字段时为null
     */
    private static JsonElement getDataField(ApiResponse response, String key) {
        String data = response.getData();
        if (data == null) {
            return null;
        }
        // Text that is not valid JSON makes this throw. Only valid JSON that is not an object
        // becomes null.
        JsonElement element = JsonParser.parseString(data);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonElement field = ((JsonObject) element).get(key);
        // A JSON null counts as a missing field, so callers handle a single case.
        if (field == null || field.isJsonNull()) {
            return null;
        }
        return field;
    }

    /**
     * 响应data中某个字段的文本值，如token
     */
    public static String getFieldValue(ApiResponse response, String key) {
        JsonElement field = getDataField(response, key);
        if (field == null) {
            return null;
        }
        // A primitive comes back without quotes, so 5 gives "5". An object or array comes back as
        // its JSON text.
        return field.isJsonPrimitive() ? field.getAsString() : field.toString();
    }

    /**
     * 响应data中某个字段解析成的员工信息，如jwtAuth
     */
    public static EmployeeProfile getField(ApiResponse response, String key) {
        JsonElement field = getDataField(response, key);
        if (field == null) {
            return null;
        }
        return gson.fromJson(field, EmployeeProfile.class);
    }

    /**
     * 响应data中某个数组字段解析成的列表，没有该字段时为null
     */
    public static <T> List<T> parseList(ApiResponse response, String key, Class<T> clazz) {
        JsonElement field = getDataField(response, key);
        // A field that exists but is not an array also gives null, the same as a missing field.
        if (field == null || !field.isJsonArray()) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (JsonElement item : field.getAsJsonArray()) {
            // A JSON null item becomes a null entry in the list.
            list.add(gson.fromJson(item, clazz));
        }
        return list;
    }

    /**
     * 解析为JSONObject，不是JSON对象时返回空对象
     */
    public static JSONObject parseObject(String json) {
        try {
            // Any text that is not a JSON object, including an array, gives an empty object
            // instead of an exception.
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
