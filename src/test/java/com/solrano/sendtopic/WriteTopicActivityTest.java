/*
 * Drives WriteTopicActivity and the SendingActivity outbox against a ForumServer for each topic
 * kind: a plain topic with a picture, hidden text, vote, question reward, coin blessing and
 * resource attachments. It also covers drafts, a failed send and the link pickers. Helpers open
 * the page for forum 1, switch the kind by a tagged button and fill fields, and they poll the
 * server until a topic with a given title appears, because sending finishes on other threads. Each
 * test starts with user 1001 signed in both through LoginHelper and in UserBean.
 */
package com.solrano.sendtopic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.StreamUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sqlt.dyzj.FriendListActivity;
import com.solrano.sqlt.dyzj.LinkKongJianFromId;
import com.solrano.sqlt.dyzj.LinkTopicFromId;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/** Writing each kind of topic, the drafts and the outbox, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WriteTopicActivityTest {
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		new LoginHelper(RuntimeEnvironment.getApplication()).save(1001, "", "", "token-1001");
		UserBean.userid = 1001;
		UserBean.lxt = "token-1001";
		// The question and blessing tests check amounts against this balance, which the page shows
		// as 5000万 (50,000,000 / 10,000).
		server.find("bbsusers", "userid", 1001).addProperty("stone", 50000000L);
	}

	@After
	public void stop() {
		server.stop();
	}

	static void settle() {
		// About half a second: 20 rounds that idle the main looper and sleep 25 ms, so work on
		// other threads can post back. An interrupt only shortens a round.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
			}
		}
	}

	static WriteTopicActivity write(Intent intent) {
		// putExtra changes the caller's intent, and every page opened here is for forum 1.
		WriteTopicActivity act = Robolectric.buildActivity(WriteTopicActivity.class, intent.putExtra("forumid", 1)).setup().get();
		settle();
		return act;
	}

	static void type(Activity act, int cid) {
		ViewGroup types = act.findViewById(R.id.ace_post_btn_chose_type_id);
		// The kind buttons carry their kind number as a String tag. An unknown number gives null
		// here, and the click then fails.
		types.findViewWithTag(String.valueOf(cid)).performClick();
		settle();
	}

	static void fill(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Fills title and content of the kind shown: on the page itself or in its fragment. */
	public static void title(Activity act, String title, String content) {
		View root = act.findViewById(R.id.write_topic_fragment_id);
		// The same field ids exist in both containers, so the visible one decides which copy of
		// title and content gets the text.
		root = root.getVisibility() == View.VISIBLE ? root : act.findViewById(R.id.ace_post_list_composite_id);
		fill(root, R.id.post_edit_title_content_id, title);
		fill(root, R.id.ace_post_edit_content_id, content);
	}

	/** The topic with that title once the sending queue has stored it on the server. */
	JsonObject posted(String title) {
		// Up to 40 settle calls, about 20 seconds, before it fails with the title in the message.
		for (int i = 0; i < 40; i++) {
			settle();
			JsonObject t = server.find("topics", "title", title);
			if (t != null) {
				return t;
			}
		}
		throw new AssertionError("not posted: " + title);
	}

	static File file(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(f);
		// A .png name gets a real 8x8 PNG so it can be decoded. Any other name gets a fixed UTF-8
		// text so its upload can be compared byte for byte.
		if (name.endsWith(".png")) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} else {
			out.write("资源文件的内容".getBytes("UTF-8"));
		}
		out.close();
		return f;
	}

	/** What the picker hands back for a chosen file (see PhotoListAct). */
	static Intent picked(File f, int row) {
		// The extras match the ones PhotoListActTest expects from the picker. Row -1 is used for
		// the picture button and 0 for the first attachment row.
		return new Intent().putExtra("filePath", f.getAbsolutePath()).putExtra("url", f.getAbsolutePath())
				.putExtra("id", row).putExtra("size", f.length());
	}

	static byte[] get(String url) throws Exception {
		// The body goes through a String, so only text files compare exactly; for the picture,
		// only a non-zero length is checked.
		return StreamUtil.getStreamString(new URL(url).openStream()).getBytes("UTF-8");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded for real, as under the start command
	public void generalTopicWithAPictureHiddenAndVoteTopicsArePosted() throws Exception {
		WriteTopicActivity act = write(new Intent());
		title(act, "周末的照片", "拍了一张");
		File pic = file("p.png");
		// The picture button must start PhotoListAct, and receiveResult then returns the picked
		// file as that request's result.
		act.findViewById(R.id.ace_post_imgbt_pic_id).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(PhotoListAct.class.getName(), pick.getComponent().getClassName());
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, picked(pic, -1));
		assertEquals("p.png", ((TextView) act.findViewById(R.id.ace_post_layou_pic_id)).getText().toString());
		act.findViewById(R.id.write_topic_btn_send_id).performClick();
		JsonObject t = posted("周末的照片");
		// The general topic with a picture is stored with typeflag 2, and its first file's actpath
		// must be downloadable.
		assertEquals(2, t.get("typeflag").getAsInt());
		String url = t.getAsJsonArray("files").get(0).getAsJsonObject().get("actpath").getAsString();
		assertTrue(get(url).length > 0);

		act = write(new Intent());
		type(act, 9);
		title(act, "回复可见", "楼下看");
		// For kind 9 the extra field holds the hidden text, which is stored unchanged as the
		// topic's hide.
		fill(act.getWindow().getDecorView(), R.id.write_topic_extra_id, "网盘密码 1234");
		act.findViewById(R.id.write_topic_btn_send_id).performClick();
		assertEquals("网盘密码 1234", posted("回复可见").get("hide").getAsString());

		act = write(new Intent());
		type(act, 11);
		title(act, "选哪个", "投一票");
		// For kind 11 each line of the extra field becomes one vote option, so three lines give
		// three options.
		fill(act.getWindow().getDecorView(), R.id.write_topic_extra_id, "甲\n乙\n丙");
		act.findViewById(R.id.write_topic_btn_send_id).performClick();
		assertEquals(3, posted("选哪个").getAsJsonArray("vote").size());
	}

	@Test
	public void questionNeedsARewardWithinTheRulesAndTheBalance() {
		WriteTopicActivity act = write(new Intent());
		type(act, 7);
		assertEquals("您有:5000万", ((TextView) act.findViewById(R.id.ace_pose_text_have_point_id)).getText().toString());
		title(act, "相机怎么选", "预算五千");
		// The reward is typed in plain units. 100 is below the minimum of 10,000,000 (1千万) and is
		// rejected, and 20,000,000 is accepted below.
		fill(act.getWindow().getDecorView(), R.id.ace_post_edit_point_id, "100");
		act.findViewById(R.id.write_topic_btn_send_id).performClick();
		assertEquals("奖励乐币必须大于 1千万", ShadowToast.getTextOfLatestToast());

		fill(act.getWindow().getDecorView(), R.id.ace_post_edit_point_id, "20000000");
		act.findViewById(R.id.write_topic_btn_send_id).performClick();
		assertEquals(20000000, posted("相机怎么选").getAsJsonObject("question").get("stone").getAsLong());
		// The balance drops from 50,000,000 to 30,000,000, the reward taken when the question is
		// posted.
		assertEquals(30000000, server.find("bbsusers", "userid", 1001).get("stone").getAsLong());
	}

	@Test
	public void blessingTopicFromADraftGivesCoinsPerReply() {
		WriteTopicActivity act = write(new Intent());
		type(act, 8);
		View root = act.getWindow().getDecorView();
		title(act, "新年派币", "回复恭喜领币");
		// Blessing amounts are typed in units of 10,000 (万): 100 per reply here, and the total
		// below.
		fill(root, R.id.ace_post_edit_add_point_id, "100");
		fill(root, R.id.post_edit_limit_id, "恭喜");
		((CheckBox) root.findViewById(R.id.community_check_competence_id)).setChecked(true);
		// 9000万 is more than the 5000万 the user has
		fill(root, R.id.ace_post_edit_add_point_id_all, "9000");
		act.findViewById(R.id.write_topic_btn_send_id).performClick();
		// 9000 × 10,000 = 90,000,000 is more than the 50,000,000 balance, and the toast states the
		// limit in plain units.
		assertEquals("总派币不能大于：50000000", ShadowToast.getTextOfLatestToast());
		fill(root, R.id.ace_post_edit_add_point_id_all, "2000");
		// Save keeps the form as a draft in the outbox instead of sending it.
		act.findViewById(R.id.write_topic_btn_save_id).performClick();

		// the draft comes back with the coins as they were typed, and is sent from there
		SendingActivity outbox = Robolectric.buildActivity(SendingActivity.class).setup().get();
		ListView list = outbox.findViewById(R.id.ace_post_list_out_box_id);
		// getView builds a fresh row for position 0, and its edit button starts WriteTopicActivity
		// on the draft.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ace_outbox_btn_edit_id).performClick();
		act = Robolectric.buildActivity(WriteTopicActivity.class, shadowOf(outbox).getNextStartedActivity()).setup().get();
		settle();
		root = act.getWindow().getDecorView();
		// The draft gives back the fields as typed: still 2000, not a converted amount.
		assertEquals("2000", ((EditText) root.findViewById(R.id.ace_post_edit_add_point_id_all)).getText().toString());
		assertEquals("恭喜", ((EditText) root.findViewById(R.id.post_edit_limit_id)).getText().toString());
		assertTrue(((CheckBox) root.findViewById(R.id.community_check_competence_id)).isChecked());
		act.findViewById(R.id.write_topic_btn_send_id).performClick();
		JsonObject hb = posted("新年派币").getAsJsonObject("hongbao");
		// perstone 1,000,000 = 100 × 10,000 and remainstone 20,000,000 = 2000 × 10,000. flag 1
		// comes from the checked box, and rlytips from the keyword field.
		assertEquals(1000000, hb.get("perstone").getAsLong());
		assertEquals(20000000, hb.get("remainstone").getAsLong());
		assertEquals(1, hb.get("flag").getAsInt());
		assertEquals("恭喜", hb.get("rlytips").getAsString());
	}

	@Test
	public void resourceTopicUploadsItsAttachments() throws Exception {
		WriteTopicActivity act = write(new Intent());
		type(act, 31);
		title(act, "驱动合集", "自取");
		ListView rows = act.findViewById(R.id.ace_post_list_add_att_id);
		// The attachment list starts with one row, and its logo button opens the picker with the
		// row index 0 as id.
		View row = rows.getAdapter().getView(0, null, rows);
		row.findViewById(R.id.ace_post_imbtn_att_logo).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(0, pick.getIntExtra("id", -1));
		File zip = file("drivers.zip");
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, picked(zip, 0));
		// The row is built again after the pick, and the description typed into it must reach the
		// posted file's filememo.
		row = rows.getAdapter().getView(0, null, rows);
		fill(row, R.id.ace_post_edit_description_att_id, "网卡驱动");
		act.findViewById(R.id.write_topic_btn_send_id).performClick();

		JsonObject t = posted("驱动合集");
		assertEquals(31, t.get("typeflag").getAsInt());
		assertEquals(1, t.getAsJsonArray("files").size());
		JsonObject f = t.getAsJsonArray("files").get(0).getAsJsonObject();
		assertEquals("网卡驱动", f.get("filememo").getAsString());
		// fileext matches the file name's suffix, and the download must match the written bytes.
		assertEquals("zip", f.get("fileext").getAsString());
		assertArrayEquals("资源文件的内容".getBytes("UTF-8"), get(f.get("actpath").getAsString()));
	}

	static String state(Activity outbox) {
		ListView list = outbox.findViewById(R.id.ace_post_list_out_box_id);
		// Gives an empty string when the outbox has no rows; otherwise it gives row 0 as file
		// name|state.
		if (list.getAdapter().getCount() == 0) {
			return "";
		}
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.ace_outbox_send_file_name_id)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.ace_outbox_send_state_id)).getText();
	}

	@Test
	public void draftWaitsInTheOutboxIsEditedAndSentAFailedSendStays() {
		WriteTopicActivity act = write(new Intent());
		title(act, "草稿一篇", "还没写完");
		act.findViewById(R.id.write_topic_btn_save_id).performClick();
		assertTrue(act.isFinishing());

		// The outbox is kept as a controller so its list can be read again after sending.
		ActivityController<SendingActivity> outbox = Robolectric.buildActivity(SendingActivity.class).setup();
		assertEquals("草稿一篇|草稿", state(outbox.get()));
		ListView list = outbox.get().findViewById(R.id.ace_post_list_out_box_id);
		list.getAdapter().getView(0, null, list).findViewById(R.id.ace_outbox_btn_edit_id).performClick();
		Intent edit = shadowOf(outbox.get()).getNextStartedActivity();
		act = Robolectric.buildActivity(WriteTopicActivity.class, edit).setup().get();
		assertEquals("还没写完", ((EditText) act.findViewById(R.id.ace_post_edit_content_id)).getText().toString());
		fill(act.getWindow().getDecorView(), R.id.ace_post_edit_content_id, "写完了");
		act.findViewById(R.id.write_topic_btn_send_id).performClick();
		assertEquals("写完了", posted("草稿一篇").get("content").getAsString());
		settle();
		// A sent draft is gone from the outbox once the queue has settled.
		assertEquals("", state(outbox.get()));
		// Posting must also add a row for user 1001 to the server's lottery table.
		assertEquals(1001, server.table("lottery").get(0).getAsJsonObject().get("userid").getAsInt());

		// forum 3 wants at least five characters
		act = Robolectric.buildActivity(WriteTopicActivity.class, new Intent().putExtra("forumid", 3)).setup().get();
		title(act, "太短", "好吃");
		act.findViewById(R.id.write_topic_btn_send_id).performClick();
		// The failure arrives asynchronously, so the outbox is polled for up to 40 settle rounds
		// until row 0 ends in the failed state.
		for (int i = 0; i < 40 && !state(outbox.get()).endsWith("发送失败"); i++) {
			settle();
		}
		assertEquals("太短|发送失败", state(outbox.get()));
		assertEquals("内容不能少于5个字", ShadowToast.getTextOfLatestToast());
		// This row button removes the failed entry, which leaves the outbox empty.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ace_outbox_btn_repost_delete_btn_id).performClick();
		assertEquals("", state(outbox.get()));
	}

	/** Presses the link button with that tag; returns the screen the ChildCallMain broadcast opened. */
	static Intent link(Activity act, int tag) {
		ViewGroup links = act.findViewById(R.id.ace_post_imgbt_link_id);
		links.findViewWithTag(String.valueOf(tag)).performClick();
		settle();
		// settle lets the broadcast arrive first; the application's shadow holds screens that were
		// started outside act.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void linkButtonsOpenThePickersAndTheLinksLandInTheContent() {
		// The controller is kept so the page can be paused and resumed after each picker returns.
		// The test expects every chosen link to be in the content by the end.
		ActivityController<WriteTopicActivity> page = Robolectric.buildActivity(WriteTopicActivity.class,
				new Intent().putExtra("forumid", 1)).setup();
		WriteTopicActivity act = page.get();
		fill(act.findViewById(R.id.ace_post_list_composite_id), R.id.ace_post_edit_content_id, "看看\n");
		// Tags 1 and 3 are only checked for the extras of the screen they start.
		assertEquals(5, link(act, 1).getIntExtra("typeid", 0));
		assertTrue(link(act, 3).getBooleanExtra("isselecttolink", false));

		LinkTopicFromId topic = Robolectric.buildActivity(LinkTopicFromId.class, link(act, 2)).setup().get();
		fill(topic.getWindow().getDecorView(), R.id.new_community_input_post_id, "7");
		fill(topic.getWindow().getDecorView(), R.id.new_community_input_post_tilte, "刷机教程");
		topic.findViewById(R.id.new_community_btn_add_link_post).performClick();
		assertTrue(topic.isFinishing());
		// Pause and resume bring the writing page back to the front after the picker closes.
		page.pause().resume();

		LinkKongJianFromId zone = Robolectric.buildActivity(LinkKongJianFromId.class, link(act, 4)).setup().get();
		fill(zone.getWindow().getDecorView(), R.id.new_community_input_post_id, "1002");
		fill(zone.getWindow().getDecorView(), R.id.new_community_input_post_tilte, "小红的空间");
		zone.findViewById(R.id.new_community_btn_add_link_post).performClick();
		page.pause().resume();

		FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, link(act, 5)).setup().get();
		ListView list = ((PullToRefreshListView) friends.findViewById(R.id.friend_pullToRefreshListView)).getRefreshableView();
		// Friends load asynchronously, and the count includes the pull-to-refresh header views, so
		// the loop waits up to 10 settle rounds for 6 entries.
		for (int i = 0; i < 10 && list.getCount() < 6; i++) {
			settle();
		}
		// getHeaderViewsCount() skips the header rows, so this clicks the first friend, and the
		// title button then returns the choice.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.friend_list_item_layout).performClick();
		friends.findViewById(R.id.friend_list_title_add_friend_button).performClick();
		page.pause().resume();

		// The typed text stays first, and each link is appended as (url=...)title(/url) in pick
		// order. The topic link is followed by one line break, and the two zone links by two each.
		assertEquals("看看\n(url=http://f6.community.example/detail.aspx?id=7)刷机教程(/url)\n"
				+ "(url=http://zone.community.example/zone/showmyzone.php?friuserid=1002)小红的空间(/url)\n\n"
				+ "(url=http://zone.forum.example/zone/showmyzone.php?friuserid=1004)圈主阿强(/url)\n\n",
				((EditText) act.findViewById(R.id.ace_post_edit_content_id)).getText().toString());
	}
}
