/*
 * Tests the latest-notices screens: loading, pull-to-refresh, the detail dialog, back-key routing,
 * and how the list task handles replies with a status other than "1" or with no data. loaded()
 * pumps the main looper until the list holds the header row plus the two seeded protections, and
 * reply() feeds a JSON reply straight into the screen's inner list task by reflection, skipping
 * the worker thread. Screens built directly, without login, run with the user fields the base
 * setup cleared, which is what routes the back key to the login screen.
 */
package com.lordanix.exhibition.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.exhibition.NavigationActivityGroup;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.TestSupport;
import com.lordanix.exhibition.domain.AsynHandlerModel;
import com.lordanix.exhibition.domain.ManagerNotice;
import com.lordanix.exhibition.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class NoticesTest extends TestSupport {

	/** Waits for at least the two seeded protections (row 0 is the pull header). */
	static ListView loaded(Activity a) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.lv_lordanix_latest_notices);
		// Count 3 is the pull header plus two rows, so at least two notices have loaded.
		pumpUntil(() -> lv.getCount() >= 3, 10000);
		return lv;
	}

	@Test
	public void listRefreshDetailAndBack() throws Exception {
		LordanixMore more = MoreTest.more();
		more.findViewById(R.id.notice_list).performClick();
		LordanixManagerLatestNotices a = next(more, LordanixManagerLatestNotices.class);
		ListView lv = loaded(a);
		int n = lv.getCount();

		TextView updated = (TextView) a.findViewById(R.id.head_lastUpdatedTextView);
		// A press at y 0 and a drag to y 2000 pull the header far enough past its height to start
		// a refresh on release.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
		// The last-updated label changes only when the refresh has completed.
		pumpUntil(() -> updated.getText().toString().startsWith(a.getString(R.string.pull_to_refresh_update)), 10000);
		assertEquals(n, lv.getCount()); // cleared, not doubled

		// The row count includes the header, so position n - 1 is the last notice.
		View row = lv.getAdapter().getView(n - 1, null, lv); // the oldest: admin's A1-04, seeded at start
		// The row's company view carries its ManagerNotice as a tag.
		ManagerNotice notice = (ManagerNotice) row.findViewById(R.id.notice_listitem_company).getTag();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification posted under the notice's numeric id must be cancelled by opening that
		// notice.
		nm.notify(Integer.parseInt(notice.getId()), new Notification());
		lv.performItemClick(row, n - 1, 0);
		assertNull(shadowOf(nm).getNotification(Integer.parseInt(notice.getId())));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("总部", text(d, R.id.manager_latest_notices_company));
		assertEquals("管理员", text(d, R.id.manager_latest_notices_name));
		assertTrue(text(d, R.id.manager_latest_notices_lordanix).endsWith("A1-04"));
		assertEquals(notice.getStart(), text(d, R.id.manager_latest_notices_startTime));
		assertEquals(notice.getEnd(), text(d, R.id.manager_latest_notices_endTime));

		// When opened from the tab after login, back just finishes the screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void backWithoutUserOpensLogin() throws Exception {
		// Built without logging in, so no user id is set.
		LordanixManagerLatestNotices a = Robolectric.buildActivity(LordanixManagerLatestNotices.class).setup().get();
		loaded(a);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(LoginActivity.class.getName(), started(a));
	}

	@Test
	public void notificationScreenListsAndBackGoesHome() throws Exception {
		LordanixManagerLatestNotices_notification a =
				Robolectric.buildActivity(LordanixManagerLatestNotices_notification.class).setup().get();
		loaded(a);
		// The back image and the back key both start the main tabs.
		a.findViewById(R.id.imageback).performClick();
		assertTrue(a.isFinishing());
		assertEquals(NavigationActivityGroup.class.getName(), started(a));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(NavigationActivityGroup.class.getName(), started(a));
	}

	@Test
	public void replyNotStatusOneOrEmptyAddsNoRowsAndClosesProgress() throws Exception {
		LordanixManagerLatestNotices a = Robolectric.buildActivity(LordanixManagerLatestNotices.class).setup().get();
		ListView lv = loaded(a);
		int n = lv.getCount();
		// A reply with status "0" toasts and adds no row, even though its data holds one notice.
		reply(a, "{\"status\":\"0\",\"info\":\"\",\"data\":[{\"id\":\"99\",\"company\":\"X\"}]}");
		assertEquals("今天暂时还没有销售人员对展位进行保护！", ShadowToast.getTextOfLatestToast());
		assertEquals(n, lv.getCount());
		// Status "1" with an empty data array gives a different toast and also adds nothing.
		reply(a, "{\"status\":\"1\",\"info\":\"\",\"data\":[]}");
		assertEquals("今天没有推送消息", ShadowToast.getTextOfLatestToast());
		assertEquals(n, lv.getCount());
		assertFalse(a.loadProgress.isShowing());
	}

	/** Hands a server reply to the screen's list task as its worker thread would. */
	private static void reply(LordanixManagerLatestNotices a, String json) throws Exception {
		// Shown first so the test can see the task close it.
		a.loadProgress.show();
		// The task is a non-static inner class, so its constructor takes the screen as the outer
		// instance.
		Object task = ReflectionHelpers.callConstructor(Class.forName(a.getClass().getName() + "$GetNoticeListAsyn"),
				ClassParameter.from(a.getClass(), a));
		Handler h = ReflectionHelpers.getField(a, "lvNewsHandler");
		// The reply reaches the screen's handler through the model, as the worker thread's result
		// would.
		ReflectionHelpers.callInstanceMethod(task, "onPostExecute", ClassParameter.from(Object.class, new AsynHandlerModel(json, 0, h)));
		// Runs the message the task posted to the handler.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String started(Activity a) {
		// Consumes the recorded start, so a second call reads the next one.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(AlertDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
