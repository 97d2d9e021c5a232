package com.quavavex.jiumayi.bean;

/**
 * 极光推送的附加字段，data为Courier的JSON文本
 */
public class PushPayload {
    /**
     * This is a string, not an object, so the JSON text inside must be parsed a second time.
     */
    private String data;

    public String getData() {
        return data;
    }
}
