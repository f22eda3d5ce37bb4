/*
 * Robolectric tests for the ranking board. Three tests drive Billboard_Info through its PageWidget
 * with synthetic touch events and assert on the views that get bound, and two call LongHuBangUtils
 * and BitmapManager.getImage directly. The helpers share one pattern: open waits until the widget
 * has bound a page, page turns one page and checks it, swipe sends a down, move and up gesture and
 * then drains the main looper, and y finds where to touch.
 */
package com.lordanix.exhibition.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lordanix.exhibition.*;
import com.lordanix.exhibition.control.JsonUtils;
import com.lordanix.exhibition.mode.Fyb_Mode;
import com.lordanix.exhibition.mode.Lhb_Mode;
import com.lordanix.exhibition.utils.LongHuBangUtils;
import com.lordanix.exhibition.widget.PageWidget;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RankingTest extends TestSupport {

	private static final String FY = "http://api.fairhall.example/AppLhb/fy";

	@Test
	public void rankingBoardFromLoginToMainScreen() throws Exception {
		// The login must land on the home screen, and clicking its logo must then start the
		// ranking activity.
		Billboard_hmoeActivity home = next(login("zhangsan", "123456"), Billboard_hmoeActivity.class);
		home.findViewById(R.id.billboard_logo).performClick();
		Billboard_Info info = next(home, Billboard_Info.class);
		// The first bound page is the cover, with billboard_type_one shown.
		PageWidget pages = open(info);
		assertEquals(View.VISIBLE, pages.findViewById(R.id.billboard_type_one).getVisibility());
		// this month: 张三 3 orders, 李四 2, 王五 1; a row each, dots when more than one
		page(pages, "张三", 3, 3);
		assertEquals("华东渠道部", ((TextView) pages.findViewById(R.id.c_name)).getText().toString());
		// a swipe along the order rows shows the next row and keeps the page; over the photo it turns the page
		ViewFlipper rows = (ViewFlipper) pages.findViewById(R.id.billboard_zi);
		// Touching at the strip's middle height sends the gesture to the order strip, not the
		// page. Two swipes move the flipper from child 0 to 2, and the unchanged staff name proves
		// the page stayed put.
		swipe(pages, y(pages, R.id.horizontalScrollView1));
		swipe(pages, y(pages, R.id.horizontalScrollView1));
		assertEquals(2, rows.getDisplayedChild());
		assertEquals("张三", ((TextView) pages.findViewById(R.id.staff_name)).getText().toString());
		page(pages, "李四", 2, 2);
		page(pages, "王五", 1, 0);
		// One more turn past the last staff page before the month button is clicked.
		swipe(pages);
		pages.findViewById(R.id.last_moth).performClick();
		assertTrue(AppConstant.ismoth);
		// The click must set AppConstant.ismoth and start a second Billboard_Info.
		Billboard_Info last = next(info, Billboard_Info.class); // ?month=last: 李四 2, 王五 1
		pages = open(last);
		// the cover names no month
		assertEquals("风云榜", ((TextView) ((ViewGroup) pages.findViewById(R.id.billboard_type_one)).getChildAt(0)).getText().toString());
		page(pages, "李四", 2, 2);
		page(pages, "王五", 1, 0);
		swipe(pages);
		// Idling the main looper lets the click's posted work run before isFinishing is checked.
		pages.findViewById(R.id.kszb_an).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(last.isFinishing());
		next(last, NavigationActivityGroup.class);
	}

	@Test
	public void rankingKeepsTheTopThree() throws Exception {
		JSONArray all = new JSONArray(JsonUtils.getJsonString(FY)); // both months: five staff
		JSONArray lastMonth = new JSONArray(JsonUtils.getJsonString(FY + "?month=last"));
		for (int i = 0; i < lastMonth.length(); i++)
			all.put(lastMonth.get(i));
		// The merged array repeats staff across both months, yet the result must hold just three
		// entries, and the third is 王五 with one order.
		List<Fyb_Mode> top = LongHuBangUtils.getListFyb(all.toString());
		assertEquals(3, top.size());
		assertEquals("王五", top.get(2).getStaff_name());
		assertEquals(1, top.get(2).getLad_list().size());
		List<Lhb_Mode> board = LongHuBangUtils.getData(FY.replace("fy", "yx"), FY, RuntimeEnvironment.getApplication());
		assertEquals(3, board.size());
		assertEquals("张三", board.get(0).getStaff_name());
		assertEquals(2, board.get(2).getMingci());
		assertTrue(board.get(0).getO_name().endsWith("公司"));
	}

	@Test
	public void replyNotAnArrayOrEmptyGoesToMainScreen() throws Exception {
		// every month here has orders: point the ranking at other replies of the server, not an array and []
		for (String url : new String[] { "http://api.fairhall.example/AppMakelist/myself_is_qudao_manager",
				"http://api.fairhall.example/AppHelper/wtlb?id=0" }) {
			// Reset on each pass, so the latest toast comes from this activity only.
			ShadowToast.reset();
			ActivityController<Billboard_Info> c = Robolectric.buildActivity(Billboard_Info.class);
			// The field is set before setup(), because setup runs onCreate, which uses fybUrl.
			ReflectionHelpers.setField(c.get(), "fybUrl", url);
			Billboard_Info info = c.setup().get();
			pumpUntil(info::isFinishing, 5000);
			assertEquals("本月排行榜统计中...", ShadowToast.getTextOfLatestToast());
			next(info, NavigationActivityGroup.class);
		}
	}

	@Test
	public void rowsSwipeOnTheirOwnPageWhileTheNextIsBound() throws Exception {
		PageWidget pages = open(Robolectric.buildActivity(Billboard_Info.class).setup().get());
		android.widget.BaseAdapter adapter = ReflectionHelpers.getField(pages, "adapter");
		// Position 0 is the cover, so position 1 is the first staff page. Binding position 2
		// afterwards checks that the next page does not disturb the first page's rows.
		View zhang = adapter.getView(1, null, pages); // 3 rows
		adapter.getView(2, null, pages); // 李四: 2 rows
		View strip = zhang.findViewById(R.id.horizontalScrollView1);
		for (int i = 0; i < 2; i++) {
			// A down at x 300 and an up at x 100 with no move in between, in the strip's own
			// coordinates. Two of these take the flipper from child 0 to 2.
			strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
			strip.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 10, 0));
		}
		assertEquals(2, ((ViewFlipper) zhang.findViewById(R.id.billboard_zi)).getDisplayedChild());
	}

	@Test
	public void getImageShowsItsBarThenThePicture() throws Exception {
		android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		android.widget.LinearLayout box = new android.widget.LinearLayout(a);
		android.widget.ProgressBar bar = new android.widget.ProgressBar(a);
		bar.setVisibility(View.GONE);
		android.widget.ImageView photo = new android.widget.ImageView(a);
		box.addView(bar);
		box.addView(photo);
		a.setContentView(box);
		com.lordanix.exhibition.utils.BitmapManager.getImage(a, bar, photo, "http://api.server.example/img/staff1.png");
		// The bar must show at once, before the download finishes.
		assertEquals(View.VISIBLE, bar.getVisibility());
		pumpUntil(() -> photo.getDrawable() != null, 5000);
		assertEquals(170, photo.getDrawable().getIntrinsicHeight()); // zoomed to 170 high
		assertEquals(View.GONE, bar.getVisibility());
	}

	private static PageWidget open(Billboard_Info info) throws InterruptedException {
		PageWidget pages = (PageWidget) info.findViewById(R.id.main_pageWidget);
		// Waits up to 5000 ms for the adapter to bind at least one page.
		pumpUntil(() -> pages.getChildCount() > 0, 5000);
		return pages;
	}

	private static void page(PageWidget pages, String name, int rows, int dots) {
		// Turns first, so each call checks the page that follows the one currently shown.
		swipe(pages);
		assertEquals(name, ((TextView) pages.findViewById(R.id.staff_name)).getText().toString());
		assertEquals(rows, ((ViewGroup) pages.findViewById(R.id.billboard_zi)).getChildCount());
		assertEquals(dots, ((ViewGroup) pages.findViewById(R.id.xiaobaidian)).getChildCount());
	}

	/** A finger moves 200 px to the left over the photo (nothing there takes it): the next page. */
	private static void swipe(PageWidget pages) {
		swipe(pages, y(pages, R.id.photos));
	}

	private static void swipe(PageWidget pages, float y) {
		// The three events run over 100 ms; the looper is then idled so that anything the widget
		// posted runs before assertions.
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, y, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The middle height of a view on the page, in the page's coordinates. */
	private static float y(PageWidget pages, int id) {
		// Window coordinates of both views are subtracted to get a y within the page. For example,
		// a page at 50 and a view at 250 with height 100 give 250 - 50 + 50 = 250.
		View v = pages.findViewById(id);
		int[] p = new int[2], at = new int[2];
		pages.getLocationInWindow(p);
		v.getLocationInWindow(at);
		return at[1] - p[1] + v.getHeight() / 2f;
	}
}
