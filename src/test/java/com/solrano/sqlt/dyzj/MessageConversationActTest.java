/*
 * Drives the message centre and the one-to-one chat screen against a ForumServer started fresh for
 * each test, with user 1001 signed in. Each test opens an activity through ScreensTest.open and
 * clicks tabs, rows or links. It then checks the rows the list adapter builds, or the Intent of
 * the next started activity as read by MyselfActNewTest.next. Setup order matters: the server url
 * must be in the stub.server property before signIn runs. The shared ImageLoader is initialised
 * only when it reports it is not yet initialised, because the singleton survives from one test to
 * the next.
 */
package com.solrano.sqlt.dyzj;

import static com.solrano.sqlt.dyzj.MyselfActNewTest.next;
import static com.solrano.sqlt.dyzj.ScreensTest.click;
import static com.solrano.sqlt.dyzj.ScreensTest.open;
import static com.solrano.sqlt.dyzj.ScreensTest.settle;
import static com.solrano.sqlt.dyzj.ScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrano.msglib.MessageDetailAct;
import com.solrano.msglib.db.DBMsgStat;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre's tabs and the chat with one user. */
@RunWith(RobolectricTestRunner.class)
public class MessageConversationActTest {
	/**
	 * Started for each test. Tests add rows to its tables (sysmsgs, messages) before opening a
	 * screen, so the screen fetches them from the server.
	 */
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		// The ImageLoader singleton outlives a single test, so init runs only the first time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		// Signs in as 1001 after the server url is set. The expected values below, such as the
		// friend tab count and the unread count read from DBMsgStat, are for this user.
		signIn(1001);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The list of the tab shown in the message centre's fragment. */
	static ListView tabList(MessageConversationAct act) {
		// The tab's list sits inside a PullToRefreshListView within the fragment container.
		// getRefreshableView returns the inner ListView, whose adapter also counts header and
		// footer views.
		return ((PullToRefreshListView) act.findViewById(R.id.xiaoxi_fragment_id).findViewById(R.id.phone_ace_list_main_home_id))
				.getRefreshableView();
	}

	static View row(ListView list, int i) {
		// Skips the header views so that i counts from the first message. For example, with one
		// header, row(list, 0) asks the adapter for position 1.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	@Test
	public void systemMessagesAreListedNewestFirst() {
		MessageConversationAct act = open(MessageConversationAct.class, new Intent());
		click(act, R.id.xiaoxi_tab_system_id);
		ListView list = tabList(act);
		// The adapter count includes header and footer views. Subtracting both leaves the two
		// system messages the server holds.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		TextView first = row(list, 0).findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_pl_text_id);
		// The first data row is the newer of the two messages, which is the ordering the test name
		// claims.
		assertEquals("你的主题《新手机到手，分享一下感受》被设为精华", first.getText().toString());
	}

	@Test
	public void systemMessagesPageToTheirEnd() throws Exception {
		// Adds ids 3 to 27, which is 25 more system messages. With the two already present, the
		// list holds 27 and can only fill up by paging.
		for (int i = 3; i < 28; i++) {
			server.table("sysmsgs").add(ForumServer.GSON.toJsonTree(java.util.Map.of("id", i, "userid", 0, "content", "公告" + i, "writetime", "2024-05-03 08:00")));
		}
		MessageConversationAct act = open(MessageConversationAct.class, new Intent());
		click(act, R.id.xiaoxi_tab_system_id);
		ListView list = tabList(act);
		// Pages the list until it reaches its end, expecting 27 data rows.
		BanWuManageActTest.pagesToItsEnd(list, 27);
		TextView last = row(list, 26).findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_pl_text_id);
		// Row 26 is the last one. It is a message from before the added 公告 rows, which shows that
		// newest-first order holds across pages.
		assertEquals("欢迎来到示例社区", last.getText().toString());
	}

	@Test
	public void friendSessionOpensTheChatAndIsRead() {
		MessageConversationAct act = open(MessageConversationAct.class, new Intent());
		// Before any session is opened, the friend tab's label carries an unread count of 1.
		assertEquals("好友消息(1)", ((TextView) act.findViewById(R.id.xiaoxi_tab_friend_id)).getText().toString());
		ListView list = tabList(act);
		View first = row(list, 0);
		assertEquals("小红", ((TextView) first.findViewById(R.id.message_user_name_id)).getText().toString());
		// performItemClick takes an adapter position, so the header count is passed instead of 0
		// to hit the first data row.
		list.performItemClick(first, list.getHeaderViewsCount(), 0);
		Intent chat = next();
		assertEquals(MessageDetailAct.class.getName(), chat.getComponent().getClassName());
		assertEquals(1002, chat.getIntExtra("receiveId", 0));
		// Opening the session clears its unread counter in the local DBMsgStat store for user
		// 1001.
		assertEquals(0, new DBMsgStat(act).getMsgStatList(1001).get(0).newmsgcount);
	}

	@Test
	public void replyNoticesOpenTheTopic() {
		MessageConversationAct act = open(MessageConversationAct.class, new Intent());
		click(act, R.id.xiaoxi_tab_reply_id);
		// This tab's adapter is indexed directly below, with no header offset, unlike the
		// pull-to-refresh tabs.
		ListView list = act.findViewById(R.id.xiaoxi_reply_list_id);
		assertEquals(5, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		TextView body = first.findViewById(R.id.luntan_solrano_xiaoxi_item_htxx_pl_text_id);
		assertEquals("版主老王 回复了你的帖子 相机对焦不准怎么办？", body.getText().toString());
		// Tapping the body opens the topic and tapping the user area opens that user's page. Each
		// is checked through the next started Intent.
		body.performClick();
		assertEquals(5, next().getIntExtra("topicid", 0));
		first.findViewById(R.id.luntan_solrano_xiaoxi_item_yh_layout_id).performClick();
		assertEquals(1003, next().getIntExtra("userid", 0));
	}

	@Test
	public void chatShowsFacesSendsAndFollowsTopicLinks() {
		JsonObject link = new JsonObject();
		link.addProperty("msgid", 3);
		link.addProperty("userid", 1003);
		link.addProperty("touserid", 1001);
		// The content carries an HTML anchor to detail.aspx?id=5. The chat turns it into a
		// ClickableSpan that opens topic 5 in DetailAct.
		link.addProperty("content", "看看<a href=\"http://forum.example/detail.aspx?id=5\">这个帖子</a>");
		link.addProperty("writetime", 1700000600000L);
		link.addProperty("isread", false);
		server.table("messages").add(link);
		MessageDetailAct act = open(MessageDetailAct.class, new Intent().putExtra("receiveId", 1003).putExtra("receiveName", "版主老王"));
		ListView list = act.findViewById(R.id.message_list_id);
		// There are two rows: the existing welcome message and the added link message.
		assertEquals(2, list.getAdapter().getCount());
		TextView welcome = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.message_manual_main)).getChildAt(0);
		assertEquals("欢迎来到本圈", welcome.getText().toString().replace("\uFFFC", ""));
		assertEquals(1, ((Spanned) welcome.getText()).getSpans(0, welcome.length(), ImageSpan.class).length);
		TextView text = (TextView) ((ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.message_manual_main)).getChildAt(0);
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
		Intent topic = next();
		assertEquals(DetailAct.class.getName(), topic.getComponent().getClassName());
		assertEquals(5, topic.getIntExtra("topicid", 0));

		((EditText) act.findViewById(R.id.message_send_edit_id)).setText("收到，谢谢");
		// Sending appends a third row and stores the text as the server's messages entry at index
		// 3, after the earlier entries. It also empties the input box.
		click(act, R.id.message_send_btn_id);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("收到，谢谢", server.table("messages").get(3).getAsJsonObject().get("content").getAsString());
		assertEquals("", ((EditText) act.findViewById(R.id.message_send_edit_id)).getText().toString());
	}
}
