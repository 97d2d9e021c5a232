/*
 * Handles JPush broadcasts. For a received notification, the extra JSON is decoded into a payload
 * whose data field is decoded again into a Courier. The Courier type then picks a sound, the
 * EventBus events to post, and whether the message is stored and the app brought forward. A tapped
 * notification reopens the app at the message screen. Sounds play through one static SoundPool,
 * which each new sound releases and replaces, after the music stream is raised to its maximum.
 */
package com.quavavex.jiumayi.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dioks.kdlibrary.utils.AppUtils;
import com.dioks.kdlibrary.utils.LogUtils;
import com.dioks.kdlibrary.utils.StringUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.db.EmployeeDataLoader;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.MessageActivity;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.model.Assignment;
import com.quavavex.jiumayi.model.IntArrayHolder;
import com.quavavex.jiumayi.event.MessageRefreshEvent;
import com.quavavex.jiumayi.event.PushReceivedEvent;
import com.quavavex.jiumayi.bean.Courier;
import com.quavavex.jiumayi.bean.PushPayload;
import com.quavavex.jiumayi.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *  工具： JPUSH通知接收器
 */
public class MyNoticeReceiver extends BroadcastReceiver {
	/**
	 * Fetched on the first broadcast and kept for later ones handled by this instance.
	 */
	private NotificationManager notificationManager;

	/**
	 * Maximum music stream volume, written by playSound and read by its load listener as the play
	 * volume.
	 */
	int volume;
	/** 上一条通知的声音池，新通知到来时释放 */
	private static SoundPool lastSoundPool;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();

		// Registration ID and custom-message broadcasts are only noted. Notification receipt and
		// taps do the real work.
		if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// DO Nothing
		} else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.i("JPush", "接受到推送下来的自定义消息");
		} else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			handlePush(context, bundle);
		} else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			handleMessageClick(context, bundle);
		} else {
			LogUtils.log("JPush","Unhandled intent - " + intent.getAction());
		}
	}

	private void handlePush(Context context, Bundle bundle) {
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

		LogUtils.write("JPush", "接收到极光推送消息："+bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)+"---"
				+bundle.getString(JPushInterface.EXTRA_ALERT)+"---"+extra);

		// Decoding happens twice: the extra string holds a PushPayload whose data field is itself
		// JSON for a Courier. A missing payload or empty data skips everything below.
		PushPayload pushPayload = (PushPayload) JsonUtils.fromJson(extra, PushPayload.class);

		if(pushPayload != null && !StringUtils.isEmpty(pushPayload.getData())) {
			Courier messageObj= (Courier) JsonUtils.fromJson(pushPayload.getData(), Courier.class);

			// Cleared only for type check, so check messages still post events but are neither
			// stored nor open any screen. Unknown types keep it true.
			boolean isSendBroadcast = true;
			if("common".equals(messageObj.getType())) {
				if(App.getInstance().isVoiceEnabled()) {
				}

				// Common messages post a plain Assignment and play no sound.
				EventBus.getDefault().post(new Assignment());

			} else {
				if("check".equals(messageObj.getType())) {
					isSendBroadcast = false;

				} else if("new".equals(messageObj.getType())) {
					// Sound numbers 1 to 7 follow the branch order new, unbind, cancel, reject,
					// timeout, scheduleSuccess, scheduleFailure, and playSound maps each to a raw
					// resource.
					if(App.getInstance().isVoiceEnabled())
						playSound(context, 1);

					// New orders post an Assignment carrying the Courier plus an IntArrayHolder.
					// Unbind, cancel and reject below post an active Assignment and an
					// IntArrayHolder instead, and timeout posts only the active Assignment.
					EventBus.getDefault().post(new Assignment(true, messageObj));
					EventBus.getDefault().post(new IntArrayHolder());

				} else if ("unbind".equals(messageObj.getType())) {
					if(App.getInstance().isVoiceEnabled())
						playSound(context, 2);

					EventBus.getDefault().post(new Assignment().setActive(true));
					EventBus.getDefault().post(new IntArrayHolder());

				} else if ("cancel".equals(messageObj.getType())) {
					if(App.getInstance().isVoiceEnabled())
						playSound(context, 3);

					EventBus.getDefault().post(new Assignment().setActive(true));
					EventBus.getDefault().post(new IntArrayHolder());

				} else if ("reject".equals(messageObj.getType())) {
					if(App.getInstance().isVoiceEnabled())
						playSound(context, 4);

					EventBus.getDefault().post(new Assignment().setActive(true));
					EventBus.getDefault().post(new IntArrayHolder());

				} else if ("timeout".equals(messageObj.getType())) {
					if(App.getInstance().isVoiceEnabled())
						playSound(context, 5);

					EventBus.getDefault().post(new Assignment().setActive(true));

				} else if ("scheduleSuccess".equals(messageObj.getType())) {
					if(App.getInstance().isVoiceEnabled())
						playSound(context, 6);

					// Schedule results carry the Courier on the Assignment and post no
					// IntArrayHolder.
					EventBus.getDefault().post(new Assignment().setCourier(messageObj));

				} else if ("scheduleFailure".equals(messageObj.getType())) {
					if(App.getInstance().isVoiceEnabled())
						playSound(context, 7);

					EventBus.getDefault().post(new Assignment().setCourier(messageObj));
				}
			}

			// Posted for every decoded message, including check and unknown types.
			EventBus.getDefault().post(new PushReceivedEvent());

			if(isSendBroadcast) {
				// 极光记录
				EmployeeDataLoader.getInstance(context).save(messageObj, App.getInstance().getEmployee().getEmployeeId()+"");
				EventBus.getDefault().post(new MessageRefreshEvent());

				// 按应用运行状态跳转
				switch (AppUtils.getAppStatus(context, "com.quavavex.jiumayi")) {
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
						// 设置过Bundle，传递所需参数
						Bundle launchArgs = new Bundle();
						launchArgs.putSerializable("msg", messageObj);
						launchIntent.putExtras(launchArgs);
						context.startActivity(launchIntent);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Status 1 or 2 forwards the JPush bundle to MessageActivity. Any other status starts the
	 * launcher activity with only a message flag set to true, not the original bundle.
	 */
	private void handleMessageClick(Context context, Bundle bundle) {
		switch (AppUtils.getAppStatus(context, "com.quavavex.jiumayi")) {
			case 1:
				Intent foregroundIntent = new Intent(context, MessageActivity.class);
				foregroundIntent.putExtras(bundle);
				foregroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(foregroundIntent);
				break;
			case 2:
				Intent backgroundIntent = new Intent(context, MessageActivity.class);
				backgroundIntent.putExtras(bundle);
				backgroundIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(backgroundIntent);
				break;
			default:
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.quavavex.jiumayi");
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// 设置过Bundle，传递通知栏点击标记
				Bundle launchArgs = new Bundle();
				launchArgs.putBoolean("message", true);
				launchIntent.putExtras(launchArgs);
				context.startActivity(launchIntent);
				break;
		}
	}

	/**
	 * Loading is asynchronous, so playback starts from the load listener rather than right after
	 * load.
	 */
	private void playSound(final Context context, final int type) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 声音调到最大
		volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		// A new pool with one stream is created for each sound, and the previous one is released.
		// Type 1 loads nothing unless the role is "captain" or "sender".
		if (lastSoundPool != null) {
			lastSoundPool.release();
		}
		SoundPool sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The field is static, so the pool released above may have come from an earlier receiver
		// instance.
		lastSoundPool = sp;

		// Types outside 1 to 7 load nothing, so no load completes and nothing plays.
		switch (type) {
			case 1:
				if("captain".equals(App.getInstance().getEmployee().getEmployeeRole())) {
					sp.load(context, R.raw.workorder_new_captain, 1);
				}else if("sender".equals(App.getInstance().getEmployee().getEmployeeRole())) {
					sp.load(context, R.raw.workorder_new_sender, 1);
				}
				break;
			case 2:
				sp.load(context, R.raw.workorder_unbind, 1);
				break;
			case 3:
				sp.load(context, R.raw.workorder_cancel, 1);
				break;
			case 4:
				sp.load(context, R.raw.workorder_reject, 1);
				break;
			case 5:
				sp.load(context, R.raw.workorder_timeout, 1);
				break;
			case 6:
				sp.load(context, R.raw.arrange_success, 1);
				break;
			case 7:
				sp.load(context, R.raw.arrange_failure, 1);
				break;
			default:
				break;
		}

		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Plays sample ID 1, the single sample loaded into this fresh pool, at priority 1
				// with no loop and normal rate.
				soundPool.play(1, volume, volume, 1, 0, 1);
			}
		});
	}
}
