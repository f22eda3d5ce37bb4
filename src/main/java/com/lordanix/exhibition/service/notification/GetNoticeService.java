/*
 * Fetches the notice list from the URL in the notice_url resource and notifies only the notices
 * that look new. The baseline is the last accepted JSON, saved under "notice" in this service's
 * own preferences. GetNoticeAsyn downloads on a worker thread and makes the decision in
 * onPostExecute. sendNotifiction turns each chosen notice into a notification whose id comes from
 * the notice id. The saved JSON is replaced before notifying, so the next run compares against
 * this response.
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
import com.lordanix.exhibition.control.JsonUtils;
import com.lordanix.exhibition.control.MyAsyncTask;
import com.lordanix.exhibition.domain.ManagerNotice;
import com.lordanix.exhibition.domain.NoticeServerMode;
import com.lordanix.exhibition.more.LordanixManagerLatestNotices_notification;
import com.lordanix.exhibition.utils.NetworkUtils;
import com.lordanix.exhibition.utils.StringUtils;
import com.lordanix.exhibition.utils.UIHelper;

import java.util.List;

/**
 * 后台服务 获取提醒
 * 
 */
public class GetNoticeService extends Service {

	private SharedPreferences preferences;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		// A preferences file separate from the login one; here it holds only the cached "notice"
		// response.
		preferences = getSharedPreferences("lordanixManager_notice", MODE_PRIVATE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		String url = this.getResources().getString(R.string.notice_url);
		if (NetworkUtils.isNetworkConnected(this))
			new GetNoticeAsyn().execute(url);
	}

	private class GetNoticeAsyn extends MyAsyncTask {

		@Override
		protected void onPostExecute(Object res) {
			if (res != null && !res.equals("")) {
				NoticeServerMode noticeServerModel = (NoticeServerMode) JsonUtils.fromJSON((String) res, NoticeServerMode.class);
				// Status "1" marks success; any other status, or null or empty data, leaves the
				// cache untouched and notifies nothing.
				if (noticeServerModel != null && noticeServerModel.getStatus().equals("1")) {
					List<ManagerNotice> noticeList = noticeServerModel.getData();
					if (noticeList != null && noticeList.size() > 0) {
						String result = (String) res;
						SharedPreferences.Editor editor = preferences.edit();
						String preferences_notice = preferences.getString("notice", "");
						if (!StringUtils.isEmpty(preferences_notice)) {
							NoticeServerMode preferences_noticeServerModel = (NoticeServerMode) JsonUtils.fromJSON(preferences_notice, NoticeServerMode.class);
							List<ManagerNotice> preferences_data = preferences_noticeServerModel.getData();
							int noticeCount = noticeList.size();
							int preferences_noticeCount = preferences_data.size();
							// A changed info value is treated as a whole new list: the cache is
							// replaced and every notice in it is sent.
							if (!noticeServerModel.getInfo().equals(preferences_noticeServerModel.getInfo())) {
								editor.putString("notice", result);
								editor.commit();
								for (int i = 0; i < noticeCount; i++) {
									ManagerNotice notice = noticeList.get(i);
									sendNotifiction(notice);
								}
							} else {
								// With the same info, only growth counts. For cached ids 5,6 and
								// new ids 5,6,7, only 7 is sent. An equal or smaller count stores
								// and sends nothing, even if the ids changed.
								if (noticeCount > preferences_noticeCount) {
									editor.putString("notice", result);
									editor.commit();
									for (int i = 0; i < noticeCount; i++) {
										boolean flag = false;
										ManagerNotice notice = noticeList.get(i);
										// Scans the whole cached list for each new notice, so the
										// work grows with the product of both list sizes.
										for (int j = 0; j < preferences_noticeCount; j++) {
											ManagerNotice notice2 = preferences_data.get(j);
											if (notice.getId().equals(notice2.getId())) {
												flag = true;
												break;
											}
										}
										if (!flag) {
											sendNotifiction(notice);
										}
									}
								}
							}
						} else {
							// With no cache yet, as on the first run, the response is stored and
							// every notice is sent.
							editor.putString("notice", result);
							editor.commit();
							try {
								int noticeCount = noticeList.size();
								for (int i = 0; i < noticeCount; i++) {
									ManagerNotice notice = noticeList.get(i);
									sendNotifiction(notice);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			} else {
				// Shown only for a null or empty response; parse failures and non-"1" statuses
				// produce no message.
				UIHelper.ToastMessage(GetNoticeService.this, "连接服务器失败");
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			String url = (String) params[0];
			return JsonAnalysis.getInstance().getHttpJsonData(url);
		}

	}

	public void sendNotifiction(ManagerNotice notice) {
		// The notice id becomes the notification id, so a notice sent again with the same id
		// replaces its earlier entry instead of adding one.
		int id = StringUtils.toInt(notice.getId());
		notification(GetNoticeService.this, id, "展会助手", notice.getExpo());
	}

	private void notification(Context context, int NotificationId, String noticeTitle, String noticeText) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.notification_icon, noticeTitle, System.currentTimeMillis());

		// A tap opens the latest-notices screen with no extras, so the screen is not tied to the
		// single notice that was tapped.
		Intent notificationIntent = new Intent(context, LordanixManagerLatestNotices_notification.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Using the notification id as request code gives each notification its own PendingIntent.
		PendingIntent contentItent = PendingIntent.getActivity(context, NotificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, noticeTitle, noticeText, contentItent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notificationsound);// 设置声音
		notificationManager.notify(NotificationId, notification);

	}

}
