/*
 * Checks the login screen. A good login stores the account and token in the "user" preferences, in
 * AppConstant and in the Dao, downloads the avatar file, schedules two alarms and opens the
 * ranking screen. Bad input toasts and leaves the screen open with no token kept. The form also
 * moves up while the keyboard shortens the layout and comes back down when it is gone.
 */
package com.lordanix.exhibition.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.lordanix.exhibition.*;
import com.lordanix.exhibitionDBUtis.Dao;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends TestSupport {

	@Test
	public void loginSavesUserFetchesAvatarSetsAlarmsAndOpensRanking() throws Exception {
		// The login screen must have started the ranking screen.
		next(login("lisi", "123456"), Billboard_hmoeActivity.class);
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences sp = app.getSharedPreferences("user", 0);
		assertEquals("lisi", sp.getString("name", ""));
		assertEquals("123456", sp.getString("password", ""));
		assertEquals(AppConstant.TOKEN, sp.getString("token", ""));
		assertEquals("2", AppConstant.USER_ID);
		// The token is kept in three places, and all three must agree.
		assertEquals(AppConstant.TOKEN, Dao.getInstance(app).selectToken("lisi"));
		File avatar = new File(app.getFilesDir(), "lisi.jpg"); // lisi has one on the server
		// The avatar file appears only after its download, so wait for it to have content.
		pumpUntil(() -> avatar.length() > 0, 5000);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Exactly two alarms are scheduled after a login.
		assertEquals(2, shadowOf(am).getScheduledAlarms().size());
	}

	@Test
	public void failuresToastAndStayOnLogin() throws Throwable {
		fails("nobody", "123456", "用户不存在");
		fails("zhang san", "123456", "用户不存在"); // a space goes to the server, not into the request line
		fails("zhangsan", "bad", "密码错误");
		fails("zhangsan", "", "用户名和密码不能为空");
		// With the network cut, the toast reads "time out".
		offline(() -> fails("zhangsan", "123456", "time out"));
	}

	private static void fails(String name, String pwd, String toast) throws Exception {
		// Reset so that a toast left from an earlier call is not read as this one's.
		ShadowToast.reset();
		LoginActivity a = login(name, pwd);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A failed login leaves AppConstant.TOKEN null.
		assertNull(AppConstant.TOKEN);
	}

	@Test
	public void formRidesUpWhileKeyboardShows() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View keyboard = a.findViewById(R.id.keyboardRelativeLayout), form = a.findViewById(R.id.login);
		// the keyboard takes the lower part of the window: the layout gets shorter, then tall again
		keyboard.getLayoutParams().height = keyboard.getHeight() - 200;
		keyboard.requestLayout();
		runAnimation(form);
		// The top margin becomes minus 120 dp in pixels. At a density of 1.5 that is
		// -(int)(180.0), or -180.
		assertEquals(-(int) (120 * a.getResources().getDisplayMetrics().density),
				((ViewGroup.MarginLayoutParams) form.getLayoutParams()).topMargin);
		keyboard.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		keyboard.requestLayout();
		runAnimation(form);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) form.getLayoutParams()).topMargin);
	}

	/** Lays out, then runs the form's animation to its end (Robolectric draws no frames). */
	private static void runAnimation(View form) {
		// Let layout and posted work run for two seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Ask the animation for its transformation at the current animation clock so that it
		// reaches its end. A final idle then runs what that posts.
		form.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
