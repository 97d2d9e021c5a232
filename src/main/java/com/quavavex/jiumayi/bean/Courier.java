package com.quavavex.jiumayi.bean;

import java.io.Serializable;

/**
 * 推送消息，保存在本地消息表中
 */
public class Courier implements Serializable {
    private int id;
    private String message;
    private String title;
    /** 消息类型：new、unbind、cancel、reject、timeout、scheduleSuccess、scheduleFailure、check、common */
    private String type;
    /**
     * The time is kept as text and shown as it is. Nothing here parses it.
     */
    private String time;
    /**
     * Nothing here fills it in, so a message created without setExtra has a null extra.
     */
    private MessageExtra extra;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public MessageExtra getExtra() {
        return extra;
    }

    public void setExtra(MessageExtra extra) {
        this.extra = extra;
    }

    /**
     * 消息附带的工单或排班信息
     */
    public static class MessageExtra implements Serializable {
        /**
         * Fields absent from the source keep Java defaults. A missing latitude reads as 0.0 and a
         * missing success reads as false.
         */
        private int productNumber;
        private String reserveData;
        private String shipName;
        private String phone;
        private String address;
        private double latitude;
        private double longitude;
        /** 排班申请结果 */
        private boolean success;
        private String reason;

        public int getProductNumber() {
            return productNumber;
        }

        public String getReserveData() {
            return reserveData;
        }

        public String getShipName() {
            return shipName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getReason() {
            return reason;
        }
    }
}
