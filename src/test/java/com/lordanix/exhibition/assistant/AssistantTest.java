/*
 * Drives the assistant tab and the screens it opens, checking the lists and text they load from
 * the test server, the dialling flow, and how each screen ends when a reply is empty or the
 * network is denied. The private helpers are meant to be chained: assistant() logs in and opens
 * the tab, cooperation() goes one screen further, and rows(), text() and shown() pump the main
 * looper until the app's worker threads have filled the list or text view. Screens started by a
 * click are picked up with next(), so each click must come before the next() call that builds its
 * screen.
 */
package com.lordanix.exhibition.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.exhibition.NavigationActivityGroup;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.TestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J12-J13: the assistant tab, the channel screens and the help screens against the stand-in server. */
public class AssistantTest extends TestSupport {

	/**
	 * Checks the four fade-in panels, then walks the FAQ, help-topic, question-list and notice
	 * screens in the order the buttons open them.
	 */
	@Test
	public void assistantTabFadesInAndOpensHelpScreens() throws Exception {
		Assistant a = assistant();
		// each panel has its own fade-in set, so each one reaches full strength
		java.util.Set<Animation> sets = new java.util.HashSet<Animation>();
		for (int id : new int[] { R.id.b1, R.id.b2, R.id.b3, R.id.b4 }) {
			Animation fade = a.findViewById(id).getAnimation();
			// HashSet.add returns false for an Animation already in the set; Animation keeps
			// Object's identity equality, so this proves no two panels share one animation.
			assertTrue(sets.add(fade));
			Transformation t = new Transformation();
			// The first getTransformation call fixes the start time at 0, so the alpha is the
			// fade's starting value; at 1000 ms it must have reached 1, which holds only if every
			// fade lasts at most a second.
			fade.getTransformation(0, t);
			assertEquals(0.1f, t.getAlpha(), 0.01f);
			fade.getTransformation(1000, t);
			assertEquals(1f, t.getAlpha(), 0.01f);
		}

		a.findViewById(R.id.bt2).performClick();
		ListView faq = rows(next(a, OftenMeetQuestion.class), R.id.lv_question_list, 3);
		assertEquals("忘记密码怎么办？", text(faq, 0, R.id.question));
		assertEquals("请联系所在渠道部的渠道经理重置密码。", text(faq, 0, R.id.answer));
		a.findViewById(R.id.bt3).performClick();
		HelpManager help = next(a, HelpManager.class);
		ListView topics = rows(help, R.id.lv_question_list, 3);
		assertEquals("成单管理", text(topics, 1, R.id.ItemTitle));
		// The row at position 1 opens the question list for that topic, whose title must match the
		// tapped row.
		shadowOf(topics).performItemClick(1);
		QuestionList q = next(help, QuestionList.class);
		assertEquals("成单管理", ((TextView) q.findViewById(R.id.title)).getText().toString());
		assertEquals("如何搜索成单？", text(rows(q, R.id.lv_question_list, 2), 1, R.id.question));
		a.findViewById(R.id.bt4).performClick();
		assertTrue(shown(next(a, ExhibitionNotice.class)).startsWith("展会公告："));
	}

	@Test
	public void channelCooperationShowsThreeTopicsThatOpenTheirScreens() throws Exception {
		ChannelCooperation c = cooperation();
		// The three topics must appear in this order, because the item clicks below open screens
		// by position.
		ListView topics = rows(c, R.id.lv_help_manager, 3);
		assertEquals(Arrays.asList("合作流程内容介绍", "渠道支持政策", "渠道经理信息"), Arrays.asList(
				text(topics, 0, R.id.ItemTitle), text(topics, 1, R.id.ItemTitle), text(topics, 2, R.id.ItemTitle)));
		assertFalse(c.progress.isShowing());
		shadowOf(topics).performItemClick(0);
		assertTrue(shown(next(c, CooperationProcess.class)).startsWith("合作流程："));
		shadowOf(topics).performItemClick(1);
		assertTrue(shown(next(c, ChannelSupport.class)).startsWith("渠道支持政策："));
	}

	@Test
	public void channelManagerListsManagersAndDialsTheTappedOne() throws Exception {
		ChannelCooperation c = cooperation();
		shadowOf(rows(c, R.id.lv_help_manager, 3)).performItemClick(2);
		ChannelManager m = next(c, ChannelManager.class);
		ListView managers = rows(m, R.id.lv_channel_manager, 4);
		assertEquals("刘经理 广东 020-60000002", text(managers, 1, R.id.name) + " "
				+ text(managers, 1, R.id.area) + " " + text(managers, 1, R.id.phonenumber));
		assertFalse(m.progress.isShowing());
		// Tapping row 1 asks for confirmation before dialling.
		shadowOf(managers).performItemClick(1);
		AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要拨打电话", shadowOf(dial).getMessage().toString());
		// Only the positive button starts the call; idling the looper lets its click handler run
		// before the started intent is read.
		dial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number comes from the tapped row, e.g. row 1 gives tel:020-60000002.
		assertEquals("tel:020-60000002", call.getDataString());
	}

	/**
	 * Empty and failed replies. The app sees "no network" in the machine's interfaces and fails its
	 * requests when the JVM may not use the network (a security manager denies it; JDK 17 allows one).
	 */
	@Test
	public void emptyOrFailedRepliesEndWithProgressDismissed() throws Exception {
		// an unknown topic: the server answers [] -> an empty list, no toast
		Intent unknown = new Intent().putExtra("id", "99").putExtra("name", "无");
		// Built straight from an intent with id 99, without logging in, so the reply is the empty
		// list for an unknown topic.
		QuestionList q = Robolectric.buildActivity(QuestionList.class, unknown).setup().get();
		rows(q, R.id.lv_question_list, 0);
		assertFalse(q.progress.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());

		Assistant a = Robolectric.buildActivity(Assistant.class).setup().get();
		ChannelCooperation c = Robolectric.buildActivity(ChannelCooperation.class).setup().get();
		ListView topics = rows(c, R.id.lv_help_manager, 3);
		// Denies every socket and the network-interface query, so both the app's connectivity
		// check and its requests fail.
		SecurityManager none = new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
				if (p instanceof java.net.SocketPermission || p.getName().equals("getNetworkInformation"))
					throw new SecurityException("no network");
			}
		};
		System.setSecurityManager(none);
		try {
			for (View button : new View[] { a.findViewById(R.id.bt1), a.findViewById(R.id.bt2),
					a.findViewById(R.id.bt3), a.findViewById(R.id.bt4), topics }) {
				// Reset before each click so the toast read below belongs to that click alone.
				ShadowToast.reset();
				if (button == topics) shadowOf(topics).performItemClick(0);
				else button.performClick();
				assertEquals("网络异常....", ShadowToast.getTextOfLatestToast());
				// A failed request must not leave a new screen recorded as started.
				assertNull(shadowOf(c).getNextStartedActivity());
			}
			for (Class<? extends Activity> cls : Arrays.asList(ExhibitionNotice.class, QuestionList.class,
					ChannelCooperation.class, ChannelManager.class)) {
				ShadowToast.reset();
				Activity s = Robolectric.buildActivity(cls, unknown).setup().get();
				// Each of these screens exposes its dialog as a public field named progress, read
				// here by reflection so one loop covers all four.
				ProgressDialog p = (ProgressDialog) cls.getField("progress").get(s);
				pumpUntil(() -> !p.isShowing(), 10000);
				// List screens end with an empty list and no toast; the text screens toast
				// "获取数据失败" instead.
				if (cls == ChannelCooperation.class || cls == ChannelManager.class) {
					rows(s, cls == ChannelManager.class ? R.id.lv_channel_manager : R.id.lv_help_manager, 0);
					assertNull(ShadowToast.getTextOfLatestToast());
				} else {
					assertEquals(cls.getName(), "获取数据失败", ShadowToast.getTextOfLatestToast());
				}
			}
		} finally {
			// Cleared in finally so a failed assertion cannot leave the network denied for later
			// tests.
			System.setSecurityManager(null);
		}
	}

	/** Logs in, opens the main screen (as the ranking intro does) and taps the assistant tab. */
	private static Assistant assistant() throws Exception {
		loginOk();
		NavigationActivityGroup group = Robolectric.buildActivity(NavigationActivityGroup.class).setup().get();
		group.findViewById(R.id.main_footbar_assistant).performClick();
		// The group registers the tab's activity under the id "Assistant".
		return (Assistant) group.getLocalActivityManager().getActivity("Assistant");
	}

	private static ChannelCooperation cooperation() throws Exception {
		Assistant a = assistant();
		a.findViewById(R.id.bt1).performClick();
		return next(a, ChannelCooperation.class);
	}

	/** Waits until the screen's list is filled, checks its row count. */
	private static ListView rows(Activity a, int id, int count) throws InterruptedException {
		ListView lv = (ListView) a.findViewById(id);
		// The adapter is set only once the load has finished, so its presence marks a filled list.
		pumpUntil(() -> lv.getAdapter() != null, 10000);
		assertEquals(count, lv.getAdapter().getCount());
		return lv;
	}

	private static String text(ListView lv, int row, int id) {
		// Builds a fresh row view from the adapter instead of reading laid-out children, so it
		// works for rows not on screen.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** Waits until a text screen has loaded, returns what it shows. */
	private static String shown(Activity a) throws InterruptedException {
		TextView text = (TextView) a.findViewById(R.id.text);
		// An empty text view means the load has not yet posted back.
		pumpUntil(() -> text.length() > 0, 10000);
		return text.getText().toString();
	}
}
