/*
 * Polls the server for the latest bill and posts a notification when its lad_id differs from the
 * one Dao returns for the current user's token. On each start, FormAsyn's doInBackground first
 * asks the server whether the user has permission and fetches the bill only on "Y". onPostExecute
 * then parses the bill, compares ids and passes the new id to dao.updatalad_id. An "N" reply
 * clears isPower, so later starts of the same service instance skip the request. The parsed bill
 * is kept in form_Mode, which notification attaches to the tap intent.
 */
package com.lordanix.exhibition.service.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.control.JsonAnalysis;
import com.lordanix.exhibition.control.MyAsyncTask;
import com.lordanix.exhibition.mode.Form_Mode;
import com.lordanix.exhibition.service.ExhibitionService;
import com.lordanix.exhibition.ui.Form_Detailed;
import com.lordanix.exhibition.utils.JsonUtils;
import com.lordanix.exhibition.utils.NetworkUtils;
import com.lordanix.exhibitionDBUtis.Dao;

/**
 * 后台服务 监控提单
 * 
 */
public class FormService extends Service {

	String pullurl = "http://api.fairhall.example/AppMakelist/get_last_ladbill?type=***&token=";
	String isurl = "http://api.fairhall.example/AppMakelist/myself_is_qudao_manager?token=";
	SharedPreferences preferences;
	Dao dao;
	String username;
	Form_Mode form_Mode;
	/**
	 * Starts true and is only cleared by a permission denial in doInBackground; nothing here sets
	 * it back to true.
	 */
	boolean isPower = true;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		dao = Dao.getInstance(this);
		// Empty when no name was saved; every token lookup below goes through this name.
		username = preferences.getString("name", "");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Runs on each start command, so whoever starts the service decides how often polling
		// happens.
		if (NetworkUtils.isNetworkConnected(this) && isPower)
			new FormAsyn().execute(pullurl+dao.selectToken(username));
	}

	private void notification(Context context, int NotificationId, String noticeTitle, String noticeText) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.notification_icon, noticeTitle, System.currentTimeMillis());

		Intent notificationIntent = new Intent(context, Form_Detailed.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The bill parsed in onPostExecute rides along as the "form" extra, so form_Mode must be
		// set before this method is called.
		notificationIntent.putExtra("form", form_Mode);
		// Using the notification id as request code keeps one PendingIntent per id, and
		// FLAG_UPDATE_CURRENT swaps in the newest extras when an id repeats.
		PendingIntent contentItent = PendingIntent.getActivity(context, NotificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, noticeTitle, noticeText, contentItent);
		// Plain assignment replaces any earlier flags, leaving only auto-cancel so a tap dismisses
		// the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notificationsound);// 设置声音
		notificationManager.notify(NotificationId, notification);

	}

	private class FormAsyn extends MyAsyncTask {
		@Override
		protected void onPostExecute(Object res) {
			// Skips failed fetches and the "N" marker that doInBackground returns when permission
			// is denied.
			if (res != null && !res.equals("") && !res.equals("N")) {
				String resString = (String) res;
				form_Mode = JsonUtils.getForm(resString);
				System.out.println("存储的id "+dao.selectlad_id(dao.selectToken(username)));
				System.out.println("获取提单id "+form_Mode.getLad_id() );
				// Only a lad_id unlike the stored one notifies; the new id is then passed to
				// updatalad_id with the same token that selectlad_id is queried with.
				if (!form_Mode.getLad_id().equals(dao.selectlad_id(dao.selectToken(username)))) {
					// The form id must parse as a decimal int, because it doubles as the
					// notification id; a repeated id replaces the earlier entry.
					notification(FormService.this, Integer.parseInt(form_Mode.getId()), form_Mode.getO_name(), form_Mode.getCategory_name());
					dao.updatalad_id(form_Mode.getLad_id(), dao.selectToken(username));
				}
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object resObject = null;
			String url = (String) params[0];
			// Checked on the worker thread before any fetch; the bill URL is only requested when
			// this returns "Y".
			String is = ExhibitionService.isfrom(isurl+dao.selectToken(username));
			// N没权限 Y有权限
			if ((is != null) && is.equals("Y")) {
				System.out.println("有权限");
				resObject = JsonAnalysis.getInstance().getHttpJsonData(url);
			}else {
				resObject = "N";
				isPower = false;
				System.out.println("无权限  "+is);
			}
			return resObject;
		}
	}

}
