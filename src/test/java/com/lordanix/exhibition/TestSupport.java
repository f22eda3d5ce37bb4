package com.lordanix.exhibition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lordanix.exhibition.ui.Billboard_hmoeActivity;
import com.lordanix.exhibition.ui.LoginActivity;
import com.lordanix.exhibitionDBUtis.Dao;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the tests (Robolectric is the Android host): the SDK sandbox flag that breaks
 * ActivityGroup, media info for MediaPlayer, a fresh process state for each test, waiting for the
 * app's own threads, and logging in through the launcher screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

	@Before
	public void host() {
		com.android.sdksandbox.flags.FeatureFlags current =
				ReflectionHelpers.getStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS");
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl fake = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(current);
		fake.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", fake);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// a new process: statics start as the app starts them
		ReflectionHelpers.setStaticField(Dao.class, "dao", null);
		AppConstant.TOKEN = null;
		AppConstant.USER_ID = null;
		AppConstant.USER_NAME = null;
		AppConstant.isPhoto = false;
		AppConstant.isPhotoPending = false;
		AppConstant.Photo = null;
		AppConstant.ismoth = false;
	}

	/** Runs the main looper until cond holds (the app's threads post back to it). */
	public static void pumpUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Runs the steps while the network is down: no socket connects. */
	public static void offline(ThrowingRunnable steps) throws Throwable {
		ProxySelector old = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.2", 1)));
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			steps.run();
		} finally {
			ProxySelector.setDefault(old);
		}
	}

	/** Logs in on the launcher screen as a user would; returns the screen after it finished. */
	public static LoginActivity login(String name, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		pumpUntil(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null
				|| org.robolectric.shadows.ShadowToast.getLatestToast() != null, 10000);
		return login;
	}

	/** Logs in as zhangsan and waits until the ranking intro is opened. */
	public static void loginOk() throws InterruptedException {
		LoginActivity login = login("zhangsan", "123456");
		Intent next = shadowOf(login).peekNextStartedActivity();
		assertEquals(Billboard_hmoeActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Builds the activity that a screen started last, as the host would start it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
