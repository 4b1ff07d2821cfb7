/*
 * Drives BwManageAct for topic 5 of forum 1 as moderator 1003, with the topic passed in as a
 * serialized TopicBean, against a fresh ForumServer. Each test presses one of the screen's
 * actions, such as prison, release, deleting a record or moving the topic into a special or a
 * category. It then checks the server's prison or topics table, and black() reads forum 1's prison
 * row.
 */
package com.solrano.sqlt.dyzj;

import static com.solrano.sqlt.dyzj.BanWuManageActTest.answer;
import static com.solrano.sqlt.dyzj.BanWuManageActTest.text;
import static com.solrano.sqlt.dyzj.ScreensTest.click;
import static com.solrano.sqlt.dyzj.ScreensTest.open;
import static com.solrano.sqlt.dyzj.ScreensTest.settle;
import static com.solrano.sqlt.dyzj.ScreensTest.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solrano.friendlib.data.BlackOperate;
import com.solrano.lexunbbs.bean.TopicBean;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A moderator of forum 1 (1003) disciplines the author of topic 5 (小明, 1001) and moves the topic. */
@RunWith(RobolectricTestRunner.class)
public class BwManageActTest {
	ForumServer server;
	BwManageAct act;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		BaseApplication.currentForumId = 1;
		signIn(1003);
		TopicBean t = new TopicBean();
		t.id = 5;
		t.bid = 1;
		// The author's id and nick set here are what the prison dialog names and acts on.
		t.userid = 1001;
		t.nick = "小明";
		t.title = "相机对焦不准怎么办？";
		Bundle b = new Bundle();
		b.putSerializable("topic", t);
		act = open(BwManageAct.class, new Intent().putExtras(b));
	}

	@After
	public void stop() {
		server.stop();
	}

	JsonObject black() {
		return server.find("prison", "bid", 1);
	}

	@Test
	public void authorGoesToPrisonAndPaysTheFine() {
		click(act, R.id.bwgl_black_id);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("把 小明 关进小黑屋", text(dialog, R.id.ace_list_customer_dialog_title));
		// The dialog comes pre-filled with forum id 1.
		assertEquals("1", text(dialog, R.id.new_community_tips_input_forum_id));
		answer(R.id.new_community_tips_input_days, "3", R.id.new_community_tips_input_recognizance, "10000",
				R.id.new_community_tips_input_reason, "灌水");
		assertEquals(1001, black().get("userid").getAsInt());
		assertEquals(3, black().get("days").getAsInt());
		assertEquals(1, black().get("state").getAsInt());
		// The recognizance of 10000 is taken from the author's stone, 5000000 before, leaving
		// 4990000.
		assertEquals(5000000 - 10000, server.find("bbsusers", "userid", 1001).get("stone").getAsLong());
		// the prison is not the prisoner's own black list of friends
		signIn(1001);
		// Signed in as 1001, the friends black list must still hold exactly one entry.
		assertEquals(1, new BlackOperate(act).GetBlackList(1001, 1, 20, 0).alist.size());
	}

	@Test
	public void prisonerIsReleased() {
		server.table("prison").add(ForumServer.GSON.toJsonTree(java.util.Map.of("bid", 1, "userid", 1001, "topicid", 5, "state", 1)));
		click(act, R.id.bwgl_release_id);
		// Release keeps the row and sets its state from 1 to 0.
		assertEquals(0, black().get("state").getAsInt());
	}

	@Test
	public void prisonRecordOfThisTopicIsDeleted() {
		server.table("prison").add(ForumServer.GSON.toJsonTree(java.util.Map.of("bid", 1, "userid", 1001, "topicid", 5, "state", 0)));
		server.table("prison").add(ForumServer.GSON.toJsonTree(java.util.Map.of("bid", 1, "userid", 1001, "topicid", 6, "state", 0)));
		// Only the record of topic 5 goes, and topic 6's record stays, so one row remains.
		click(act, R.id.bwgl_delblack_id);
		assertEquals("已删除小黑屋记录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(6, black().get("topicid").getAsInt());
		assertEquals(1, server.table("prison").size());
	}

	@Test
	public void topicJoinsASpecialAndIsPushedToACategory() {
		ListView moves = (ListView) act.findViewById(R.id.bwgl_move_list_id);
		click(act, R.id.bwgl_zt_id);
		// The click fills the list. Position 0 is the special 新机评测, whose click stores ztid 1 and
		// hides the list.
		View zt = moves.getAdapter().getView(0, null, moves);
		assertEquals("新机评测", text(zt, R.id.luntan_set_bwgl_trzt_tcjy_text_id));
		zt.performClick();
		settle();
		assertEquals(1, server.find("topics", "id", 5).get("ztid").getAsInt());
		assertEquals(View.GONE, moves.getVisibility());

		click(act, R.id.bwgl_qt_id);
		// The category list has 2 entries, and picking 热门讨论 stores qtcid 2.
		assertEquals(2, moves.getAdapter().getCount());
		View qt = moves.getAdapter().getView(1, null, moves);
		assertEquals("热门讨论", text(qt, R.id.luntan_set_bwgl_trzt_tcjy_text_id));
		qt.performClick();
		settle();
		assertEquals(2, server.find("topics", "id", 5).get("qtcid").getAsInt());
		// Going back puts the chosen special's id and name into the result intent.
		act.findViewById(R.id.phone_act_head_imbtn_back_id).performClick();
		Intent back = org.robolectric.Shadows.shadowOf(act).getResultIntent();
		assertEquals(1, back.getIntExtra("ztid", 0));
		assertEquals("新机评测", back.getStringExtra("ztname"));
	}
}
