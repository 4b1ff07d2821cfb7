package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.sqlt.dyzj.detail.BaseDetail;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The topic screen (DetailAct with the BaseDetail kinds) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailActTest {
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		BaseApplication.currentForumId = 1;
	}

	@After
	public void stop() {
		server.stop();
	}

	static DetailAct topic(int id) {
		return ScreensTest.open(DetailAct.class, new Intent().putExtra("topicid", id).putExtra("forumName", "数码圈"));
	}

	static String text(android.app.Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Reply i on the topic page. */
	static View reply(DetailAct act, int i) {
		return ((ViewGroup) act.findViewById(R.id.ace_post_comment_list_id)).getChildAt(i);
	}

	static String shown(View v) {
		return AppStartTest.texts(v);
	}

	@Test
	public void readsTopicWithNewestRepliesFirst() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(1);
		assertEquals("新手机到手，分享一下感受", text(act, R.id.ace_post_title_text_id));
		assertTrue(shown(act.findViewById(R.id.detail_content)).contains("屏幕很清楚\n电池也耐用"));
		assertEquals("全部评论(5)", text(act, R.id.ace_post_detail_comment_number_id));
		assertEquals(3, ((ViewGroup) act.findViewById(R.id.ace_post_comment_list_id)).getChildCount());
		assertEquals("路人甲", text(reply(act, 0), R.id.ace_post_text_nickname_id));
		assertEquals("5楼", text(reply(act, 0), R.id.ace_pose_comment_floor_id));
		assertEquals("3楼", text(reply(act, 2), R.id.ace_pose_comment_floor_id));
	}

	@Test
	public void authorOnlyReverseOrderAndRefresh() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(1);
		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(act, R.id.phone_ace_more_menu_one);
		assertEquals("全部评论(1)", text(act, R.id.ace_post_detail_comment_number_id));
		assertTrue(shown(reply(act, 0)).contains("谢谢大家"));

		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		assertEquals("取消看楼主", text(act, R.id.phone_ace_text_floor_host_id));
		ScreensTest.click(act, R.id.phone_ace_more_menu_one);
		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(act, R.id.phone_ace_more_menu_two);
		assertEquals("全部评论(5)", text(act, R.id.ace_post_detail_comment_number_id));
		assertTrue(shown(reply(act, 0)).contains("恭喜入手！"));

		server.table("replies").add(ForumServer.GSON.toJsonTree(java.util.Map.of("rid", 9, "topicid", 1, "userid", 1004, "content", "新来的")));
		ScreensTest.click(act, R.id.phone_ace_btn_refresh_id);
		assertEquals("全部评论(6)", text(act, R.id.ace_post_detail_comment_number_id));
	}

	@Test
	public void addsTopicToFavourites() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(1);
		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(act, R.id.phone_ace_more_menu_third);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.table("favourites").toString().contains("\"userid\":1002,\"topicid\":1"));
	}

	@Test
	public void sharesTopicLinkWithShareCode() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(1);
		ScreensTest.click(act, R.id.community_ace_btn_share_new_type_id);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("新手机到手，分享一下感受\n屏幕很清楚\n电池也耐用\nhttp://f"));
		assertTrue(text, text.endsWith(".bbs.example/detail.php?id=1&sharecode=" + server.store.getAsJsonObject("sharecode").get("1").getAsString()));
	}

	@Test
	public void copiesTopicLink() {
		DetailAct act = topic(1);
		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(act, R.id.phone_ace_more_menu_copy);
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("(url=http://f6.bbs.example/detail.aspx?id=1)新手机到手，分享一下感受(/url)", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
