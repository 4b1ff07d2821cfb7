/*
 * Robolectric tests for DefaultNewAct, a circle's front page, run against a newly started
 * ForumServer. start stores circle 1 in channel 1 through SystemUtil.storeForumInfo before
 * building the activity, so the page loads that circle. It keeps the ActivityController, which
 * lets a test pause and resume the same instance, and it clears the started-activity queue so that
 * only intents from each test's taps remain. shown joins the texts of the whole window through
 * AppStartTest.texts for substring checks.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrano.lexunbbs.bean.XinqquCircleBean;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;
import com.solrano.sqlt.dyzj.view.MyImgScroll;
import com.solrano.webview.WebViewAct;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A circle's front page: banner, sub-boards and the discussion list of circle 1 (数码圈, 摄影圈). */
@RunWith(RobolectricTestRunner.class)
public class DefaultNewActTest {
	ForumServer server;
	Application app;
	DefaultNewAct act;
	ActivityController<DefaultNewAct> controller;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		app = RuntimeEnvironment.getApplication();
		// The flag is static and blocks further topic taps once set, so it is cleared to let each
		// test's first tap start a topic.
		BaseApplication.IsClickTopicItem = false;
		SystemUtil.storeForumInfo(app, circle(1, "数码圈", 1));
		// setup drives the activity through create, start and resume, so the page begins loading
		// as soon as it is built.
		controller = Robolectric.buildActivity(DefaultNewAct.class, new Intent()).setup();
		act = controller.get();
		ScreensTest.settle();
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void stop() {
		server.stop();
	}

	Intent started(Class<?> c) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Builds a circle with only forum id, name and channel set; every other field keeps its
	 * default.
	 */
	static XinqquCircleBean circle(int bid, String bname, int channelid) {
		XinqquCircleBean c = new XinqquCircleBean();
		c.bid = bid;
		c.bname = bname;
		c.channelid = channelid;
		return c;
	}

	String shown() {
		return AppStartTest.texts(act.getWindow().getDecorView());
	}

	@Test
	public void frontPageShowsBannerBoardsAndDiscussionsAndFollowsTheForum() throws Exception {
		// The texts appear in page order joined by '|': the circle name, the gift entry, banner
		// topics, sub-boards, the hot-list header with its count, then the discussion rows.
		assertTrue(shown(), shown().contains("数码圈|礼包|分享一组风景照|手机刷机工具合集|专题|手机|手机讨论|相机|相机讨论|论坛热帖|(8人正在讨论）"
				+ "|图片|分享一组风景照|隐藏|刷机教程（回复可见）|教程在隐藏内容里|派币|圈子周年，回复领乐币|"));
		// A stored last-record time above 0 for circle 1 shows that the discussion list's load was
		// recorded.
		assertTrue(SystemConfig.getLong(app, "CIRCLE_LIST_BOTTOM_TOPICS_LAST_RECORD_TIME_1", 0) > 0);
		assertFalse("loading hidden once all three lists answered", ShadowDialog.getLatestDialog().isShowing());
		// the circle's logo comes from the server in place of the one the page starts with
		ImageView logo = act.findViewById(R.id.lxsqxg_mtcfsy_title_img_id);
		// The logo arrives later than the page, so the test waits until the drawable no longer
		// comes from the bundled default resource.
		HomeActTest.await(() -> shadowOf(((BitmapDrawable) logo.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.community_ico_index_logo);
		// another circle chosen elsewhere: the page reloads when it comes back
		SystemUtil.storeForumInfo(app, circle(3, "美食圈", 2));
		controller.pause().resume();
		ScreensTest.settle();
		assertTrue(shown(), shown().contains("美食圈|礼包|论坛热帖|(1人正在讨论）|家常菜做法：番茄炒蛋|先炒蛋，再炒番茄|"));
	}

	@Test
	public void bannerAndDiscussionOpenTheTopicOnce() {
		MyImgScroll banner = (MyImgScroll) act.findViewById(R.id.lxsqxg_mtcfsy_post_layout);
		// The first banner page is topic 8, a picture topic (topictype 2) whose forumName is 摄影圈.
		banner.getChildAt(0).performClick();
		Intent detail = started(DetailAct.class);
		assertEquals(8, detail.getIntExtra("topicid", 0));
		assertEquals("分享一组风景照", detail.getStringExtra("title"));
		assertEquals(2, detail.getIntExtra("topictype", 0));
		assertEquals("摄影圈", detail.getStringExtra("forumName"));
		// a second tap while the first topic is opening starts nothing
		((ViewGroup) act.findViewById(R.id.lxsqxg_mtcfsy_bot_list_id)).getChildAt(1).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void subBoardOpensItsClassifiedList() {
		ViewGroup menus = (ViewGroup) act.findViewById(R.id.lxsqxg_mtcfsy_zt_list_layout_id);
		// The right half of the first sub-board row is 相机, argument 2 in channel 1, and it is
		// passed as both the argument value and the title.
		menus.getChildAt(0).findViewById(R.id.lxsqxg_mtcfsy_mk_layout_right_id).performClick();
		Intent list = started(FilterResAct.class);
		assertEquals(1, list.getIntExtra("cnid", 0));
		assertEquals(2, list.getIntExtra("argumentid", 0));
		assertEquals("相机", list.getStringExtra("argumentvalue"));
		assertEquals("相机", list.getStringExtra("title"));
	}

	@Test
	public void forumListEntryOpensTheTopicList() {
		ScreensTest.click(act, R.id.lxsqxg_mtcfsy_luntan_btn_id);
		started(HomeAct.class);
	}

	@Test
	public void searchLooksInTheForum() {
		ScreensTest.click(act, R.id.lxsqxg_mtcfsy_first_search_layout);
		Intent search = started(SearchAct.class);
		// The search is scoped to forum 1 with type 2 and a post-search hint.
		assertEquals(1, search.getIntExtra("forumid", 0));
		assertEquals(2, search.getIntExtra("type", 0));
		assertEquals("搜索帖子", search.getStringExtra("hinttext"));
	}

	@Test
	public void bargainEntryOpensItsPageWithTheToken() {
		assertEquals(View.VISIBLE, act.findViewById(R.id.lxsqxg_mtcfsy_circle_pg_libao_btn).getVisibility());
		// The user signs in after the page has loaded and the url still carries token-1003, so the
		// token is read when the button is tapped, not when the page loads.
		ScreensTest.signIn(1003);
		ScreensTest.click(act, R.id.lxsqxg_mtcfsy_circle_pg_libao_btn);
		assertEquals("http://forum.example/gift?lxt=token-1003", started(WebViewAct.class).getStringExtra("url"));
	}
}
