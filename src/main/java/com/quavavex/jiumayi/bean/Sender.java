package com.quavavex.jiumayi.bean;

import java.io.Serializable;

/**
 * 尖兵（配送员）
 */
public class Sender implements Serializable {
    /**
     * Serializable with only string fields, so a sender can be written out whole.
     */
    private String senderId;
    private String senderName;
    private String senderPhone;

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }
}
