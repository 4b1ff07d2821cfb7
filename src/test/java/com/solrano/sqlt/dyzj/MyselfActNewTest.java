/*
 * Tests the user page in its two modes: the signed-in user's own page, and another user's page
 * chosen by the userid and nick extras. It also covers the lists reached from that page: visitors,
 * favourites, reading history, favourite forums and friends' dynamics. Each test starts a
 * ForumServer, signs in, opens a screen and follows taps by reading the next started Intent with
 * next, which other test classes also import. shown joins a screen's visible texts so that one
 * contains check can cover a run of labels in order. Some steps depend on state written earlier in
 * the same test, such as the visit recorded when another user's page is opened.
 */
package com.solrano.sqlt.dyzj;

import static com.solrano.sqlt.dyzj.ScreensTest.click;
import static com.solrano.sqlt.dyzj.ScreensTest.open;
import static com.solrano.sqlt.dyzj.ScreensTest.row;
import static com.solrano.sqlt.dyzj.ScreensTest.settle;
import static com.solrano.sqlt.dyzj.ScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.login.UpdateUserinfoActivity;
import com.solrano.msglib.MessageConversationList;
import com.solrano.msglib.MessageDetailAct;
import com.solrano.webview.WebViewAct;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user pages: my page, another's page, and the lists and screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MyselfActNewTest {
	/**
	 * Started per test. signIn is called inside each test because the tests need different users.
	 */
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

	static Intent next() {
		// Reads from the application's shadow rather than one activity's, so it finds Intents
		// started from any activity, dialog or span. Returns null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String shown(Activity act) {
		// AppStartTest.texts joins the window's visible texts with |, which is why the assertions
		// look for |-joined runs.
		return AppStartTest.texts(act.getWindow().getDecorView());
	}

	/** Clicks the first link in a list row's text. */
	static void clickLink(View row, int textId) {
		// Throws ArrayIndexOutOfBoundsException if the text holds no ClickableSpan.
		TextView t = (TextView) row.findViewById(textId);
		((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class)[0].onClick(t);
	}

	@Test
	public void myPageShowsMyCardAndOpensMyScreens() {
		signIn(1001);
		MyselfActNew act = open(MyselfActNew.class, new Intent());
		// The message is the whole shown text, so a failure prints what the page actually
		// displayed.
		assertTrue(shown(act), shown(act).contains("我的|修改资料|小明|1001|500w|初级会员|签到|有新回复|我的发帖|"));
		// For user 1001, phone_ace_jiang_id holds exactly one child view.
		assertEquals(1, ((android.view.ViewGroup) act.findViewById(R.id.phone_ace_jiang_id)).getChildCount());
		click(act, R.id.phone_ace_pic_id);
		assertEquals(UpdateUserinfoActivity.class.getName(), next().getComponent().getClassName());
		click(act, R.id.phone_ace_layout_my_kongjian_id);
		Intent web = next();
		assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
		assertEquals("http://zone.app.example/zone/index.aspx?vs=1", web.getStringExtra("url"));
		click(act, R.id.phone_ace_layout_my_friend_id);
		assertEquals(FriendListActivity.class.getName(), next().getComponent().getClassName());
		// the page keeps this entry hidden; the tap still opens the sessions
		click(act, R.id.phone_ace_layout_my_xiaoxi_id);
		assertEquals(MessageConversationList.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void visitToAnotherPageIsListedAmongMyVisitors() {
		// Signed in as 1002 to view 1001's page. Opening it records a visit, which both users'
		// dynamics lists show later.
		signIn(1002);
		MyselfActNew other = open(MyselfActNew.class, new Intent().putExtra("userid", 1001).putExtra("nick", "小明"));
		assertTrue(shown(other), shown(other).contains("Ta的|小明|1001|"));
		assertTrue(shown(other), shown(other).contains("TA的发帖|TA的回帖|访问TA的空间|"));
		assertTrue(shown(other), shown(other).contains("|收取消息|"));
		// The 收取消息 button opens a chat addressed to the page's owner.
		click(other, R.id.phone_ace_btn_get_message_id);
		Intent chat = next();
		assertEquals(MessageDetailAct.class.getName(), chat.getComponent().getClassName());
		assertEquals(1001, chat.getIntExtra("receiveId", 0));
		MyDynamicStateAct mine = open(MyDynamicStateAct.class, new Intent());
		click(mine, R.id.dongtai_tab_visitto_id);
		// Read from the visit-to tab. The row text ends with the nick of the user who was visited.
		String visited = ((TextView) row(mine, R.id.dongtai_visitor_list_id, 0).findViewById(R.id.luntan_mydynamic_item_fz_id)).getText().toString();
		assertTrue(visited, visited.endsWith("我拜访过小明"));

		// Switching to 1001 shows the same visit from the other side, naming 1002 by the nick 小红.
		signIn(1001);
		MyDynamicStateAct act = open(MyDynamicStateAct.class, new Intent());
		click(act, R.id.dongtai_tab_visitor_id);
		View first = row(act, R.id.dongtai_visitor_list_id, 0);
		String line = ((TextView) first.findViewById(R.id.luntan_mydynamic_item_fz_id)).getText().toString();
		assertTrue(line, line.endsWith("小红拜访过我"));
		// The visitor's name in the row is a link that opens their page.
		clickLink(first, R.id.luntan_mydynamic_item_fz_id);
		Intent page = next();
		assertEquals(MyselfActNew.class.getName(), page.getComponent().getClassName());
		assertEquals(1002, page.getIntExtra("userid", 0));
	}

	@Test
	public void dailySignInShowsItsDetails() {
		signIn(1001);
		MyselfActNew act = open(MyselfActNew.class, new Intent());
		click(act, R.id.solrano_ace_btn_one_key_registration);
		// The sign-in asks for confirmation in a dialog. Its positive button performs the sign-in
		// and starts SignDetailAct.
		ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		SignDetailAct detail = open(SignDetailAct.class, next());
		assertTrue(shown(detail), shown(detail).contains("签到详情|数码圈|签到成功，乐币+100|摄影圈|签到成功，乐币+100|"));
		// The server holds one sign record for each of the two forums the detail screen lists.
		assertEquals(2, server.table("signs").size());
		// A second sign-in adds no record and shows a toast instead.
		click(act, R.id.solrano_ace_btn_one_key_registration);
		assertEquals(2, server.table("signs").size());
		assertEquals("您今天已经签到过了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteTopicsListOpensATopic() {
		signIn(1001);
		MyselfActNew me = open(MyselfActNew.class, new Intent());
		click(me, R.id.phone_ace_layout_my_shoucang_id);
		MyListAct act = open(MyListAct.class, next());
		View fav = row(act, R.id.my_list_id, 0);
		assertEquals("周末拍的夜景", ((TextView) fav.findViewById(R.id.my_topic_title_id)).getText().toString());
		// The edit control stays GONE in the favourites list.
		assertEquals(View.GONE, fav.findViewById(R.id.my_topic_edit_id).getVisibility());
		fav.performClick();
		Intent topic = next();
		assertEquals(DetailAct.class.getName(), topic.getComponent().getClassName());
		assertEquals(2, topic.getIntExtra("topicid", 0));
	}

	@Test
	public void readingHistoryListsTheTopicsReadOnThePhone() {
		signIn(1001);
		// Opening topic 9 is what puts it in the history. typeid 4 selects the 浏览历史 list.
		open(DetailAct.class, new Intent().putExtra("topicid", 9));
		MyListAct act = open(MyListAct.class, new Intent().putExtra("typeid", 4));
		assertEquals("浏览历史", ((TextView) act.findViewById(R.id.phone_act_head_title_text_id)).getText().toString());
		View seen = row(act, R.id.my_list_id, 0);
		assertEquals("家常菜做法：番茄炒蛋", ((TextView) seen.findViewById(R.id.my_topic_title_id)).getText().toString());
		seen.performClick();
		assertEquals(9, next().getIntExtra("topicid", 0));
	}

	@Test
	public void favouriteForumsOpenAForumAndQuitOne() {
		signIn(1001);
		MyselfActNew me = open(MyselfActNew.class, new Intent());
		click(me, R.id.phone_ace_layout_my_shoucang_forum_id);
		MyStoreForumAct act = open(MyStoreForumAct.class, next());
		ListView list = act.findViewById(R.id.phone_ace_list_b2_id);
		assertEquals(2, list.getAdapter().getCount());
		// Tapping a forum name sets BaseApplication.currentForumId to that forum and opens
		// HomeAct.
		row(act, R.id.phone_ace_list_b2_id, 0).findViewById(R.id.my_forum_name_id).performClick();
		assertEquals(HomeAct.class.getName(), next().getComponent().getClassName());
		assertEquals(1, BaseApplication.currentForumId);
		row(act, R.id.phone_ace_list_b2_id, 1).findViewById(R.id.my_forum_quit_id).performClick();
		// The quit request completes asynchronously. settle lets its result reach the list before
		// the rows are counted.
		settle();
		assertEquals(1, list.getAdapter().getCount());
		// The first members entry the server finds for bid 2 no longer belongs to 1001.
		assertTrue(server.find("members", "bid", 2).get("userid").getAsInt() != 1001);
	}

	@Test
	public void friendsDynamicsShowWhatTheyPosted() {
		signIn(1001);
		MyselfActNew me = open(MyselfActNew.class, new Intent());
		click(me, R.id.phone_ace_layout_my_dongtai_id);
		MyDynamicStateAct act = open(MyDynamicStateAct.class, next());
		// The dynamics list is a pull-to-refresh list, so its first data row comes after the
		// header views.
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) act.findViewById(R.id.phone_ace_list_main_home_id))
				.getRefreshableView();
		assertFalse(list.getAdapter().isEmpty());
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		String line = ((TextView) first.findViewById(R.id.luntan_mydynamic_item_fz_id)).getText().toString();
		assertTrue(line, line.contains("版主老王 发表了主题 刷机教程（回复可见）"));
	}
}
