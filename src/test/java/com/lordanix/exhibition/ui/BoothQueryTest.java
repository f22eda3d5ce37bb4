/*
 * Drives the booth lookup screens under Robolectric against the test server. It covers the path
 * from the search screen down to a partition's booths, protecting a booth, the separate hall
 * search, and calls made straight to SubregionPlaceService. Each test logs in through user(),
 * builds screens with Robolectric or open(), waits for their lists with rows() and reads them back
 * as strings with shown() or col(). Started activities sit on one shared queue, so user() empties
 * it before a test reads what a tap opened. Toast checks note ShadowToast.shownToastCount() first
 * and wait for it to rise, so an older toast is not taken for the new one.
 */
package com.lordanix.exhibition.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.exhibition.R;
import com.lordanix.exhibition.TestSupport;
import com.lordanix.exhibition.domain.ExhibitPositionInfo;
import com.lordanix.exhibition.domain.User;
import com.lordanix.exhibition.service.SubregionPlaceService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: booth query by hall and by partition, protecting a booth, hall query, SubregionPlaceService. */
public class BoothQueryTest extends TestSupport {

	@Test
	public void hallNameLeadsToBooths() throws Exception {
		// Log in first: the query screens send the saved token, and without it the server refuses
		// the load, as failedLoadsCloseTheDialogAndSaySo shows.
		user();
		QueryExhibitionPlaceActivity q = Robolectric.buildActivity(QueryExhibitionPlaceActivity.class).setup().get();
		// A key of one space is rejected on the screen itself with a toast and starts nothing,
		// which the next assertion checks.
		assertEquals("查询关键字不能为空", query(q, " "));
		assertNull(shadowOf(q).getNextStartedActivity());
		query(q, "国际会展中心");
		SubregionPlaceQueryListActivity halls = next(q, SubregionPlaceQueryListActivity.class);
		ListView lv = rows(halls, R.id.subregionplacelistview);
		// Three rows: the main hall, then its two sub halls. Each row gives its three columns and
		// then the hex ARGB text colour of the first column.
		assertEquals("查看子展馆 主展馆 国际会展中心 ff0000ff,查看分区 子展馆 国际会展中心A馆 ff0000ff,查看分区 子展馆 国际会展中心B馆 ff0000ff,",
				shown(lv, R.id.subregionPlaceOperate, R.id.subregionPlaceType, R.id.subregionPlaceName));
		lv.performItemClick(null, 1, 1); // a sub hall: its partitions
		next(halls, PartitionList.class);
		// The same list now opens SeeSubPavilionActivity instead of PartitionList, so the row's
		// type picks the screen.
		lv.performItemClick(null, 0, 0); // the main hall: its sub halls
		SeeSubPavilionActivity subs = next(halls, SeeSubPavilionActivity.class);
		lv = rows(subs, R.id.subregionplacelistview);
		assertEquals("国际会展中心A馆 国际会展中心B馆", col(lv, "subregionPlaceName"));
		lv.performItemClick(null, 0, 0);
		PartitionList parts = next(subs, PartitionList.class);
		lv = rows(parts, R.id.subregionplacelistview);
		assertEquals("A1区 A2区", col(lv, "subregionPlaceName"));
		// Position 1 is A2区. Its five booths come back in the server's order with their prices.
		lv.performItemClick(null, 1, 1);
		lv = rows(next(parts, BoothQueryListActivity.class), R.id.boothlistview);
		assertEquals("A2-01 A2-02 A2-03 A2-04 A2-05", col(lv, "boothInfoItem"));
		assertEquals("10000 10000 10000 12000 12000", col(lv, "boothMoneyItem"));
	}

	@Test
	public void partitionNameLeadsToBooths() throws Exception {
		user();
		QueryExhibitionPlaceActivity q = Robolectric.buildActivity(QueryExhibitionPlaceActivity.class).setup().get();
		// Switch to the partition tab. In that mode the same search box opens
		// BoothDirectQueryListActivity, which lists partitions matching N.
		tab(q, R.id.tv_query_exp_place);
		query(q, "N");
		BoothDirectQueryListActivity parts = next(q, BoothDirectQueryListActivity.class);
		ListView lv = rows(parts, R.id.subregionplacelistview);
		assertEquals("N1区 N2区 N3区", col(lv, "subregionPlaceName"));
		lv.performItemClick(null, 0, 0);
		lv = rows(next(parts, BoothQueryListActivity.class), R.id.boothlistview);
		assertEquals("N1-01 N1-02 N1-03 N1-04", col(lv, "boothInfoItem"));
		tab(q, R.id.tv_query_exp); // back to the hall tab
		query(q, "N");
		// Back on the hall tab the same key opens the hall list again, so the tab choice decides
		// the screen, not the key.
		next(q, SubregionPlaceQueryListActivity.class);
	}

	@Test
	public void protectingAFreeBoothMarksItProtected() throws Exception {
		user();
		// Partition code 302 lists N2-01 to N2-03, and each booth's state decides whether a tap
		// asks anything.
		BoothQueryListActivity a = open(BoothQueryListActivity.class, "code", "302");
		ListView lv = rows(a, R.id.boothlistview);
		// Before any tap, the latest dialog is the screen's loading dialog. It is still the latest
		// after tapping the sold booth, which shows no question dialog was built.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		lv.performItemClick(null, 2, 2); // N2-03 is sold: no question
		assertEquals(progress, ShadowAlertDialog.getLatestAlertDialog());
		lv.performItemClick(null, 0, 0); // N2-01 is free
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要对该展位进行保护", shadowOf(dialog).getTitle());
		// Keep the old adapter: after the protect, the list gets a new adapter, and pumpUntil
		// below waits for it by identity.
		Object old = lv.getAdapter();
		int shown = ShadowToast.shownToastCount();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("保护成功", toast(shown));
		pumpUntil(() -> lv.getAdapter() != old, 5000);
		// N2-01 now reads 已保护 with ---- in the operation column. The colour is that of the status
		// column: the same for both unsold rows and different for the sold one.
		assertEquals("已保护 N2-01 7000 ---- ffff0000,未售出 N2-02 7000 保护 ffff0000,已售出 N2-03 7000 ---- ff000000,",
				shown(lv, R.id.status, R.id.exhibitionId, R.id.money, R.id.operation));
	}

	@Test
	public void protectResultCodesGiveTheirToasts() throws Exception {
		login("admin", "admin"); // admin already has two protections today
		BoothQueryListActivity a = open(BoothQueryListActivity.class, "code", "101");
		// Wait for partition 101's list so the screen is ready. protect() then calls
		// protectExhibition directly instead of going through the dialog.
		rows(a, R.id.boothlistview);
		// Order matters: this success brings admin to three protections within the window, so the
		// next attempt for admin is refused by the limit.
		assertEquals("保护成功", protect(a, "admin", "A1-05"));
		assertEquals("操作失败，你在24小时内已保护数量超3个", protect(a, "admin", "A1-01"));
		assertEquals("该展位已经被保护过了", protect(a, "admin", "A1-03")); // sold
		// The name argument decides which user the server checks, even though the token belongs to
		// the logged-in admin.
		assertEquals("操作失败，用户不存在", protect(a, "nobody", "A1-02"));
		// A booth number the partition does not hold gives the save error toast.
		assertEquals("操作失败，数据保存错误", protect(a, "admin", "X9-99"));
	}

	@Test
	public void emptyListsAndUnknownPartitionToast() throws Exception {
		user();
		// Each row holds the screen class, the extra it reads, that extra's value, and the toast
		// expected when nothing is found. Code 999 is an unknown partition and gets its own
		// message, unlike the empty partition 303.
		Object[][] cases = {
				{ SubregionPlaceQueryListActivity.class, "queryKey", "无此馆", "没有相关展馆..." },
				{ SeeSubPavilionActivity.class, "code", "3", "没有相关子展馆..." },
				{ PartitionList.class, "code", "22", "没有相关分区..." },
				{ BoothDirectQueryListActivity.class, "queryKey", "Z9", "没有相关分区..." },
				{ BoothQueryListActivity.class, "code", "303", "没有相关展位..." },
				{ BoothQueryListActivity.class, "code", "999", "该分区不存在..." },
				{ QueryExpResultListActivity.class, "key", "无此馆", "没有相关展馆..." },
				// keys with a space reach the server and find nothing
				{ QueryExpResultListActivity.class, "key", "国际 会展", "没有相关展馆..." },
				{ SubregionPlaceQueryListActivity.class, "queryKey", "国际 会展", "没有相关展馆..." },
				{ BoothDirectQueryListActivity.class, "queryKey", "N 1", "没有相关分区..." } };
		// Counting toasts before each open makes toast() wait for this screen's toast, not the
		// previous case's.
		for (Object[] c : cases) {
			int shown = ShadowToast.shownToastCount();
			open((Class<? extends Activity>) c[0], (String) c[1], (String) c[2]);
			// The message names the class and key, so a failing case can be told apart from the
			// others.
			assertEquals(c[0] + " " + c[2], c[3], toast(shown));
		}
	}

	@Test
	public void failedLoadsCloseTheDialogAndSaySo() throws Throwable {
		String failed = "获取数据失败,请稍后重试";
		// no login: the server refuses the empty token
		open(SeeSubPavilionActivity.class, "code", "1");
		// failure() also waits for the loading dialog to close, then resets toasts so the next
		// screen starts with none.
		assertEquals(failed, failure());
		open(PartitionList.class, "code", "11");
		assertEquals(failed, failure());
		open(BoothDirectQueryListActivity.class, "queryKey", "N");
		assertEquals(failed, failure());
		open(BoothQueryListActivity.class, "code", "302");
		assertEquals(failed, failure());
		// From here on a valid token is saved, so the failures inside offline() below do not come
		// from the token.
		user();
		// Load the booth list while still online, so protectExhibition can run on a ready screen
		// inside the offline block.
		BoothQueryListActivity booths = open(BoothQueryListActivity.class, "code", "101");
		rows(booths, R.id.boothlistview);
		// Drop the toasts from the login and this load, so failure() sees only the ones raised
		// below.
		ShadowToast.reset();
		offline(() -> {
			open(SubregionPlaceQueryListActivity.class, "queryKey", "国际会展中心");
			assertEquals(failed, failure());
			open(QueryExpResultListActivity.class, "key", "国际会展中心");
			assertEquals(failed, failure());
			booths.progress.show(); // as 保护 does before it asks
			// Called directly, as protect() does. The failure path must toast and close the dialog
			// shown above, which failure() checks.
			booths.protectExhibition(token(), "zhangsan", "A1-06", "101", 0);
			assertEquals("操作失败,请稍后重试", failure());
		});
	}

	@Test
	public void hallQueryListsHallsCooperatedGrey() throws Exception {
		user();
		QueryPavilionActivity q = Robolectric.buildActivity(QueryPavilionActivity.class).setup().get();
		((EditText) q.findViewById(R.id.queryText)).setText("   ");
		// Whitespace alone counts as an empty key.
		q.findViewById(R.id.queryButton).performClick();
		assertEquals("查询关键字不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(q).getNextStartedActivity());
		((EditText) q.findViewById(R.id.queryText)).setText(" 国际会展中心 ");
		// A key padded with spaces still finds the halls, unlike a key with a space inside it in
		// emptyListsAndUnknownPartitionToast.
		q.findViewById(R.id.queryButton).performClick();
		ListView lv = rows(next(q, QueryExpResultListActivity.class), R.id.queryexplistview);
		// Halls marked 已合作 are drawn in grey, and the one marked 未合作 in black.
		assertEquals("国际会展中心 已合作 ff888888,国际会展中心A馆 已合作 ff888888,国际会展中心B馆 未合作 ff000000,",
				shown(lv, R.id.exhibitionName, R.id.status));
	}

	@Test
	public void serviceReturnsTheServersBoothsByPage() throws Exception {
		user();
		// The service is called with either a bare token or a User carrying that token as md5.
		User user = new User();
		user.setMd5(token());
		SubregionPlaceService s = SubregionPlaceService.getInstance();
		// The last two arguments act as page and page size. Page 2 of size 4 starts at the fifth
		// match, and A1 has six booths, so only A1-05 and A1-06 come back.
		assertEquals("A1-05:12000 A1-06:18000", names(s.exhibitPositionQuery(user.getMd5(), "A1", "utf-8", 2, 4)));
		// Partition 102 in pages of two: page 1 gives A2-01 and A2-02, and page 2 below gives
		// A2-03 and A2-04. These are the first four of the five rows seen in
		// hallNameLeadsToBooths.
		assertEquals("A2-01:10000 A2-02:10000", names(s.subregionPlaceQuery(user, "102", "utf-8", 1, 2)));
		assertEquals("A2-03:10000 A2-04:12000", names(s.subregionPlaceQuery(user, "102", "utf-8", 2, 2)));
		// boothDirectQuery matches booth numbers by the key B1-0; this asks for page 1 with three
		// per page.
		assertEquals("B1-01:9000 B1-02:9000 B1-03:9000", names(s.boothDirectQuery(user, "B1-0", "utf-8", 1, 3)));
	}

	// ---- host help for this class

	/** Logs in as zhangsan and takes the ranking intro off the started-activity queue. */
	private static void user() throws InterruptedException {
		// Pops every queued start, not just one, so the queue is empty whatever the login added.
		// The loop stops at the first null.
		loginOk();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	/** What each row shows in the given views, and the colour of the first (rows end with commas). */
	private static String shown(ListView lv, int... ids) {
		// getView with a null convertView inflates a fresh row for each position, so the text read
		// is what the adapter binds there. For ids a and b, a row adds "A B " and then the colour
		// and a comma.
		String out = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			for (int id : ids)
				out += ((TextView) v.findViewById(id)).getText() + " ";
			// The colour comes from the first id only. toHexString writes the ARGB int, so an
			// opaque colour reads as eight digits starting with ff.
			out += Integer.toHexString(((TextView) v.findViewById(ids[0])).getCurrentTextColor()) + ",";
		}
		return out;
	}

	private static String token() {
		// The token the login stored in the "user" preferences, or an empty string when no one has
		// logged in.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("token", "");
	}

	/** Types the key on the booth query screen and taps 查询; returns the latest toast. */
	private static String query(QueryExhibitionPlaceActivity q, String key) throws InterruptedException {
		((EditText) q.findViewById(R.id.query_exp_place_Text)).setText(key);
		q.findViewById(R.id.query_exp_placeButton).performClick();
		// Run queued main looper work, so a toast or a started activity caused by the click exists
		// before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void tab(Activity a, int id) {
		View v = a.findViewById(id);
		v.setPressed(true); // a real tap presses the view
		v.performClick();
		v.setPressed(false);
	}

	private static <T extends Activity> T open(Class<T> cls, String extra, String value) {
		// Screens take a single string extra: code, queryKey or key, depending on the class.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(extra, value);
		// setup() takes the activity through create, start and resume, so its load has begun when
		// this returns.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static ListView rows(Activity a, int id) throws InterruptedException {
		ListView lv = (ListView) a.findViewById(id);
		// A null adapter is taken to mean the load has not finished; the wait limit is 5000 ms.
		pumpUntil(() -> lv.getAdapter() != null, 5000);
		return lv;
	}

	/** One column of a list's rows, joined by spaces. */
	private static String col(ListView lv, String key) {
		// Each row is a map and the key picks the column. For boothInfoItem the result is "A2-01
		// A2-02 ...", and trim drops the leading space.
		String out = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out += " " + ((Map<?, ?>) lv.getItemAtPosition(i)).get(key);
		return out.trim();
	}

	private static String toast(int shownBefore) throws InterruptedException {
		// Waits for any toast newer than the count given, then returns the latest. If two toasts
		// arrive in between, only the last is seen.
		pumpUntil(() -> ShadowToast.shownToastCount() > shownBefore, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Protects a booth of partition 101 as the given user with the logged-in token; returns the toast. */
	private static String protect(BoothQueryListActivity a, String name, String number) throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		// Partition 101 and index 0 are fixed. The token is the current login's, whatever name is
		// passed.
		a.protectExhibition(token(), name, number, "101", 0);
		return toast(shown);
	}

	/** Waits for the toast of the screen opened last; its loading dialog is closed by then. */
	private static String failure() throws InterruptedException {
		// Both must hold: a toast exists and the latest dialog is not showing. A failure that
		// toasts but leaves the loading dialog up makes this wait time out.
		pumpUntil(() -> ShadowToast.getLatestToast() != null && !ShadowDialog.getLatestDialog().isShowing(), 5000);
		String text = ShadowToast.getTextOfLatestToast();
		// Reset so that the next failure() call does not accept this toast.
		ShadowToast.reset();
		return text;
	}

	private static String names(List<ExhibitPositionInfo> list) {
		// Each booth becomes name:price, for example "A1-05:12000", joined by spaces.
		String out = "";
		for (ExhibitPositionInfo e : list)
			out += " " + e.getName() + ":" + e.getPrice();
		return out.trim();
	}
}
