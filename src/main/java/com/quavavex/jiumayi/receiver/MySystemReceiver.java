/*
 * Reacts to any broadcast routed to it, but only while a user is logged in. It resumes JPush if
 * push was stopped, brings the app forward according to its run status, and starts
 * BDLocationService when no running service has that class name.
 */
package com.quavavex.jiumayi.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.dioks.kdlibrary.utils.AppUtils;
import com.dioks.kdlibrary.utils.LogUtils;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.service.BDLocationService;

import java.util.List;

/**
 *  工具：系统广播接收器
 */
public class MySystemReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Logged-out users get no push restart, activity launch or service start.
		if(App.getInstance().isLoggedIn()) {
			// 极光推送服务停止时恢复
			if (JPushInterface.isPushStopped(context)) {
				LogUtils.log("JPush", "极光服务停止--重新启动===" + JPushInterface.isPushStopped(context));
				JPushInterface.resumePush(context);
			}

			int appstatus = AppUtils.getAppStatus(context, "com.quavavex.jiumayi");

			LogUtils.log("JPush", "MySystemReceiver=====appstatus:" + appstatus
					+ "----BDLocationService:" + isServiceRunning(context, "com.quavavex.jiumayi.service.BDLocationService"));

			// Status 1 or 2 brings HomeActivity up with SINGLE_TOP. Status 3 starts the launcher
			// activity with no extras. Other values start nothing.
			switch (appstatus) {
				case 1:
					Intent foregroundIntent = new Intent(context, HomeActivity.class);
					foregroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(foregroundIntent);
					break;
				case 2:
					Intent backgroundIntent = new Intent(context, HomeActivity.class);
					backgroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(backgroundIntent);
					break;
				case 3:
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.quavavex.jiumayi");
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(launchIntent);
					break;
				default:
					break;
			}

			// 定位服务未运行时启动
			if (!isServiceRunning(context, "com.quavavex.jiumayi.service.BDLocationService")) {
				context.startService(new Intent(context, BDLocationService.class));
			}
		}
	}

	/**
	 * 判断服务是否开启
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		// Scans every running service reported by ActivityManager and stops at the first exact
		// class-name match. An empty list yields false.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);

		for(int i=0;i<runningServiceInfos.size();i++){
			if(runningServiceInfos.get(i).service.getClassName().equals(serviceName)){
				isRunning = true ;
				break;
			}
		}

		return isRunning;
	}
}
