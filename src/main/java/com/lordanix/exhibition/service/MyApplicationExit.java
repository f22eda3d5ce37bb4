/*
 * Lazily created singleton that collects activities through addActivity, so that exit() can finish
 * them all at once.
 */
package com.lordanix.exhibition.service;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面, 退出程序时全部关闭
 */
public class MyApplicationExit {

	private static MyApplicationExit instance;
	/**
	 * Holds each added activity until exit(); no method removes a single entry.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplicationExit() {
	}

	public static synchronized MyApplicationExit getInstance() {
		if (instance == null) {
			instance = new MyApplicationExit();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有记录的界面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after the loop, because removing inside the for-each would throw
		// ConcurrentModificationException.
		activityList.clear();
	}
}
