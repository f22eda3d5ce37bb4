/*
 * Launches the app's launcher activity under Robolectric and records what it shows. start gets the
 * launch intent from the package manager, runs that class through its full lifecycle, makes it
 * visible and drains the main looper. It then prints visible texts and writes a PNG of the decor
 * view. print walks the view tree depth-first.
 */
package com.lordanix.exhibition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher does, under Robolectric (the Android host here): resolves the
 * manifest's launcher activity, starts it, runs the main looper, prints what the screen shows and
 * saves it as target/screens/start.png. Run with the stand-in server up (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Null if the manifest declares no launcher activity, which fails on the next line.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, launch).setup().visible().get();
		// Runs tasks queued on the main thread during setup, such as handler messages, before the
		// screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getWindow().getDecorView();
		System.out.println("== " + cls.getName());
		print(root);
		// Sized from the laid-out decor view; NATIVE graphics mode makes draw produce real pixels.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		new File("target/screens").mkdirs();
		// try-with-resources closes the stream even if compress throws.
		try (FileOutputStream os = new FileOutputStream("target/screens/start.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("== saved target/screens/start.png");
	}

	private static void print(View v) {
		// A hidden view skips its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Empty text falls back to the hint, so empty fields still show their prompt.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) System.out.println(v.getClass().getSimpleName() + ": " + s);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
