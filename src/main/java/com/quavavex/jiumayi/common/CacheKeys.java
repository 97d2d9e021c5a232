package com.quavavex.jiumayi.common;

/**
 * @description 缓存键值
 */
public class CacheKeys {
    /** 消息的未读状态 */
	public static final String redMsgKey = App.getInstance().getEmployee().getEmployeeId()+"_red_msg";
	/** 订单管理是否有订单未接 */
	public static final String redWorkOrderKey = App.getInstance().getEmployee().getEmployeeId()+"_red_workorder";
}
