/*
 * Drives the forum app's screens under Robolectric against a local ForumServer, checking both the
 * server's tables and what the screens hand back. Each test starts its own server, and its URL
 * goes into the system property stub.server, which the HTTP helper reads on every request to send
 * it there. The static helpers signIn, settle, open, click and row are shared with the other
 * screen tests. Every UI step that may start a request is followed by settle(), so that replies
 * reach the main thread before the next assertion reads them.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screens that moderate a forum, edit one's topics and pick links, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * A new server for each test, created in start() and stopped in stop().
	 */
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		// Must be set before any screen opens, since the screens' first requests already go
		// through this address.
		System.setProperty("stub.server", server.url());
		// Forum 1 is the same bid that topic() gives each TopicBean.
		BaseApplication.currentForumId = 1;
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Saves the login and sets the static UserBean fields, so the stored and in-memory state
	 * agree. For example, signIn(1003) gives the token "token-1003", which the HTTP helper sends
	 * with each request as the lxt form field and header.
	 */
	static void signIn(int userid) {
		new LoginHelper(RuntimeEnvironment.getApplication()).save(userid, "", "", "token-" + userid);
		UserBean.userid = userid;
		UserBean.lxt = "token-" + userid;
	}

	/** Runs the main looper until the background requests have answered. */
	static void settle() {
		// Background requests answer on pool threads and post their results to the main looper, so
		// idling alone could run before a reply arrives. Twenty rounds of idle and a 25 ms sleep
		// allow roughly half a second in all. A slower request is missed, which is why
		// SetUpActTest repeats settle() in a loop.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// An interrupt only cuts this sleep short; the loop still runs all its rounds.
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
		}
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		// setup() takes the activity through create, start and resume, then settle() lets its
		// first loads answer.
		T act = Robolectric.buildActivity(c, intent).setup().get();
		settle();
		return act;
	}

	static void click(Activity act, int id) {
		// performClick runs the listener at once, and settle() then waits for any request it
		// started.
		act.findViewById(id).performClick();
		settle();
	}

	/** Row i of a list (after its headers), as its adapter binds it. */
	static View row(Activity act, int listId, int i) {
		View v = act.findViewById(listId);
		// A PullToRefreshListView wraps the real ListView, which getRefreshableView() returns.
		ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		// Adding the header count makes i = 0 the first data row. With a null convertView the
		// adapter builds and binds a new view that is not on screen, but its click listeners still
		// act.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	int field(String table, int id, String name) {
		// find gives null when no row matches (the wait loop in SetUpActTest compares against
		// null), and then this line throws a NullPointerException.
		return server.find(table, "id", id).get(name).getAsInt();
	}

	/**
	 * The screens take the topic as a serializable TopicBean under the key "topic"; bid is always
	 * 1.
	 */
	static Intent topic(int id, int userid, String title) {
		TopicBean t = new TopicBean();
		t.id = id;
		t.bid = 1;
		t.userid = userid;
		t.title = title;
		Bundle b = new Bundle();
		b.putSerializable("topic", t);
		return new Intent().putExtras(b);
	}

	@Test
	public void moderatorMarksGoodAndTheTopicScreenGetsTheState() {
		signIn(1003);
		// User 1003 moderates topic 2, which belongs to user 1002.
		BwManageAct act = open(BwManageAct.class, topic(2, 1002, "周末拍的夜景"));
		click(act, R.id.bwgl_good_id);
		assertEquals(1, field("topics", 2, "isgood"));
		// The result intent is checked only after Back: it carries deleoredit 3 here, against 2
		// after a delete in the next test, and the new isgood flag.
		click(act, R.id.phone_act_head_imbtn_back_id);
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals(3, shadowOf(act).getResultIntent().getIntExtra("deleoredit", 0));
		assertEquals(1, shadowOf(act).getResultIntent().getIntExtra("isgood", 0));
	}

	@Test
	public void deletedTopicGoesToTheRecycleBinAndIsRestored() {
		signIn(1003);
		BwManageAct act = open(BwManageAct.class, topic(2, 1002, "周末拍的夜景"));
		click(act, R.id.bwgl_delete_id);
		// Delete first asks for confirmation; the dialog's button is clicked directly, so settle()
		// must be called by hand afterwards.
		ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		settle();
		assertEquals(2, shadowOf(act).getResultIntent().getIntExtra("deleoredit", 0));
		assertTrue(act.isFinishing());
		assertEquals(1, field("topics", 2, "isdel"));

		// Row 0 is the topic just deleted, and row 1 is an earlier deletion already present in the
		// server's data, with its own time.
		BanWuManageAct bw = open(BanWuManageAct.class, new Intent());
		View deleted = row(bw, R.id.banwu_recover_list_id, 0);
		assertEquals("删除者：1003", ((TextView) deleted.findViewById(R.id.new_community_recovery_item_del)).getText().toString());
		View earlier = row(bw, R.id.banwu_recover_list_id, 1);
		assertEquals("删除者：1003", ((TextView) earlier.findViewById(R.id.new_community_recovery_item_del)).getText().toString());
		assertEquals("删除时间：2024-05-03 10:30", ((TextView) earlier.findViewById(R.id.new_community_recovery_item_del_time)).getText().toString());
		// Restores topic 2 from the recycle bin, which should set isdel back to 0.
		deleted.findViewById(R.id.new_community_recovery_item_recovery_btn).performClick();
		settle();
		assertEquals(0, field("topics", 2, "isdel"));
	}

	@Test
	public void ownerHasFullRightsModeratorNone() {
		signIn(1004);
		open(BanWuManageAct.class, new Intent());
		assertEquals(1, BanWuManageAct.quanxian);
		assertEquals(1, BanWuManageAct.isquanzhu);
		// Opening the screen again as user 1003 must reset both static flags to 0 rather than keep
		// the owner's values from the previous open.
		signIn(1003);
		open(BanWuManageAct.class, new Intent());
		assertEquals(0, BanWuManageAct.quanxian);
		assertEquals(0, BanWuManageAct.isquanzhu);
	}

	@Test
	public void authorEditsOwnTopic() {
		signIn(1003);
		// typeid 1 with userid 1003 lists that user's own topics; row 0 is topic 7, which the save
		// is then checked against.
		MyListAct act = open(MyListAct.class, new Intent().putExtra("typeid", 1).putExtra("userid", 1003));
		row(act, R.id.my_list_id, 0).findViewById(R.id.my_topic_edit_id).performClick();
		settle();
		EditText title = (EditText) act.findViewById(R.id.topic_edit_title_id);
		assertEquals("刷机教程（回复可见）", title.getText().toString());
		title.setText("刷机教程（已更新）");
		click(act, R.id.topic_edit_save_id);
		assertEquals("刷机教程（已更新）", server.find("topics", "id", 7).get("title").getAsString());
	}

	@Test
	public void searchPicksForumsAsLinks() {
		// With isselecttolink set, the row's button selects the forum instead of entering it
		// (compare SearchActTest, where the same button starts HomeAct). The OK button then saves
		// the link text, followed by two newlines, under LINK_TO_INSTER.
		SearchAct act = open(SearchAct.class, new Intent().putExtra("type", 1).putExtra("isselecttolink", true));
		((EditText) act.findViewById(R.id.search_key_id)).setText("数码");
		click(act, R.id.search_btn_id);
		row(act, R.id.search_list_id, 0).findViewById(R.id.flea_market_transaction_btn_id).performClick();
		click(act, R.id.search_link_ok_id);
		assertEquals("(url=http://bbs.example/list.aspx?bid=1)数码圈(/url)\n\n",
				SystemConfig.getString(act, "LINK_TO_INSTER", ""));
	}
}
