/*
 * Tests the hourly background services that login schedules: the notice service, which notifies
 * protections not yet seen that day, and the form service, which notifies the newest bill once.
 * alarm() stands in for the host firing an alarm: it finds the scheduled service PendingIntent for
 * a class and creates the service from its saved intent. fire() then starts the service, joins the
 * thread it spawns and idles the main looper, returning only that run's notifications. The notice
 * service remembers what it has reported in shared preferences, which the tests edit between runs
 * to set up each rule.
 */
package com.lordanix.exhibition.service.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.TestSupport;
import com.lordanix.exhibition.mode.Form_Mode;
import com.lordanix.exhibition.more.LordanixManagerLatestNotices_notification;
import com.lordanix.exhibition.ui.Form_Detailed;
import com.lordanix.exhibitionDBUtis.Dao;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class AlertsTest extends TestSupport {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** The host fires the alarm login set for cls: builds the service its PendingIntent names. */
	private <T extends Service> ServiceController<T> alarm(Class<T> cls, T instance) throws Exception {
		// Lets anything login posted to the main looper run, so its alarms are scheduled before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			// Only a service PendingIntent whose component is the requested class counts.
			if (shadowOf(a.operation).isServiceIntent() && i.getComponent().getClassName().equals(cls.getName())) {
				// 60 × 60 × 1000 = 3,600,000 ms, one hour between runs.
				assertEquals(60 * 60 * 1000, a.getIntervalMs());
				// A supplied instance lets a test swap in a subclass; the saved intent is the one
				// the alarm would deliver.
				return ServiceController.of(instance != null ? instance : cls.newInstance(), i).create();
			}
		}
		// Reached only when login scheduled no alarm for the class.
		throw new AssertionError("no alarm for " + cls);
	}

	/** Starts the service again and waits until the thread it started has posted back. */
	private List<Notification> fire(ServiceController<?> s) throws Exception {
		// Clearing first means the returned list holds only this run's notifications.
		nm.cancelAll();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		s.startCommand(0, 1);
		// Unnamed Java threads get the default name "Thread-N"; joining each new one, up to 10 s,
		// waits for the service's work.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(10000);
		// The thread posts its result back, so the looper must run before notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(nm).getAllNotifications();
	}

	private static void assertSound(Notification n) {
		// The sound is the app's raw resource, addressed by package name and resource id.
		assertEquals(Uri.parse("android.resource://com.lordanix.exhibition/" + R.raw.notificationsound), n.sound);
	}

	@Test
	public void noticeAlarmNotifiesProtectionsAndOpensNotices() throws Exception {
		loginOk();
		List<Notification> ns = fire(alarm(GetNoticeService.class, null));
		// At least the two seeded protections must be notified.
		assertTrue(ns.size() >= 2);
		Notification n = ns.get(0);
		assertEquals("展会助手", n.tickerText);
		assertSound(n);
		// Sending the content intent must open the notification notices screen.
		n.contentIntent.send();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(LordanixManagerLatestNotices_notification.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void noticeRulesNewDaySameDayMoreAndFailure() throws Exception {
		loginOk();
		ServiceController<GetNoticeService> s = alarm(GetNoticeService.class, null);
		int all = fire(s).size(); // nothing remembered: every notice of today
		SharedPreferences sp = app.getSharedPreferences("lordanixManager_notice", 0);
		// The service stores the reply it last notified, as JSON with a data array and an info
		// day.
		JSONObject seen = new JSONObject(sp.getString("notice", ""));
		assertEquals(all, seen.getJSONArray("data").length());
		// same day, nothing new: nothing
		assertEquals(0, fire(s).size());
		// one more than an earlier run saw: only that one
		JSONArray data = seen.getJSONArray("data");
		// Dropping the first saved notice makes the next run see exactly one notice it has not
		// reported.
		String newest = data.getJSONObject(0).getString("id");
		data.remove(0);
		sp.edit().putString("notice", seen.toString()).commit();
		List<Notification> ns = fire(s);
		assertEquals(1, ns.size());
		// Each notification is posted under its notice's numeric id.
		assertEquals(Integer.parseInt(newest), shadowOf(nm).getActiveNotifications()[0].getId());
		// an earlier day's list: all of today again, then nothing more that day
		seen.put("info", "2000-01-01");
		sp.edit().putString("notice", seen.toString()).commit();
		assertEquals(all, fire(s).size());
		assertEquals(0, fire(s).size());
		// the server cannot be reached
		GetNoticeService down = new GetNoticeService() {
			@Override
			public Resources getResources() {
				// Any string the service reads from resources, its server address included,
				// becomes a host in the reserved .invalid domain, which never resolves.
				Resources r = super.getResources();
				return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public String getString(int id) {
						return "http://unreachable.invalid/";
					}
				};
			}
		};
		assertEquals(0, fire(alarm(GetNoticeService.class, down)).size());
		// A failed connection notifies nothing and toasts instead.
		assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formAlarmNotifiesNewestBillOnce() throws Exception {
		loginOk();
		ServiceController<FormService> s = alarm(FormService.class, null);
		Notification n = fire(s).get(0);
		assertSound(n);
		// The notification carries the bill in the "form" extra.
		Form_Mode f = (Form_Mode) shadowOf(n.contentIntent).getSavedIntent().getSerializableExtra("form");
		Dao dao = Dao.getInstance(app);
		// The notified bill's id must match the one the database stores for the logged-in token.
		assertEquals(f.getLad_id(), dao.selectlad_id(AppConstant.TOKEN));
		// the detail rows 备注, 证件照片 and 合同扫描件 have what the bill has
		assertNotNull(f.getO_remark());
		assertTrue(f.getContract_img().contains(".png"));
		assertTrue(f.getArray_pic_all().contains(".png"));
		n.contentIntent.send();
		assertEquals(Form_Detailed.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// the same bill again: not notified
		assertEquals(0, fire(s).size());
	}

	@Test
	public void formAlarmAsksNoFurtherWithoutRight() throws Exception {
		// lisi is taken as an account without the right to see bills, so the service notifies
		// nothing.
		login("lisi", "123456");
		ServiceController<FormService> s = alarm(FormService.class, null);
		assertEquals(0, fire(s).size());
		// After the first run the service has recorded the missing right, and the second run still
		// notifies nothing.
		assertFalse(s.get().isPower);
		assertEquals(0, fire(s).size());
	}
}
