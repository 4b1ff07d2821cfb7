/*
 * Checks FilterResAct, the topic list opened with filter extras, against a fresh ForumServer for
 * each test. It covers a forum filter, a classified filter, a recommended subject and paging by
 * scrolling. It also checks the error flag on an empty result, the extras of the post button, and
 * a reload when a send-finished broadcast arrives. Topics are written straight into the server's
 * "topics" table before the screen asks for them. titles() reads the rows back by building each
 * row view from the adapter.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sqlt.dyzj.util.SqltConstants;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The filtered and recommended topic lists (FilterResAct), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FilterResActTest {
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
	}

	@After
	public void stop() {
		server.stop();
	}

	static ListView list(Activity act) {
		// The pull-to-refresh widget wraps the real ListView; header and footer counts have to
		// come from that inner view.
		return ((PullToRefreshListView) act.findViewById(R.id.phone_ace_list_new_post_id)).getRefreshableView();
	}

	/** The titles the list shows. */
	static List<String> titles(Activity act) {
		ListView l = list(act);
		List<String> t = new ArrayList<String>();
		// The loop starts after the header views and stops before the footers, so only topic rows
		// are read. While no adapter is set, it returns an empty list.
		for (int i = l.getHeaderViewsCount(); l.getAdapter() != null && i < l.getCount() - l.getFooterViewsCount(); i++) {
			t.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.ace_post_title_text_id)).getText().toString());
		}
		return t;
	}

	static FilterResAct open(Intent intent) {
		return ScreensTest.open(FilterResAct.class, intent);
	}

	void addTopic(int id, String title, int isgood) {
		// The topics go into forum 1 (bid 1) as user 1005's. Their timestamps are a fixed base
		// plus the id, so a larger id is always newer; id 119, for example, gets the base plus
		// 119.
		server.table("topics").add(ForumServer.GSON.toJsonTree(Map.of("id", id, "bid", 1, "userid", 1005, "typeflag", 1, "isgood", isgood,
				"title", title, "post_timestamp", 1800000000000L + id, "rly_timestamp", 1800000000000L + id)));
	}

	@Test
	public void goodTopicsOfTheForumPageByPage() throws Exception {
		// Twenty good topics, ids 100 to 119, are added, plus one with isgood 0 that must never
		// show up.
		for (int i = 0; i < 20; i++) {
			addTopic(100 + i, "精华" + i, 1);
		}
		addTopic(200, "普通", 0);
		FilterResAct act = open(new Intent().putExtra("forumid", 1).putExtra("title", "精帖").putExtra("orders", 4).putExtra("isClassify", 2));
		assertEquals("精帖", ((TextView) act.findViewById(R.id.phone_act_head_title_text_id)).getText().toString());
		assertEquals(20, titles(act).size());
		// The top row is a topic the server already holds, not one of those added here.
		assertEquals("新手机到手，分享一下感受", titles(act).get(0));

		HomeActTest.scrollToEnd(list(act));
		// The second page brings the list to 21 rows in all, while the isgood 0 topic stays out.
		HomeActTest.await(() -> titles(act).size() == 21);
		assertTrue(!titles(act).contains("普通"));

		// a forum without good topics: the empty list says so
		FilterResAct none = open(new Intent().putExtra("forumid", 2).putExtra("title", "精帖").putExtra("orders", 4).putExtra("isClassify", 2));
		assertTrue(none.isShowError);
	}

	@Test
	public void classifiedListOfTheCircle() {
		// A classified list is selected by cnid and the argument extras, with no forumid.
		FilterResAct act = open(new Intent().putExtra("cnid", 1).putExtra("argumentid", 1).putExtra("argumentvalue", "手机").putExtra("title", "手机"));
		assertEquals(List.of("新手机到手，分享一下感受"), titles(act));
	}

	@Test
	public void recommendedSubjectListAndPostingToIt() {
		// The stored forum id is the value the post button later sends as forumid 1.
		SystemConfig.putInt(RuntimeEnvironment.getApplication(), "SHARE_FORNUM_ID", 1);
		FilterResAct act = open(new Intent().putExtra("type", SqltConstants.TYPE_TOPIC_HUATI).putExtra("recommend_subjectid", 2).putExtra("title", "家常菜"));
		assertEquals(List.of("家常菜做法：番茄炒蛋"), titles(act));

		// The user signs in only after the screen is open, so the post button reads the signed-in
		// user at click time, which yields userid 1001.
		ScreensTest.signIn(1001);
		ScreensTest.click(act, R.id.include_bottom_btn_release);
		Intent write = shadowOf(act).getNextStartedActivity();
		assertEquals(WriteTopicActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(1001, write.getIntExtra("userid", 0));
		assertEquals(1, write.getIntExtra("topictype", 0));
		// The recommend_subjectid given when the screen opened (2) comes back as subjectid.
		assertEquals(2, write.getIntExtra("subjectid", 0));
		assertEquals(1, write.getIntExtra("forumid", 0));
		assertTrue(write.getBooleanExtra("issqlt", false));
	}

	@Test
	public void listInFrontIsReadAgainWhenAPostIsSent() throws Exception {
		// HomeAct is opened only so that there is a context to send the broadcast from; the open
		// FilterResAct is the one expected to react.
		HomeAct home = HomeActTest.forum1(1001);
		FilterResAct act = open(new Intent().putExtra("forumid", 1).putExtra("title", "精帖").putExtra("orders", 4).putExtra("isClassify", 2));
		// The topic is added after the list has loaded, so it can only appear through a reload.
		addTopic(300, "刚发的精华", 1);
		// This uses the same broadcast HomeActTest sends when the send queue empties: size 0,
		// isSendSucess 2.
		home.sendBroadcast(new Intent("com.solrano.action.broad.sendsize.yy").putExtra("size", 0).putExtra("isSendSucess", 2));
		HomeActTest.await(() -> titles(act).contains("刚发的精华"));
	}
}
