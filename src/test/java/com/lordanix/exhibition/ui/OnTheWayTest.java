/*
 * Tests the 在途 tab of NavigationActivityGroup: choosing and uploading an avatar, loading today's
 * and earlier messages by dragging the list, and sending text, face GIFs and pictures. It also
 * covers how OnTheWayUtils.getMsg parses messages and how MsgAdapter keeps one day. tab() seeds a
 * GPS fix, logs in and opens the tab, keeping the group controller in a field for the test that
 * pauses and resumes it. Message tests wait on the tab's pd dialog through done() and call
 * nextSecond() before sending. Native graphics mode gives real bitmaps for the PNG picks and the
 * decoded thumbnails.
 */
package com.lordanix.exhibition.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.*;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.lordanix.exhibition.*;
import com.lordanix.exhibition.mode.MsgMode;
import com.lordanix.exhibition.ui.adapter.MsgAdapter;
import com.lordanix.exhibition.ui.ontheway.service.SenMsg;
import com.lordanix.exhibition.utils.OnTheWayUtils;
import com.lordanix.exhibition.utils.UIHelper;
import com.lordanix.exhibition.widget.XListView;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The 在途 tab: avatar, messages, location, faces, pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnTheWayTest extends TestSupport {

	/**
	 * Set by tab(). avatarUploadShowsOnTheWay pauses, stops and restarts it around the clip
	 * screen.
	 */
	private ActivityController<NavigationActivityGroup> group;

	/** Logs in and opens the main screen's 在途 tab; the host has a GPS fix before. */
	private Activity tab(String name, String pwd) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Seed the last known GPS location before logging in, so the tab has a fix when it opens.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		login(name, pwd);
		// Wait for the lisi avatar file. With it present the tab opens OnTheWay directly, as
		// onTheWay() expects.
		if (name.equals("lisi")) pumpUntil(() -> new File(app.getFilesDir(), "lisi.jpg").exists(), 5000);
		group = Robolectric.buildActivity(NavigationActivityGroup.class).setup();
		((RadioButton) group.get().findViewById(R.id.main_footbar_ontheway)).performClick();
		// The group hosts its tabs as local activities, and after the click the current one is the
		// 在途 screen.
		return group.get().getLocalActivityManager().getCurrentActivity();
	}

	/** lisi has a server avatar: straight to OnTheWay, today's messages loaded. */
	private OnTheWay onTheWay() throws Exception {
		OnTheWay a = (OnTheWay) tab("lisi", "123456");
		done(a);
		return a;
	}

	private static void done(OnTheWay a) throws Exception {
		// pd is the tab's progress dialog. Its closing marks the load or send as finished, with a
		// 10000 ms limit.
		pumpUntil(() -> !a.pd.isShowing(), 10000);
	}

	private static XListView list(OnTheWay a) {
		return (XListView) a.findViewById(R.id.listview);
	}

	private static MsgAdapter msgs(OnTheWay a) {
		// The list has header or footer views, so ListView wraps the MsgAdapter in a
		// HeaderViewListAdapter.
		return (MsgAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	private static MsgMode last(MsgAdapter m) {
		return m.getItem(m.getCount() - 1);
	}

	private static View row(OnTheWay a, int i, int id) {
		return msgs(a).getView(i, null, list(a)).findViewById(id);
	}

	/** The app then asks only for messages after the last shown second: let the clock pass it. */
	private static void nextSecond(MsgAdapter m) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// getMsgTime is in seconds, so it is compared with currentTimeMillis / 1000. If the last
		// message is at 1000 s, the wait ends once the clock reads 1001 s.
		long t = last(m).getMsgTime();
		pumpUntil(() -> System.currentTimeMillis() / 1000 > t, 2000);
	}

	/** A finger drags down from the top (dy > 0) or up from the bottom. */
	private static void drag(XListView l, float dy) {
		// Start 5 px inside the top edge for a pull down, or 5 px above the bottom edge for a pull
		// up, so the drag begins at the end being pulled.
		float y = dy > 0 ? 5 : l.getHeight() - 5;
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/**
	 * Index of the first message with this type and text, or -1 if there is none.
	 */
	private static int find(MsgAdapter m, int type, String msg) {
		for (int i = 0; i < m.getCount(); i++)
			if (m.getItem(i).getMsgType() == type && msg.equals(m.getItem(i).getMsg())) return i;
		return -1;
	}

	private static void face(OnTheWay a, int page, int pos) {
		// mListViews is the activity's private list of face pages, read by reflection. A page and
		// a position pick one face.
		List<View> pages = ReflectionHelpers.getField(a, "mListViews");
		GridView g = (GridView) pages.get(page).findViewById(R.id.gridview);
		// Passes a view built for that position along with the position and id.
		g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
	}

	/** Picks 从相册 in the dialog; the gallery hands back a file Uri of a PNG. */
	private static void pick(Activity a, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A solid colour fill makes the bitmap encode as a valid PNG of the given size.
		b.eraseColor(0xff3366cc);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		pick(a, png.toByteArray());
	}

	/** Picks 从相册 in the dialog; the gallery hands back a file Uri of a file with these bytes. */
	private static void pick(Activity a, byte[] content) throws Exception {
		// Item 0 of the latest dialog is the album choice. Clicking it starts the request for a
		// result that is answered below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File f = new File(a.getCacheDir(), "pick.png");
		try (FileOutputStream os = new FileOutputStream(f)) {
			os.write(content);
		}
		// Answer that request with RESULT_OK and the file's Uri, as a gallery would.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void avatarUploadShowsOnTheWay() throws Exception {
		Activity sel = tab("zhangsan", "123456");
		// upbutton opens the picture source dialog that pick() answers.
		sel.findViewById(R.id.upbutton).performClick();
		pick(sel, 300, 400);
		ClipPictureActivity clip = next(sel, ClipPictureActivity.class);
		// Pause and stop the group while the clip screen is in front, and restart it once the clip
		// has finished.
		group.pause().stop();
		clip.findViewById(R.id.ok).performClick();
		assertTrue(clip.isFinishing());
		group.restart().resume();
		// The group's pdDialog shows during the upload; its closing marks the end.
		pumpUntil(() -> !group.get().pdDialog.isShowing(), 10000);
		assertEquals("上传头像成功!", ShadowToast.getTextOfLatestToast());
		// After the upload the tab shows OnTheWay, and the avatar is saved under the account name.
		assertTrue(group.get().getLocalActivityManager().getCurrentActivity() instanceof OnTheWay);
		assertTrue(new File(sel.getFilesDir(), "zhangsan.jpg").length() > 0);
	}

	@Test
	public void adminMayNotSetAvatar() throws Exception {
		Activity sel = tab("admin", "admin");
		// Clear earlier dialogs, so the null check shows that no picker opened for admin.
		ShadowAlertDialog.reset();
		sel.findViewById(R.id.upbutton).performClick();
		assertEquals("此账号为管理员权限，请用其他账号登陆!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void messagesHistoryNewestLocationAndSend() throws Exception {
		OnTheWay a = onTheWay();
		MsgAdapter m = msgs(a);
		long now = System.currentTimeMillis();
		// Row 0 shows the date of its day, which is today for the first load.
		assertEquals(UIHelper.formatDate(now, "yyyy-MM-dd"), ((TextView) row(a, 0, R.id.msg_date)).getText().toString());
		// This message is drawn on the right: its left part is gone, and the right photo gets a
		// bitmap.
		View mine = msgs(a).getView(find(m, MsgMode.TEXT_MSG_TYPE, "我已到国际会展中心A馆，客户很多。"), null, list(a));
		assertEquals(View.GONE, mine.findViewById(R.id.chart_l).getVisibility());
		pumpUntil(() -> mine.findViewById(R.id.photo_r).getBackground() instanceof BitmapDrawable, 5000);
		drag(list(a), 300); // history: yesterday's only
		done(a);
		// After the pull down, the first row is yesterday's message and carries yesterday's date.
		assertEquals("明天上午在国际会展中心碰头，记得带合同。", m.getItem(0).getMsg());
		assertEquals(UIHelper.formatDate(now - 86400000L, "yyyy-MM-dd"), ((TextView) row(a, 0, R.id.msg_date)).getText().toString());
		drag(list(a), -300); // today's again: the fix GetGPS sent is kept by the server, not listed in the chat
		done(a);
		assertTrue(UIHelper.isSameDay(m.getItem(0).getMsgTime() * 1000, now));
		for (int i = 0; i < m.getCount(); i++) assertNotEquals(MsgMode.ZUOBIAO, m.getItem(i).getMsgType());
		// Let the clock pass the last message's second, so the fetch after sending includes the
		// new message.
		nextSecond(m);
		((EditText) a.findViewById(R.id.edittext)).setText("到A馆门口了");
		a.findViewById(R.id.send).performClick();
		done(a);
		assertEquals("到A馆门口了", last(m).getMsg());
		// The box is empty after the send, so a second tap is refused with a toast.
		a.findViewById(R.id.send).performClick();
		assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facePanelSendsGif() throws Exception {
		OnTheWay a = onTheWay();
		a.findViewById(R.id.biaoqing).performClick();
		// The face panel has two pages, shown as two dots in pagePoint.
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout).getVisibility());
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.pagePoint)).getChildCount());
		nextSecond(msgs(a));
		// Face 0 on page 0 is sent as a GIF name. Its row shows the GIF view and hides the text
		// bubble.
		face(a, 0, 0);
		done(a);
		int i = msgs(a).getCount() - 1;
		assertEquals("霸气.gif", last(msgs(a)).getMsg());
		assertEquals(View.VISIBLE, row(a, i, R.id.gif_r).getVisibility());
		assertEquals(View.GONE, row(a, i, R.id.listiteam_message_r).getVisibility());
		// Position 7 on page 1 opens the picture chooser dialog instead of sending a face.
		face(a, 1, 7);
		assertEquals("选择图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void pictureSentShowsThumbnail() throws Exception {
		OnTheWay a = onTheWay();
		MsgAdapter m = msgs(a);
		nextSecond(m);
		a.findViewById(R.id.biaoqing).performClick();
		face(a, 1, 7);
		// A 64x48 PNG picked from the gallery is sent as a picture message.
		pick(a, 64, 48);
		done(a);
		assertEquals(MsgMode.PICTURE_MSG_TYPE, last(m).getMsgType());
		View pic = row(a, m.getCount() - 1, R.id.tupian_r);
		assertEquals(View.VISIBLE, pic.getVisibility());
		pumpUntil(() -> pic.getBackground() instanceof BitmapDrawable, 5000);
		// Tapping the thumbnail starts ACTION_VIEW on the message's stored address.
		pic.performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(last(m).getMsg(), view.getData().toString());
	}

	@Test
	public void pictureThatCannotBeReadSaysSo() throws Exception {
		OnTheWay a = onTheWay();
		a.findViewById(R.id.biaoqing).performClick();
		face(a, 1, 7);
		// Bytes that do not decode as an image make the send fail with a toast.
		pick(a, "not a picture".getBytes());
		done(a);
		assertEquals("发送失败!请稍后重试!!", ShadowToast.getTextOfLatestToast());
	}

	/** getMsg's JSON: messages newest first at the given times (s). */
	private static String json(String count, long... times) {
		// One list entry per time, comma separated. count is passed separately, so it may differ
		// from the list length.
		StringBuilder l = new StringBuilder();
		for (long t : times)
			l.append(l.length() > 0 ? "," : "").append("{user_id:'1',type:'2',content:'',time:'" + t + "',staff_name:'',headimg:''}");
		return "{status:'1',data:{count:'" + count + "',list:[" + l + "]}}";
	}

	@Test
	public void getMsgKeepsOneDayOldestFirst() {
		// A status other than 1 and a count of 0 both give null, not an empty list.
		assertNull(OnTheWayUtils.getMsg("{status:'0',data:{}}"));
		assertNull(OnTheWayUtils.getMsg(json("0")));
		// day is one hour after UIHelper.getZDay of now, in seconds; y is 86400 s earlier.
		long day = UIHelper.getZDay(System.currentTimeMillis()) / 1000 + 3600, y = day - 86400;
		// Entries come newest first. Only the two on the oldest entry's day are kept (y + 60 and
		// y), reversed to oldest first, and today's entry is dropped.
		List<MsgMode> got = OnTheWayUtils.getMsg(json("3", day, y + 60, y));
		assertEquals(2, got.size());
		assertEquals(y, got.get(0).getMsgTime());
		assertEquals(y + 60, got.get(1).getMsgTime());
		// Each byte becomes two lowercase hex digits, read as unsigned: -1 gives ff, 10 gives 0a
		// and 0 gives 00.
		assertEquals("ff0a00", OnTheWayUtils.byte2hex(new byte[] { -1, 10, 0 }));
	}

	@Test
	public void adapterKeepsOneDay() {
		// shown is the Ji_Tian_Xiao_Xi value before the test, and the adapter moves it as the day
		// it holds changes.
		long day = UIHelper.getZDay(System.currentTimeMillis()) / 1000 + 3600, shown = AppConstant.Ji_Tian_Xiao_Xi;
		MsgAdapter m = new MsgAdapter(RuntimeEnvironment.getApplication());
		// insertMessages puts a same-day message in front, so day - 60 becomes item 0 of three.
		m.addMessages(OnTheWayUtils.getMsg(json("2", day + 60, day)));
		m.insertMessages(OnTheWayUtils.getMsg(json("1", day - 60)));
		assertEquals(3, m.getCount());
		assertEquals(day - 60, m.getItem(0).getMsgTime());
		// A message from the day before replaces the list with that day alone and raises
		// Ji_Tian_Xiao_Xi by one.
		m.insertMessages(OnTheWayUtils.getMsg(json("1", day - 86400)));
		assertEquals(1, m.getCount());
		assertEquals(shown + 1, AppConstant.Ji_Tian_Xiao_Xi);
		// Adding today's messages again drops the older day and brings the value back to shown.
		m.addMessages(OnTheWayUtils.getMsg(json("2", day + 60, day)));
		assertEquals(2, m.getCount());
		assertEquals(shown, AppConstant.Ji_Tian_Xiao_Xi);
	}

	@Test
	public void sendFailuresAreReported() throws Exception {
		List<Object> got = new ArrayList<Object>();
		// Records what and obj of each report the sender thread posts to the main looper.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				got.add(msg.what + " " + msg.obj);
			}
		};
		MsgMode msg = new MsgMode();
		msg.setMsg(""); // the server refuses an empty one
		new SenMsg(msg, h).start();
		pumpUntil(() -> got.size() == 1, 5000);
		msg.setMsg("x");
		SenMsg offline = new SenMsg(msg, h);
		// Pointing SERVER_URL at an unreachable host gives the no-network report instead of the
		// server's refusal.
		ReflectionHelpers.setField(offline, "SERVER_URL", "http://offline.example/x");
		offline.start();
		pumpUntil(() -> got.size() == 2, 5000);
		// Both reports use what 0; only the text tells the server refusal from the network
		// failure.
		assertEquals("[0 发送消息失败!请稍后尝试!, 0 发送失败!无网络连接!]", got.toString());
	}
}
