package com.quavavex.jiumayi.base;

import com.google.gson.JsonElement;

/**
 * @description 服务端响应：{"code": 0成功/1失败/2会话失效/3角色变更, "message": "...", "data": 任意JSON}
 */
public class ApiResponse {
    /** 响应码，缺省为失败，空响应不算成功 */
    private int code = 1;
    /** 服务端消息 */
    private String message;
    /** 具体数据 */
    private JsonElement data;

    /**
     * 请求成功
     */
    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * 会话已失效，需要重新登录
     */
    public boolean isRedirect() {
        return code == 2;
    }

    /**
     * 角色已变更
     */
    public boolean isRolechange() {
        return code == 3;
    }

    public String getMessage() {
        return message;
    }

    /**
     * data的JSON文本，没有data时为null
     */
    public String getData() {
        // A missing field and an explicit JSON null both give null.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // Returns JSON text, so a string value keeps its quotes. "abc" comes back as "abc" with
        // the quotes included.
        return data.toString();
    }
}
