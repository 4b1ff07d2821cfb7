/*
 * Exercises FriendListActivity for user 1001, who is signed in before each test, with a fresh
 * ForumServer. It covers loading friends from the server, the letter index, search, chat and
 * profile starts from a row, and picking friends to return their ids. It also covers
 * pull-to-refresh sync and the no-network bar. The list loads in the background, so friends() and
 * the sync test settle the looper for up to ten rounds until the row count is what they wait for.
 * The row order used throughout is 1004, 1003, 1002; the picking and sync tests bear this out.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.msglib.MessageDetailAct;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The friend list: first load from the server, letter index, search, chat and profile, picking friends, sync. */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {
	ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		// All friend counts and ids below belong to user 1001's friend list on the server.
		ScreensTest.signIn(1001);
	}

	@After
	public void stop() {
		server.stop();
	}

	static ListView list(Activity act) {
		return ((PullToRefreshListView) act.findViewById(R.id.friend_pullToRefreshListView)).getRefreshableView();
	}

	/** Rows of the friend list, once the background load has shown them. */
	static int friends(Activity act) {
		// The ListView wraps its adapter in a HeaderViewListAdapter; unwrapping it counts only
		// friend rows, without header or footer.
		ListAdapter a = ((HeaderViewListAdapter) list(act).getAdapter()).getWrappedAdapter();
		// This waits at most ten settle rounds. If the load is slower, it returns 0 and the
		// caller's assertion fails instead of hanging.
		for (int i = 0; i < 10 && a.getCount() == 0; i++) {
			ScreensTest.settle();
		}
		return a.getCount();
	}

	/** A finger pulls the list down from its top and lets go. */
	static void pull(View v) {
		// The finger goes down at y 5 and moves in 50 px steps to 1000, which makes 20 move
		// events. Each event's time is offset by its y in ms. The finger lifts at 1000 after 1100
		// ms, a longer pull than HomeActTest.pull.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		for (int y = 50; y <= 1000; y += 50) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	static String name(View row) {
		return ((TextView) row.findViewById(R.id.friend_list_item_user_name_end_part)).getText().toString();
	}

	@Test
	public void firstOpenLoadsFriendsFromTheServerThenIndexSearchChatAndProfile() {
		FriendListActivity act = ScreensTest.open(FriendListActivity.class, new Intent());
		ListView list = list(act);
		assertEquals(3, friends(act));
		// Row 1, not row 0: row 0 is friend 1004, as the sync test shows once 1004 is removed.
		assertEquals("王版主", name(ScreensTest.row(act, R.id.friend_pullToRefreshListView, 1)));

		// the letter bar brings the first friend under that letter to the top
		act.onTouchingLetterChanged("X");
		assertEquals(1002, ((UserBean) list.getItemAtPosition(list.getSelectedItemPosition())).friuserid);

		// Row 2 is friend 1002, so the chat and profile starts below both carry 1002.
		View row = ScreensTest.row(act, R.id.friend_pullToRefreshListView, 2);
		row.findViewById(R.id.friend_list_item_layout).performClick();
		Intent chat = shadowOf(act).getNextStartedActivity();
		assertEquals(MessageDetailAct.class.getName(), chat.getComponent().getClassName());
		assertEquals(1002, chat.getIntExtra("receiveId", 0));

		row.findViewById(R.id.friend_list_item_user_head_image).performClick();
		Intent zone = shadowOf(act).getNextStartedActivity();
		assertEquals(MyselfActNew.class.getName(), zone.getComponent().getClassName());
		assertEquals(1002, zone.getIntExtra("userid", 0));

		// Tapping the search frame first brings up the editing field that takes the query.
		act.findViewById(R.id.friend_list_search_edit_text_frame).performClick();
		((EditText) act.findViewById(R.id.friend_list_searching_edit_text_frame)).setText("王");
		ScreensTest.settle();
		ListView found = act.findViewById(R.id.friend_list_search_local_friend_listview);
		// Only one friend matches "王": friend 1003, the one in row 1.
		assertEquals(1, found.getAdapter().getCount());
		found.getAdapter().getView(0, null, found).performClick();
		assertEquals(1003, shadowOf(act).getNextStartedActivity().getIntExtra("receiveId", 0));
	}

	@Test
	public void pickedFriendsGoBackAsAtIds() {
		// isSelectedStatus true turns row taps into selection, and the title button into confirm.
		FriendListActivity act = ScreensTest.open(FriendListActivity.class, new Intent().putExtra("isSelectedStatus", true));
		assertEquals(3, friends(act));
		ScreensTest.click(act, R.id.friend_list_title_add_friend_button);
		assertEquals("亲，你没有选中任何选项", ShadowToast.getTextOfLatestToast());
		// With nothing picked, confirm shows a toast and the screen stays open.
		assertFalse(act.isFinishing());

		ScreensTest.row(act, R.id.friend_pullToRefreshListView, 1).findViewById(R.id.friend_list_item_layout).performClick();
		ScreensTest.row(act, R.id.friend_pullToRefreshListView, 2).findViewById(R.id.friend_list_item_layout).performClick();
		ScreensTest.click(act, R.id.friend_list_title_add_friend_button);
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		// Each picked id is written with a leading "@", in tap order: row 1 (1003), then row 2
		// (1002).
		assertEquals("@1003@1002", shadowOf(act).getResultIntent().getStringExtra("userids"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void pullToRefreshSyncsFromTheServerAndTheNoNetworkBarOpensSettings() {
		FriendListActivity act = ScreensTest.open(FriendListActivity.class, new Intent());
		assertEquals(3, friends(act));
		// Friend 1004 is deleted on the server only, so the list can drop to two rows only through
		// a sync.
		server.table("friends").remove(server.find("friends", "friuserid", 1004));
		pull(act.findViewById(R.id.friend_pullToRefreshListView));
		ListAdapter a = ((HeaderViewListAdapter) list(act).getAdapter()).getWrappedAdapter();
		// This settles for up to ten rounds while the old count of 3 remains.
		for (int i = 0; i < 10 && a.getCount() == 3; i++) {
			ScreensTest.settle();
		}
		assertEquals(2, a.getCount());
		// Friend 1004 was row 0, so once it is removed, 王版主 moves up to row 0.
		assertEquals("王版主", name(ScreensTest.row(act, R.id.friend_pullToRefreshListView, 0)));

		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline; the connectivity broadcast makes the screen check
		// again and show the bar.
		shadowOf(cm).setActiveNetworkInfo(null);
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ScreensTest.settle();
		assertEquals(View.VISIBLE, act.findViewById(R.id.friend_no_wlan_layout).getVisibility());
		ScreensTest.click(act, R.id.friend_no_wlan_layout);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
	}
}
