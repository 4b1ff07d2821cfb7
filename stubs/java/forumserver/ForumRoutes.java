package forumserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The forum server stand-in's paths for the forum service (circles, forums, topics, replies,
 * votes, favourites, messages, moderation), answered on the store. Paths are those of
 * com.solrano.lexunbbs.ado (http://forum.example/bbs/...). Image paths found in the store
 * ("/img/...", "/files/...") are served as small generated PNGs and bytes; image URLs handed out are absolute, on this server.
 */
class ForumRoutes {
	private static final int PAGE_LINES = 20;
	private static final Pattern UBB = Pattern.compile("\\(img/\\)(.*?)\\(/img\\)|\\(url=(.*?)\\)(.*?)\\(/url\\)");
	private final ForumServer s;

	private ForumRoutes(ForumServer s) {
		this.s = s;
	}

	static void register(ForumServer s) {
		new ForumRoutes(s).routes();
	}

	// ---- store helpers ----

	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : ForumServer.GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	static JsonArray arr(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	static int n(JsonObject o, String f) {
		return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
	}

	static long ln(JsonObject o, String f) {
		return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsLong() : 0;
	}

	static String t(JsonObject o, String f) {
		return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
	}

	static JsonObject ok(String msg) {
		return o("result", 1, "msg", msg);
	}

	static JsonObject fail(String msg) {
		return o("result", 0, "msg", msg);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	List<JsonObject> rows(String table, Predicate<JsonObject> p) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : s.table(table)) {
			if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
		}
		return l;
	}

	int nextId(String table, String field) {
		return rows(table, x -> true).stream().mapToInt(x -> n(x, field)).max().orElse(0) + 1;
	}

	void remove(String table, Predicate<JsonObject> p) {
		rows(table, p).forEach(x -> s.table(table).remove(x));
	}

	String img(String path) {
		return path.startsWith("/") ? s.url() + path : path;
	}

	JsonObject user(int id) {
		JsonObject u = s.find("users", "userid", id);
		return u == null ? new JsonObject() : u;
	}

	/** The forum side of a user (coins, rank, read marks), made when missing. */
	JsonObject bbs(int id) {
		JsonObject b = s.find("bbsusers", "userid", id);
		if (b == null) {
			b = o("userid", id, "stone", 0);
			s.table("bbsusers").add(b);
		}
		return b;
	}

	JsonObject forum(int bid) {
		return s.find("forums", "bid", bid);
	}

	boolean manages(int userid, int bid) {
		return !rows("roles", x -> n(x, "userid") == userid && n(x, "bid") == bid && n(x, "typeid") == 1).isEmpty();
	}

	boolean member(int userid, int bid) {
		return !rows("members", x -> n(x, "userid") == userid && n(x, "bid") == bid).isEmpty();
	}

	void log(ForumServer.Request r, int bid, String text) {
		s.table("logs").add(o("bid", bid, "userid", r.userid(), "logs", t(r.user, "nick") + text, "credate", now()));
	}

	void addStone(int userid, long v) {
		JsonObject b = bbs(userid);
		b.addProperty("stone", ln(b, "stone") + v);
	}

	/** A page of a list: result, total, p/page, pagesize and the list (empty when there is none). */
	static JsonObject page(List<JsonObject> all, ForumServer.Request r, String name, int size) {
		int p = Math.max(1, r.num("p", 1));
		if (r.num("pagesize", 0) > 0) size = r.num("pagesize", 0);
		JsonObject res = o("result", 1, "total", all.size(), "p", p, "page", p, "pagesize", size);
		res.add(name, arr(all.subList(Math.min((p - 1) * size, all.size()), Math.min(p * size, all.size()))));
		return res;
	}

	/** UBB text ("///" new line, (img/)url(/img), (url=..)text(/url)) as content parts. */
	JsonArray parts(String ubb) {
		JsonArray a = new JsonArray();
		Matcher m = UBB.matcher(ubb);
		int at = 0;
		while (true) {
			boolean found = m.find();
			String text = ubb.substring(at, found ? m.start() : ubb.length()).replace("///", "\n");
			if (!text.isEmpty()) a.add(o("partType", 1, "msg", text));
			if (!found) return a;
			a.add(m.group(1) != null ? o("partType", 3, "img", img(m.group(1))) : o("partType", 2, "url", m.group(2), "msg", m.group(3)));
			at = m.end();
		}
	}

	JsonObject role(int userid, int bid) {
		List<JsonObject> l = rows("roles", x -> n(x, "userid") == userid && n(x, "typeid") == 1);
		l.sort(Comparator.comparing(x -> n(x, "bid") == bid ? 0 : 1));
		if (l.isEmpty()) return null;
		JsonObject f = forum(n(l.get(0), "bid"));
		return n(l.get(0), "type") == 1 ? o("zfb", 1, "cid", n(f, "cid"), "bid", n(f, "bid")) : o("bz", 1, "bid", n(f, "bid"));
	}

	JsonObject userBean(int id, int bid) {
		JsonObject u = user(id), b = bbs(id);
		JsonObject res = o("userid", id, "nick", t(u, "nick"), "facebig", img(t(u, "userface")), "stone", ln(b, "stone"),
				"viprank", n(b, "viprank"), "rankstr", t(b, "rankstr"), "manager", rows("roles", x -> n(x, "userid") == id && n(x, "typeid") == 1)
						.stream().map(x -> t(forum(n(x, "bid")), "bname") + (n(x, "type") == 1 ? "圈主" : "版主")).collect(Collectors.joining(" ")));
		if (n(b, "viprank") > 0) res.addProperty("vipimage", img("/img/vip/" + n(b, "viprank") + ".png"));
		if (b.has("medallist")) {
			JsonArray medals = new JsonArray();
			b.getAsJsonArray("medallist").forEach(x -> medals.add(img(x.getAsString())));
			res.add("medallist", medals);
		}
		JsonObject role = role(id, bid);
		if (role != null) res.add("role", role);
		return res;
	}

	JsonObject forumBean(JsonObject f) {
		JsonObject b = f.deepCopy();
		JsonObject c = s.find("classes", "cid", n(f, "cid"));
		b.addProperty("cname", t(c, "classname"));
		b.addProperty("logo", img(t(f, "logo")));
		b.addProperty("logofile", img(t(f, "logofile")));
		b.addProperty("topicnum", topics(x -> n(x, "bid") == n(f, "bid")).size());
		b.addProperty("rlynum", topics(x -> n(x, "bid") == n(f, "bid")).stream().mapToInt(x -> replies(n(x, "id")).size()).sum());
		b.addProperty("onlinenum", rows("forumvisits", x -> n(x, "bid") == n(f, "bid")).size());
		return b;
	}

	List<JsonObject> topics(Predicate<JsonObject> p) {
		List<JsonObject> l = rows("topics", x -> n(x, "isdel") == 0 && p.test(x));
		l.sort(Comparator.comparing((JsonObject x) -> -ln(x, "post_timestamp")));
		return l;
	}

	List<JsonObject> replies(int topicid) {
		return rows("replies", x -> n(x, "topicid") == topicid && n(x, "isdel") == 0);
	}

	JsonObject topicBean(JsonObject t, ForumServer.Request r) {
		JsonObject b = new JsonObject();
		for (Map.Entry<String, JsonElement> e : t.entrySet()) {
			if (e.getValue().isJsonPrimitive() && !e.getKey().equals("content") && !e.getKey().equals("hide")) b.add(e.getKey(), e.getValue());
		}
		JsonObject u = user(n(t, "userid")), f = forum(n(t, "bid"));
		b.addProperty("nick", t(u, "nick"));
		b.addProperty("headimg", img(t(u, "userface")));
		b.addProperty("viprank", n(bbs(n(t, "userid")), "viprank"));
		b.addProperty("bname", t(f, "bname"));
		b.addProperty("cid", n(f, "cid"));
		b.addProperty("cname", t(s.find("classes", "cid", n(f, "cid")), "classname"));
		b.addProperty("classname", t(rows("topicclasses", x -> n(x, "bid") == n(t, "bid") && n(x, "cid") == n(t, "classid")).stream().findFirst().orElse(null), "classname"));
		b.addProperty("ztname", t(rows("zts", x -> n(x, "ztid") == n(t, "ztid")).stream().findFirst().orElse(null), "ztname"));
		b.addProperty("rlycount", replies(n(t, "id")).size());
		b.addProperty("totalpage", 1);
		b.addProperty("canmanage", manages(r.userid(), n(t, "bid")) ? 1 : 2);
		// toptype: 0 site headline, 1 forum headline, 2 pinned; other topics none of these
		if (!t.has("toptype")) b.addProperty("toptype", n(t, "istop") == 1 ? 2 : 3);
		StringBuilder text = new StringBuilder();
		for (JsonElement e : parts(t(t, "content"))) {
			JsonObject p = e.getAsJsonObject();
			if (n(p, "partType") == 1) text.append(t(p, "msg"));
			if (n(p, "partType") == 3 && t(b, "imgurl").isEmpty()) b.addProperty("imgurl", t(p, "img"));
		}
		String preview = text.toString().trim();
		b.addProperty("content", preview.length() > 60 ? preview.substring(0, 60) : preview);
		if (t(b, "imgurl").isEmpty() && t.has("files")) b.addProperty("imgurl", img(t(t.getAsJsonArray("files").get(0).getAsJsonObject(), "prevpath")));
		return b;
	}

	List<JsonObject> topicBeans(List<JsonObject> l, ForumServer.Request r) {
		return l.stream().map(x -> topicBean(x, r)).collect(Collectors.toList());
	}

	JsonObject floor(JsonObject rp, int num) {
		JsonObject u = user(n(rp, "userid"));
		return o("floornum", num, "rid", ln(rp, "rid"), "userid", n(rp, "userid"), "nick", t(u, "nick"), "headimg", img(t(u, "userface")),
				"isdel", n(rp, "isdel"), "isgood", n(rp, "isgood"), "stone", ln(rp, "stone"), "typeflag", n(rp, "typeflag"),
				"quoterid", ln(rp, "quoterid"), "writetime", t(rp, "writetime"), "rly_timestamp", ln(rp, "rly_timestamp"),
				"viprank", n(bbs(n(rp, "userid")), "viprank"), "contentList", parts(t(rp, "content")));
	}

	/** A reply with the replies it quotes, oldest first. */
	List<JsonObject> chain(JsonObject rp) {
		LinkedList<JsonObject> l = new LinkedList<JsonObject>();
		for (JsonObject cur = rp; cur != null; cur = ln(cur, "quoterid") > 0 ? s.find("replies", "rid", ln(cur, "quoterid")) : null) {
			l.addFirst(cur);
		}
		return l;
	}

	/** One item of a reply notice, a dynamic or a system message. */
	JsonObject notice(int actor, JsonObject topic, String action, String text, String time, long rid) {
		JsonObject u = user(actor);
		JsonArray parts = new JsonArray();
		if (actor > 0) parts.add(o("parttype", 100, "msg", t(u, "nick"), "url", "" + actor));
		parts.add(o("parttype", 1, "msg", action));
		if (topic != null) parts.add(o("parttype", 10, "msg", t(topic, "title"), "url", "" + n(topic, "id")));
		return o("userid", n(topic, "userid"), "actuserid", actor, "actnick", t(u, "nick"), "actheadimg", img(t(u, "userface")),
				"topicid", n(topic, "id"), "title", t(topic, "title"), "actcontent", text, "writetime", time, "rid", rid, "contentlist", parts);
	}

	/** Replies by others on the user's topics. */
	List<JsonObject> replyNotices(int userid) {
		List<JsonObject> l = rows("replies", x -> n(x, "isdel") == 0 && n(x, "userid") != userid
				&& n(s.find("topics", "id", n(x, "topicid")), "userid") == userid);
		l.sort(Comparator.comparing((JsonObject x) -> -ln(x, "rid")));
		return l;
	}

	List<JsonObject> sysmsgs(int userid) {
		List<JsonObject> l = rows("sysmsgs", x -> n(x, "userid") == 0 || n(x, "userid") == userid);
		l.sort(Comparator.comparing((JsonObject x) -> -n(x, "id")));
		return l;
	}

	int unread(int userid) {
		JsonObject b = bbs(userid);
		return (int) (replyNotices(userid).stream().filter(x -> ln(x, "rid") > ln(b, "lastrly")).count()
				+ sysmsgs(userid).stream().filter(x -> n(x, "id") > n(b, "lastsys")).count()
				+ rows("messages", x -> n(x, "touserid") == userid && !x.get("isread").getAsBoolean()).size());
	}

	static byte[] png(String path) throws Exception {
		BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = im.getGraphics();
		g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}

	void images(JsonElement e) {
		if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> images(x.getValue()));
		if (e.isJsonArray()) e.getAsJsonArray().forEach(this::images);
		if (e.isJsonPrimitive()) {
			Matcher m = Pattern.compile("/(img|files)/[\\w/.-]+").matcher(e.getAsString());
			while (m.find()) {
				String path = m.group();
				s.route(path, r -> path.startsWith("/img/") ? png(path) : ("file " + path).getBytes());
			}
		}
	}

	// ---- routes ----

	private void routes() {
		images(s.store);
		s.unread = this::unread;
		for (int v = 1; v <= 5; v++) {
			String path = "/img/vip/" + v + ".png";
			s.route(path, r -> png(path));
		}
		for (JsonElement f : s.table("forums")) {
			String path = "/img/logo/" + n(f.getAsJsonObject(), "bid") + ".png";
			s.route(path, r -> png(path));
		}
		user();
		msg();
		topic();
		reply();
		forums();
		recommend();
		client();
		bw();
		bz();
	}

	private void user() {
		s.route("/bbs/user/stone", r -> r.user == null ? fail("请先登录") : o("result", 1, "stone", ln(bbs(r.userid()), "stone")));
		s.route("/bbs/user/topics", r -> {
			int uid = r.num("userid", r.userid()), type = r.num("typeid", 1);
			List<JsonObject> l;
			if (type == 3) {
				l = new ArrayList<JsonObject>();
				for (JsonObject f : rows("favourites", x -> n(x, "userid") == uid)) {
					JsonObject t = s.find("topics", "id", n(f, "topicid"));
					if (t == null) continue;
					JsonObject b = topicBean(t, r);
					b.addProperty("favid", n(f, "favid"));
					l.add(0, b);
				}
			} else if (type == 2) {
				l = topicBeans(topics(x -> replies(n(x, "id")).stream().anyMatch(y -> n(y, "userid") == uid)), r);
			} else {
				l = topicBeans(topics(x -> n(x, "userid") == uid), r);
			}
			return page(l, r, "list", 20);
		});
		s.route("/bbs/user/visitors", r -> visits(r, "userid", "visitid"));
		s.route("/bbs/user/visited", r -> visits(r, "visitid", "userid"));
		s.route("/bbs/user/info", r -> {
			int uid = r.num("userid", r.userid());
			if (s.find("users", "userid", uid) == null) return fail("该用户不存在");
			if (r.user != null && r.userid() != uid) {
				remove("visits", x -> n(x, "userid") == uid && n(x, "visitid") == r.userid());
				s.table("visits").add(o("userid", uid, "visitid", r.userid(), "ontime", now()));
			}
			return o("result", 1, "msgcount", r.userid() == uid ? unread(uid) : 0, "user", userBean(uid, 0));
		});
		s.route("/bbs/user/sign", r -> {
			if (r.user == null) return fail("请先登录");
			String day = now().substring(0, 10);
			// a refusal carries an errortype, which the app reads
			if (!rows("signs", x -> n(x, "userid") == r.userid() && t(x, "date").equals(day)).isEmpty()) return o("result", 0, "errortype", 1, "msg", "您今天已经签到过了");
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject m : rows("members", x -> n(x, "userid") == r.userid())) {
				s.table("signs").add(o("userid", r.userid(), "bid", n(m, "bid"), "date", day));
				items.add(o("flag", true, "title", t(forum(n(m, "bid")), "bname"), "outmsg", "签到成功，乐币+100"));
				addStone(r.userid(), 100);
			}
			if (items.isEmpty()) return o("result", 0, "errortype", 1, "msg", "您还没有加入圈子，加入后才能签到");
			return o("result", 1, "msg", "签到成功，共签到" + items.size() + "个圈子", "list", arr(items));
		});
		s.route("/bbs/user/dynamic", r -> {
			int uid = r.num("userid", r.userid());
			List<Integer> focus = rows("focus", x -> n(x, "userid") == uid).stream().map(x -> n(x, "focusid")).collect(Collectors.toList());
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject t : topics(x -> focus.contains(n(x, "userid")))) {
				l.add(notice(n(t, "userid"), t, " 发表了主题 ", t(t, "title"), t(t, "writetime"), 0));
			}
			for (JsonObject rp : rows("replies", x -> n(x, "isdel") == 0 && focus.contains(n(x, "userid")))) {
				l.add(notice(n(rp, "userid"), s.find("topics", "id", n(rp, "topicid")), " 回复了 ", t(rp, "content"), t(rp, "writetime"), ln(rp, "rid")));
			}
			l.sort(Comparator.comparing((JsonObject x) -> t(x, "writetime")).reversed());
			return page(l, r, "list", 20);
		});
	}

	JsonObject visits(ForumServer.Request r, String by, String other) {
		int uid = r.num("userid", r.userid());
		List<JsonObject> l = rows("visits", x -> n(x, by) == uid);
		l.sort(Comparator.comparing((JsonObject x) -> t(x, "ontime")).reversed());
		return o("result", 1, "list", arr(l.stream().map(x -> o("visitid", n(x, other), "visitnick", t(user(n(x, other)), "nick"),
				"ontime", t(x, "ontime"))).collect(Collectors.toList())));
	}

	private void msg() {
		s.route("/bbs/msg/reply", r -> {
			if (r.user == null) return fail("请先登录");
			List<JsonObject> l = replyNotices(r.userid());
			if (!l.isEmpty()) bbs(r.userid()).addProperty("lastrly", ln(l.get(0), "rid"));
			return o("result", 1, "list", arr(l.stream().map(x -> notice(n(x, "userid"), s.find("topics", "id", n(x, "topicid")),
					" 回复了你的帖子 ", t(x, "content"), t(x, "writetime"), ln(x, "rid"))).collect(Collectors.toList())));
		});
		s.route("/bbs/msg/replycount", r -> o("result", 1, "count",
				replyNotices(r.userid()).stream().filter(x -> ln(x, "rid") > ln(bbs(r.userid()), "lastrly")).count()));
		s.route("/bbs/msg/system", r -> {
			if (r.user == null) return fail("请先登录");
			List<JsonObject> l = sysmsgs(r.userid());
			if (!l.isEmpty()) bbs(r.userid()).addProperty("lastsys", n(l.get(0), "id"));
			return page(l.stream().map(x -> notice(0, null, t(x, "content"), t(x, "content"), t(x, "writetime"), 0)).collect(Collectors.toList()), r, "list", 20);
		});
		s.route("/bbs/msg/systemcount", r -> o("result", 1, "count",
				sysmsgs(r.userid()).stream().filter(x -> n(x, "id") > n(bbs(r.userid()), "lastsys")).count()));
		s.route("/bbs/msg/newrly", r -> r.user == null ? fail("请先登录") : o("result",
				replyNotices(r.userid()).stream().filter(x -> ln(x, "rid") > ln(bbs(r.userid()), "lastrly")).count(), "msgcount", unread(r.userid())));
	}

	private void topic() {
		s.route("/bbs/topic/push", r -> {
			List<JsonObject> l = topics(x -> n(x, "isgood") == 1);
			if (l.isEmpty()) return fail("没有推送");
			JsonObject t = l.get(0);
			return o("result", 1, "topic", o("id", n(t, "id"), "topicid", n(t, "id"), "topictitle", t(t, "title"), "topicdes", t(topicBean(t, r), "content")));
		});
		s.route("/bbs/topic/list", r -> {
			int bid = r.num("bid", 0), orders = r.num("orders", 0), ztid = r.num("ztid", 0), classid = r.num("parentid", 0);
			JsonObject f = forum(bid);
			if (f == null) return fail("该版块不存在");
			List<JsonObject> l = topics(x -> n(x, "bid") == bid && (ztid == 0 || n(x, "ztid") == ztid) && (classid == 0 || n(x, "classid") == classid)
					&& (orders != 4 || n(x, "isgood") == 1) && (orders != 9 || n(x, "qt") == 1));
			if (orders != 7) l.sort(Comparator.comparing((JsonObject x) -> -n(x, "istop")).thenComparing(x -> -ln(x, "rly_timestamp")));
			JsonObject res = page(topicBeans(l, r), r, "topiclist", 20);
			res.add("bidinfo", forumBean(f));
			if (r.user != null) res.add("userBean", userBean(r.userid(), bid));
			return res;
		});
		s.route("/bbs/topic/detail", r -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0));
			if (t == null || n(t, "isdel") == 1) return fail("该主题不存在或已被删除");
			t.addProperty("readcount", n(t, "readcount") + 1);
			int kind = n(t, "typeflag");
			// a long topic is read in pages of PAGE_LINES lines ("///"); npp is the page. With isall=1
			// a topic of fewer than 20 pages comes whole, as one page
			String[] lines = t(t, "content").split("///", -1);
			int size = r.num("isall", 0) == 1 && lines.length <= 19 * PAGE_LINES ? lines.length : PAGE_LINES;
			int pages = (lines.length + size - 1) / size, p = Math.min(Math.max(r.num("npp", 1), 1), pages);
			JsonObject info = topicBean(t, r);
			info.addProperty("totalpage", pages);
			String content = String.join("///", Arrays.copyOfRange(lines, (p - 1) * size, Math.min(p * size, lines.length)));
			JsonObject res = o("result", 1, "topicinfo", info, "contentlist", parts(content), "filelist", files(t));
			if (kind == 7) res.add("questioninfo", t.get("question"));
			if (kind == 8) res.add("hongbaoinfo", t.get("hongbao"));
			if (kind == 11) res.add("voteinfo", voteinfo(t, r));
			boolean seen = !t.has("hide") || n(t, "userid") == r.userid() || replies(n(t, "id")).stream().anyMatch(x -> n(x, "userid") == r.userid() && r.user != null);
			JsonObject hide = o("hideflag", seen ? 0 : 1);
			// the hidden part is sent along; hideflag tells the app whether to show it yet (it shows it once one replies)
			if (t.has("hide")) hide.add("hidecontentlist", parts(t(t, "hide")));
			res.add("hidecontentinfo", hide);
			return res;
		});
		s.route("/bbs/topic/files", r -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0));
			return t == null ? fail("该主题不存在") : o("result", 1, "filelist", files(t));
		});
		s.route("/bbs/topic/qtclass", r -> o("result", 1, "list", arr(rows("qtclasses", x -> n(x, "bid") == r.num("bid", 0)))));
		s.route("/bbs/topic/edit", r -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0));
			if (t == null) return fail("该主题不存在");
			if (n(t, "userid") != r.userid() && !manages(r.userid(), n(t, "bid"))) return fail("您没有权限编辑该主题");
			return o("result", 1, "title", t(t, "title"), "content", t(t, "content"));
		});
		s.route("/bbs/topic/save", r -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0));
			if (t == null || n(t, "isdel") == 1) return fail("该主题不存在或已被删除");
			if (n(t, "userid") != r.userid() && !manages(r.userid(), n(t, "bid"))) return fail("您没有权限编辑该主题");
			if (r.str("title", "").trim().isEmpty()) return fail("标题不能为空");
			t.addProperty("title", r.str("title", ""));
			t.addProperty("content", r.str("content", ""));
			return ok("修改成功");
		});
		s.route("/bbs/topic/post", this::post);
		s.route("/bbs/topic/vote", r -> {
			if (r.user == null) return fail("请先登录");
			JsonObject t = s.find("topics", "id", r.num("topicid", 0));
			if (t == null || n(t, "typeflag") != 11) return fail("该投票不存在");
			JsonArray voters = t.getAsJsonArray("voters");
			for (JsonElement v : voters) {
				if (v.getAsInt() == r.userid()) {
					JsonObject res = voteinfo(t, r);
					res.addProperty("result", 0);
					res.addProperty("msg", "您已经投过票了");
					return res;
				}
			}
			List<String> ids = List.of(r.str("itemids", "").split(","));
			int counted = 0;
			for (JsonElement e : t.getAsJsonArray("vote")) {
				JsonObject item = e.getAsJsonObject();
				if (ids.contains("" + n(item, "id"))) {
					item.addProperty("votecount", n(item, "votecount") + 1);
					counted++;
				}
			}
			if (counted == 0) return fail("请选择投票项");
			voters.add(r.userid());
			JsonObject res = voteinfo(t, r);
			res.addProperty("msg", "投票成功");
			return res;
		});
		s.route("/bbs/topic/fav", r -> {
			if (r.user == null) return fail("请先登录");
			int id = r.num("topicid", 0);
			if (s.find("topics", "id", id) == null) return fail("该主题不存在");
			if (!rows("favourites", x -> n(x, "userid") == r.userid() && n(x, "topicid") == id).isEmpty()) return fail("您已经收藏过该主题了");
			s.table("favourites").add(o("favid", nextId("favourites", "favid"), "userid", r.userid(), "topicid", id, "title", r.str("title", "")));
			return ok("收藏成功");
		});
		s.route("/bbs/search/topic", r -> {
			String key = r.str("key", "").trim();
			int bid = r.num("bid", 0);
			if (key.isEmpty()) return fail("请输入关键字");
			return page(topicBeans(topics(x -> (bid == 0 || n(x, "bid") == bid) && t(x, "title").contains(key)), r), r, "list", 20);
		});
	}

	JsonArray files(JsonObject t) {
		JsonArray a = new JsonArray();
		if (t.has("files")) {
			for (JsonElement e : t.getAsJsonArray("files")) {
				JsonObject f = e.getAsJsonObject().deepCopy();
				f.addProperty("id", n(f, "fid"));
				f.addProperty("prevpath", img(t(f, "prevpath")));
				f.addProperty("actpath", img(t(f, "actpath")));
				a.add(f);
			}
		}
		return a;
	}

	JsonObject voteinfo(JsonObject t, ForumServer.Request r) {
		boolean voted = false;
		for (JsonElement v : t.getAsJsonArray("voters")) voted |= v.getAsInt() == r.userid();
		return o("result", 1, "list", t.get("vote"), "isvote", voted ? 1 : 0);
	}

	private Object post(ForumServer.Request r) {
		if (r.user == null) return fail("请先登录");
		JsonObject f = forum(r.num("bid", 0));
		if (f == null) return fail("该版块不存在");
		String title = r.str("title", "").trim(), content = r.str("content", "");
		int cid = r.num("cid", 1);
		if (title.isEmpty()) return fail("标题不能为空");
		if (content.length() < n(f, "textnum")) return fail("内容不能少于" + n(f, "textnum") + "个字");
		if (!rows("prison", x -> n(x, "bid") == n(f, "bid") && n(x, "userid") == r.userid() && n(x, "state") == 1).isEmpty()) return fail("您已被关进小黑屋，暂时不能发帖");
		long score = Long.parseLong(r.str("score", "0")), now = System.currentTimeMillis();
		if ((cid == 7 || cid == 8) && (score <= 0 || score > ln(bbs(r.userid()), "stone"))) return fail("乐币不足");
		JsonObject t = o("id", nextId("topics", "id"), "bid", n(f, "bid"), "userid", r.userid(), "typeflag", cid, "title", title, "content", content,
				"classid", r.num("classid", 0), "subjectid", r.num("subjectid", 0), "writetime", now(), "replytime", now(),
				"post_timestamp", now, "rly_timestamp", now, "readcount", 0);
		if (!r.str("actpaths", "").isEmpty()) {
			String[] titles = r.str("filetitles", "").split(","), prev = r.str("prevpaths", "").split(","), act = r.str("actpaths", "").split(","),
					size = r.str("filesizes", "").split(","), ext = r.str("fileexts", "").split(","), ex = r.str("exids", "").split(",");
			JsonArray files = new JsonArray();
			for (int i = 0; i < act.length; i++) {
				files.add(o("fid", i < ex.length && ex[i].matches("\\d+") ? Integer.parseInt(ex[i]) : i + 1, "filememo", i < titles.length ? titles[i] : "",
						"prevpath", i < prev.length ? prev[i] : act[i], "actpath", act[i], "filesize", i < size.length && size[i].matches("\\d+") ? Integer.parseInt(size[i]) : 0,
						"fileext", i < ext.length ? ext[i] : ""));
			}
			t.add("files", files);
		}
		if (cid == 7) t.add("question", o("stone", score, "remainstone", score));
		if (cid == 8) t.add("hongbao", o("perstone", Long.parseLong(r.str("rlyscore", "0")), "remainstone", score, "flag", r.num("votenums", 0),
				"rlytips", r.str("votecontent", ""), "takers", new JsonArray()));
		if (cid == 7 || cid == 8) addStone(r.userid(), -score);
		if (cid == 9) t.addProperty("hide", r.str("hidecontent", ""));
		if (cid == 11) {
			JsonArray items = new JsonArray();
			for (String item : r.str("votecontent", "").split("\n|///")) {
				if (!item.trim().isEmpty()) items.add(o("id", items.size() + 1, "title", item.trim(), "votecount", 0));
			}
			if (items.size() < 2) return fail("投票项至少两项");
			t.add("vote", items);
			t.add("voters", new JsonArray());
		}
		s.table("topics").add(t);
		images(t);
		return o("result", 1, "msg", "发帖成功", "count", n(t, "id"));
	}

	private void reply() {
		s.route("/bbs/reply/post", r -> {
			if (r.user == null) return fail("请先登录");
			JsonObject t = s.find("topics", "id", r.num("topicid", 0));
			String content = r.str("content", "");
			long quote = Long.parseLong(r.str("quoterid", "0"));
			if (t == null || n(t, "isdel") == 1) return fail("该主题不存在或已被删除");
			if (n(t, "islock") == 1) return fail("该主题已被锁定，不能回复");
			if (content.trim().isEmpty()) return fail("回复内容不能为空");
			if (!rows("prison", x -> n(x, "bid") == n(t, "bid") && n(x, "userid") == r.userid() && n(x, "state") == 1).isEmpty()) return fail("您已被关进小黑屋，暂时不能回复");
			if (quote > 0 && n(s.find("replies", "rid", quote), "topicid") != n(t, "id")) return fail("引用的回复不存在");
			long now = System.currentTimeMillis();
			JsonObject rp = o("rid", nextId("replies", "rid"), "topicid", n(t, "id"), "userid", r.userid(), "quoterid", quote, "content", content,
					"fid", r.num("fid", 0), "writetime", now(), "rly_timestamp", now, "isgood", 0, "isdel", 0);
			s.table("replies").add(rp);
			t.addProperty("rly_timestamp", now);
			t.addProperty("replytime", now());
			JsonObject res = o("result", 1, "msg", "回复成功", "rlyrid", ln(rp, "rid"));
			JsonObject hb = t.getAsJsonObject("hongbao");
			if (hb != null && n(t, "userid") != r.userid() && ln(hb, "remainstone") >= ln(hb, "perstone") && (n(hb, "flag") != 1 || member(r.userid(), n(t, "bid")))
					&& content.contains(t(hb, "rlytips")) && !hb.getAsJsonArray("takers").contains(new JsonPrimitive(r.userid()))) {
				long per = ln(hb, "perstone");
				hb.addProperty("remainstone", ln(hb, "remainstone") - per);
				hb.getAsJsonArray("takers").add(r.userid());
				addStone(r.userid(), per);
				rp.addProperty("stone", per);
				rp.addProperty("typeflag", 8);
				res.addProperty("typeflag", 8);
				res.addProperty("stone", per);
				res.addProperty("msg", "回复成功，获得" + per / 10000 + "万乐币");
			}
			return res;
		});
		s.route("/bbs/reply/list", r -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0));
			if (t == null) return fail("该主题不存在");
			boolean manage = manages(r.userid(), n(t, "bid"));
			List<JsonObject> l = replies(n(t, "id"));
			if (r.num("islouzhu", 0) == 1) l.removeIf(x -> n(x, "userid") != n(t, "userid"));
			l.sort(Comparator.comparing((JsonObject x) -> (r.num("ordertype", 0) == 1 ? 1 : -1) * ln(x, "rid")));
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject rp : l) {
				List<JsonObject> c = chain(rp);
				JsonArray floors = new JsonArray();
				for (int i = 0; i < c.size(); i++) {
					if (c.size() <= 4 || i < 2 || i >= c.size() - 2) floors.add(floor(c.get(i), i + 1));
				}
				items.add(o("floor", floors, "digestmanage", manage ? 1 : 0, "deletemanage", manage || n(rp, "userid") == r.userid() && r.user != null ? 1 : 0));
			}
			JsonObject res = page(items, r, "list", 20);
			res.addProperty("canmanage", manage ? 1 : 0);
			return res;
		});
		s.route("/bbs/reply/floors", r -> {
			JsonObject rp = s.find("replies", "rid", r.str("rlyid", "0"));
			if (rp == null) return fail("该回复不存在");
			List<JsonObject> c = chain(rp);
			JsonArray more = new JsonArray();
			for (int i = 2; i < c.size() - 2; i++) more.add(floor(c.get(i), i + 1));
			return o("result", 1, "morelist", more);
		});
		s.route("/bbs/reply/best", r -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0)), rp = s.find("replies", "rid", r.str("rlyid", "0"));
			long score = Long.parseLong(r.str("score", "0"));
			if (t == null || rp == null || n(rp, "topicid") != n(t, "id") || n(t, "typeflag") != 7) return fail("该回复不存在");
			if (r.user == null || n(t, "userid") != r.userid()) return fail("只有楼主可以设置最佳答案");
			if (n(rp, "userid") == r.userid()) return fail("不能把自己的回复设为最佳答案");
			JsonObject q = t.getAsJsonObject("question");
			if (score <= 0 || score > ln(q, "remainstone")) return fail("剩余悬赏不足");
			q.addProperty("remainstone", ln(q, "remainstone") - score);
			rp.addProperty("stone", ln(rp, "stone") + score);
			addStone(n(rp, "userid"), score);
			return o("result", 1, "msg", "设置成功", "rlyrid", ln(rp, "rid"), "typeflag", 7, "stone", score);
		});
		s.route("/bbs/reply/delete", r -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0)), rp = s.find("replies", "rid", r.str("rid", "0"));
			if (t == null || rp == null || n(rp, "topicid") != n(t, "id")) return fail("该回复不存在");
			if (r.user == null || n(rp, "userid") != r.userid() && !manages(r.userid(), n(t, "bid"))) return fail("您没有权限删除该回复");
			rp.addProperty("isdel", 1);
			log(r, n(t, "bid"), " 删除了《" + t(t, "title") + "》的回复");
			return ok("删除成功");
		});
		s.route("/bbs/reply/good", r -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0)), rp = s.find("replies", "rid", r.str("rid", "0"));
			if (t == null || rp == null || n(rp, "topicid") != n(t, "id")) return fail("该回复不存在");
			if (!manages(r.userid(), n(t, "bid"))) return fail("您没有权限");
			rp.addProperty("isgood", r.num("flag", 1));
			log(r, n(t, "bid"), (r.num("flag", 1) == 1 ? " 把《" : " 取消了《") + t(t, "title") + "》的回复设为精华");
			return ok("设置成功");
		});
	}

	private void forums() {
		s.route("/bbs/forum/class", r -> o("result", 1, "list", arr(rows("topicclasses", x -> n(x, "bid") == r.num("bid", 0)))));
		s.route("/bbs/forum/zt", r -> o("result", 1, "list", arr(rows("zts", x -> n(x, "bid") == r.num("bid", 0)))));
		s.route("/bbs/forum/navigator", r -> o("result", 1, "list", arr(forumBeans(x -> n(x, "cid") == r.num("cid", 0)))));
		s.route("/bbs/forum/area", r -> {
			for (String key : new String[] { r.str("area", ""), r.str("city", ""), r.str("province", "") }) {
				for (JsonObject f : rows("forums", x -> !t(x, "area").isEmpty())) {
					if (!key.isEmpty() && (key.contains(t(f, "area")) || t(f, "area").contains(key))) return o("result", n(f, "bid"), "msg", t(f, "bname"));
				}
			}
			return fail("没有找到本地圈子");
		});
		s.route("/bbs/forum/visit", r -> {
			int uid = r.num("userid", r.userid()), bid = r.num("bid", 0);
			if (forum(bid) == null) return fail("该版块不存在");
			remove("forumvisits", x -> n(x, "userid") == uid && n(x, "bid") == bid);
			s.table("forumvisits").add(o("userid", uid, "bid", bid, "time", now()));
			return ok("");
		});
		s.route("/bbs/forum/my", r -> r.user == null ? fail("请先登录") : o("result", 1, "list", arr(rows("members", x -> n(x, "userid") == r.userid())
				.stream().map(x -> o("bid", n(x, "bid"), "bname", t(forum(n(x, "bid")), "bname"))).collect(Collectors.toList()))));
		s.route("/bbs/forum/fav", r -> {
			if (r.user == null) return fail("请先登录");
			int bid = r.num("bid", 0), type = r.num("type", 1);
			boolean in = member(r.userid(), bid);
			if (forum(bid) == null) return fail("该圈子不存在");
			if (type == 3) return in ? ok("已加入") : fail("未加入");
			if (type == 1 && in) return fail("您已经加入该圈子了");
			if (type == 1) s.table("members").add(o("userid", r.userid(), "bid", bid));
			else remove("members", x -> n(x, "userid") == r.userid() && n(x, "bid") == bid);
			return ok(type == 1 ? "加入成功" : "已退出");
		});
		s.route("/bbs/forum/classes", r -> o("result", 1, "list", s.table("classes")));
		s.route("/bbs/forum/list", r -> {
			int type = r.num("typeid", 0), cid = r.num("cid", 0);
			List<JsonObject> l = forumBeans(x -> type != 0 || n(x, "cid") == cid);
			if (type == 5) l.removeIf(x -> !member(r.userid(), n(x, "bid")));
			if (type == 1) l.sort(Comparator.comparing(x -> -n(x, "bid")));
			if (type == 2) l.sort(Comparator.comparing(x -> -n(x, "usercount")));
			return page(fav(l, r), r, "list", 20);
		});
		s.route("/bbs/search/forum", r -> {
			String key = r.str("key", "").trim();
			return key.isEmpty() ? fail("请输入关键字") : page(fav(forumBeans(x -> t(x, "bname").contains(key)), r), r, "list", 20);
		});
		s.route("/bbs/circle/menu", r -> o("result", 1, "clientmenulist", arr(rows("menus", x -> n(x, "cnid") == r.num("cnid", 0)).stream().map(x -> {
			JsonObject m = x.deepCopy();
			m.addProperty("ico", img(t(x, "ico")));
			return m;
		}).collect(Collectors.toList()))));
		s.route("/bbs/circle/topics", r -> {
			int type = r.num("typeid", 3), cnid = r.num("cnid", 0), arg = r.num("argumentid", 0);
			List<JsonObject> l = topicBeans(topics(x -> n(forum(n(x, "bid")), "circleid") == cnid && (type != 2 || n(x, "classid") == arg)), r);
			if (type == 1) l.removeIf(x -> t(x, "imgurl").isEmpty());
			return page(l, r, "list", 10);
		});
		s.route("/bbs/forum/online", r -> page(rows("forumvisits", x -> n(x, "bid") == r.num("bid", 0)).stream().map(x -> {
			JsonObject u = user(n(x, "userid"));
			return o("userid", n(x, "userid"), "nick", t(u, "nick"), "userheadimg", img(t(u, "userface")));
		}).collect(Collectors.toList()), r, "list", 20));
	}

	/** isfav: the signed-in user has joined the forum. */
	List<JsonObject> fav(List<JsonObject> l, ForumServer.Request r) {
		l.forEach(x -> x.addProperty("isfav", member(r.userid(), n(x, "bid")) ? 1 : 0));
		return l;
	}

	List<JsonObject> forumBeans(Predicate<JsonObject> p) {
		return rows("forums", p).stream().map(f -> {
			JsonObject b = forumBean(f);
			b.addProperty("usercount", rows("members", x -> n(x, "bid") == n(f, "bid")).size());
			return b;
		}).collect(Collectors.toList());
	}

	private void recommend() {
		s.route("/bbs/recommend/tags", r -> page(rows("tags", x -> r.num("typeid", 0) == 0 || n(x, "typeid") == r.num("typeid", 0)), r, "list", 20));
		s.route("/bbs/recommend/subjects", r -> page(rows("subjects", x -> true).stream().map(x -> {
			JsonObject b = x.deepCopy();
			b.addProperty("logo", img(t(x, "logo")));
			b.addProperty("topicnums", topics(y -> n(y, "subjectid") == n(x, "subjectid")).size());
			return b;
		}).collect(Collectors.toList()), r, "list", 20));
		s.route("/bbs/recommend/goodrly", r -> {
			List<JsonObject> l = rows("replies", x -> n(x, "isgood") == 1 && n(x, "isdel") == 0);
			l.sort(Comparator.comparing((JsonObject x) -> -ln(x, "rid")));
			return page(l.stream().map(x -> o("id", n(x, "topicid"), "title", t(s.find("topics", "id", n(x, "topicid")), "title"), "content", t(x, "content"),
					"rlynick", t(user(n(x, "userid")), "nick"), "userface", img(t(user(n(x, "userid")), "userface")))).collect(Collectors.toList()), r, "list", 20);
		});
		s.route("/bbs/recommend/menu", r -> o("result", 1, "list", arr(rows("recommendmenus", x -> true).stream().map(x -> {
			JsonObject m = x.deepCopy();
			m.addProperty("ico", img(t(x, "ico")));
			return m;
		}).collect(Collectors.toList()))));
		s.route("/bbs/recommend/topics", r -> {
			int subject = r.num("subjectid", 0);
			String tag = r.str("tag", "");
			// type 4 is the picture list (热图); the others take good topics and pictures
			List<JsonObject> l = topicBeans(topics(x -> subject > 0 ? n(x, "subjectid") == subject
					: !tag.isEmpty() ? t(x, "tags").contains(tag) || t(x, "title").contains(tag)
					: n(x, "typeflag") == 2 || r.num("type", 0) != 4 && n(x, "isgood") == 1), r);
			return page(l, r, "list", 20);
		});
	}

	private void client() {
		// the one configuration, for the app (sid) it is made for; any other app gets state 0
		s.route("/bbs/client/config", r -> {
			JsonObject c = s.store.getAsJsonObject("clientconfig");
			return o("result", 1, "info", n(c, "sid") == r.num("sid", 0) ? c : o("state", 0));
		});
		s.route("/bbs/client/hotcircle", r -> {
			// the feedback forum (circleid 0) is no circle
			List<JsonObject> l = forumBeans(x -> n(x, "circleid") > 0);
			l.sort(Comparator.comparing(x -> -n(x, "usercount")));
			return o("result", 1, "circlehotlist", arr(l.stream().map(x -> o("usercount", n(x, "usercount"), "bid", n(x, "bid"), "bname", t(x, "bname"),
					"ico", t(x, "logo"), "circleid", n(x, "circleid"), "channelid", n(x, "channelid"))).collect(Collectors.toList())));
		});
		s.route("/bbs/client/share", r -> {
			JsonObject text = s.store.getAsJsonObject("sharecode");
			return text.has(r.str("type", "1")) ? ok(t(text, r.str("type", "1"))) : fail("没有分享码");
		});
		s.route("/bbs/client/error", r -> {
			s.table("errors").add(o("userid", r.userid(), "content", r.str("content", ""), "time", now()));
			return ok("提交成功");
		});
		s.route("/bbs/client/apps", r -> o("result", 1, "list", arr(rows("apps", x -> true).stream().map(x -> {
			JsonObject a = x.deepCopy();
			a.addProperty("ico", img(t(x, "ico")));
			a.addProperty("downurl", img(t(x, "downurl")));
			return a;
		}).collect(Collectors.toList()))));
		s.route("/bbs/client/update", r -> {
			JsonObject v = s.store.getAsJsonObject("appversion").deepCopy();
			v.addProperty("url", img(t(v, "url")));
			v.addProperty("result", n(v, "versioncode") > r.num("versioncode", 0) ? 1 : 0);
			v.addProperty("msg", n(v, "result") == 1 ? "发现新版本" : "已是最新版本");
			return v;
		});
	}

	/** Moderation needs a moderator's or owner's role in the forum. */
	interface ManageRoute {
		Object handle(ForumServer.Request r, JsonObject forum) throws Exception;
	}

	void manage(String path, ManageRoute route) {
		s.route(path, r -> {
			JsonObject f = forum(r.num("bid", 0));
			if (f == null) return fail("该版块不存在");
			return manages(r.userid(), n(f, "bid")) ? route.handle(r, f) : fail("您没有权限");
		});
	}

	private static final String[] SWITCHES = { "", "showlogofile", "showsay", "showonline", "btype", "allownm", "allowwrite", "allowhand", "islink", "showrly", "allowrly" };

	private void bw() {
		manage("/bbs/bw/recycle", (r, f) -> {
			String key = r.str("searchstr", "");
			int by = r.num("searchtype", 1);
			List<JsonObject> l = rows("topics", x -> n(x, "bid") == n(f, "bid") && n(x, "isdel") == 1
					&& (by == 2 ? t(user(n(x, "userid")), "nick") : t(x, "title")).contains(key));
			// the recycle bin's rows carry who deleted the topic (classid) and when (classname)
			return page(l.stream().map(x -> {
				JsonObject b = topicBean(x, r);
				b.addProperty("classid", n(x, "deluserid"));
				b.addProperty("classname", t(x, "deltime"));
				return b;
			}).collect(Collectors.toList()), r, "list", 20);
		});
		manage("/bbs/bw/restore", (r, f) -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0));
			if (t == null || n(t, "bid") != n(f, "bid") || n(t, "isdel") == 0) return fail("该主题不在回收站");
			t.addProperty("isdel", 0);
			log(r, n(f, "bid"), " 恢复了主题《" + t(t, "title") + "》");
			return ok("恢复成功");
		});
		manage("/bbs/bw/setinfo", (r, f) -> {
			JsonObject info = f.deepCopy();
			info.addProperty("logofile", img(t(f, "logofile")));
			return o("result", 1, "info", info);
		});
		manage("/bbs/bw/switch", (r, f) -> {
			int type = r.num("typeid", 0);
			if (type < 1 || type >= SWITCHES.length) return fail("没有该设置");
			f.addProperty(SWITCHES[type], r.num("value", 0));
			log(r, n(f, "bid"), " 修改了设置 " + SWITCHES[type] + "=" + r.num("value", 0));
			return ok("设置成功");
		});
		manage("/bbs/bw/textnum", (r, f) -> set(r, f, "textnum", r.num("textnum", 0)));
		manage("/bbs/bw/say", (r, f) -> set(r, f, "say", r.str("say", "")));
		manage("/bbs/bw/logo", (r, f) -> set(r, f, "logofile", r.num("op", 1) == 2 ? "" : r.str("url", "")));
		manage("/bbs/bw/managers", (r, f) -> page(managers(n(f, "bid"), r.num("typeid", 1)), r, "list", 20));
		manage("/bbs/bw/logusers", (r, f) -> o("result", 1, "list", arr(managers(n(f, "bid"), 1))));
		manage("/bbs/bw/logs", (r, f) -> {
			List<JsonObject> l = rows("logs", x -> n(x, "bid") == n(f, "bid") && (r.num("userid", 0) == 0 || n(x, "userid") == r.num("userid", 0)));
			l.sort(Comparator.comparing((JsonObject x) -> t(x, "credate")).reversed());
			return page(l, r, "list", 20);
		});
		manage("/bbs/bw/ranklog", (r, f) -> {
			Map<String, int[]> days = new LinkedHashMap<String, int[]>();
			Map<String, java.util.Set<Integer>> tu = new LinkedHashMap<String, java.util.Set<Integer>>(), ru = new LinkedHashMap<String, java.util.Set<Integer>>();
			for (JsonObject t : topics(x -> n(x, "bid") == n(f, "bid"))) {
				String d = t(t, "writetime").substring(0, 10);
				days.computeIfAbsent(d, k -> new int[2])[0]++;
				tu.computeIfAbsent(d, k -> new java.util.HashSet<Integer>()).add(n(t, "userid"));
				for (JsonObject rp : replies(n(t, "id"))) {
					String rd = t(rp, "writetime").substring(0, 10);
					days.computeIfAbsent(rd, k -> new int[2])[1]++;
					ru.computeIfAbsent(rd, k -> new java.util.HashSet<Integer>()).add(n(rp, "userid"));
				}
			}
			List<JsonObject> l = new ArrayList<JsonObject>();
			days.forEach((d, c) -> l.add(o("writetime", d, "topic", c[0], "rly", c[1], "dayscore", c[0] * 2 + c[1],
					"topicusers", tu.getOrDefault(d, java.util.Set.of()).size(), "rlyusers", ru.getOrDefault(d, java.util.Set.of()).size(),
					"signs", rows("signs", x -> n(x, "bid") == n(f, "bid") && t(x, "date").equals(d)).size())));
			l.sort(Comparator.comparing((JsonObject x) -> t(x, "writetime")).reversed());
			return page(l, r, "list", 20);
		});
		manage("/bbs/bw/addbz", (r, f) -> addRole(r, f, 1, r.num("type", 3), ""));
		manage("/bbs/bw/addguest", (r, f) -> addRole(r, f, 2, 4, r.str("memo", "")));
		manage("/bbs/forum/famous", (r, f) -> {
			int uid = r.num("userid", 0);
			if (s.find("users", "userid", uid) == null) return fail("该用户不存在");
			if (!rows("famous", x -> n(x, "bid") == n(f, "bid") && n(x, "userid") == uid).isEmpty()) return fail("该用户已是本论坛名人");
			s.table("famous").add(o("bid", n(f, "bid"), "userid", uid, "description", r.str("description", ""), "picurl", r.str("picurl", ""), "credate", now()));
			log(r, n(f, "bid"), " 添加了名人 " + t(user(uid), "nick"));
			return ok("添加成功");
		});
		manage("/bbs/bw/remove", (r, f) -> {
			int uid = r.num("userid", 0);
			if (rows("roles", x -> n(x, "bid") == n(f, "bid") && n(x, "userid") == uid && n(x, "typeid") == r.num("typeid", 1)).isEmpty()) return fail("该用户不在列表中");
			remove("roles", x -> n(x, "bid") == n(f, "bid") && n(x, "userid") == uid && n(x, "typeid") == r.num("typeid", 1));
			log(r, n(f, "bid"), " 罢免了 " + t(user(uid), "nick") + "：" + r.str("reason", ""));
			return ok("操作成功");
		});
	}

	JsonObject set(ForumServer.Request r, JsonObject f, String field, Object value) {
		f.add(field, ForumServer.GSON.toJsonTree(value));
		log(r, n(f, "bid"), " 修改了" + field);
		return ok("设置成功");
	}

	List<JsonObject> managers(int bid, int typeid) {
		return rows("roles", x -> n(x, "bid") == bid && n(x, "typeid") == typeid).stream().map(x -> {
			JsonObject u = user(n(x, "userid")), b = bbs(n(x, "userid"));
			return o("userid", n(x, "userid"), "nick", t(u, "nick"), "userheadimg", img(t(u, "userface")), "type", n(x, "type"),
					"memo", t(x, "memo"), "say", t(x, "memo"), "rank", t(b, "rankstr"), "credate", t(x, "credate"));
		}).collect(Collectors.toList());
	}

	JsonObject addRole(ForumServer.Request r, JsonObject f, int typeid, int type, String memo) {
		int uid = r.num("userid", 0);
		if (s.find("users", "userid", uid) == null) return fail("该用户不存在");
		if (!rows("roles", x -> n(x, "bid") == n(f, "bid") && n(x, "userid") == uid && n(x, "typeid") == typeid).isEmpty()) return fail("该用户已在列表中");
		s.table("roles").add(o("bid", n(f, "bid"), "userid", uid, "typeid", typeid, "type", type, "memo", memo, "credate", now()));
		log(r, n(f, "bid"), (typeid == 1 ? " 任命了版主 " : " 添加了嘉宾 ") + t(user(uid), "nick"));
		return ok("操作成功");
	}

	/** The topic field each moderation typeid sets (bz/topic). */
	private static final String[] TOPIC_FIELDS = { "", "isgood", "istop", "isbottom", "islock", "isfreezing", "isdel", "ztid", "qtcid" };

	private void bz() {
		manage("/bbs/bz/topic", (r, f) -> {
			JsonObject t = s.find("topics", "id", r.num("topicid", 0));
			int type = r.num("typeid", 0), v = r.num("value", 0);
			if (t == null || n(t, "bid") != n(f, "bid") || n(t, "isdel") == 1) return fail("该主题不存在或已被删除");
			if (type < 1 || type >= TOPIC_FIELDS.length) return fail("没有该操作");
			if (type == 7 && rows("zts", x -> n(x, "bid") == n(f, "bid") && n(x, "ztid") == v).isEmpty()) return fail("该专题不存在");
			if (type == 8 && s.find("qtclasses", "qtcid", v) == null) return fail("该分类不存在");
			t.addProperty(TOPIC_FIELDS[type], v);
			if (type == 6) {
				t.addProperty("deluserid", r.userid());
				t.addProperty("deltime", now());
			}
			if (type == 8) t.addProperty("qt", 1);
			log(r, n(f, "bid"), " 管理了主题《" + t(t, "title") + "》：" + TOPIC_FIELDS[type] + "=" + v);
			return ok("操作成功");
		});
		manage("/bbs/bz/black", (r, f) -> {
			int uid = r.num("blackuserid", 0);
			long stone = Long.parseLong(r.str("blackstone", "0"));
			if (s.find("users", "userid", uid) == null) return fail("该用户不存在");
			if (manages(uid, n(f, "bid"))) return fail("不能把管理员关进小黑屋");
			s.table("prison").add(o("bid", n(f, "bid"), "userid", uid, "topicid", r.num("topicid", 0), "days", r.num("days", 1), "blackstone", stone,
					"memo", r.str("memo", ""), "state", 1, "credate", now()));
			addStone(uid, -stone);
			log(r, n(f, "bid"), " 把 " + t(user(uid), "nick") + " 关进小黑屋" + r.num("days", 1) + "天：" + r.str("memo", ""));
			return ok("操作成功");
		});
		manage("/bbs/bz/release", (r, f) -> {
			List<JsonObject> l = rows("prison", x -> n(x, "bid") == n(f, "bid") && n(x, "userid") == r.num("blackuserid", 0) && n(x, "state") == 1);
			if (l.isEmpty()) return fail("该用户不在小黑屋");
			l.forEach(x -> x.addProperty("state", 0));
			log(r, n(f, "bid"), " 解除了 " + t(user(r.num("blackuserid", 0)), "nick") + " 的小黑屋");
			return ok("操作成功");
		});
		manage("/bbs/bz/delblack", (r, f) -> {
			Predicate<JsonObject> p = x -> n(x, "bid") == n(f, "bid") && n(x, "userid") == r.num("blackuserid", 0)
					&& (r.num("topicid", 0) == 0 || n(x, "topicid") == r.num("topicid", 0));
			if (rows("prison", p).isEmpty()) return fail("没有该记录");
			remove("prison", p);
			log(r, n(f, "bid"), " 删除了 " + t(user(r.num("blackuserid", 0)), "nick") + " 的小黑屋记录");
			return ok("操作成功");
		});
	}
}
