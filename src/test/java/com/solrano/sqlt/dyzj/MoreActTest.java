/*
 * Tests the 更多 screen's category list and the forum, special and topic-class lists it leads to,
 * against a ForumServer started per test with user 1001 signed in. item builds a row straight from
 * a list's adapter. pick clicks that row and returns the Intent the activity started, which the
 * test then opens or inspects. The category test also signs out through SystemUtil.systemQuit, to
 * check that 我的收藏 goes through LoginActivity before it lists forums.
 */
package com.solrano.sqlt.dyzj;

import static com.solrano.sqlt.dyzj.BanWuManageActTest.text;
import static com.solrano.sqlt.dyzj.ScreensTest.open;
import static com.solrano.sqlt.dyzj.ScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.login.LoginActivity;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 更多: forum categories and the forums of one; a forum's specials and topic classes. */
@RunWith(RobolectricTestRunner.class)
public class MoreActTest {
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		signIn(1001);
	}

	@After
	public void stop() {
		server.stop();
	}

	static View item(Activity act, int listId, int i) {
		ListView list = (ListView) act.findViewById(listId);
		// The view is not attached to the list on screen. It is only used to find child views, or
		// as the view argument of performItemClick.
		return list.getAdapter().getView(i, null, list);
	}

	/** Clicks item i of a list handled by an item click listener and returns the screen it starts. */
	static Intent pick(Activity act, int listId, int i) {
		ListView list = (ListView) act.findViewById(listId);
		// performItemClick calls the list's item click listener directly, so this only works for
		// lists that use one, not for rows whose child views carry their own listeners.
		list.performItemClick(item(act, listId, i), i, i);
		// Returns null if the click started no activity.
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void categoryListsItsForums() {
		MoreAct more = open(MoreAct.class, new Intent());
		View cls = item(more, R.id.more_class_list_id, 3);
		assertEquals("数码科技", text(cls, R.id.phone_ace_switch_item_text_id));
		// The click is carried by the row's switch layout, not by the row itself.
		cls.findViewById(R.id.phone_ace_layout_switch_id).performClick();
		Intent it = shadowOf(more).getNextStartedActivity();
		// Row index 3 opens cid 1, so a list position is not a category id.
		assertEquals(1, it.getIntExtra("cid", 0));
		ForumListAct forums = open(ForumListAct.class, it);
		ListView list = (ListView) forums.findViewById(R.id.phone_ace_list_b2_id);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("摄影圈", text(item(forums, R.id.phone_ace_list_b2_id, 1), R.id.flea_market_transaction_btn_id));

		// signed out, 我的收藏 asks to sign in first; then it lists the user's forums
		SystemUtil.systemQuit(more, true);
		// Row 2 is 我的收藏. While signed out, tapping it starts LoginActivity instead of a forum
		// list.
		item(more, R.id.more_class_list_id, 2).findViewById(R.id.phone_ace_layout_switch_id).performClick();
		LoginActivity login = open(LoginActivity.class, shadowOf(more).getNextStartedActivity());
		((TextView) login.findViewById(android.R.id.edit)).setText("1001");
		// Entering 1001 and pressing button1 signs back in. After that, the same tap opens
		// ForumListAct with the user's two forums.
		ScreensTest.click(login, android.R.id.button1);
		item(more, R.id.more_class_list_id, 2).findViewById(R.id.phone_ace_layout_switch_id).performClick();
		forums = open(ForumListAct.class, shadowOf(more).getNextStartedActivity());
		assertEquals(2, ((ListView) forums.findViewById(R.id.phone_ace_list_b2_id)).getAdapter().getCount());
	}

	@Test
	public void specialAndClassOpenTheirTopicLists() {
		TopicZitAct zt = open(TopicZitAct.class, new Intent().putExtra("forumid", 1).putExtra("title", "专题"));
		// The first special of forum 1 opens FilterResAct with its title and ztid.
		Intent it = pick(zt, R.id.phone_ace_list_b2_id, 0);
		assertEquals(FilterResAct.class.getName(), it.getComponent().getClassName());
		assertEquals("新机评测", it.getStringExtra("title"));
		assertEquals(1, it.getIntExtra("ztid", 0));

		TopicClassAct cls = open(TopicClassAct.class, new Intent().putExtra("forumid", 1).putExtra("title", "分类"));
		// Row 1 is the class with id 2. The Intent passes that id as parentid, together with
		// forumid 1.
		it = pick(cls, R.id.phone_ace_list_b2_id, 1);
		assertEquals("相机", it.getStringExtra("title"));
		assertEquals(2, it.getIntExtra("parentid", 0));
		assertEquals(1, it.getIntExtra("forumid", 0));
	}
}
