/*
 * Runs searches on SearchAct against a fresh ForumServer, signed in as user 1001, using the
 * helpers from ScreensTest. search() opens the screen with the given intent, types the key and
 * clicks search; click's settle() makes sure the results are bound before row() reads them. Type 1
 * searches forums. Type 2 searches topics within the forum given by forumid. member() scans the
 * server's members table to check the effect of joining.
 */
package com.solrano.sqlt.dyzj;

import static com.solrano.sqlt.dyzj.ScreensTest.click;
import static com.solrano.sqlt.dyzj.ScreensTest.open;
import static com.solrano.sqlt.dyzj.ScreensTest.row;
import static com.solrano.sqlt.dyzj.ScreensTest.settle;
import static com.solrano.sqlt.dyzj.ScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search results: forums to join and enter, topics to read. */
@RunWith(RobolectricTestRunner.class)
public class SearchActTest {
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		// The join is checked for this user as member(1001, 3).
		signIn(1001);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The key must be typed before the click, since the search reads the field when the button is
	 * pressed.
	 */
	SearchAct search(Intent intent, String key) {
		SearchAct act = open(SearchAct.class, intent);
		((EditText) act.findViewById(R.id.search_key_id)).setText(key);
		click(act, R.id.search_btn_id);
		return act;
	}

	/**
	 * Linear scan of every row in the table; an empty table gives false.
	 */
	boolean member(int userid, int bid) {
		for (JsonElement e : server.table("members")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("userid").getAsInt() == userid && m.get("bid").getAsInt() == bid) return true;
		}
		return false;
	}

	@Test
	public void foundForumIsJoinedAndEntered() {
		SearchAct act = search(new Intent().putExtra("type", 1), "美食");
		View forum = row(act, R.id.search_list_id, 0);
		// The join button sends a request, so settle() is needed before the server's members table
		// can show the new membership.
		forum.findViewById(R.id.ace_post_title_mine_fav_btn_layout_id).performClick();
		settle();
		assertTrue(member(1001, 3));
		forum.findViewById(R.id.flea_market_transaction_btn_id).performClick();
		// Entering the forum starts HomeAct, and the forum id, 3, is saved in SystemConfig under
		// SHARE_FORNUM_ID rather than passed as an intent extra.
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), it.getComponent().getClassName());
		assertEquals(3, SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0));
	}

	@Test
	public void foundTopicOpensItsDetail() {
		// Restricted to forum 1, so the first hit is topic 7, the same topic ScreensTest edits.
		SearchAct act = search(new Intent().putExtra("type", 2).putExtra("forumid", 1), "刷机");
		Button first = (Button) row(act, R.id.search_list_id, 0).findViewById(R.id.flea_market_transaction_btn_id);
		assertEquals("刷机教程（回复可见）", first.getText().toString());
		first.performClick();
		// The detail screen gets the topic by the extra "topicid".
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(DetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(7, it.getIntExtra("topicid", 0));
	}
}
