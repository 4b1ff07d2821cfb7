/*
 * Tests friendlib's data operations under Robolectric against a local ForumServer and the local
 * friend database. Each test starts a fresh server, points the "stub.server" system property at
 * its URL, sets the shared user 1001 and token, and sets the friend provider authority. It then
 * calls an operation and checks both sides: server tables via server.table and local rows via the
 * Ado classes. The transport test re-points the property at a closed port, and tearDown stops the
 * server and clears the property.
 */
package com.solrano.friendlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.ado.FriendBlackAdo;
import com.solrano.friendlib.ado.MyInfoAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.UserBean;
import com.solrano.friendlib.cache.DBFriend;
import com.solrano.friendlib.data.BlackOperate;
import com.solrano.friendlib.data.FeedbackOperate;
import com.solrano.friendlib.data.SyncFriendDataOperate;
import com.solrano.friendlib.pagebean.BasePageBean;
import com.solrano.friendlib.pagebean.BlackPageBean;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** friendlib's data operations against the server stand-in and the local friend database. */
@RunWith(RobolectricTestRunner.class)
public class FriendDataTest {
	private ForumServer server;
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server pick a free port; server.url() then carries that port into the
		// property.
		server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		// These static fields are shared process-wide, and the feedback test checks that this user
		// id reaches the server record.
		com.solrano.common.user.UserBean.userid = 1001;
		com.solrano.common.user.UserBean.lxt = "token-1001";
		ctx = RuntimeEnvironment.getApplication();
		// as BaseApplication sets it from SystemUtil.getFriendContentProviderAutoty
		DBFriend.AUTHORITY = ctx.getPackageName() + ".friendprovider";
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("stub.server");
	}

	@Test
	public void syncFillsFriendsMyInfoAndBlackList() throws Exception {
		HandlerThread thread = new HandlerThread("sync");
		thread.start();
		final CountDownLatch done = new CountDownLatch(1);
		// The handler runs on the background looper; only a message whose what is 4 releases the
		// latch, and all others are ignored.
		Handler handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 4) {
					done.countDown();
				}
			}
		};
		new SyncFriendDataOperate(ctx, 1001, handler).SyncFriendData();
		// await returns false after 10 seconds, so a sync that never reports fails the test
		// instead of hanging it.
		assertTrue(done.await(10, TimeUnit.SECONDS));

		// ordered by the pinyin of memo name or nick: 圈主阿强, 王版主, 小红
		List<UserBean> friends = new FriendAdo(ctx).getFriendList(1001);
		assertEquals(3, friends.size());
		assertEquals(1004, friends.get(0).friuserid);
		assertEquals("W", ((FriendBean) friends.get(1)).sortkey);
		assertEquals("小红", ((FriendBean) friends.get(2)).memonick);
		assertEquals("小明", new MyInfoAdo(ctx).getMyInfo(1001).nick);

		// the black list follows on the same thread
		List<UserBean> blacks = null;
		// The black list arrives after the what-4 message, so this polls up to 100 times at 50 ms
		// (about 5 seconds) until getBlackList returns non-null; if it stays null, get(0) throws
		// and fails the test.
		for (int i = 0; i < 100 && blacks == null; i++) {
			Thread.sleep(50);
			blacks = new FriendBlackAdo(ctx).getBlackList(1001);
		}
		assertEquals(1005, blacks.get(0).friuserid);
		thread.quit();
	}

	@Test
	public void addAndRemoveBlack() {
		insertLocalFriend(1002);
		BlackOperate op = new BlackOperate(ctx);

		BlackPageBean added = op.AddBlack(1001, "1002");
		assertEquals(0, added.errortype);
		// The server-assigned itemno is checked against the local black row and later passed to
		// DelBlack.
		int itemno = added.friblack.get(0).itemno;
		assertNotNull(serverRecord("blacks", 1002));
		// Adding a black is expected to remove the friend both from the server table and from the
		// local friend rows.
		assertNull(serverRecord("friends", 1002));
		assertEquals(itemno, new FriendBlackAdo(ctx).getBlackDetail(1001, 1002).itemno);
		assertNull(new FriendAdo(ctx).getFriendDetail(1001, 1002));

		assertEquals(0, op.DelBlack(1001, itemno).errortype);
		assertNull(serverRecord("blacks", 1002));
		assertNull(new FriendBlackAdo(ctx).getBlackDetail(1001, 1002));
	}

	@Test
	public void feedbackIsStored() {
		// The ampersand, equals sign and non-ASCII text check that the content is stored
		// unchanged.
		String text = "希望能按城市分组 & 排序=拼音";
		BasePageBean pb = new FeedbackOperate(ctx).AddFeedback(text);
		assertEquals(0, pb.errortype);
		JsonObject note = server.table("feedbacks").get(0).getAsJsonObject();
		assertEquals(1001, note.get("userid").getAsInt());
		assertEquals(text, note.get("cont").getAsString());
	}

	@Test
	public void transportFailureReachesCallerAndKeepsLocalData() throws Exception {
		insertLocalFriend(1002);
		// Binding port 0 and then closing it yields a port number that nothing in this test
		// listens on, so the request fails at transport.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("stub.server", "http://127.0.0.1:" + closed.getLocalPort());

		BlackPageBean pb = new BlackOperate(ctx).AddBlack(1001, "1002");
		assertTrue(pb.errortype > 0);
		assertFalse(TextUtils.isEmpty(pb.msg));
		// Sex 2 comes from insertLocalFriend, so this shows the failed call left the local friend
		// row as it was.
		assertEquals(2, new FriendAdo(ctx).getFriendDetail(1001, 1002).sex);
	}

	/**
	 * Inserts a local friend row for user 1001 with a known nick and sex, which the tests later
	 * check or expect to see removed.
	 */
	private void insertLocalFriend(int friuserid) {
		FriendBean f = new FriendBean();
		f.userid = 1001;
		f.friuserid = friuserid;
		f.frinick = "小红";
		f.sex = 2;
		new FriendAdo(ctx).insertFriendInfo(f);
	}

	/** User 1001's record for friuserid in a server table, or null. */
	private JsonObject serverRecord(String table, int friuserid) {
		// This is a linear scan that returns the first match, so duplicate records for the same
		// pair are not detected.
		for (JsonElement e : server.table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("userid").getAsInt() == 1001 && o.get("friuserid").getAsInt() == friuserid) {
				return o;
			}
		}
		return null;
	}
}
