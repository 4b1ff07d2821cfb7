/*
 * Starts the app from its launcher screen under Robolectric with a ForumServer running. It checks
 * what the first page shows when signed in and signed out, and that a saved crash report is sent
 * at the next start. launch() builds LodingActivity, checks that it started PushSmsService,
 * advances the main looper past its hand-off delay and opens the DefaultFistPageAct it asked for.
 * texts() then flattens the visible texts of that page into one string, which the tests search.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrano.lexunbbs.db.SQLAdapter;
import com.solrano.login.LoginActivity;
import com.solrano.service.PushSmsService;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** The start from the launcher, through the application class the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	ForumServer server;
	Application app;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		app = RuntimeEnvironment.getApplication();
		// the database an earlier test opened holds that test's circles
		ReflectionHelpers.setStaticField(SQLAdapter.class, "instance", null);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Starts LodingActivity and, a second later, the first page it hands on to; returns its texts. */
	private String launch() {
		Robolectric.buildActivity(LodingActivity.class).setup();
		assertEquals(PushSmsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Advances the clock by 1100 ms, just past one second, so the next activity has been
		// started by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(DefaultFistPageAct.class.getName(), next.getComponent().getClassName());
		// Builds the next page from the very intent LodingActivity sent, so its extras reach the
		// page.
		first = Robolectric.buildActivity(DefaultFistPageAct.class, next).setup().get();
		ScreensTest.settle();
		return texts(first.getWindow().getDecorView());
	}

	/**
	 * Set by launch() and used by tests that click on the first page afterwards.
	 */
	DefaultFistPageAct first;

	/** The texts of the visible views, in order. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// A hidden view hides its whole subtree, so none of its children's texts are collected.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Empty TextViews add nothing, so no stray separators appear. Each text is followed by a
		// pipe, which is how the expected strings are written, e.g. 数码圈|4圈友|.
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			sb.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	@Test
	public void signedInStartShowsMyCirclesAndHotCircles() {
		assertTrue(app instanceof BaseApplication);
		ScreensTest.signIn(1001);
		String shown = launch();
		// 1001 belongs to 数码圈 and 摄影圈; the hot circles list all three with their members
		assertTrue(shown, shown.contains("我的兴趣圈|数码圈|摄影圈|推荐兴趣圈|数码圈|4圈友|摄影圈|2圈友|美食圈|1圈友"));
	}

	@Test
	public void signedOutStartShowsHotCirclesAndMenuOffersSignIn() throws Exception {
		String shown = launch();
		assertTrue(shown, shown.contains("推荐兴趣圈|数码圈|4圈友"));
		assertFalse(shown, shown.contains("我的兴趣圈"));
		// the circle's logo is fetched from the server and shown (CIM)
		ImageView logo = first.findViewById(R.id.xqq_xrxqq_item_left_img_id);
		// Waits until the logo's drawable holds a bitmap instead of checking only once.
		HomeActTest.await(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap() != null);
		first.findViewById(R.id.btn_mtcfsy_shezhi_id).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.lxsq_xqq_menu_userinfo_id).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void crashReportIsUploadedAndDeletedAtNextStart() {
		// Feeds the handler a crash directly, which must leave exactly one report file in its
		// error directory.
		MessageExceptionHandler.getInstance(app).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		File[] reports = MessageExceptionHandler.getErrorDir(app).listFiles();
		assertEquals(1, reports.length);

		launch();
		JsonObject sent = server.table("errors").get(0).getAsJsonObject();
		assertTrue(sent.get("content").getAsString().contains("IllegalStateException: boom"));
		// The file listed before the launch no longer exists, so the report was deleted after its
		// content reached the errors table.
		assertFalse(reports[0].exists());
	}
}
