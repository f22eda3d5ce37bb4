package com.lordanix.exhibition.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lordanix.exhibition.AppConstant;
import com.lordanix.exhibition.TestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends TestSupport {

	@Test
	public void loginSavesUserSetsAlarmsAndOpensRanking() throws Exception {
		loginOk();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
		assertEquals("zhangsan", sp.getString("name", ""));
		assertEquals(AppConstant.TOKEN, sp.getString("token", ""));
		assertEquals("1", AppConstant.USER_ID);
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(am).getScheduledAlarms().size());
	}

	@Test
	public void wrongPasswordShowsServerInfo() throws Exception {
		LoginActivity a = login("zhangsan", "bad");
		assertFalse(a.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}
}
