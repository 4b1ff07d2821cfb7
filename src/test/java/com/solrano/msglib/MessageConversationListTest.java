/*
 * Checks the session list from end to end. The activity loads user 1001's sessions from a
 * ForumServer with the latest first, and clicking one starts the chat screen with the other user's
 * id and name and clears the unread count in the local DBMsgStat store.
 */
package com.solrano.msglib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solrano.common.user.UserBean;
import com.solrano.msglib.bean.FriendMsgStatBean;
import com.solrano.msglib.db.DBMsgStat;
import com.solrano.sqlt.dyzj.R;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My message sessions come from the server, latest first; opening one marks it read and opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageConversationListTest {
	@Test
	public void sessionOpensTheChatAndIsRead() throws Exception {
		ForumServer server = ForumServer.start(0);
		System.setProperty("stub.server", server.url());
		try {
			UserBean.userid = 1001;
			UserBean.lxt = "token-1001";
			// ImageLoader is a process-wide singleton, so it is initialised only when an earlier
			// test has not done it.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
			}
			MessageConversationList act = Robolectric.buildActivity(MessageConversationList.class).setup().get();
			ListView list = act.findViewById(R.id.message_list_id);
			// The list fills asynchronously. Each round sleeps 50 ms and then runs what was posted
			// to the main looper, for about 5 seconds at most.
			for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(2, list.getAdapter().getCount());
			FriendMsgStatBean first = (FriendMsgStatBean) list.getAdapter().getItem(0);
			assertEquals(1002, first.senderid);
			assertEquals(1, first.newmsgcount);

			list.performItemClick(null, 0, 0);
			Intent next = shadowOf(act).getNextStartedActivity();
			assertEquals(MessageDetailAct.class.getName(), next.getComponent().getClassName());
			assertEquals(1002, next.getIntExtra("receiveId", 0));
			assertEquals("小红", next.getStringExtra("receiveName"));
			// MessageDetailAct is only recorded and never run, so the reset count must come from
			// the list page's own click handling.
			assertEquals(0, new DBMsgStat(act).getMsgStatList(1001).get(0).newmsgcount);
		} finally {
			server.stop();
		}
	}
}
