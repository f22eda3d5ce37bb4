/*
 * On receiving its action, schedules GetNoticeService to start from a repeating alarm that wakes
 * the device.
 */
package com.lordanix.exhibition.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lordanix.exhibition.service.notification.GetNoticeService;

/**
 * Title: GetNoticesBroadcast.java
 * Description:定时获取消息通知广播接收器
 * 
 * 
 */
public class GetNoticesBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.intent.action.lordanixManager".equals(action)) {
			Intent i = new Intent();
			i.setClass(context, GetNoticeService.class);
			// The same request code and flags give an equal PendingIntent each time, so a repeat
			// broadcast replaces the alarm. ELAPSED_REALTIME_WAKEUP counts from boot, so
			// wall-clock changes do not shift it, and the first start is due at once.
			PendingIntent sender = PendingIntent.getService(context, 0, i, 0);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// 每60分钟启动一次获取通知的服务
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime(), 60 * 60 * 1000, sender);
		}
	}
}
