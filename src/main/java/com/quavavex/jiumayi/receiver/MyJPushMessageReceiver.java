/*
 * Receives results of JPush alias operations and keeps the device alias equal to the logged-in
 * employee's shop ID and employee ID joined by an underscore. The sequence number also marks the
 * operation: 0 is a get and 1 is a set. A failed call is retried by posting a delayed handler
 * message whose what is that sequence, and the handler reissues the same call.
 */
package com.quavavex.jiumayi.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dioks.kdlibrary.utils.LogUtils;
import com.quavavex.jiumayi.common.App;

/**
 *  工具： 极光推送信息接收器
 */

public class MyJPushMessageReceiver extends JPushMessageReceiver {
	/**
	 * Application context saved by saveContext, so the handler can still call JPush after the
	 * callback has returned.
	 */
	private Context context;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				JPushMessage pushMessage = (JPushMessage) msg.obj;
				LogUtils.log("JPush", "retry get alias : " + pushMessage.getSequence() + " " + pushMessage.getAlias());

				// 再次get
				JPushInterface.getAlias(context, pushMessage.getSequence());

			} else if(msg.what == 1) {
				JPushMessage pushMessage = (JPushMessage) msg.obj;
				LogUtils.log("JPush", "retry set alias : " + pushMessage.getSequence() + " " + pushMessage.getAlias());

				// 再次set
				JPushInterface.setAlias(context, pushMessage.getSequence(), pushMessage.getAlias());
			}
		}
	};

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		saveContext(context);

		// 错误码6002/6014时，5s后发起重试
		if(jPushMessage.getErrorCode() == 6002 || jPushMessage.getErrorCode() == 6014) {
			Message msg = new Message();
			// The sequence becomes what, so only sequences 0 and 1 are actually retried. Any other
			// value is posted but ignored by the handler.
			msg.what = jPushMessage.getSequence();
			msg.obj = jPushMessage;
			handler.sendMessageDelayed(msg, 1000 * 5);

		} else if(jPushMessage.getErrorCode() == 0) {
			if(jPushMessage.getSequence() == 0) {

				// 返回当前设备的别名
				LogUtils.log("JPush", "get alias : " + jPushMessage.getAlias());

				// 有别名但和系统中的不同，更新为系统中的
				if(jPushMessage.getAlias() != null && App.getInstance().getEmployee() != null
						&& !jPushMessage.getAlias().equals(App.getInstance().getEmployee().getMobileShopId()+"_"+App.getInstance().getEmployee().getEmployeeId())) {
					// Sequence 1 sends the result of this set to the branch below. Example: shop
					// 12 and employee 34 give alias 12_34. A null alias or no logged-in employee
					// leaves the alias untouched.
					JPushInterface.setAlias(context, 1, App.getInstance().getEmployee().getMobileShopId()+"_"+App.getInstance().getEmployee().getEmployeeId());
				}

			} else if(jPushMessage.getSequence() == 1) {
				// 返回添加成功的别名
				LogUtils.log("JPush", "set alias : " + jPushMessage.getAlias());
			}
		}
	}

	private void saveContext(Context context) {
		if(context != null) {
			this.context = context.getApplicationContext();
		}
	}



}
