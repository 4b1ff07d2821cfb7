/*
 * Drives MessageOperate against a ForumServer and switches the signed-in user between sender 1001
 * and receiver 1002, following one message from sending to reading.
 */
package com.solrano.msglib.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.msglib.bean.MessagePageBean;
import com.solrano.msglib.db.DBMsgStat;

import forumserver.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A private message: sent, counted as unread for the receiver, read, and then no longer unread. */
@RunWith(RobolectricTestRunner.class)
public class MessageOperateTest {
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

	/**
	 * Sets the static user fields that the calls use, with the same token-<id> form as the other
	 * tests.
	 */
	static void signIn(int userid) {
		UserBean.userid = userid;
		UserBean.lxt = "token-" + userid;
	}

	@Test
	public void sentMessageIsUnreadUntilTheConversationIsRead() {
		Context ctx = RuntimeEnvironment.getApplication();
		MessageOperate op = new MessageOperate(ctx);
		signIn(1001);
		assertEquals(0, op.sendMessage(1002, "你好(img/)http://x/1.jpg(/img)").errortype);
		// Sending to 99999 must fail with errortype 1, while the first send returned 0.
		assertEquals(1, op.sendMessage(99999, "nobody").errortype);

		signIn(1002);
		MessagePageBean stat = op.getMsgStat(1002);
		assertEquals(1, stat.stat.size());
		assertEquals(1001, stat.stat.get(0).senderid);
		assertEquals("小明", stat.stat.get(0).sendername);
		// After getMsgStat the local DBMsgStat store already holds the session, which is why the
		// count can be read there.
		assertEquals(1, new DBMsgStat(ctx).getMsgStatList(1002).get(0).newmsgcount);

		MessagePageBean talk = op.getMessageList(1002, 1001, 1);
		assertEquals(2, talk.list.size());
		assertEquals(1001, talk.list.get(1).senderid);
		// Fetching the conversation resets the unread count both in the local store and on the
		// server.
		assertEquals(0, new DBMsgStat(ctx).getMsgStatList(1002).get(0).newmsgcount);
		assertEquals(0, op.getMsgStat(1002).stat.get(0).newmsgcount);
	}
}
