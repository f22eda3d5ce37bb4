/*
 * On receiving its form action, schedules FormService to start from a repeating wall-clock alarm.
 */
package com.lordanix.exhibition.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordanix.exhibition.service.notification.FormService;

/**
 * Title: FormBroadcast.java
 * Description:定时比较表单信息广播接收器
 * 
 * 
 */
public class FormBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.intent.action.lordanixManager.form".equals(action)) {
			Intent i = new Intent();
			i.setClass(context, FormService.class);
			// Request code 0 and flags 0 yield the same PendingIntent on every receipt, so
			// AlarmManager replaces the earlier alarm instead of adding one. The first run is 3000
			// ms from now, then every 3,600,000 ms.
			PendingIntent sender = PendingIntent.getService(context, 0, i, 0);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// 每60分钟将任务加入到队列服务中
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+3000,
					60 * 60 * 1000, sender);
		}
	}
}
