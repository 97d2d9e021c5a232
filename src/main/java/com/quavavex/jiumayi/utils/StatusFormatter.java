package com.quavavex.jiumayi.utils;

/**
 * @description 工单状态的中文名称
 */
public class StatusFormatter {

    /**
     * tosend待派单、sending配送中、sent已送达、cancel已取消，其它为空
     */
    public static String format(String status) {
        // The constant comes first in each equals call, so a null status falls through to the
        // empty string.
        if ("tosend".equals(status)) {
            return "待派单";
        } else if ("sending".equals(status)) {
            return "配送中";
        } else if ("sent".equals(status)) {
            return "已送达";
        } else if ("cancel".equals(status)) {
            return "已取消";
        }
        return "";
    }
}
