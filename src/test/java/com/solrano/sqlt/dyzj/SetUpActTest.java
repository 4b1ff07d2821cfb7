/*
 * Tests the settings screen and the screens it opens: cache clearing, display switches, feedback,
 * about, sign-out, message notices, recommended apps and the update check. Each test gets its own
 * ForumServer, published through stub.server. Besides the ScreensTest helpers, the tests use
 * next() and shown() from MyselfActNewTest; next() supplies the Intent of the screen just started,
 * which is then opened with open(). Posting and downloading are driven through
 * WriteTopicActivityTest.title and DetailActTest.finishDownload.
 */
package com.solrano.sqlt.dyzj;

import static com.solrano.sqlt.dyzj.MyselfActNewTest.next;
import static com.solrano.sqlt.dyzj.MyselfActNewTest.shown;
import static com.solrano.sqlt.dyzj.ScreensTest.click;
import static com.solrano.sqlt.dyzj.ScreensTest.open;
import static com.solrano.sqlt.dyzj.ScreensTest.settle;
import static com.solrano.sqlt.dyzj.ScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.solrano.common.user.UserBean;
import com.solrano.login.utils.LoginHelper;
import com.solrano.sendtopic.WriteTopicActivity;
import com.solrano.sendtopic.WriteTopicActivityTest;
import com.solrano.sqlt.dyzj.util.DownLoadFile;
import com.solrano.sqlt.dyzj.util.SetUp;
import com.solrano.sqlt.dyzj.util.SystemConfig;
import com.solrano.sqlt.dyzj.util.SystemUtil;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The settings screens: SetUpAct, SetMssgeInfromAct, AboutAct and the recommended apps. */
@RunWith(RobolectricTestRunner.class)
public class SetUpActTest {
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

	@Test
	public void clearingTheCacheDeletesTheCachedFiles() throws Exception {
		SetUpAct act = open(SetUpAct.class, new Intent());
		// One file in the image cache folder and one in the app's cache folder; a single click
		// must delete both.
		File img = new File(SystemUtil.getImageCachePath(act), "a.png");
		File other = new File(act.getCacheDir(), "b.tmp");
		// createNewFile is false for a file that already exists, so this also fails if either file
		// was left over.
		assertTrue(img.createNewFile() && other.createNewFile());
		click(act, R.id.ace_set_up_clean_cache_id);
		assertFalse(img.exists());
		assertFalse(other.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void displaySwitchesAreKept() {
		SetUpAct act = open(SetUpAct.class, new Intent());
		// Each click flips its switch and stores it through SetUp, which the asserts read back.
		click(act, R.id.ace_set_up_tip_main_list_no_img_id);
		assertTrue(SetUp.getIsStartHomeListNoImg(act));
		click(act, R.id.ace_set_up_tip_main_list_night_light_mode_id);
		assertTrue(SetUp.getIsNightLightMode(act));
		// Night mode also dims the window at once; the delta of 0 requires the exact value.
		assertEquals(SetUp.NIGHT_SCREEM_LIGHT, act.getWindow().getAttributes().screenBrightness, 0);
		click(act, R.id.ace_set_up_tip_set_text_size_layout_id);
		assertEquals("T 大号字体", ((TextView) act.findViewById(R.id.ace_set_up_tip_set_text_size_text_id)).getText().toString());
		assertEquals(SetUp.BigFontSize, SetUp.getFontSize(act), 0);

		// A new activity must show all three saved states, so the screen reads them from storage,
		// not from the earlier instance.
		SetUpAct again = open(SetUpAct.class, new Intent());
		assertTrue(again.findViewById(R.id.ace_set_up_tip_main_list_no_img_id).isSelected());
		assertTrue(again.findViewById(R.id.ace_set_up_tip_main_list_night_light_mode_id).isSelected());
		assertEquals("T 大号字体", ((TextView) again.findViewById(R.id.ace_set_up_tip_set_text_size_text_id)).getText().toString());
	}

	@Test
	public void feedbackOpensTheFeedbackForum() {
		SetUpAct act = open(SetUpAct.class, new Intent());
		click(act, R.id.ace_set_up_feedback_id);
		Intent forum = next();
		assertEquals(FilterResAct.class.getName(), forum.getComponent().getClassName());
		assertEquals(27068, forum.getIntExtra("forumid", 0));
		assertEquals(1, forum.getIntExtra("isClassify", 0));
		// the feedback forum is there, and takes a post
		FilterResAct list = open(FilterResAct.class, forum);
		assertTrue(list.isShowError);
		// Signing in happens only after the list has loaded, before the release button is pressed.
		signIn(1001);
		click(list, R.id.include_bottom_btn_release);
		WriteTopicActivity write = open(WriteTopicActivity.class, next());
		WriteTopicActivityTest.title(write, "希望有夜间模式", "晚上看太亮");
		click(write, R.id.write_topic_btn_send_id);
		// The post is sent in the background and can take longer than one settle(). This polls up
		// to 40 times, about 20 seconds, until a topic with that title shows up.
		for (int i = 0; i < 40 && server.find("topics", "title", "希望有夜间模式") == null; i++) {
			settle();
		}
		assertEquals(27068, server.find("topics", "title", "希望有夜间模式").get("bid").getAsInt());
	}

	@Test
	public void aboutShowsTheAppAndItsVersion() {
		SetUpAct act = open(SetUpAct.class, new Intent());
		click(act, R.id.ace_set_up_about_id);
		AboutAct about = open(AboutAct.class, next());
		assertTrue(shown(about), shown(about).contains("关于|示例社区|版本 1.0|"));
		// The home-page entry starts a screen that gets its address in the "url" extra.
		click(act, R.id.ace_set_up_about_visit_home_web_id);
		assertEquals("http://portal.example/", next().getStringExtra("url"));
	}

	@Test
	public void logoutForgetsTheUser() {
		signIn(1001);
		SetUpAct act = open(SetUpAct.class, new Intent());
		click(act, R.id.ace_set_up_btn_quit_id);
		// No settle() follows the confirm click, so the checks expect sign-out to finish inside
		// the click itself: the login is cleared, UserBean.userid is 0 and useLoginOut is set.
		ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		assertTrue(act.isFinishing());
		assertFalse(new LoginHelper(act).isLogin());
		assertEquals(0, UserBean.userid);
		assertTrue(BaseApplication.useLoginOut);
		SetUpAct out = open(SetUpAct.class, new Intent());
		// Once signed out, a new settings screen hides the quit button.
		assertEquals(android.view.View.GONE, out.findViewById(R.id.ace_set_up_btn_quit_id).getVisibility());
	}

	@Test
	public void turningMessageNoticesOffClearsTheirKinds() {
		SetUpAct set = open(SetUpAct.class, new Intent());
		click(set, R.id.ace_set_up_inform_mssge_id);
		SetMssgeInfromAct act = open(SetMssgeInfromAct.class, next());
		// Switching notices off also turns off friend messages and makes that entry unclickable.
		// Each getBoolean default is the opposite of the expected value, so a missing key also
		// fails.
		click(act, R.id.luntan_set_xxts_btn_xxtz_id);
		assertFalse(SystemConfig.getBoolean(act, "IS_OPEN_MSGINFROM", true));
		assertFalse(SystemConfig.getBoolean(act, "IS_RECEIVE_FRENDIS_MSG", true));
		assertFalse(act.findViewById(R.id.luntan_set_xxts_hyxx_text_id).isClickable());
		// Switching notices back on leaves friend messages off; only the system-message entry is
		// switched on again.
		click(act, R.id.luntan_set_xxts_btn_xxtz_id);
		click(act, R.id.luntan_set_xxts_xtxx_text_id);
		assertTrue(SystemConfig.getBoolean(act, "IS_RECEIVE_SYSTEM_MSG", false));
		assertFalse(SystemConfig.getBoolean(act, "IS_RECEIVE_FRENDIS_MSG", true));
		TextView sys = act.findViewById(R.id.luntan_set_xxts_xtxx_text_id);
		// Index 2 of getCompoundDrawables is the right-hand drawable, which must be set once
		// system messages are on.
		assertTrue(sys.getCompoundDrawables()[2] != null);
	}

	@Test
	public void recommendedAppsAreSplitByWhatIsInstalled() {
		SolranoAppAct act = open(SolranoAppAct.class, new Intent());
		Gallery installed = act.findViewById(R.id.community_solrano_app_gallery_id);
		// The gallery holds the installed app and the list the rest, one each. Clicking the
		// installed one starts LodingActivity.
		assertEquals(1, installed.getAdapter().getCount());
		installed.performItemClick(null, 0, 0);
		assertEquals(LodingActivity.class.getName(), next().getComponent().getClassName());
		ListView others = act.findViewById(R.id.community_solrano_app_listview_id);
		assertEquals(1, others.getAdapter().getCount());
		TextView name = others.getAdapter().getView(0, null, others).findViewById(R.id.community_solrano_app_item_name_id);
		assertEquals("阅读", name.getText().toString());
	}

	@Test
	public void updateCheckOffersTheNewVersion() {
		// The static DownLoadFile.downloadfile is set to null before the screen opens, so the
		// update check does not depend on what another test left there.
		ReflectionHelpers.setStaticField(DownLoadFile.class, "downloadfile", null);
		SetUpAct act = open(SetUpAct.class, new Intent());
		click(act, R.id.ace_set_up_version_update_id);
		TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_text);
		assertEquals("发现新版本 1.1\n修复了一些问题", text.getText().toString());
		// download it, then install it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowDialog.getLatestDialog().findViewById(R.id.ace_white_dialog_positive_btn).performClick();
		// The download runs from the server's files path, and the intent returned carries the APK
		// MIME type for installing.
		Intent install = DetailActTest.finishDownload(act, server.url() + "/files/solrano.apk", "solrano.apk");
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
