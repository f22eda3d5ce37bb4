/*
 * Turns AMap location updates into a single handler message carrying "latitude,longitude". start
 * registers this object for updates and posts a polling runnable on the caller's handler. The AMap
 * location callback only stores the coordinates. When the runnable sees a non-zero latitude, it
 * sends DW_SUCCESS and tears everything down through destroyAMapLocationListener.
 */
package com.lordanix.exhibition.ui.ontheway.service;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lordanix.exhibition.AppConstant;

public class GetGPS implements AMapLocationListener {

	private LocationManagerProxy mAMapLocationManager;
	private double latitude;
	private double longitude;
	private Handler handler;
	private Message msg;

	public GetGPS(Context context, Handler handler) {
		mAMapLocationManager = LocationManagerProxy.getInstance(context);
		this.handler = handler;

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	// 定位回调函数
	@Override
	public void onLocationChanged(AMapLocation location) {
		// The runnable treats a non-zero latitude as the sign that a fix has arrived, so this
		// assignment is what ends its polling.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	public void start() {
		System.out.println("开始定位--------");
		// 参数依次是：提供者、通知的时间间隔（ms）、通知的最小距离、监听
		mAMapLocationManager.requestLocationUpdates(
				"lbs", 5000, 1, this);
		// Posted with no delay; until a fix arrives the runnable re-posts itself each time it
		// runs.
		handler.post(runnable);
	}

	public void onPause() {
		handler.removeCallbacks(runnable);

	}

	// 销毁定位监听
	public void destroyAMapLocationListener() {
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}

		if (mAMapLocationManager != null) {

			// 移除定位请求
			mAMapLocationManager.removeUpdates(this);

			// 销毁定位
			mAMapLocationManager.destory();
		}

		// Nulling both fields makes a second call skip the removeCallbacks, removeUpdates and
		// destory calls through the null checks above.
		runnable = null;
		mAMapLocationManager = null;

	}

	// Keeps re-posting itself until a location has arrived, then reports it once
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// A latitude of exactly 0 counts as no fix yet.
			if (latitude != 0) {
				msg = new Message();
				msg.what = AppConstant.DW_SUCCESS;
				msg.obj = latitude + "," + longitude;
				System.out.println(msg.obj);
				handler.sendMessage(msg);
				// Runs inside the runnable and removes any pending repost and the AMap updates, so
				// after this message no further one is sent.
				destroyAMapLocationListener();

			} else {
				handler.post(runnable);
			}
		}
	};

}
