/*
 * Drives one polling round of PushSmsService by hand against a started ForumServer, signed in as
 * user 1001. The private initEvent and getMsgSet are called by reflection to prepare the service.
 * Then each count or notice task runs with the matching listener field of the service, and the
 * main looper is settled so that the listener's notification and broadcast appear. notice() joins
 * the last notification's name, content, target activity and topic id into one pipe-separated
 * string, which each assertion compares.
 */
package com.solrano.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrano.common.user.UserBean;
import com.solrano.sqlt.dyzj.R;
import com.solrano.sqlt.dyzj.task.GetFriendMsgCountTask;
import com.solrano.sqlt.dyzj.task.GetReplyMsgCountTask;
import com.solrano.sqlt.dyzj.task.GetTopicNoticeTask;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/** One round of the push service's poll (its thread waits a minute first): new counts and pushes become notices. */
@RunWith(RobolectricTestRunner.class)
public class PushSmsServiceTest {
	PushSmsService service;

	/** The notice shown last, its text and what it opens. */
	String notice() {
		// Inflates the RemoteViews into a throwaway FrameLayout so the two TextViews can be read.
		// The topicid extra falls back to 0 for the message notices, which open a conversation
		// screen.
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		Notification n = all.get(all.size() - 1);
		android.view.View v = n.contentView.apply(service, new FrameLayout(service));
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		return ((TextView) v.findViewById(R.id.notify_name)).getText() + "|" + ((TextView) v.findViewById(R.id.notify_content)).getText()
				+ "|" + opens.getComponent().getShortClassName() + "|" + opens.getIntExtra("topicid", 0);
	}

	/**
	 * Alternates idling the main looper with short sleeps, 20 rounds of 25 ms or about half a
	 * second, so work done on other threads can post back and be handled.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/**
	 * Calls a no-argument private method of the service by name through reflection.
	 */
	void run(String name) throws Exception {
		Method m = PushSmsService.class.getDeclaredMethod(name);
		m.setAccessible(true);
		m.invoke(service);
	}

	@Test
	public void newMessagesRepliesAndPushedTopicsBecomeNotices() throws Exception {
		ForumServer server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		try {
			UserBean.userid = 1001;
			UserBean.lxt = "token-1001";
			service = Robolectric.buildService(PushSmsService.class).get();
			run("initEvent");
			run("getMsgSet");
			Context ctx = RuntimeEnvironment.getApplication();
			new GetFriendMsgCountTask(ctx).setListener(service.getfriendmsgcountListener).exec();
			settle();
			// The friend count of 1 shows up both in the notice text and in the friend extra of
			// the first broadcast.
			assertEquals("(好友消息)|1条新消息|.MessageConversationAct|0", notice());
			Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
			assertEquals("com.solrano.sqlt.UpdataNewMsg", sent.getAction());
			assertEquals(1, sent.getIntExtra("friend", 0));

			new GetReplyMsgCountTask(ctx).setListener(service.getreplymsgcountListener).exec();
			settle();
			assertEquals("(回帖通知)|5条新通知|.MessageConversationAct|0", notice());

			new GetTopicNoticeTask(ctx).setListener(service.gettopicnoticeListener).exec();
			settle();
			assertEquals("|先炒蛋，再炒番茄|.DetailAct|9", notice());
			// the same pushed topic is not told twice
			new GetTopicNoticeTask(ctx).setListener(service.gettopicnoticeListener).exec();
			settle();
			// After the repeated run the broadcast count must be 3.
			assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
			// a later pushed topic's notice opens that topic
			JsonObject later = server.find("topics", "id", 9).deepCopy();
			later.addProperty("id", 20);
			later.addProperty("content", "先煮面");
			later.addProperty("post_timestamp", System.currentTimeMillis());
			server.table("topics").add(later);
			new GetTopicNoticeTask(ctx).setListener(service.gettopicnoticeListener).exec();
			settle();
			assertEquals("|先煮面|.DetailAct|20", notice());
		} finally {
			server.stop();
		}
	}
}
