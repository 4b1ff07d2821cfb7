/*
 * Robolectric tests for DefaultFistPageAct, the first page, each run against a newly started
 * ForumServer whose URL is published as the stub.server system property. start resets the
 * BaseApplication statics the page reads, and stop clears BaseApplication.bundles, so one test's
 * values do not reach the next through those statics. open builds the activity through ScreensTest
 * and then drops every activity its launch started. After that, started reads only what a test's
 * own taps caused: it pops the next started intent and checks its target class.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.db.DBXinquCircleMenu;
import com.solrano.login.LoginActivity;
import com.solrano.login.UpdateUserinfoActivity;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.util.SystemConfig;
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

/** The first page: my circles, hot circles, the gift package, messages and the account menu. */
@RunWith(RobolectricTestRunner.class)
public class DefaultFistPageActTest {
	ForumServer server;
	Application app;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		app = RuntimeEnvironment.getApplication();
		// With the flag false, open does not reopen the last forum at launch;
		// lastForumIsReopenedAtLaunch and myCircleOpensItsForum set it to true themselves.
		BaseApplication.IS_FRIST_IN = false;
		// msgCount is static and would otherwise carry an earlier test's unread total into the
		// badge.
		BaseApplication.msgCount = 0;
	}

	@After
	public void stop() {
		server.stop();
		// bundles is a static, so it is nulled to keep a value set during this test out of the
		// next one.
		BaseApplication.bundles = null;
	}

	DefaultFistPageAct open() {
		DefaultFistPageAct act = ScreensTest.open(DefaultFistPageAct.class, new Intent());
		// Anything the page started while opening is discarded, so the next started() call sees
		// only activities started by the test's own actions.
		shadowOf(app).clearNextStartedActivities();
		return act;
	}

	Intent started(Class<?> c) {
		// Takes the next intent from Robolectric's queue of started activities, checks the target
		// class by name and returns the intent for extra checks.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Opens the account menu and taps one of its items. */
	static void menu(BaseActivity act, int item) {
		// The menu is a PopupWindow, so the item is looked up in the latest popup's content view
		// rather than in the activity, and the helper settles before the caller checks anything.
		ScreensTest.click(act, R.id.btn_mtcfsy_shezhi_id);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		ScreensTest.settle();
	}

	@Test
	public void backTwiceClosesTheApp() {
		DefaultFistPageAct act = open();
		// The same ACTION_DOWN event is sent twice: the first press only shows the press-again
		// toast and leaves the activity running.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		// The second press ends in System.exit, so a SecurityManager is installed whose checkExit
		// records the status and throws, which stops the JVM from exiting; checkPermission is left
		// empty so that every other check passes.
		SecurityManager sm = System.getSecurityManager();
		int[] exit = { -1 };
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		// The SecurityException from checkExit is swallowed, and the previous manager is restored
		// in finally so that later tests run without this one.
		try {
			act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(sm);
		}
		// exit[0] starts at -1, so reading 0 here proves that exit(0) was actually called.
		assertEquals(0, exit[0]);
		assertTrue(act.isFinishing());
	}

	@Test
	public void expiredLoginIsSignedOut() {
		// nobody signed in: nothing to check
		open();
		// With nobody signed in, no login check runs and no toast appears at all.
		assertNull(ShadowToast.getTextOfLatestToast());
		// A saved login with token-old makes the next open sign the user out, clear
		// UserBean.userid and show the login-expired toast.
		new LoginHelper(app).save(1001, "小明", "", "token-old");
		open();
		assertFalse(new LoginHelper(app).isLogin());
		assertEquals(0, UserBean.userid);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// a server error is not an expired login
		ScreensTest.signIn(1001);
		// A route that throws makes the login check fail with a server error, and the saved login
		// for 1001 must survive that.
		server.route("/clogin/checklogin.aspx", r -> {
			throw new IllegalStateException("down");
		});
		open();
		assertTrue(new LoginHelper(app).isLogin());
		assertEquals(1001, UserBean.userid);
	}

	@Test
	public void newVersionIsOffered() {
		open();
		// The update dialog comes up on an ordinary open; its text joins the version and the notes
		// with a line break.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_text);
		assertEquals("发现新版本 1.1\n修复了一些问题", ((TextView) dialog).getText().toString());
	}

	@Test
	public void unreadBadgeShowsAndMessageCentreClearsIt() {
		ScreensTest.signIn(1001);
		DefaultFistPageAct act = open();
		// five replies by others on 1001's topics, two system messages, one unread private message
		TextView badge = (TextView) act.findViewById(R.id.lxsq_xqq_message_hongdian_id);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge sums the three counts above: 5 + 2 + 1 = 8.
		assertEquals("8", badge.getText().toString());
		ScreensTest.click(act, R.id.lxsq_xqq_messagelayout_id);
		started(MessageConversationAct.class);
		// Opening the message centre resets the shared count to 0 and hides the badge at the same
		// time.
		assertEquals(0, BaseApplication.msgCount);
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void hotCirclesFillTheForumChannelMapAndTheCache() {
		// forumAndCdMap is static and kept between tests, so it is emptied before the hot circles
		// fill it.
		BaseApplication.forumAndCdMap.clear();
		open();
		// The map is keyed by forum id. Forum 3's value 2 is the same SHARE_FORNUM_CD that
		// hotCircleOpensItsFrontPage sees, and the same three circles land in the
		// DBXinquCircleMenu cache.
		assertEquals("{1=1, 2=1, 3=2}", BaseApplication.forumAndCdMap.toString());
		assertEquals(3, new DBXinquCircleMenu(app).getList().size());
	}

	@Test
	public void lastForumIsReopenedAtLaunch() {
		// ScreensTest.open is called directly instead of open(), so the HomeAct started by the
		// launch stays in the queue to be checked.
		BaseApplication.IS_FRIST_IN = true;
		SystemConfig.putInt(app, "EXIT_SAVA_FROUM_ID", 2);
		SystemConfig.putString(app, "EXIT_SAVA_FROUM_NAME", "摄影圈");
		ScreensTest.open(DefaultFistPageAct.class, new Intent());
		Intent home = BaseApplication.buildIntent(started(HomeAct.class));
		assertEquals(2, home.getIntExtra("forumid", 0));
		assertEquals("摄影圈", home.getStringExtra("title"));
		// The flag is cleared after the first reopen, so only the launch reopens a forum.
		assertFalse(BaseApplication.IS_FRIST_IN);
	}

	@Test
	public void myCircleOpensItsForum() {
		ScreensTest.signIn(1001);
		// the launch reopens 美食圈 first
		BaseApplication.IS_FRIST_IN = true;
		SystemConfig.putInt(app, "EXIT_SAVA_FROUM_ID", 3);
		SystemConfig.putString(app, "EXIT_SAVA_FROUM_NAME", "美食圈");
		DefaultFistPageAct act = ScreensTest.open(DefaultFistPageAct.class, new Intent());
		// The reopened forum's HomeAct is opened so that the launch is complete before the tap;
		// the tap then starts a second HomeAct.
		ScreensTest.open(HomeAct.class, started(HomeAct.class));
		ViewPager pager = (ViewPager) act.findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_viewpager);
		// The second button on the first pager page is forum 2; tapping it stores forum 2 as the
		// shared forum and sets isChangeForum.
		pager.getChildAt(0).findViewById(R.id.lxsqxg_mtcfsy_my_xingqu_item_btn2).performClick();
		Intent tapped = started(HomeAct.class);
		assertEquals(2, SystemConfig.getInt(app, "SHARE_FORNUM_ID", 0));
		assertEquals("摄影圈", SystemConfig.getString(app, "SHARE_FORNUM_NAME", ""));
		assertTrue(BaseApplication.isChangeForum);
		// The tapped intent shows forum 2's name in HomeAct's header instead of the forum reopened
		// at launch.
		HomeAct home = ScreensTest.open(HomeAct.class, tapped);
		assertEquals("摄影圈", ((TextView) home.findViewById(R.id.include_head_btn_swtich_phone_type)).getText().toString());
	}

	@Test
	public void hotCircleOpensItsFrontPage() {
		DefaultFistPageAct act = open();
		ViewGroup circles = (ViewGroup) act.findViewById(R.id.lxsqxg_mtcfsy_new_men_xingqu_layout);
		// Child 1 of the hot-circle list is forum 3 in channel 2, and tapping it saves both
		// numbers before DefaultNewAct opens.
		circles.getChildAt(1).findViewById(R.id.lxsq_xqq_yjr_layout01_id).performClick();
		started(DefaultNewAct.class);
		assertEquals(3, SystemConfig.getInt(app, "SHARE_FORNUM_ID", 0));
		assertEquals(2, SystemConfig.getInt(app, "SHARE_FORNUM_CD", 0));
	}

	@Test
	public void giftPackageOpensItsPageWithTheToken() {
		DefaultFistPageAct act = open();
		assertEquals(View.VISIBLE, act.findViewById(R.id.lxsqxg_mtcfsy_first_pg_libao_btn).getVisibility());
		ScreensTest.click(act, R.id.lxsqxg_mtcfsy_first_pg_libao_btn);
		// Without a login the gift button opens LoginActivity. After signing in as 1002, the same
		// button opens WebViewAct with that user's token in the url.
		started(LoginActivity.class);
		ScreensTest.signIn(1002);
		ScreensTest.click(act, R.id.lxsqxg_mtcfsy_first_pg_libao_btn);
		assertEquals("http://forum.example/gift?lxt=token-1002", started(WebViewAct.class).getStringExtra("url"));
	}

	@Test
	public void searchLooksForCircles() {
		DefaultFistPageAct act = open();
		ScreensTest.click(act, R.id.lxsqxg_mtcfsy_first_search_layout);
		// This page searches with type 1, while the circle page's search in DefaultNewActTest
		// passes type 2 and a forumid.
		assertEquals(1, started(SearchAct.class).getIntExtra("type", 0));
	}

	@Test
	public void accountMenuOpensEachScreenAndSignsOut() {
		new LoginHelper(app).save(1001, "小明", "", "token-1001");
		DefaultFistPageAct act = open();
		menu(act, R.id.lxsq_xqq_menu_userinfo_id);
		// After the tap the account popup is still the latest one, so its header with nick and
		// user id is read from it.
		View header = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("小明", ((TextView) header.findViewById(R.id.lxsq_xqq_menu_nick_id)).getText().toString());
		assertEquals("1001", ((TextView) header.findViewById(R.id.lxsq_xqq_menu_userid_id)).getText().toString());
		started(UpdateUserinfoActivity.class);
		menu(act, R.id.lxsq_xqq_menu_wode_id);
		started(MyselfActNew.class);
		menu(act, R.id.lxsq_xqq_menu_jp_id);
		started(RecommendAct.class);
		menu(act, R.id.lxsq_xqq_menu_more_id);
		started(MoreAct.class);
		menu(act, R.id.lxsq_xqq_menu_set_id);
		started(SetUpAct.class);
		menu(act, R.id.lxsq_xqq_menu_ls_id);
		// The history entry opens MyListAct with typeid 4.
		assertEquals(4, started(MyListAct.class).getIntExtra("typeid", 0));
		menu(act, R.id.lxsq_xqq_menu_qhzh_id);
		// Switching account asks for confirmation first; the positive button signs out and resets
		// UserBean.userid to 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		assertFalse(new LoginHelper(app).isLogin());
		assertEquals(0, UserBean.userid);
	}

	@Test
	public void newReplyOnMyTopicLightsTheMenuDot() {
		ScreensTest.signIn(1001);
		DefaultFistPageAct act = open();
		// The dot sits on the menu button while there is a new reply. Opening the menu selects the
		// dot on the menu entry and hides the button's dot.
		assertEquals(View.VISIBLE, act.findViewById(R.id.lxsq_xqq_menu_img_hongdian_id).getVisibility());
		ScreensTest.click(act, R.id.btn_mtcfsy_shezhi_id);
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		assertTrue(menu.findViewById(R.id.lxsq_xqq_menu_img_hongdian_id).isSelected());
		assertEquals(View.GONE, act.findViewById(R.id.lxsq_xqq_menu_img_hongdian_id).getVisibility());
	}
}
