/*
 * Exercises the board-management screens of forum 1 as its owner, user 1004, against a fresh
 * ForumServer for each test. Each test opens a screen, often reached from BanWuManageAct through
 * next(), which clicks an item and returns the intent it started. The test then acts through
 * clicks, dialogs and popups and checks either the rows of the screen's list or the server's
 * tables directly. Shared helpers do the repeated parts: answer() fills a dialog and confirms it,
 * hasRole() and forum() read server state, and pagesToItsEnd() checks paging for any list screen.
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.sendtopic.PhotoListAct;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Board moderation of forum 1 (数码圈) by its owner, from 吧务管理 down to its data, staff and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class BanWuManageActTest {
	/**
	 * Id of the pull-to-refresh list that the integral, log and staff screens all use, read
	 * through row() and list().
	 */
	static final int LIST = R.id.new_community_list_statistics_id;
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		// Forum 1 is selected both through BaseApplication.currentForumId and through the saved
		// SHARE_FORNUM_ID setting before sign-in and before any screen is opened.
		BaseApplication.currentForumId = 1;
		SystemConfig.putInt(RuntimeEnvironment.getApplication(), "SHARE_FORNUM_ID", 1);
		signIn(1004);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Finds a TextView by id inside any view. A missing id or a view that is not a TextView fails
	 * with an exception.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Fills the latest dialog's inputs (id, text pairs) and presses its OK button. */
	static void answer(Object... inputs) {
		// Inputs come as id, text pairs, so an odd count fails on its last id. With no inputs the
		// call just presses OK, as the confirm dialogs need.
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < inputs.length; i += 2) {
			((EditText) d.findViewById((Integer) inputs[i])).setText((String) inputs[i + 1]);
		}
		d.findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		// Settles afterwards so the work started by OK is finished before the caller checks the
		// server or the list.
		settle();
	}

	/**
	 * Clicks an item and returns the activity intent it started, or null if none was started.
	 */
	Intent next(Activity act, int id) {
		click(act, id);
		return shadowOf(act).getNextStartedActivity();
	}

	/**
	 * Searches the roles table for a row with this user and type in forum 1. The tests check
	 * typeid 1 for moderators and typeid 2 for guests.
	 */
	boolean hasRole(int userid, int typeid) {
		for (JsonElement e : server.table("roles")) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("userid").getAsInt() == userid && r.get("typeid").getAsInt() == typeid && r.get("bid").getAsInt() == 1) return true;
		}
		return false;
	}

	JsonObject forum() {
		return server.find("forums", "bid", 1);
	}

	@Test
	public void dataHubOpensPointsStatisticsAndLog() {
		// Opens BanWuManageAct, follows its data item to FroumDataAct, then checks that each of
		// the three items there starts the expected screen.
		Activity data = open(FroumDataAct.class, next(open(BanWuManageAct.class, new Intent()), R.id.banwu_item_data_id));
		assertEquals(FroumIntegralAct.class.getName(), next(data, R.id.commnunity_banwu_item_forum_integral).getComponent().getClassName());
		assertEquals(FromDataStatisticsAct.class.getName(), next(data, R.id.commnunity_banwu_item_forum_tongji).getComponent().getClassName());
		assertEquals(FroumLogAct.class.getName(), next(data, R.id.commnunity_banwu_item_forum_record).getComponent().getClassName());
	}

	@Test
	public void pointsLogShowsEachDaysActivity() {
		FroumIntegralAct act = open(FroumIntegralAct.class, new Intent());
		View day = row(act, LIST, 0);
		assertEquals("2024-05-02", text(day, R.id.community_text_integral_details_time_id));
		// The grid cell at position 2 is built straight from the adapter, so no layout pass is
		// needed to read it.
		android.widget.GridView grid = (android.widget.GridView) day.findViewById(R.id.community_grid_integral_details_id);
		View posts = grid.getAdapter().getView(2, null, grid);
		assertEquals("贴数", text(posts, R.id.new_community_integral_number_text_id));
		assertEquals("5", text(posts, R.id.new_community_integral_number_id));
	}

	@Test
	public void statisticsCountTheForumAndOpenAnOnlineMember() {
		FromDataStatisticsAct act = open(FromDataStatisticsAct.class, new Intent());
		assertEquals("在线人数：2", text(act.getWindow().getDecorView(), R.id.statistics_onlinenum_id));
		// Row 1 of the online list is user 1003, and clicking it opens that member's page with
		// userid 1003.
		View member = row(act, R.id.statistics_online_list_id, 1);
		assertEquals("版主老王", text(member, R.id.new_community_text_title_id));
		member.performClick();
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(MyselfActNew.class.getName(), it.getComponent().getClassName());
		assertEquals(1003, it.getIntExtra("userid", 0));
	}

	@Test
	public void operationLogFiltersByModerator() {
		// Adds an owner entry so the unfiltered log shows it first, while after filtering by 版主老王
		// only his one entry is left.
		server.table("logs").add(ForumServer.GSON.toJsonTree(java.util.Map.of("bid", 1, "userid", 1004, "logs", "圈主阿强 修改了say", "credate", "2024-05-04 09:00")));
		FroumLogAct act = open(FroumLogAct.class, new Intent());
		assertEquals("圈主阿强 修改了say", text(row(act, LIST, 0), R.id.froum_log_msg));
		click(act, R.id.community_head_btn_pull_down_id);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView users = (ListView) pop.getContentView().findViewById(R.id.log_type_list);
		// Position 1 of the popup's user list is 版主老王, and clicking it refilters the log.
		View wang = users.getAdapter().getView(1, null, users);
		assertEquals("版主老王", text(wang, R.id.log_user_text));
		wang.performClick();
		settle();
		ListView list = list(act);
		// Adapter count minus header and footer views gives the number of data rows.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("版主老王 删除了主题《广告：低价出售》", text(row(act, LIST, 0), R.id.froum_log_msg));
	}

	static ListView list(Activity act) {
		return ((PullToRefreshListView) act.findViewById(LIST)).getRefreshableView();
	}

	/** Scrolls a list to its end twice: every row is loaded, then the footer tells the end. */
	static void pagesToItsEnd(ListView list, int rows) throws Exception {
		HomeActTest.scrollToEnd(list);
		settle();
		// rows counts data rows only, leaving out the header and footer views.
		assertEquals(rows, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		HomeActTest.scrollToEnd(list);
		settle();
		assertTrue(AppStartTest.texts(list).contains("已经到底了"));
	}

	@Test
	public void pointsLogPagesToItsEnd() throws Exception {
		// Each copy gets its own April day, 2024-04-01 to 2024-04-25, so the log gains 25 day rows
		// on top of the 2 it starts with, 27 in all.
		for (int i = 1; i <= 25; i++) {
			JsonObject t = server.find("topics", "id", 1).deepCopy();
			t.addProperty("id", 100 + i);
			t.addProperty("writetime", String.format("2024-04-%02d 08:00", i));
			server.table("topics").add(t);
		}
		pagesToItsEnd(list(open(FroumIntegralAct.class, new Intent())), 27);
	}

	@Test
	public void operationLogPagesToItsEnd() throws Exception {
		// Adds 25 owner entries, i from 10 to 34. With the 1 entry already there the list holds
		// 26, and the moderator's entry ends up last, at row 25.
		for (int i = 10; i < 35; i++) {
			server.table("logs").add(ForumServer.GSON.toJsonTree(java.util.Map.of("bid", 1, "userid", 1004, "logs", "圈主阿强 修改了say" + i, "credate", "2024-05-04 09:" + i)));
		}
		FroumLogAct act = open(FroumLogAct.class, new Intent());
		pagesToItsEnd(list(act), 26);
		assertEquals("版主老王 删除了主题《广告：低价出售》", text(row(act, LIST, 25), R.id.froum_log_msg));
	}

	@Test
	public void guestListPagesToItsEnd() throws Exception {
		// 24 guest roles of user 1005 plus the one guest already there give the 25 expected rows.
		for (int i = 0; i < 24; i++) {
			server.table("roles").add(ForumServer.GSON.toJsonTree(java.util.Map.of("bid", 1, "userid", 1005, "typeid", 2, "type", 4, "memo", "路过" + i, "credate", "2024-05-04 09:00")));
		}
		pagesToItsEnd(list(open(FroumBanZhuAct.class, next(open(BanWuManageAct.class, new Intent()), R.id.banwu_item_guest_id))), 25);
	}

	@Test
	public void ownerAppointsAndDismissesModerators() {
		FroumBanZhuAct act = open(FroumBanZhuAct.class, next(open(BanWuManageAct.class, new Intent()), R.id.banwu_item_moderator_id));
		assertEquals(View.VISIBLE, act.findViewById(R.id.community_head_btn_add_id).getVisibility());
		// A type radio button of the add dialog is checked before the id is entered, and the new
		// role is then stored with typeid 1.
		click(act, R.id.community_head_btn_add_id);
		((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.add_moderator_type_sxbz)).setChecked(true);
		answer(R.id.ace_edit_customer_dialog_content, "1005");
		assertTrue(hasRole(1005, 1));
		// The new moderator appears as row 2 with its dismiss button shown.
		View intern = row(act, LIST, 2);
		assertEquals("1005", text(intern, R.id.new_community_text_id_number));
		assertEquals(View.VISIBLE, intern.findViewById(R.id.new_community_btn_bamian_id).getVisibility());

		// Dismissing row 1, user 1003, needs only an empty confirm, after which 1005 moves up to
		// row 1.
		row(act, LIST, 1).findViewById(R.id.new_community_btn_bamian_id).performClick();
		answer();
		assertFalse(hasRole(1003, 1));
		assertEquals("1005", text(row(act, LIST, 1), R.id.new_community_text_id_number));
	}

	@Test
	public void ownerAddsAndRemovesGuests() {
		FroumBanZhuAct act = open(FroumBanZhuAct.class, next(open(BanWuManageAct.class, new Intent()), R.id.banwu_item_guest_id));
		assertEquals("宣言: 摄影达人", text(row(act, LIST, 0), R.id.new_community_text_jbsay_id));
		click(act, R.id.community_head_btn_add_id);
		// Adding a guest takes both a user id and a declaration, which the new row shows after
		// 宣言:.
		answer(R.id.ace_edit_customer_dialog_content, "1001", R.id.ace_edit_customer_dialog_content2, "数码达人");
		assertEquals("宣言: 数码达人", text(row(act, LIST, 1), R.id.new_community_text_jbsay_id));

		// Removing row 0 deletes 1002's guest role and keeps the 1001 role added just before.
		row(act, LIST, 0).findViewById(R.id.new_community_btn_bamian_id).performClick();
		answer();
		assertFalse(hasRole(1002, 2));
		assertTrue(hasRole(1001, 2));
	}

	@Test
	public void ownerAddsAFamousMemberWithAPicture() throws Exception {
		BanWuManageAct act = open(BanWuManageAct.class, new Intent());
		assertEquals(View.VISIBLE, act.findViewById(R.id.banwu_item_famous_id).getVisibility());
		click(act, R.id.banwu_item_famous_id);
		Dialog d = ShadowDialog.getLatestDialog();
		// A non-numeric id and an unknown id each produce their own toast and leave the dialog
		// open.
		answer(R.id.new_community_tips_input_forum_id, "小红");
		assertEquals("请输入正确的用户ID", ShadowToast.getTextOfLatestToast());
		answer(R.id.new_community_tips_input_forum_id, "9999");
		assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		// a tap on the word 选择图片
		View word = d.findViewById(R.id.community_imgbtn_add_famues);
		// The word is hit by a real touch at its centre in window coordinates, a down then an up,
		// rather than by performClick.
		int[] at = new int[2];
		word.getLocationInWindow(at);
		float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
		d.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		d.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(PhotoListAct.class.getName(), pick.getComponent().getClassName());
		File pic = new File(act.getCacheDir(), "famous.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Hands the 8 by 8 PNG back as the picker's result through filePath. Once the result is
		// handled the word is hidden, which await waits for.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filePath", pic.getPath()));
		HomeActTest.await(() -> d.findViewById(R.id.community_imgbtn_add_famues).getVisibility() == View.GONE);
		answer(R.id.new_community_tips_input_forum_id, "1002", R.id.ace_edit_customer_dialog_content, "摄影达人");
		assertFalse(d.isShowing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JsonObject famous = server.table("famous").get(0).getAsJsonObject();
		assertEquals(1002, famous.get("userid").getAsInt());
		assertEquals("摄影达人", famous.get("description").getAsString());
		// The stored picture url is the server's upload address with forum id 1 and the file's
		// name.
		assertEquals(server.url() + "/upload/file.aspx?id=1&name=famous.png", famous.get("picurl").getAsString());
	}

	@Test
	public void settingsSwitchMinimumLengthDeclarationAndLogo() {
		FroumSetAct act = open(FroumSetAct.class, new Intent());
		assertEquals("聊聊手机和相机", text(act.getWindow().getDecorView(), R.id.new_community_text_xuanyan_content_id));
		ListView switches = (ListView) act.findViewById(R.id.new_community_list_other_setup);
		// Row 0 of the switch list holds the logo switch. It starts selected, and a click flips it
		// and saves showlogofile as 0.
		View logo = switches.getAdapter().getView(0, null, switches).findViewById(R.id.new_community_forum_setup_item_btn);
		assertTrue(logo.isSelected());
		logo.performClick();
		settle();
		assertFalse(logo.isSelected());
		assertEquals(0, forum().get("showlogofile").getAsInt());

		click(act, R.id.commnunity_item_set_min_words_id);
		answer(R.id.ace_edit_customer_dialog_content, "15");
		assertEquals(15, forum().get("textnum").getAsInt());
		click(act, R.id.commnunity_item_set_xuanyan_id);
		answer(R.id.ace_edit_customer_dialog_content, "只聊数码");
		assertEquals("只聊数码", forum().get("say").getAsString());
		click(act, R.id.commnunity_item_set_logo_id);
		// The logo dialog is confirmed with no input, which leaves logofile as an empty string on
		// the server.
		answer();
		assertEquals("", forum().get("logofile").getAsString());
	}
}
