package forumserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The forum server stand-in's paths for the friend service (friend list, black list, feedback).
 * Store tables: friends {itemno, userid, friuserid, typeid, memonick, relationstype, dateandtime},
 * blacks {itemno, userid, friuserid, dateandtime}, feedbacks {userid, pvsid, cont, addtime}.
 * Answers have the field names of friendlib's page beans.
 */
class FriendRoutes {
	static void register(ForumServer s) {
		// FriendListPageBean: the signed-in user's friends (typeid -1 = every group), paged, with myInfo
		s.route("/cfriend/friendlist.aspx", req -> {
			if (req.user == null) {
				return result(2, "请先登录！");
			}
			int typeid = req.num("typeid", -1);
			JsonArray all = new JsonArray();
			for (JsonObject f : mine(s, "friends", req.userid())) {
				if (typeid < 0 || f.get("typeid").getAsInt() == typeid) {
					all.add(withUser(s, f));
				}
			}
			JsonObject pb = page(req, all);
			JsonObject me = new JsonObject();
			me.addProperty("userid", req.userid());
			me.addProperty("nick", req.user.get("nick").getAsString());
			me.addProperty("img", img(s, req.user));
			me.addProperty("fricount", mine(s, "friends", req.userid()).size());
			pb.add("myInfo", me);
			return pb;
		});
		// BlackListPageBean: the signed-in user's black list, paged
		s.route("/cfriend/blacklist.aspx", req -> {
			if (req.user == null) {
				return result(2, "请先登录！");
			}
			JsonArray all = new JsonArray();
			for (JsonObject b : mine(s, "blacks", req.userid())) {
				all.add(withUser(s, b));
			}
			return page(req, all);
		});
		// BlackPageBean: type 0 adds the users of friuserid (comma list) and drops them as friends;
		// type 1 removes the entry itemno
		s.route("/cfriend/black.aspx", req -> {
			if (req.user == null) {
				return result(2, "请先登录！");
			}
			int uid = req.userid();
			if (req.num("type", 0) == 1) {
				for (JsonObject b : mine(s, "blacks", uid)) {
					if (b.get("itemno").getAsInt() == req.num("itemno", 0)) {
						s.table("blacks").remove(b);
						return result(0, "已移出黑名单！");
					}
				}
				return result(1, "黑名单中没有该用户！");
			}
			JsonArray added = new JsonArray();
			for (String id : req.str("friuserid", "").split(",")) {
				JsonObject u = s.find("users", "userid", id.trim());
				if (u == null || u.get("userid").getAsInt() == uid) {
					return result(1, "该用户不存在！");
				}
				int fid = u.get("userid").getAsInt();
				JsonObject b = null;
				for (JsonObject o : mine(s, "blacks", uid)) {
					if (o.get("friuserid").getAsInt() == fid) {
						b = o;
					}
				}
				if (b == null) {
					b = new JsonObject();
					b.addProperty("itemno", nextItemno(s, "blacks"));
					b.addProperty("userid", uid);
					b.addProperty("friuserid", fid);
					b.addProperty("dateandtime", System.currentTimeMillis());
					s.table("blacks").add(b);
				}
				for (JsonObject f : mine(s, "friends", uid)) {
					if (f.get("friuserid").getAsInt() == fid) {
						s.table("friends").remove(f);
					}
				}
				added.add(withUser(s, b));
			}
			JsonObject pb = result(0, "已加入黑名单！");
			pb.add("friblack", added);
			return pb;
		});
		// BasePageBean: stores a feedback note (cont) from the product pvsid
		s.route("/clogin/lxnote.aspx", req -> {
			String cont = req.str("cont", "").trim();
			if (cont.isEmpty()) {
				return result(1, "请填写您的意见！");
			}
			JsonObject n = new JsonObject();
			n.addProperty("userid", req.userid());
			n.addProperty("pvsid", req.num("pvsid", 0));
			n.addProperty("cont", cont);
			n.addProperty("addtime", System.currentTimeMillis());
			s.table("feedbacks").add(n);
			return result(0, "提交成功，感谢您的意见！");
		});
	}

	static JsonObject result(int errortype, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errortype", errortype);
		o.addProperty("msg", msg);
		return o;
	}

	/** One page (p, pagesize) of a list as alist, with page, pagesize and total. */
	static JsonObject page(ForumServer.Request req, JsonArray all) {
		int p = Math.max(1, req.num("p", 1));
		int size = Math.max(1, req.num("pagesize", 20));
		JsonArray alist = new JsonArray();
		for (int i = (p - 1) * size; i < all.size() && i < p * size; i++) {
			alist.add(all.get(i));
		}
		JsonObject pb = result(0, "");
		pb.addProperty("page", p);
		pb.addProperty("pagesize", size);
		pb.addProperty("total", all.size());
		pb.add("alist", alist);
		return pb;
	}

	/** The records of a table owned by a user (field userid). */
	static java.util.List<JsonObject> mine(ForumServer s, String table, int userid) {
		java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
		for (JsonElement e : s.table(table)) {
			if (e.getAsJsonObject().get("userid").getAsInt() == userid) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** A record with the nick, face and sign of its friuserid's user (UserBean fields). */
	static JsonObject withUser(ForumServer s, JsonObject rec) {
		JsonObject o = rec.deepCopy();
		JsonObject u = s.find("users", "userid", rec.get("friuserid").getAsInt());
		o.addProperty("frinick", u.get("nick").getAsString());
		o.addProperty("img", img(s, u));
		o.addProperty("signname", u.has("signname") ? u.get("signname").getAsString() : "");
		return o;
	}

	static String img(ForumServer s, JsonObject user) {
		return s.url() + user.get("userface").getAsString();
	}

	static int nextItemno(ForumServer s, String table) {
		int max = 0;
		for (JsonElement e : s.table(table)) {
			max = Math.max(max, e.getAsJsonObject().get("itemno").getAsInt());
		}
		return max + 1;
	}
}
