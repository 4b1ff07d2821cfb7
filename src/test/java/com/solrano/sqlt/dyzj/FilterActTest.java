/*
 * Drives the FilterAct menu under Robolectric and checks which screen each item starts and with
 * which extras. A fresh ForumServer runs for each test, and its URL reaches the app through the
 * "stub.server" system property. Each test opens the menu for forum 1, clicks an item and reads
 * the resulting intent from the application's queue of started activities. firstOf also opens the
 * list screen that was started and taps its first row. It then checks the topic list that this tap
 * starts.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.login.LoginActivity;
import com.solrano.webview.WebViewAct;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forum's "more" menu (FilterAct) and the specials and categories it opens. */
@RunWith(RobolectricTestRunner.class)
public class FilterActTest {
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		// Each test starts a new server, so the property is set again here, before any screen
		// opens, with this run's URL.
		System.setProperty("stub.server", server.url());
	}

	@After
	public void stop() {
		server.stop();
	}

	static Intent next() {
		// Removes the oldest unread start from the application's queue, so each call consumes one
		// intent; it returns null when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static FilterAct menu() {
		// Every screen opened through this helper gets forumid 1, which is why each started intent
		// below is expected to carry forumid 1.
		return ScreensTest.open(FilterAct.class, new Intent().putExtra("forumid", 1));
	}

	@Test
	public void newGoodAndStrongOpenSortedLists() {
		FilterAct act = menu();
		// These three arrays run in parallel: entry i of each belongs together. For example, i = 1
		// pairs the jingtie item with the title "精帖" and orders 4.
		int[] ids = { R.id.community_more_img_id_xintie, R.id.community_more_img_id_jingtie, R.id.community_more_img_id_qiangtie };
		String[] titles = { "新帖", "精帖", "强帖" };
		int[] orders = { 7, 4, 9 };
		for (int i = 0; i < 3; i++) {
			ScreensTest.click(act, ids[i]);
			Intent list = next();
			assertEquals(FilterResAct.class.getName(), list.getComponent().getClassName());
			assertEquals(1, list.getIntExtra("forumid", 0));
			assertEquals(titles[i], list.getStringExtra("title"));
			assertEquals(orders[i], list.getIntExtra("orders", 0));
			// All three items open FilterResAct with the same isClassify value, 2; only the title
			// and the orders value differ.
			assertEquals(2, list.getIntExtra("isClassify", 0));
		}
	}

	/** Opens the screen the menu item starts, taps its first row and returns what that starts. */
	static Intent firstOf(int menuItem, Class<? extends BaseActivity> screen, String title, String row) {
		// menu() builds a new FilterAct on each call, so every firstOf call starts from a fresh
		// menu.
		ScreensTest.click(menu(), menuItem);
		Intent intent = next();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("forumid", 0));
		assertEquals(title, intent.getStringExtra("title"));
		// The started screen is opened with the exact intent the menu built, so it sees the same
		// forumid and title that were checked just above.
		BaseActivity act = ScreensTest.open(screen, intent);
		ListView list = act.findViewById(R.id.phone_ace_list_b2_id);
		// Builds row 0 straight from the adapter without layout. The cast expects that row's view
		// to be a TextView.
		assertEquals(row, ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// Fires the list's item-click listener for position 0, as a tap on the first row would.
		list.performItemClick(null, 0, 0);
		Intent topics = next();
		assertEquals(FilterResAct.class.getName(), topics.getComponent().getClassName());
		assertEquals(row, topics.getStringExtra("title"));
		return topics;
	}

	@Test
	public void specialsListTheForumsAndOpenTheirTopics() {
		// For specials, the chosen row reaches the topic list as the ztid extra; the first row
		// gives 1.
		assertEquals(1, firstOf(R.id.community_more_img_id_zhuanti, TopicZitAct.class, "专题", "新机评测").getIntExtra("ztid", 0));
	}

	@Test
	public void categoriesListTheForumsAndOpenTheirTopics() {
		// For categories, the same role falls to the parentid extra instead of ztid.
		assertEquals(1, firstOf(R.id.community_more_img_id_fenlei, TopicClassAct.class, "分类", "手机").getIntExtra("parentid", 0));
	}

	@Test
	public void boardAdministrationNeedsSignIn() {
		FilterAct act = menu();
		ScreensTest.click(act, R.id.community_more_img_id_banwu);
		// Without a signed-in user, this item sends the user to LoginActivity instead of the board
		// screen.
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		ScreensTest.signIn(1004);
		// The same activity instance is clicked again after signIn, so the sign-in check happens
		// at click time, not when the menu is created.
		ScreensTest.click(act, R.id.community_more_img_id_banwu);
		assertEquals(BanWuManageAct.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void circlePageAndTextVersionOpenInTheBrowser() {
		// This static value is set to 1 before the menu opens, matching forumid 1, so both web
		// URLs below end in 1.
		BaseApplication.currentCircleid = 1;
		FilterAct act = menu();
		ScreensTest.click(act, R.id.new_community_item_id_benquan);
		Intent web = next();
		assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
		assertEquals("http://clubc.forum.example/new/circle.aspx?ci=1", web.getStringExtra("url"));
		ScreensTest.click(act, R.id.new_community_item_id_wap);
		assertEquals("http://f.forum.example/list.php?bid=1", next().getStringExtra("url"));
		ScreensTest.click(act, R.id.new_community_item_id_setup);
		assertEquals(SetUpAct.class.getName(), next().getComponent().getClassName());
	}
}
