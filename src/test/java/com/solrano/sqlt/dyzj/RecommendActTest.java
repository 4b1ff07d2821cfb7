/*
 * Tests the 精品推荐 page and the three lists its menu rows open: hot subjects, featured replies and
 * interest tags. Each test runs against a ForumServer started per test. A test opens a screen,
 * finds a row with ScreensTest.row and checks its texts with BanWuManageActTest.text. It then taps
 * with tap, which returns the Intent that activity started. Setup sets the static
 * BaseApplication.IsClickTopicItem to false, so every test starts from that value whatever an
 * earlier test left there.
 */
package com.solrano.sqlt.dyzj;

import static com.solrano.sqlt.dyzj.BanWuManageActTest.text;
import static com.solrano.sqlt.dyzj.ScreensTest.open;
import static com.solrano.sqlt.dyzj.ScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.sqlt.dyzj.util.SqltConstants;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 精品推荐 and the lists its menu opens: hot subjects, featured replies, interest tags. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActTest {
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		// Static state persists between tests in the same process, so it is reset before each one.
		BaseApplication.IsClickTopicItem = false;
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Works for rows and child views that have their own click listener. Returns null if the tap
	 * started nothing.
	 */
	static Intent tap(Activity act, View v) {
		v.performClick();
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void recommendPageOpensAMenuAndATopic() {
		RecommendAct act = open(RecommendAct.class, new Intent());
		int list = R.id.community_recommend_list_id;
		// The recommend list mixes menu rows with topic rows: row 2 is the interest-tag menu, row
		// 3 the 热图 menu and row 4 a topic.
		View tags = row(act, list, 2);
		assertEquals("兴趣标签", text(tags, R.id.community_recommend_list_item2_title_id));
		Intent it = tap(act, tags);
		assertEquals(XinQuTagAct.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra("typeid", 0));
		// 热图 lists the picture topics alone
		it = tap(act, row(act, list, 3));
		// FilterResActTest.titles reads the titles the opened list shows. Only the two picture
		// topics appear.
		List<String> pictures = FilterResActTest.titles(open(FilterResAct.class, it));
		assertEquals(2, pictures.size());
		assertTrue(pictures.contains("周末拍的夜景"));

		View topic = row(act, list, 4);
		assertEquals("家常菜做法：番茄炒蛋", text(topic, R.id.community_recommend_list_item1_title_id));
		it = tap(act, topic);
		assertEquals(DetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(9, it.getIntExtra("topicid", 0));
	}

	@Test
	public void hotSubjectOpensItsTopics() throws Exception {
		HuatiQuweiAct act = open(HuatiQuweiAct.class, new Intent().putExtra("title", "热门话题")
				.putExtra("type", SqltConstants.TYPE_HUATI_LIST).putExtra("typeid", 1));
		// the rows on screen get their logos without a scroll
		ListView shown = ((PullToRefreshListView) act.findViewById(R.id.community_recommend_huati_quwei_list_id)).getRefreshableView();
		// getChildAt reads the child that is already laid out, not a fresh adapter view, so this
		// checks that the logo reaches a row on screen. await waits for the bitmap loaded in the
		// background.
		ImageView logo = shown.getChildAt(shown.getHeaderViewsCount()).findViewById(R.id.community_recommend_huati_list_img_id);
		HomeActTest.await(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap() != null);
		View subject = row(act, R.id.community_recommend_huati_quwei_list_id, 0);
		assertEquals("我的新手机", text(subject, R.id.community_recommend_huati_list_title_id));
		// The count label reads 共1贴 for a subject with one topic.
		assertEquals("共1贴", text(subject, R.id.community_recommend_huati_list_count_id));
		Intent it = tap(act, subject);
		assertEquals(FilterResAct.class.getName(), it.getComponent().getClassName());
		// The subject opens FilterResAct in TYPE_TOPIC_HUATI mode, with recommend_subjectid set to
		// the subject's id.
		assertEquals(SqltConstants.TYPE_TOPIC_HUATI, it.getIntExtra("type", 0));
		assertEquals(1, it.getIntExtra("recommend_subjectid", 0));
	}

	@Test
	public void featuredReplyOpensItsTopic() {
		HuatiQuweiAct act = open(HuatiQuweiAct.class, new Intent().putExtra("title", "趣味回复")
				.putExtra("type", SqltConstants.TYPE_QUWEI_LIST).putExtra("typeid", 1));
		View reply = row(act, R.id.community_recommend_huati_quwei_list_id, 0);
		assertEquals("小明", text(reply, R.id.community_recommend_quwei_list_user_name_id));
		// A featured reply row shows the replier and the topic the reply answered. Tapping the row
		// opens that topic, 2.
		assertEquals("周末拍的夜景", text(reply, R.id.community_recommend_quwei_list_init_topic_id));
		Intent it = tap(act, reply);
		assertEquals(DetailAct.class.getName(), it.getComponent().getClassName());
		assertEquals(2, it.getIntExtra("topicid", 0));
	}

	@Test
	public void interestTagOpensTaggedTopics() {
		XinQuTagAct act = open(XinQuTagAct.class, new Intent().putExtra("title", "兴趣标签").putExtra("typeid", 1));
		ListView list = (ListView) act.findViewById(R.id.xingqu_tag_list_id);
		View tags = list.getAdapter().getView(0, null, list);
		// The first row's third slot is INVISIBLE rather than GONE, so it keeps its space and the
		// other tags keep their positions.
		assertEquals(View.INVISIBLE, tags.findViewById(R.id.xingqu_tag_item3_id).getVisibility());
		// Tapping the second tag passes its text as recommend_tag.
		Intent it = tap(act, tags.findViewById(R.id.xingqu_tag_item2_id));
		assertEquals(FilterResAct.class.getName(), it.getComponent().getClassName());
		assertEquals("摄影", it.getStringExtra("recommend_tag"));
	}
}
