package forumserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum server stand-in's paths for the sign-in service (users, tokens), file uploads and the
 * lottery count.
 */
class AccountRoutes {
	static void register(final ForumServer s) {
		// uploaded files, kept in memory and served back by /upload/file.aspx?id=N
		final List<byte[]> files = new ArrayList<byte[]>();

		// sign-in: the record of a known user id gives nick, face and token
		s.route("/clogin/login.aspx", req -> {
			JsonObject user = s.find("users", "userid", req.num("userid", 0));
			if (user == null) {
				return answer(1, "用户不存在");
			}
			if (!user.has("lxt")) {
				user.addProperty("lxt", "token-" + user.get("userid").getAsInt());
			}
			JsonObject out = answer(0, "登录成功");
			out.addProperty("userid", user.get("userid").getAsInt());
			out.addProperty("nick", user.has("nick") ? user.get("nick").getAsString() : "");
			String face = user.has("userface") ? user.get("userface").getAsString() : "";
			out.addProperty("userface", face.startsWith("/") ? s.url() + face : face);
			out.addProperty("lxt", user.get("lxt").getAsString());
			return out;
		});
		// is the token still valid
		s.route("/clogin/checklogin.aspx", req -> req.user == null ? answer(101, "登录已失效，请重新登录") : answer(0, ""));
		s.route("/clogin/editnick.aspx", req -> {
			String nick = req.str("nick", "").trim();
			if (req.user == null) {
				return answer(101, "请先登录");
			}
			if (nick.isEmpty()) {
				return answer(1, "昵称不能为空");
			}
			req.user.addProperty("nick", nick);
			return answer(0, "修改成功");
		});
		// the body is the file; the answer gives the URL it is served back at
		s.route("/upload/upload.aspx", req -> {
			JsonObject out = new JsonObject();
			if (req.user == null || req.body.length == 0) {
				out.addProperty("isok", -1);
				return out;
			}
			files.add(req.body);
			String url = s.url() + "/upload/file.aspx?id=" + files.size() + "&name="
					+ java.net.URLEncoder.encode(req.str("name", "file"), "UTF-8");
			out.addProperty("isok", 1);
			out.addProperty("actpath", url);
			out.addProperty("prevpath", url);
			return out;
		});
		s.route("/upload/file.aspx", req -> {
			int id = req.num("id", 0);
			return id > 0 && id <= files.size() ? files.get(id - 1) : "no such file";
		});
		// one more lottery chance for the signed-in user
		s.route("/lottery/addcount.aspx", req -> {
			if (req.user == null) {
				return answer(101, "请先登录");
			}
			JsonObject chance = new JsonObject();
			chance.addProperty("userid", req.userid());
			chance.addProperty("softid", req.num("softid", 0));
			chance.addProperty("type", req.num("type", 0));
			chance.addProperty("memo", req.str("memo", ""));
			s.table("lottery").add(chance);
			return answer(0, "");
		});
	}

	private static JsonObject answer(int errortype, String msg) {
		JsonObject out = new JsonObject();
		out.addProperty("errortype", errortype);
		out.addProperty("msg", msg);
		return out;
	}
}
