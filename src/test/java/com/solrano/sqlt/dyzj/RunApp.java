/*
 * Runs the launch sequence in a single test in order to look at the screens, not to check them. It
 * makes sure a server url is in stub.server and optionally signs in through LoginActivity. It then
 * starts LodingActivity, advances the main looper past its delay, and builds the first page from
 * the Intent that was started. show prints each screen's visible texts and draws the screen at 480
 * by 800 into a PNG. NATIVE graphics mode lets root.draw produce real pixels in the bitmap.
 */
package com.solrano.sqlt.dyzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.login.LoginActivity;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program as the launcher would: the forum server stand-in (unless stub.server is
 * set), LodingActivity, and a second later the first page. With -Dstub.user=ID it first signs in
 * on the stand-in sign-in screen. Prints what each screen shows and saves it under target/screens.
 * Run: mvn test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		// A server url given with -Dstub.server is used as it is. Otherwise a server is started
		// here, and this code does not stop it.
		if (System.getProperty("stub.server") == null) {
			System.setProperty("stub.server", ForumServer.start(0).url());
		}
		String user = System.getProperty("stub.user");
		if (user != null) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((TextView) login.findViewById(android.R.id.edit)).setText(user);
			login.findViewById(android.R.id.button1).performClick();
			// Lets the sign-in finish before the launch sequence begins.
			settle();
		}
		LodingActivity loading = Robolectric.buildActivity(LodingActivity.class).setup().get();
		show("loading", loading);
		// 1100 ms moves the paused main looper just past the loading screen's one-second delay, so
		// the start it posted runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Drops any other started Intents queued ahead of the one for DefaultFistPageAct. next
		// ends as null if that page was never started.
		while (next != null && !DefaultFistPageAct.class.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Activity first = Robolectric.buildActivity(DefaultFistPageAct.class, next).setup().get();
		settle();
		show("first_page", first);
	}

	/** Lets the background tasks finish and their results reach the screen. */
	static void settle() throws InterruptedException {
		// Twenty rounds of a 100 ms sleep followed by a main-looper idle, about two seconds in
		// all. This gives background threads time to post results, which idle then runs.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void show(String name, Activity act) throws Exception {
		View root = act.getWindow().getDecorView();
		System.out.println("== " + name + " (" + act.getClass().getSimpleName() + ")");
		print(root);
		// A fixed 480 by 800 measure and layout give the views their sizes before draw. The bitmap
		// below has the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		// 100 is the quality argument, which PNG ignores because it is lossless. A file of the
		// same name from an earlier run is overwritten.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void print(View v) {
		// Invisible and gone views are skipped together with their whole subtree, so only what a
		// user could see is printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out of the printout.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
