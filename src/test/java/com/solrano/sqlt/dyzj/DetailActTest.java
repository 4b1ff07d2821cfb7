/*
 * Robolectric tests for the topic screen DetailAct and the screens it starts: SendRefReplyAct,
 * SetBestAct, BwManageAct, ReplyAct, the photo viewer and the download flow. Each test runs
 * against a newly started ForumServer whose tables it reads and edits through find, table and
 * store. start sets BaseApplication.currentForumId to 1 before any topic opens. topic opens a
 * topic by id, and text, reply, find and replyMenu reach views on the page. Screens that are
 * started for a result are opened by hand, and their result is handed back with receiveResult,
 * which carries the data between the two activities in these tests.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.lexunbbs.bean.TopicBean;
import com.solrano.lexungallery.activity.PhotoDetilActivity;
import com.solrano.lexungallery.entity.infoBean;
import com.solrano.sqlt.dyzj.util.DownLoadFile;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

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
		// Every topic is opened with the same forumName extra; only the topic id varies.
		return ScreensTest.open(DetailAct.class, new Intent().putExtra("topicid", id).putExtra("forumName", "数码圈"));
	}

	static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Reply i on the topic page. */
	static View reply(DetailAct act, int i) {
		// Children of the inline comment list in display order: index 0 is the newest reply unless
		// the order has been reversed.
		return ((ViewGroup) act.findViewById(R.id.ace_post_comment_list_id)).getChildAt(i);
	}

	/** The view showing exactly this text under root, or null. */
	static TextView find(View root, String text) {
		// Depth-first search that compares the whole text and returns the first match in child
		// order; partial matches don't count.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Long-presses a reply's text and taps the menu entry it offers. */
	static void replyMenu(DetailAct act, String replyText, int entry) {
		// The long press opens a popup menu, and the entry is tapped in the latest popup's content
		// before settling.
		find(act.findViewById(R.id.ace_post_comment_list_id), replyText).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		ScreensTest.settle();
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
		// Topic 1 has 5 replies, but the page lists only 3, newest first: floors 5, 4 and 3.
		assertEquals("全部评论(5)", text(act, R.id.ace_post_detail_comment_number_id));
		assertEquals(3, ((ViewGroup) act.findViewById(R.id.ace_post_comment_list_id)).getChildCount());
		assertEquals("路人甲", text(reply(act, 0), R.id.ace_post_text_nickname_id));
		assertEquals("5楼", text(reply(act, 0), R.id.ace_pose_comment_floor_id));
		assertEquals("3楼", text(reply(act, 2), R.id.ace_pose_comment_floor_id));
	}

	@Test
	public void pagesThroughALongTopic() {
		// Builds 400 lines joined by '///', which the page shows as line breaks.
		StringBuilder lines = new StringBuilder("第1行");
		for (int i = 2; i <= 400; i++) {
			lines.append("///第").append(i).append("行");
			// At 20 lines a page, 45 lines make 3 pages and are shown whole on topic 9; 400 lines
			// make 20 pages and are split.
			if (i == 45) {
				// fewer than 20 pages come whole
				server.find("topics", "id", 9).addProperty("content", lines.toString());
				String whole = shown(topic(9).findViewById(R.id.detail_content));
				assertTrue(whole, whole.contains("第20行\n第21行") && whole.endsWith("第45行|"));
			}
		}
		server.find("topics", "id", 1).addProperty("content", lines.toString());
		DetailAct act = topic(1);
		// 400 lines / 20 per page = 20 pages, and the page starts on page 1.
		assertEquals("(1/20)", text(act, R.id.ace_text_page_number_id));
		ScreensTest.click(act, R.id.ace_img_btn_next_id);
		assertTrue(shown(act.findViewById(R.id.detail_content)).startsWith("第21行\n"));
		assertEquals("(2/20)", text(act, R.id.ace_text_page_number_id));
		((EditText) act.findViewById(R.id.ace_edit_page_number_id)).setText("25");
		ScreensTest.click(act, R.id.ace_btn_jumped_page_id);
		assertTrue(shown(act.findViewById(R.id.detail_content)).endsWith("第400行|"));
		// Next on the last page only shows the last-page toast.
		ScreensTest.click(act, R.id.ace_img_btn_next_id);
		assertEquals("当前已经是最后一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void authorOnlyReverseOrderAndRefresh() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(1);
		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		// Menu item one filters the replies to the author's own, and the count drops from 5 to 1.
		ScreensTest.click(act, R.id.phone_ace_more_menu_one);
		assertEquals("全部评论(1)", text(act, R.id.ace_post_detail_comment_number_id));
		assertTrue(shown(reply(act, 0)).contains("谢谢大家"));

		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		assertEquals("取消看楼主", text(act, R.id.phone_ace_text_floor_host_id));
		// Tapping the same item again, now labelled as cancel, restores all replies; item two then
		// reverses the order so floor 1 comes first.
		ScreensTest.click(act, R.id.phone_ace_more_menu_one);
		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(act, R.id.phone_ace_more_menu_two);
		assertEquals("全部评论(5)", text(act, R.id.ace_post_detail_comment_number_id));
		assertTrue(shown(reply(act, 0)).contains("恭喜入手！"));
		assertEquals("1楼", text(reply(act, 0), R.id.ace_pose_comment_floor_id));

		// A reply added straight to the server table shows up only after refresh, and the count
		// goes from 5 to 6.
		server.table("replies").add(ForumServer.GSON.toJsonTree(Map.of("rid", 9, "topicid", 1, "userid", 1004, "content", "新来的")));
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
		// The favourites table is checked as JSON text, so the order of userid before topicid
		// matters to this assertion.
		assertTrue(server.table("favourites").toString().contains("\"userid\":1002,\"topicid\":1"));
	}

	@Test
	public void sharesTopicLinkWithShareCode() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(1);
		ScreensTest.click(act, R.id.community_ace_btn_share_new_type_id);
		// The share button starts a chooser whose EXTRA_INTENT carries the SEND intent with the
		// text.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("新手机到手，分享一下感受\n屏幕很清楚\n电池也耐用\nhttp://f"));
		// The link ends with the share code the server kept for topic 1 under store's sharecode
		// object.
		assertTrue(text, text.endsWith(".bbs.example/detail.php?id=1&sharecode=" + server.store.getAsJsonObject("sharecode").get("1").getAsString()));
	}

	@Test
	public void copiesTopicLink() {
		DetailAct act = topic(1);
		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(act, R.id.phone_ace_more_menu_copy);
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text wraps the topic link and title in the forum's url markup.
		assertEquals("(url=http://f6.bbs.example/detail.aspx?id=1)新手机到手，分享一下感受(/url)", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void replyWithFaceRevealsHiddenPartAndAddsLotteryChance() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(7);
		// Topic 7 hides part of its content until the user has replied.
		assertTrue(shown(act.findViewById(R.id.ace_post_hide_main)).contains("==隐藏部分=="));
		// DetailAct.detail is a static field, and its edit box is filled directly with the cursor
		// placed after the three typed characters.
		DetailAct.detail.ace_endit_comment_content_id.setText("学习了");
		DetailAct.detail.ace_endit_comment_content_id.setSelection(3);
		ScreensTest.click(act, R.id.phone_ace_imgbt_face_id);
		GridView faces = act.findViewById(R.id.phone_ace_gv_endit_pic_id);
		assertEquals(View.VISIBLE, faces.getVisibility());
		// The face at grid position 1 is inserted at the cursor as the tag seen in the sent
		// content.
		faces.performItemClick(null, 1, 1);
		ScreensTest.click(act, R.id.leuxn_btn_send_id);

		JsonObject sent = server.find("replies", "topicid", 7);
		assertEquals("学习了[BQ1002]", sent.get("content").getAsString());
		assertEquals(1002, sent.get("userid").getAsInt());
		assertTrue(shown(act.findViewById(R.id.ace_post_hide_main)).contains("第一步：备份数据"));
		assertTrue(shown(reply(act, 0)).contains("学习了"));
		// Replying also adds a lottery entry whose memo names topic 7.
		assertEquals("回帖，id:7", server.table("lottery").get(0).getAsJsonObject().get("memo").getAsString());
	}

	@Test
	public void replyWithTheAskedWordsWinsTheRedPacket() {
		ScreensTest.signIn(1001);
		// Topic 6 asks for these words, and a reply with them credits user 1001's stone.
		DetailAct act = topic(6);
		DetailAct.detail.ace_endit_comment_content_id.setText("周年快乐！");
		ScreensTest.click(act, R.id.leuxn_btn_send_id);
		assertEquals(5010000, server.find("bbsusers", "userid", 1001).get("stone").getAsLong());
		// The reward is shown as 获1w, 10,000 in the same unit as 获20w for 200000 in
		// authorPaysTheBestAnswer.
		assertEquals("获1w", text(reply(act, 0), R.id.ace_comment_text_score_id));
	}

	@Test
	public void repliesWithAFriendAndAPicture() throws Exception {
		ScreensTest.signIn(1001);
		DetailAct act = topic(2);
		ScreensTest.click(act, R.id.ace_post_imgbt_akeyboard_id);
		// The keyboard toggle shows the reply toolbar, whose add-friend button starts a picker in
		// selection mode.
		ScreensTest.click(act, R.id.mtfsy_reply_bottom_add_friend);
		Intent friends = shadowOf(act).getNextStartedActivity();
		assertTrue(friends.getBooleanExtra("isSelectedStatus", false));
		// The picked user ids come back as '@1002' and lead the reply's content.
		shadowOf(act).receiveResult(friends, Activity.RESULT_OK, new Intent().putExtra("userids", "@1002"));

		ScreensTest.click(act, R.id.ace_post_imgbt_akeyboard_id);
		ScreensTest.click(act, R.id.mtfsy_reply_bottom_gallery);
		Intent photos = shadowOf(act).getNextStartedActivity();
		// A real 4x4 PNG is written to the cache directory so the returned filePath points at an
		// existing file.
		File pic = new File(act.getCacheDir(), "p.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(act).receiveResult(photos, Activity.RESULT_OK, new Intent().putExtra("filePath", pic.getPath()));
		ScreensTest.click(act, R.id.leuxn_btn_send_id);
		// a reply with a picture is reported back two seconds after the server took it
		for (int i = 0; i < 8 && !text(act, R.id.ace_post_detail_comment_number_id).equals("全部评论(2)"); i++) {
			ScreensTest.settle();
		}

		String sent = server.find("replies", "rid", 9).get("content").getAsString();
		// The new reply, rid 9, holds the mention, then the uploaded picture's server address in
		// img markup, then '///'.
		assertEquals("@1002(img/)" + server.url() + "/upload/file.aspx?id=1&name=p.png(/img)///", sent);
		assertEquals("全部评论(2)", text(act, R.id.ace_post_detail_comment_number_id));
	}

	@Test
	public void quoteRepliesToAFloor() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(1);
		// The reply button on the newest reply (floor 5) starts the quote screen with rlyid 5.
		reply(act, 0).findViewById(R.id.phone_ace_btn_reply_id).performClick();
		Intent quote = shadowOf(act).getNextStartedActivity();
		assertEquals(5, quote.getLongExtra("rlyid", 0));

		SendRefReplyAct send = ScreensTest.open(SendRefReplyAct.class, quote);
		((EditText) send.findViewById(R.id.phone_ace_comment_quote_edit_id)).setText("同问");
		ScreensTest.click(send, R.id.phone_act_head_imbtn_finish_id);
		// The quote screen's result intent is handed back to the topic page, which sends the reply
		// quoting rid 5.
		shadowOf(act).receiveResult(quote, Activity.RESULT_OK, shadowOf(send).getResultIntent());
		ScreensTest.settle();

		JsonObject sent = server.find("replies", "content", "同问");
		assertEquals(5, sent.get("quoterid").getAsInt());
		assertTrue(shown(reply(act, 0)).contains("我也想买"));
		assertTrue(shown(reply(act, 0)).contains("同问"));
	}

	@Test
	public void moderatorCopiesMarksAndDeletesAReply() {
		ScreensTest.signIn(1003);
		DetailAct act = topic(1);
		// Signed in as 1003, the long-press menu offers copy, mark and delete; copy puts the reply
		// text on the clipboard.
		replyMenu(act, "我也想买", R.id.reply_menu_copy);
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("我也想买", cm.getPrimaryClip().getItemAt(0).getText().toString());

		replyMenu(act, "我也想买", R.id.reply_menu_good);
		// Marking sets isgood on rid 5. Deleting after confirmation sets isdel, the count drops
		// from 5 to 4, and the next newest reply moves to the top.
		assertEquals(1, server.find("replies", "rid", 5).get("isgood").getAsInt());

		replyMenu(act, "我也想买", R.id.reply_menu_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		ScreensTest.settle();
		assertEquals(1, server.find("replies", "rid", 5).get("isdel").getAsInt());
		assertEquals("全部评论(4)", text(act, R.id.ace_post_detail_comment_number_id));
		assertTrue(shown(reply(act, 0)).contains("客气"));
	}

	@Test
	public void expandsHiddenFloorsOfAReply() {
		DetailAct act = topic(1);
		assertFalse(shown(reply(act, 0)).contains("谢谢大家"));
		((View) find(reply(act, 0), "显示隐藏楼层").getParent()).performClick();
		ScreensTest.settle();
		assertTrue(shown(reply(act, 0)).contains("谢谢大家"));
	}

	@Test
	public void authorPaysTheBestAnswer() {
		ScreensTest.signIn(1001);
		DetailAct act = topic(5);
		reply(act, 0).findViewById(R.id.phone_ace_btn_score_id).performClick();
		Intent best = shadowOf(act).getNextStartedActivity();
		// The author is offered the topic's whole remaining reward, 500000.
		assertEquals(500000, best.getLongExtra("score", 0));

		SetBestAct set = ScreensTest.open(SetBestAct.class, best);
		((EditText) set.findViewById(R.id.phone_ace_edit_fraction_id)).setText("200000");
		ScreensTest.click(set, R.id.phone_ace_btn_reward_id);
		assertEquals(300000, server.find("topics", "id", 5).getAsJsonObject("question").get("remainstone").getAsLong());
		assertEquals(1200000, server.find("bbsusers", "userid", 1003).get("stone").getAsLong());
		shadowOf(act).receiveResult(best, Activity.RESULT_OK, shadowOf(set).getResultIntent());
		// 200000 is shown as 获20w, that is 20 × 10,000.
		assertEquals("获20w", text(reply(act, 0), R.id.ace_comment_text_score_id));
		// the next best answer is offered what is left
		reply(act, 0).findViewById(R.id.phone_ace_btn_score_id).performClick();
		assertEquals(300000, shadowOf(act).getNextStartedActivity().getLongExtra("score", 0));
	}

	@Test
	public void votesInAPoll() {
		ScreensTest.signIn(1001);
		DetailAct act = topic(4);
		((CheckBox) find(act.findViewById(R.id.phone_ace_post_vote_id), "品牌B")).setChecked(true);
		ScreensTest.click(act, R.id.phone_ace_btn_vote_id);
		// Option B at index 1 reaches 2 votes. Shown as 2 of 3 that is 66%, with the fraction
		// dropped, and the vote button is hidden afterwards.
		assertEquals(2, server.find("topics", "id", 4).getAsJsonArray("vote").get(1).getAsJsonObject().get("votecount").getAsInt());
		assertTrue(shown(act.findViewById(R.id.phone_ace_post_vote_id)).contains("品牌B|2票（66%）"));
		assertEquals(View.GONE, act.findViewById(R.id.phone_ace_btn_vote_id).getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void opensTopicPicturesFullScreen() {
		DetailAct act = topic(2);
		// Tapping the gallery opens PhotoDetilActivity with the topic's pictures and the tapped
		// position 0.
		ScreensTest.click(act, R.id.phone_ace_gallery_image_id);
		Intent photos = shadowOf(act).getNextStartedActivity();
		assertEquals(PhotoDetilActivity.class.getName(), photos.getComponent().getClassName());
		List<infoBean> list = (List<infoBean>) photos.getSerializableExtra("RESULT_LIST");
		assertEquals(server.url() + "/img/pic/2-1.png", list.get(0).actpath);
		assertEquals(0, photos.getIntExtra("POSITION", -1));
	}

	/** The download queued from this address into the Download folder; the download manager then reports it done. */
	static Intent finishDownload(Activity act, String url, String name) {
		DownloadManager dm = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
		// The screen stored the download's id under updatedownloadid, and the request is found in
		// the DownloadManager shadow by that id.
		long id = SystemConfig.getLong(act, "updatedownloadid", 0);
		DownloadManager.Request req = shadowOf(dm).getRequest(id);
		assertEquals(url, shadowOf(req).getUri().toString());
		// The destination must end in the Download folder followed by the file name.
		String path = "/" + Environment.DIRECTORY_DOWNLOADS + "/" + name;
		assertTrue(shadowOf(req).getDestination().getPath().endsWith(path));
		// Marks the request successful and broadcasts ACTION_DOWNLOAD_COMPLETE with its id, which
		// makes the app start a VIEW intent for the file exactly once.
		shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		act.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		ScreensTest.settle();
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString(), view.getData().getPath().endsWith(path));
		assertNull("opened once", shadowOf(act).getNextStartedActivity());
		return view;
	}

	@Test
	public void downloadsAnAttachment() {
		// External storage is set to mounted before the screen queues a download into the Download
		// folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the downloader is one per process; drop the one an earlier test's screen made
		ReflectionHelpers.setStaticField(DownLoadFile.class, "downloadfile", null);
		DetailAct act = topic(3);
		assertEquals("2", text(act, R.id.ace_post_text_annex_name_id));
		ScreensTest.click(act, R.id.ace_post_annex_download_id);
		assertEquals("*/*", finishDownload(act, server.url() + "/files/tools.zip", "tools.zip").getType());
	}

	@Test
	public void opensThePostersProfile() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(1);
		// The poster's avatar opens MyselfActNew for user 1001 with ismyself false, because the
		// viewer is 1002.
		ScreensTest.click(act, R.id.ace_post_img_head_id);
		Intent space = shadowOf(act).getNextStartedActivity();
		assertEquals(MyselfActNew.class.getName(), space.getComponent().getClassName());
		assertEquals(1001, space.getIntExtra("userid", 0));
		assertEquals("小明", space.getStringExtra("nick"));
		assertFalse(space.getBooleanExtra("ismyself", true));
	}

	@Test
	public void goesToTheTopicsForum() {
		DetailAct act = topic(9);
		// Topic 9 belongs to forum 3: the location button sets currentForumId and the shared forum
		// name and marks isChangeForum before starting HomeAct.
		ScreensTest.click(act, R.id.community_ace_btn_location_type_layout_id);
		Intent home = shadowOf(act).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), home.getComponent().getClassName());
		assertEquals(3, BaseApplication.currentForumId);
		assertEquals("美食圈", SystemConfig.getString(act, "SHARE_FORNUM_NAME", ""));
		assertTrue(BaseApplication.isChangeForum);
	}

	@Test
	public void moderatorOpensTopicManagementAndADeletedTopicCloses() {
		ScreensTest.signIn(1003);
		DetailAct act = topic(2);
		ScreensTest.click(act, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(act, R.id.phone_ace_more_menu_banwu_manage);
		Intent manage = shadowOf(act).getNextStartedActivity();
		assertEquals(BwManageAct.class.getName(), manage.getComponent().getClassName());
		assertEquals(2, ((TopicBean) manage.getSerializableExtra("topic")).id);
		// deleoredit 3 with islock 1 updates the open topic's lock state in place, while
		// deleoredit 2 finishes the screen.
		shadowOf(act).receiveResult(manage, Activity.RESULT_OK, new Intent().putExtra("deleoredit", 3).putExtra("islock", 1));
		assertEquals(1, DetailAct.detail.topic.islock);
		shadowOf(act).receiveResult(manage, Activity.RESULT_OK, new Intent().putExtra("deleoredit", 2));
		assertTrue(act.isFinishing());
	}

	@Test
	public void readsAllRepliesOnTheReplyScreen() throws Exception {
		DetailAct act = topic(1);
		ScreensTest.click(act, R.id.ace_post_comment_see_layout_id);
		Intent all = shadowOf(act).getNextStartedActivity();
		assertEquals(ReplyAct.class.getName(), all.getComponent().getClassName());
		ReplyAct replies = ScreensTest.open(ReplyAct.class, all);
		ListView list = ((PullToRefreshListView) replies.findViewById(R.id.ace_post_comment_list_id_2)).getRefreshableView();
		// Only data rows are counted: the adapter also includes the pull-to-refresh header and
		// footer views.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Row 4 is the oldest of the 5 replies, because this list starts newest first.
		assertTrue(shown(ScreensTest.row(replies, R.id.ace_post_comment_list_id_2, 4)).contains("恭喜入手！"));

		ScreensTest.signIn(1002);
		ScreensTest.click(replies, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(replies, R.id.phone_ace_more_menu_two);
		// Item two switches the list to oldest first, so floor 1 is on top.
		assertTrue(shown(ScreensTest.row(replies, R.id.ace_post_comment_list_id_2, 0)).startsWith("小红|1楼|"));
		((EditText) replies.findViewById(R.id.ace_endit_comment_content_id)).setText("顶");
		ScreensTest.click(replies, R.id.leuxn_btn_send_id);
		// oldest first: the new reply comes last and the others keep their floors
		assertTrue(shown(ScreensTest.row(replies, R.id.ace_post_comment_list_id_2, 0)).startsWith("小红|1楼|"));
		assertTrue(shown(ScreensTest.row(replies, R.id.ace_post_comment_list_id_2, 5)).contains("6楼|回复|顶"));

		// more than a page, oldest first: the new reply waits for the last page and comes once
		for (int i = 7; i <= 13; i++) {
			// Adds replies 7 to 13 as rids 107 to 113 with rising timestamps; with the 6 already
			// there, that makes 13 replies.
			server.table("replies").add(ForumServer.GSON.fromJson("{rid:" + (100 + i) + ",topicid:1,userid:1005,quoterid:0,content:'第" + i + "条',writetime:'2024-05-03 10:00',rly_timestamp:" + (1714700000000L + i) + "}", JsonObject.class));
		}
		// Toggling the order twice reloads the list oldest first from page 1.
		ScreensTest.click(replies, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(replies, R.id.phone_ace_more_menu_two);
		ScreensTest.click(replies, R.id.phone_act_head_imbtn_more_id);
		ScreensTest.click(replies, R.id.phone_ace_more_menu_two);
		((EditText) replies.findViewById(R.id.ace_endit_comment_content_id)).setText("再顶");
		ScreensTest.click(replies, R.id.leuxn_btn_send_id);
		// Only the first page of 10 rows is loaded, so the new reply is not appended yet.
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(shown(ScreensTest.row(replies, R.id.ace_post_comment_list_id_2, 9)).matches("路人甲\\|10楼\\|.*\\|第10条\\|"));
		HomeActTest.scrollToEnd(list);
		// Scrolling to the end loads rows 11 to 13 and the new reply as floor 14, which makes 14
		// rows with the reply appearing only once.
		HomeActTest.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 14);
		assertTrue(shown(ScreensTest.row(replies, R.id.ace_post_comment_list_id_2, 12)).matches("路人甲\\|13楼\\|.*\\|第13条\\|"));
		assertTrue(shown(ScreensTest.row(replies, R.id.ace_post_comment_list_id_2, 13)).matches("小红\\|14楼\\|.*\\|再顶\\|"));
	}

	@Test
	public void replyScreenOfATopicWithoutRepliesTakesTheFirst() {
		ScreensTest.signIn(1002);
		DetailAct act = topic(3);
		ScreensTest.click(act, R.id.ace_post_comment_see_layout_id);
		ReplyAct replies = ScreensTest.open(ReplyAct.class, shadowOf(act).getNextStartedActivity());
		((EditText) replies.findViewById(R.id.ace_endit_comment_content_id)).setText("沙发");
		ScreensTest.click(replies, R.id.leuxn_btn_send_id);
		// With no replies before it, the new reply takes floor 1.
		assertEquals("沙发", server.find("replies", "topicid", 3).get("content").getAsString());
		assertTrue(shown(ScreensTest.row(replies, R.id.ace_post_comment_list_id_2, 0)).contains("1楼|回复|沙发"));
	}

	@Test
	public void replyScreenDeletesTheReplyWhoseHiddenFloorsWereShown() {
		ScreensTest.signIn(1003);
		DetailAct act = topic(1);
		ScreensTest.click(act, R.id.ace_post_comment_see_layout_id);
		ReplyAct replies = ScreensTest.open(ReplyAct.class, shadowOf(act).getNextStartedActivity());
		ListView list = ((PullToRefreshListView) replies.findViewById(R.id.ace_post_comment_list_id_2)).getRefreshableView();
		// Scrolling past the header views makes the first data row child 0 of the list.
		list.setSelection(list.getHeaderViewsCount());
		ScreensTest.settle();
		// The row's hidden floors are expanded first, and the reply is then deleted from that same
		// row's long-press menu.
		list.getChildAt(0).findViewById(R.id.ace_layout_floor_more_yy).performClick();
		ScreensTest.settle();
		assertTrue(shown(list.getChildAt(0)).contains("谢谢大家"));
		find(list.getChildAt(0), "我也想买").performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.reply_menu_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		ScreensTest.settle();
		assertEquals(1, server.find("replies", "rid", 5).get("isdel").getAsInt());
	}
}
