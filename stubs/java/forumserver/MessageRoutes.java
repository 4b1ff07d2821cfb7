package forumserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The forum server stand-in's paths for private messages: a user's conversations with unread
 * counts, one conversation page by page (reading it marks it read), and sending. Table
 * "messages": {msgid, userid (sender), touserid, content, writetime (ms), isread}.
 */
class MessageRoutes {
	static final int PAGESIZE = 20;

	static void register(ForumServer s) {
		s.route("/cmsg/msgstat.aspx", req -> stat(s, req));
		s.route("/cmsg/msglist.aspx", req -> list(s, req));
		s.route("/cmsg/sendmsg.aspx", req -> send(s, req));
	}

	static JsonObject answer(int errortype, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errortype", errortype);
		o.addProperty("msg", msg);
		return o;
	}

	/** Conversations of the signed-in user, latest first, with the unread count of each. */
	static Object stat(ForumServer s, ForumServer.Request req) {
		int me = req.userid();
		if (me == 0) {
			return answer(102, "请先登录");
		}
		Map<Integer, JsonObject> byPartner = new LinkedHashMap<Integer, JsonObject>();
		JsonArray msgs = s.table("messages");
		for (int i = msgs.size() - 1; i >= 0; i--) {
			JsonObject m = msgs.get(i).getAsJsonObject();
			int from = m.get("userid").getAsInt(), to = m.get("touserid").getAsInt();
			if (from != me && to != me) {
				continue;
			}
			int partner = from == me ? to : from;
			JsonObject st = byPartner.get(partner);
			if (st == null) {
				JsonObject u = s.find("users", "userid", partner);
				st = new JsonObject();
				st.addProperty("senderid", partner);
				st.addProperty("sendername", u == null ? "" : u.get("nick").getAsString());
				st.addProperty("userface", u == null ? "" : u.get("userface").getAsString());
				st.addProperty("newmsgcount", 0);
				byPartner.put(partner, st);
			}
			if (to == me && !m.get("isread").getAsBoolean()) {
				st.addProperty("newmsgcount", st.get("newmsgcount").getAsInt() + 1);
			}
		}
		JsonObject o = answer(0, "");
		JsonArray stat = new JsonArray();
		for (JsonObject st : byPartner.values()) {
			stat.add(st);
		}
		o.add("stat", stat);
		return o;
	}

	/** One page of the conversation with friuserid: page 1 is the newest, oldest first within a page. */
	static Object list(ForumServer s, ForumServer.Request req) {
		int me = req.userid();
		if (me == 0) {
			return answer(102, "请先登录");
		}
		int fri = req.num("friuserid", 0);
		int page = Math.max(1, req.num("p", 1));
		List<JsonObject> talk = new ArrayList<JsonObject>();
		for (JsonElement e : s.table("messages")) {
			JsonObject m = e.getAsJsonObject();
			int from = m.get("userid").getAsInt(), to = m.get("touserid").getAsInt();
			if ((from == me && to == fri) || (from == fri && to == me)) {
				talk.add(m);
			}
		}
		int end = Math.max(0, talk.size() - (page - 1) * PAGESIZE);
		JsonArray list = new JsonArray();
		for (JsonObject m : talk.subList(Math.max(0, end - PAGESIZE), end)) {
			String content = m.get("content").getAsString();
			int cut = Math.min(content.length(), 250);
			JsonObject b = new JsonObject();
			b.addProperty("msgid", m.get("msgid").getAsInt());
			b.addProperty("senderid", m.get("userid").getAsInt());
			b.addProperty("writetime", m.get("writetime").getAsLong());
			b.addProperty("writetime2", m.get("writetime").getAsLong());
			b.addProperty("content", content.substring(0, cut));
			b.addProperty("content2", content.substring(cut));
			list.add(b);
			if (m.get("touserid").getAsInt() == me) {
				m.addProperty("isread", true);
			}
		}
		JsonObject o = answer(0, "");
		o.addProperty("page", page);
		o.addProperty("total", talk.size());
		o.add("list", list);
		return o;
	}

	static Object send(ForumServer s, ForumServer.Request req) {
		int me = req.userid();
		if (me == 0) {
			return answer(102, "请先登录");
		}
		int to = req.num("touserid", 0);
		String content = req.str("content", "").trim();
		if (s.find("users", "userid", to) == null) {
			return answer(1, "该用户不存在");
		}
		if (content.isEmpty()) {
			return answer(2, "内容不能为空");
		}
		JsonArray msgs = s.table("messages");
		JsonObject m = new JsonObject();
		m.addProperty("msgid", msgs.size() + 1);
		m.addProperty("userid", me);
		m.addProperty("touserid", to);
		m.addProperty("content", content);
		m.addProperty("writetime", System.currentTimeMillis());
		m.addProperty("isread", false);
		msgs.add(m);
		return answer(0, "发送成功");
	}
}
