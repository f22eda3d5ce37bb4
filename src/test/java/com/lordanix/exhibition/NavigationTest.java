/*
 * Robolectric tests of the tab host screen: footer tabs swap the child activity, a double back
 * press exits, and image-only buttons draw their words. Each test logs in through helpers
 * inherited from TestSupport and builds NavigationActivityGroup. It then checks the current local
 * activity and what the container holds, or collects the text drawn on the screen.
 */
package com.lordanix.exhibition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordanix.exhibition.assistant.Assistant;
import com.lordanix.exhibition.more.LordanixMore;
import com.lordanix.exhibition.ui.*;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends TestSupport {

	@Test
	public void footerTabsShowTheirScreens() throws Exception {
		login("lisi", "123456");
		pumpUntil(() -> AppConstant.isPhoto, 5000); // lisi has an avatar: 在途 shows the messages
		NavigationActivityGroup g = Robolectric.buildActivity(NavigationActivityGroup.class).setup().get();
		// The manager tab is the one shown after setup.
		shows(g, QueryTypeActivity.class);
		tab(g, R.id.main_footbar_assistant, Assistant.class);
		tab(g, R.id.main_footbar_ontheway, OnTheWay.class);
		tab(g, R.id.main_footbar_more, LordanixMore.class);
		// Coming back to the first tab checks that switching back works too.
		tab(g, R.id.main_footbar_manager, QueryTypeActivity.class);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		loginOk();
		NavigationActivityGroup g = Robolectric.buildActivity(NavigationActivityGroup.class).setup().get();
		// a query screen records itself for the exit
		Activity list = Robolectric.buildActivity(BoothDirectQueryListActivity.class,
				new Intent().putExtra("queryKey", "A1")).setup().get();
		// The first press only warns.
		back(g);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(g.isFinishing());
		// the second press ends in System.exit(0): stop it there so the test JVM lives on
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertEquals("exit 0", assertThrows(SecurityException.class, () -> back(g)).getMessage());
		} finally {
			// Always removed, so later tests run without it.
			System.setSecurityManager(null);
		}
		// Both the group and the earlier query screen must be finishing once exit is reached.
		assertTrue(g.isFinishing());
		assertTrue(list.isFinishing());
	}

	@Test
	public void imageOnlyButtonsShowTheirWords() throws Exception {
		loginOk();
		NavigationActivityGroup g = Robolectric.buildActivity(NavigationActivityGroup.class).setup().get();
		// 上一页 is hidden on the first page, word and all; so is the title's 返回 here
		List<String> w = words(g);
		assertTrue(w.contains("下一页"));
		assertFalse(w.contains("上一页") || w.contains("返回"));
		assertTrue(words(Robolectric.buildActivity(CdlbActivity.class).setup().get()).containsAll(Arrays.asList("返回", "搜索")));
	}

	/** The words drawn on the screen. */
	private static List<String> words(Activity a) {
		View root = a.getWindow().getDecorView();
		// The shadow canvas keeps a history of drawn text; its entries are collected in draw
		// order.
		Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		root.draw(c);
		ShadowCanvas s = shadowOf(c);
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < s.getTextHistoryCount(); i++) words.add(s.getDrawnTextEvent(i).text);
		return words;
	}

	private static void back(Activity a) {
		// A full down and up pair, as a real key press sends.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void tab(NavigationActivityGroup g, int id, Class<?> cls) {
		g.findViewById(id).performClick(); // switches at once (no idle: 在途's GIF rows redraw without end here)
		shows(g, cls);
	}

	private static void shows(NavigationActivityGroup g, Class<?> cls) {
		// The tab group's local activity manager reports the child now shown.
		Activity child = g.getLocalActivityManager().getCurrentActivity();
		assertEquals(cls, child.getClass());
		ViewGroup container = (ViewGroup) g.findViewById(R.id.container);
		// Exactly one child: the old tab's window must be gone from the container.
		assertEquals(1, container.getChildCount());
		// The container must hold the current child's own decor view.
		assertSame(child.getWindow().getDecorView(), container.getChildAt(0));
	}
}
