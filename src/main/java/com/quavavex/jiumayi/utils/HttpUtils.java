package com.quavavex.jiumayi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dioks.kdlibrary.utils.TokenManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * @description 网络请求工具：先addParam暂存参数，下一个请求取走并清空；请求以context为tag，页面关闭时一并取消
 */
public class HttpUtils {
    /** 携带登录令牌的请求头 */
    private static final String TOKEN_HEADER = "jwtAuth";
    /** 暂存的请求参数 */
    private static final Map<String, String> params = new LinkedHashMap<>();

    /**
     * 暂存一个参数，供下一个请求使用
     */
    public static synchronized void addParam(String key, Object value) {
        // Values are stored as text, so a null value becomes "null". A repeated key replaces the
        // earlier value.
        params.put(key, String.valueOf(value));
    }

    /**
     * 取走暂存的参数并清空
     */
    private static synchronized Map<String, String> takeParams() {
        // Copying and clearing happen under one lock, so staged values go to exactly one request.
        Map<String, String> staged = new LinkedHashMap<>(params);
        params.clear();
        return staged;
    }

    /**
     * 设置地址，需要时带上登录令牌，以context为tag
     */
    private static <T extends OkHttpRequestBuilder<T>> T prepare(T builder, Context context, String url, boolean withToken) {
        builder.url(url);
        // When withToken is false the token stays null, so no header is added.
        String token = withToken ? TokenManager.getInstance(context).getToken() : null;
        // An empty token adds no header at all, rather than an empty header.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader(TOKEN_HEADER, token);
        }
        // The context is the tag, which lets cancelRequests drop every call that page started.
        return builder.tag(context);
    }

    /**
     * 表单POST请求
     */
    public static PostFormBuilder post(Context context, String url, boolean withToken) {
        return prepare(OkHttpUtils.post(), context, url, withToken).params(takeParams());
    }

    /**
     * JSON请求体的POST请求，暂存的参数被清空不发送
     */
    public static PostStringBuilder post(Context context, String url, String json, boolean withToken) {
        // Staged parameters are discarded here so that they do not ride along with a later
        // request.
        takeParams();
        return prepare(OkHttpUtils.postString(), context, url, withToken)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"));
    }

    /**
     * GET请求，暂存的参数作为查询参数
     */
    public static GetBuilder get(Context context, String url, boolean withToken) {
        return prepare(OkHttpUtils.get(), context, url, withToken).params(takeParams());
    }

    /**
     * 取消该context发起的所有请求
     */
    public static void cancelRequests(Context context) {
        OkHttpUtils.getInstance().cancelTag(context);
    }
}
