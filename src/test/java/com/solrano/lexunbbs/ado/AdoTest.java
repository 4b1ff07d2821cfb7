/*
 * Runs UserAdo, ReplyAdo and TopicAdo calls against a ForumServer started before each test, with
 * user 1001 signed in through the static UserBean fields. The tests check paging totals, folded
 * reply quotes, hidden content opened by a reply, a single vote and favourite per user, and the
 * error codes for bad bodies and failed connections.
 */
package com.solrano.lexunbbs.ado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solrano.common.user.UserBean;
import com.solrano.lexunbbs.jsonbean.BaseJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicListJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicRlyResultJsonBean;
import com.solrano.lexunbbs.jsonbean.TopicVoteJsonBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import forumserver.ForumServer;

/** The forum data layer against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdoTest {
	private ForumServer server;

	@Before
	public void start() throws Exception {
		server = ForumServer.start(0);
		// The data layer takes the server address from this property. The last test points it
		// elsewhere, and the next @Before sets it back.
		System.setProperty("stub.server", server.url());
		UserBean.userid = 1001;
		UserBean.lxt = "token-1001";
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void pagesCarryTotalsAndLongReplyStacksFoldTheirMiddle() {
		// The two calls differ only in their second argument. Each page must report a total of 2
		// and hold a different topic.
		TopicListJsonBean p1 = UserAdo.getUserTopicList(1, 1, 1, 1001);
		TopicListJsonBean p2 = UserAdo.getUserTopicList(1, 2, 1, 1001);
		assertEquals(2, p1.total);
		assertEquals(1, p2.list.size());
		assertTrue(p1.list.get(0).id != p2.list.get(0).id);

		TopicRlyJsonBean rly = ReplyAdo.getReplyList(1, 1, 1, 20, 0, 0);
		assertEquals(5, rly.total);
		// the newest reply quotes four others: floors 1, 2, 4, 5 are sent, 3 is fetched on demand
		assertEquals(4, rly.list.get(0).floor.size());
		// Floor 4 at index 2 shows that floor 3 was left out of the stack.
		assertEquals(4, rly.list.get(0).floor.get(2).floornum);
		assertEquals(3, ReplyAdo.getHideFloor(1, 1, 5).morelist.get(0).floornum);
	}

	@Test
	public void postedReplyIsListedAndOpensHiddenContent() {
		assertEquals(1, TopicAdo.getTopicDetail(7, 1, 1, 1, 1, 1).hidecontentinfo.hideflag);
		TopicRlyResultJsonBean r = ReplyAdo.doReply(7, 1, 0, "学习了", 0, "");
		assertEquals(1, r.result);
		TopicRlyJsonBean list = ReplyAdo.getReplyList(7, 1, 1, 20, 0, 0);
		assertEquals(1, list.total);
		assertEquals(r.rlyrid, list.list.get(0).floor.get(0).rid);
		assertEquals("学习了", list.list.get(0).floor.get(0).contentList.get(0).msg);
		assertEquals(0, TopicAdo.getTopicDetail(7, 1, 1, 1, 1, 1).hidecontentinfo.hideflag);
	}

	@Test
	public void voteCountsOncePerUser() {
		TopicVoteJsonBean first = TopicAdo.vote(4, "1", 1);
		TopicVoteJsonBean again = TopicAdo.vote(4, "1", 1);
		assertEquals(1, first.result);
		assertEquals(0, again.result);
		assertEquals(2, again.list.get(0).votecount);
		assertEquals(1, TopicAdo.getTopicDetail(4, 1, 1, 1, 1, 1).voteinfo.isvote);
	}

	@Test
	public void favouriteIsAddedOnceThenListed() {
		assertEquals(1, TopicAdo.addFav(5, "相机对焦不准怎么办？").result);
		assertEquals(0, TopicAdo.addFav(5, "相机对焦不准怎么办？").result);
		// Favourites are read back with 3 as the first argument, and the new favourite comes first
		// of the two.
		TopicListJsonBean favs = UserAdo.getUserTopicList(3, 1, 20, 1001);
		assertEquals(2, favs.total);
		assertEquals(5, favs.list.get(0).id);
	}

	@Test
	public void badAnswersAndTransportErrorsReachTheCallerAsErrortype() {
		// This route answers with HTML instead of JSON, which must reach the caller as errortype
		// 101.
		server.route("/bbs/user/stone", r -> "<html>busy</html>");
		assertEquals(101, UserAdo.getStone().errortype);
		// Nothing is expected to listen on port 1, so the connection fails, and the call must
		// still return a bean with an errortype and a message.
		System.setProperty("stub.server", "http://127.0.0.1:1");
		BaseJsonBean down = UserAdo.existsNewRly();
		assertTrue(down.errortype > 0);
		assertNotNull(down.msg);
	}
}
