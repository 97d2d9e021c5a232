/*
 * Builds preference keys prefixed with the current employee id, so each employee has separate
 * flags; for example, id 42 gives 42_red_msg.
 */
package com.quavavex.jiumayi.common;

/**
 * @description 缓存键值
 */
public class CacheKeys {
    /** 消息的未读状态，按当前员工取 */
	public static String redMsgKey() {
		return App.getInstance().getEmployee().getEmployeeId()+"_red_msg";
	}
	/** 订单管理是否有订单未接，按当前员工取 */
	public static String redWorkOrderKey() {
		return App.getInstance().getEmployee().getEmployeeId()+"_red_workorder";
	}
}
