/*
 * Runs HomeAct, a forum's topic list, under Robolectric against a fresh ForumServer for each test,
 * checking the server's tables after each action. Helpers act like a user. await pumps the main
 * looper until a condition holds, scrollToEnd and pull reproduce the gestures that load the next
 * page or reload, and rows and title read back what is shown. The tests cover paging and refresh,
 * choosing a forum by location, opening a topic or its pictures, and quick replies with emoticons,
 * pictures and mentions. They also cover the send-queue broadcast, joining a circle, the header
 * menu, the mobile-network dialog, and edit and delete broadcasts. FilterResActTest reuses await
 * and scrollToEnd.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexungallery.activity.PhotoDetilActivity;
import com.solrano.lexungallery.entity.infoBean;
import com.solrano.sendtopic.SendingActivity;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sendtopic.db.TopicDAO;
import com.solrano.sqlt.dyzj.util.SetUp;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The forum's topic list (HomeAct) and its quick reply, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActTest {
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
	}

	@After
	public void stop() {
		server.stop();
		// Only the location test sets stub.location; clearing it after every test keeps it from
		// affecting later tests in the same JVM.
		System.clearProperty("stub.location");
	}

	/** Runs the main looper, its clock too, until the condition holds (at most 5 s). */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Each round advances the looper clock by 50 ms and sleeps 25 ms of real time, giving work
		// off the main looper time to post its results.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
		// This assert makes a timeout fail the test rather than return quietly.
		assertTrue(done.getAsBoolean());
	}

	/** Scrolls to the last row and stops there, so the list's scroll listener sees it idle at the bottom. */
	static void scrollToEnd(ListView l) throws InterruptedException {
		// This is the position of the last data row: adapter count minus footers minus 1. With one
		// header, 20 topics and one footer, 22 − 1 − 1 = 20.
		l.setSelection(l.getAdapter().getCount() - l.getFooterViewsCount() - 1);
		ScreensTest.settle();
		// This scrolls past the last data row so the footer comes in; the await then waits until
		// the very last position is visible.
		l.scrollListBy(1000);
		await(() -> l.getLastVisiblePosition() == l.getCount() - 1);
		// This reads the listener that the screen installed from AbsListView's private
		// mOnScrollListener field, so it depends on that field's name.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(l, "mOnScrollListener");
		scroll.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static ListView list(Activity act) {
		return ((PullToRefreshListView) act.findViewById(R.id.phone_ace_list_main_home_id)).getRefreshableView();
	}

	static int rows(Activity act) {
		ListView l = list(act);
		// This counts data rows only, and gives 0 before any adapter is set.
		return l.getAdapter() == null ? 0 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String title(Activity act, int i) {
		return text(ScreensTest.row(act, R.id.phone_ace_list_main_home_id, i), R.id.ace_post_title_text_id);
	}

	static HomeAct forum1(int userid) {
		ScreensTest.signIn(userid);
		// The title extra is the name later expected in the header and in the topic-detail intent.
		return ScreensTest.open(HomeAct.class, new Intent().putExtra("forumid", 1).putExtra("title", "数码圈"));
	}

	void addTopic(int id, String title) {
		// This is like FilterResActTest.addTopic but without isgood. Timestamps are a base plus
		// the id, so a larger id sorts as newer.
		server.table("topics").add(ForumServer.GSON.toJsonTree(java.util.Map.of("id", id, "bid", 1, "userid", 1005, "typeflag", 1,
				"title", title, "post_timestamp", 1800000000000L + id, "rly_timestamp", 1800000000000L + id)));
	}

	/** A finger drawn down the list from its top. */
	static void pull(View v) {
		// This is a shorter pull than FriendListActivityTest.pull: down at y 10, ten moves of 40
		// px to 400, and up after 450 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 40) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void forumListPagesAndRefreshesAndIsRemembered() throws Exception {
		for (int i = 0; i < 20; i++) {
			addTopic(100 + i, "话题" + i);
		}
		HomeAct act = forum1(1001);
		assertEquals("数码圈", ((TextView) act.findViewById(R.id.include_head_btn_swtich_phone_type)).getText().toString());
		// the pinned topic first, then the newest; a page holds 20 of the 27 topics
		assertEquals("新手机到手，分享一下感受", title(act, 0));
		assertEquals("话题19", title(act, 1));
		// neither is a headline
		assertEquals(View.GONE, ScreensTest.row(act, R.id.phone_ace_list_main_home_id, 1).findViewById(R.id.community_ace_post_title_text_topic_type_id).getVisibility());
		assertEquals(20, rows(act));
		// Opening the forum stores its id as SHARE_FORNUM_ID and records a visit for user 1001 in
		// forumvisits.
		assertEquals(1, SystemConfig.getInt(act, "SHARE_FORNUM_ID", 0));
		assertTrue(server.find("forumvisits", "userid", 1001) != null);

		// scrolled to the bottom: the second page is added
		ListView l = list(act);
		scrollToEnd(l);
		// The second page adds the remaining 7 topics, making 27 rows.
		await(() -> rows(act) == 27);

		// pulled down: page one again, with the topic posted meanwhile
		addTopic(200, "刚发的话题");
		assertEquals(View.VISIBLE, act.findViewById(R.id.ace_listview_refresh).getVisibility());
		// The pull is only acted on from the top, so the test waits until the first visible
		// position is the header or the first row.
		l.setSelection(0);
		await(() -> l.getFirstVisiblePosition() <= 1);
		pull(act.findViewById(R.id.phone_ace_list_main_home_id));
		// A reload replaces both pages with page one: the count is back to 20, with the new topic
		// right under the pinned one.
		await(() -> rows(act) == 20 && "刚发的话题".equals(title(act, 1)));
	}

	@Test
	public void forumIsChosenByLocation() throws Exception {
		// The location is province, city and district, comma-joined. Without a forumid extra, the
		// forum is chosen from it.
		System.setProperty("stub.location", "广东省,深圳市,南山区");
		HomeAct act = ScreensTest.open(HomeAct.class, new Intent());
		await(() -> rows(act) > 0);
		assertEquals("数码圈", ((TextView) act.findViewById(R.id.include_head_btn_swtich_phone_type)).getText().toString());
	}

	@Test
	public void rowOpensTopicAndPictureOpensGallery() {
		HomeAct act = forum1(1001);
		// the reads and the replies on the row on screen stand apart
		View shown = list(act).getChildAt(list(act).getHeaderViewsCount());
		assertTrue(shown.findViewById(R.id.ace_post_browse_number_id).getRight() < shown.findViewById(R.id.ace_post_comment_number_layout_id).getLeft());
		View row = ScreensTest.row(act, R.id.phone_ace_list_main_home_id, 0);
		row.findViewById(R.id.tradelist_item).performClick();
		Intent detail = next();
		assertEquals(DetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("topicid", 0));
		assertEquals("数码圈", detail.getStringExtra("forumName"));
		// This static flag is reset before the picture tap on the list.
		BaseApplication.IsClickTopicItem = false;

		// 周末拍的夜景 (topic 2) has one picture
		for (int i = 0; i < rows(act); i++) {
			row = ScreensTest.row(act, R.id.phone_ace_list_main_home_id, i);
			if (text(row, R.id.ace_post_title_text_id).equals("周末拍的夜景")) {
				break;
			}
		}
		row.findViewById(R.id.ace_post_shown_pic).performClick();
		ScreensTest.settle();
		Intent gallery = next();
		assertEquals(PhotoDetilActivity.class.getName(), gallery.getComponent().getClassName());
		List<infoBean> pics = (List<infoBean>) gallery.getSerializableExtra("RESULT_LIST");
		// The picture path is built on the server URL, for topic 2, picture 1.
		assertEquals(server.url() + "/img/pic/2-1.png", pics.get(0).actpath);
		assertEquals("夜景", pics.get(0).memo);
	}

	@Test
	public void quickReplyWithEmoticonIsPostedAndCounted() {
		HomeAct act = forum1(1002);
		View row = ScreensTest.row(act, R.id.phone_ace_list_main_home_id, 0);
		String before = text(row, R.id.ace_post_comment_number_id);
		row.findViewById(R.id.ace_post_comment_number_layout_id).performClick();
		ScreensTest.settle();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		EditText edit = pop.findViewById(R.id.ace_endit_comment_content_id);
		edit.setText("好帖");
		// The cursor is set after the two characters, so the emoticon's tag lands at the end,
		// giving content that starts with "好帖[".
		edit.setSelection(2);
		pop.findViewById(R.id.phone_ace_imgbt_face_id).performClick();
		GridView faces = pop.findViewById(R.id.phone_ace_gv_endit_pic_id);
		assertEquals(View.VISIBLE, faces.getVisibility());
		faces.performItemClick(null, 0, 0);
		pop.findViewById(R.id.leuxn_btn_send_id).performClick();
		ScreensTest.settle();
		JsonObject reply = server.table("replies").get(server.table("replies").size() - 1).getAsJsonObject();
		assertEquals(1002, reply.get("userid").getAsInt());
		assertEquals(1, reply.get("topicid").getAsInt());
		assertTrue(reply.get("content").getAsString(), reply.get("content").getAsString().startsWith("好帖["));
		row = ScreensTest.row(act, R.id.phone_ace_list_main_home_id, 0);
		// The comment count on the row goes up by one without a reload.
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(text(row, R.id.ace_post_comment_number_id)));
	}

	static File picture(File f) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 4×4 PNG is written, so a real image file exists where the reply code looks for
			// one.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	@Test
	public void replyCarriesPictureAndMentionedFriends() throws Exception {
		HomeAct act = forum1(1002);
		ScreensTest.row(act, R.id.phone_ace_list_main_home_id, 0).findViewById(R.id.ace_post_comment_number_layout_id).performClick();
		ScreensTest.settle();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

		// Each of the bottom actions is reached by opening this panel first.
		pop.findViewById(R.id.ace_post_imgbt_akeyboard_id).performClick();
		pop.findViewById(R.id.mtfsy_reply_bottom_add_friend).performClick();
		Intent friends = next();
		assertEquals(FriendListActivity.class.getName(), friends.getComponent().getClassName());
		assertTrue(friends.getBooleanExtra("isSelectedStatus", false));
		// The friend picker's result string, in the format FriendListActivityTest checks, is
		// delivered to HomeAct.
		shadowOf(act).receiveResult(friends, Activity.RESULT_OK, new Intent().putExtra("userids", "@1001@"));

		// a photo from the camera, then one from the gallery instead
		pop.findViewById(R.id.ace_post_imgbt_akeyboard_id).performClick();
		pop.findViewById(R.id.mtfsy_reply_bottom_camera).performClick();
		Intent camera = next();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file is written where the camera intent asked for its output, then the result is
		// delivered with no data.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, pop.findViewById(R.id.phone_ace_upload_res).getVisibility());

		File pic = picture(new File(act.getCacheDir(), "p.png"));
		pop.findViewById(R.id.ace_post_imgbt_akeyboard_id).performClick();
		pop.findViewById(R.id.mtfsy_reply_bottom_gallery).performClick();
		Intent photos = next();
		assertEquals(10, photos.getIntExtra("sel_goal", 0));
		shadowOf(act).receiveResult(photos, Activity.RESULT_OK, new Intent().putExtra("filePath", pic.getPath()));
		assertEquals("p.png", ((TextView) pop.findViewById(R.id.phone_ace_upload_name)).getText().toString());

		pop.findViewById(R.id.leuxn_btn_send_id).performClick();
		int count = server.table("replies").size();
		// Sending runs in the background, so the test waits until the table has grown past the
		// size recorded before the tap.
		await(() -> server.table("replies").size() > count);
		String content = server.table("replies").get(count).getAsJsonObject().get("content").getAsString();
		// The content is the mention, then the uploaded picture's URL inside (img/)…(/img), then a
		// trailing "///".
		assertTrue(content, content.matches("@1001@\\(img/\\)" + server.url() + "/upload/file\\.aspx\\?id=1.*\\(/img\\)///"));
	}

	@Test
	public void moderatorPostsBoardTopic() {
		HomeAct act = forum1(1003);
		ScreensTest.click(act, R.id.include_bottom_btn_release);
		Intent write = next();
		assertEquals(WriteTopicActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(1003, write.getIntExtra("userid", 0));
		assertEquals(1, write.getIntExtra("forumid", 0));
		assertTrue(write.getBooleanExtra("issqlt", false));
		// For user 1003, the write intent marks the topic as a board topic.
		assertTrue(write.getBooleanExtra("isBanwuTopic", false));
	}

	@Test
	public void sendingQueueCountIsShownAndFollowed() throws Exception {
		com.solrano.sendtopic.bean.TopicBean draft = new com.solrano.sendtopic.bean.TopicBean();
		draft.title = "草稿";
		// A draft saved locally before the screen opens is what makes the queue bar show the count
		// "1".
		new TopicDAO(RuntimeEnvironment.getApplication()).insertNewDraftTopic(draft);
		HomeAct act = forum1(1001);
		assertEquals(View.VISIBLE, act.findViewById(R.id.phone_ace_layou_post_pr_layout).getVisibility());
		assertEquals("1", ((TextView) act.findViewById(R.id.phone_ace_text_post_number_id)).getText().toString());
		ScreensTest.click(act, R.id.phone_ace_layou_post_pr_layout);
		assertEquals(SendingActivity.class.getName(), next().getComponent().getClassName());

		// the last one is sent: the count goes, and the list is read again with the new topic
		addTopic(200, "刚发的话题");
		// A size of 0 hides the queue bar, shows the release button again and reloads the list.
		act.sendBroadcast(new Intent("com.solrano.action.broad.sendsize.yy").putExtra("size", 0).putExtra("isSendSucess", 2));
		ScreensTest.settle();
		assertEquals(View.GONE, act.findViewById(R.id.phone_ace_layou_post_pr_layout).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.include_bottom_btn_release).getVisibility());
		await(() -> "刚发的话题".equals(title(act, 1)));
	}

	@Test
	public void nonMemberJoinsTheCircle() {
		HomeAct act = forum1(1005);
		// User 1005 is not a member, so the join button shows. Confirming it adds a members row
		// and sets isChangeMyForum.
		assertEquals(View.VISIBLE, act.findViewById(R.id.lxsqxg_mtcfsy_add_circle_btn).getVisibility());
		ScreensTest.click(act, R.id.lxsqxg_mtcfsy_add_circle_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		ScreensTest.settle();
		assertTrue(server.find("members", "userid", 1005) != null);
		assertTrue(BaseApplication.isChangeMyForum);
	}

	@Test
	public void menuAndTitleLeadOn() {
		HomeAct act = forum1(1001);
		// The pending message count is passed on to FilterAct as msgcount, then the static count
		// is reset to 0.
		BaseApplication.msgCount = 3;
		ScreensTest.click(act, R.id.ace_head_btn_filter_id);
		Intent more = next();
		assertEquals(FilterAct.class.getName(), more.getComponent().getClassName());
		assertEquals(1, more.getIntExtra("forumid", 0));
		assertEquals(3, more.getIntExtra("msgcount", 0));
		assertEquals(0, BaseApplication.msgCount);

		// The entry for forum 1 is put in place before the title tap, which then opens
		// DefaultNewAct.
		BaseApplication.forumAndCdMap.put(1, 1);
		ScreensTest.click(act, R.id.include_head_btn_swtich_phone_type);
		assertEquals(DefaultNewAct.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void onMobileNetworkNoPictureModeIsOffered() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network is set before HomeAct opens, and at startup the screen shows
		// the no-picture dialog.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		HomeAct act = forum1(1001);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		assertTrue(SetUp.getIsStartHomeListNoImg(act));
		assertFalse(ask.isShowing());
	}

	@Test
	public void moderationBroadcastUpdatesTheList() {
		HomeAct act = forum1(1003);
		// the author edits topic 7 on his own list; the forum's list shows the new text
		MyListAct mine = ScreensTest.open(MyListAct.class, new Intent().putExtra("typeid", 1).putExtra("userid", 1003));
		ScreensTest.row(mine, R.id.my_list_id, 0).findViewById(R.id.my_topic_edit_id).performClick();
		ScreensTest.settle();
		((EditText) mine.findViewById(R.id.topic_edit_content_id)).setText("第一步：备份");
		ScreensTest.click(mine, R.id.topic_edit_save_id);
		int i = 0;
		while (!title(act, i).equals("刷机教程（回复可见）")) {
			i++;
		}
		assertEquals("第一步：备份", text(ScreensTest.row(act, R.id.phone_ace_list_main_home_id, i), R.id.phone_ace_item_text_post_content_id));
		// a moderator edits topic 1 in 版务管理: its row shows lines, as a fresh load does
		BwManageAct manage = ScreensTest.open(BwManageAct.class, ScreensTest.topic(1, 1001, "新手机到手，分享一下感受"));
		ScreensTest.click(manage, R.id.bwgl_edit_id);
		((EditText) manage.findViewById(R.id.topic_edit_content_id)).setText("屏幕很清楚///续航一天半");
		ScreensTest.click(manage, R.id.topic_edit_save_id);
		assertEquals("屏幕很清楚\n续航一天半", text(ScreensTest.row(act, R.id.phone_ace_list_main_home_id, 0), R.id.phone_ace_item_text_post_content_id));
		int n = rows(act);
		// The deleoredit 2 broadcast for topic 1 removes its row: rows drop by one and the pinned
		// topic is no longer first.
		act.sendBroadcast(new Intent("com.solrano.sqlt.deleoredit").putExtra("deleoredit", 2).putExtra("topcid", 1));
		ScreensTest.settle();
		assertEquals(n - 1, rows(act));
		assertFalse("新手机到手，分享一下感受".equals(title(act, 0)));
	}
}
