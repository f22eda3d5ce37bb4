/*
 * Tests the 更多 tab: the version label, the about and recommended-app screens, the update check
 * with its ask, download and install steps, and feedback submission. Every test starts from
 * more(), which logs in, opens the tab and clears the recorded started activities, toasts and
 * dialogs, so each assertion sees only what that test's clicks produce. The update tests pump the
 * main looper until dialogs or intents appear, because the check and the download run on the app's
 * own threads.
 */
package com.lordanix.exhibition.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordanix.exhibition.NavigationActivityGroup;
import com.lordanix.exhibition.R;
import com.lordanix.exhibition.TestSupport;
import com.lordanix.exhibition.ui.AboutSoftwareActivity;
import com.lordanix.exhibition.ui.ItalkActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends TestSupport {

	/** Logs in as zhangsan, opens the main tabs and the 更多 tab; returns that tab's screen. */
	static LordanixMore more() throws Exception {
		loginOk();
		NavigationActivityGroup g = Robolectric.buildActivity(NavigationActivityGroup.class).setup().get();
		((RadioButton) g.findViewById(R.id.main_footbar_more)).performClick();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		ShadowToast.reset();
		// Cleared so that an assertNull on the latest dialog sees only dialogs shown after this
		// point.
		ShadowAlertDialog.reset();
		return (LordanixMore) g.getLocalActivityManager().getActivity("LordanixMore");
	}

	@Test
	public void versionAboutAndRecommendedApp() throws Exception {
		LordanixMore more = more();
		assertEquals("V 1.0", ((TextView) more.findViewById(R.id.versionCode)).getText().toString());
		more.findViewById(R.id.about_software).performClick();
		next(more, AboutSoftwareActivity.class);
		more.findViewById(R.id.recommend_app).performClick();
		RecommendApp app = next(more, RecommendApp.class);
		ListView lv = (ListView) app.findViewById(R.id.contact_listview);
		// Clicks position 0 with a freshly built row view, since no rows have been laid out.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent browse = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://download.example/android/apk/manager.apk", browse.getDataString());
	}

	@Test
	public void newerVersionAsksDownloadsAndInstalls() throws Exception {
		LordanixMore more = more();
		more.findViewById(R.id.version_update).performClick();
		pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative answer must dismiss the ask dialog without downloading.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());

		more.findViewById(R.id.version_update).performClick();
		// A second check must show a new dialog instance, not reuse the dismissed one.
		pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask, 10000);
		AlertDialog ask2 = ShadowAlertDialog.getLatestAlertDialog();
		ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask2, 10000);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		// The install intent is started only once the download has finished, so waiting for it
		// also waits for the download.
		pumpUntil(() -> shadowOf(more).peekNextStartedActivity() != null, 10000);
		// The progress bar must read 100 and the download dialog must have closed.
		assertEquals(100, ((ProgressBar) download.findViewById(R.id.update_progress)).getProgress());
		assertFalse(download.isShowing());
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must be as long as the server's apk, read by a path relative to the
		// working directory.
		assertEquals(new File("stubs/server/data/exhibition.apk").length(), new File(install.getData().getPath()).length());
	}

	@Test
	public void updateSameVersionOrNoNetworkOnlyToasts() throws Exception {
		LordanixMore more = more();
		// Raising the installed versionCode to 2 makes the server's version no longer newer, so
		// the check ends with a toast and no dialog.
		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 2;
		more.findViewById(R.id.version_update).performClick();
		pumpUntil(() -> ShadowToast.getLatestToast() != null, 10000);
		assertEquals(more.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With no active network the check toasts at once, with no pumping, so it runs before any
		// thread starts.
		shadowOf((ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		more.findViewById(R.id.version_update).performClick();
		assertEquals(more.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackSendsAndCloses_emptyTextToasts() throws Exception {
		LordanixMore more = more();
		more.findViewById(R.id.feedback).performClick();
		ItalkActivity talk = next(more, ItalkActivity.class);
		// Submitting an empty text toasts without sending anything.
		talk.findViewById(R.id.submitbtn).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) talk.findViewById(R.id.talk_advise)).setText("希望增加展位图");
		talk.findViewById(R.id.submitbtn).performClick();
		// A successful submit finishes the screen, so isFinishing marks that the reply came back.
		pumpUntil(talk::isFinishing, 10000);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
}
