package forumserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * Stand-in for the forum's servers: one small HTTP server on this machine that keeps the
 * forum's data in memory, seeded from stubs/forum-data.json, and answers each URL path the app
 * calls by really doing it on that store. The app reaches it through the stub.server setting
 * (see HttpUtil). Each area registers its paths: FriendRoutes, ForumRoutes, AccountRoutes.
 */
public class ForumServer {
	/** Answers one request; returns a bean or JsonElement (sent as JSON), a String or byte[]. */
	public interface Route {
		Object handle(Request req) throws Exception;
	}

	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public byte[] body = new byte[0];
		/** The signed-in user's record, found by the lxt token; null when signed out. */
		public JsonObject user;

		Request(String path) {
			this.path = path;
		}

		public String str(String key, String def) {
			String v = params.get(key);
			return v == null ? def : v;
		}

		public int num(String key, int def) {
			try {
				return Integer.parseInt(params.get(key).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public int userid() {
			return user == null ? 0 : user.get("userid").getAsInt();
		}
	}

	public static final Gson GSON = new Gson();
	public final JsonObject store;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	/** The signed-in user's unread count (ForumRoutes sets it); every answer with a result carries it as msgcount. */
	ToIntFunction<Integer> unread;
	private HttpServer http;

	public ForumServer(JsonObject seed) {
		store = seed;
		FriendRoutes.register(this);
		ForumRoutes.register(this);
		AccountRoutes.register(this);
		MessageRoutes.register(this);
	}

	/** Starts a server on the given port (0 = any free port), seeded from stubs/forum-data.json. */
	public static ForumServer start(int port) throws Exception {
		String seedPath = System.getProperty("stub.data", "stubs/forum-data.json");
		String text = new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8);
		ForumServer server = new ForumServer(JsonParser.parseString(text).getAsJsonObject());
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.http.createContext("/", server::serve);
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		ForumServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("forum server stand-in at " + s.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The named list of the store, made when missing. */
	public JsonArray table(String name) {
		if (!store.has(name)) {
			store.add(name, new JsonArray());
		}
		return store.getAsJsonArray(name);
	}

	/** The first record of a list whose field equals the value, or null. */
	public JsonObject find(String table, String field, Object value) {
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) {
				return o;
			}
		}
		return null;
	}

	private void serve(HttpExchange ex) {
		try {
			Request req = new Request(ex.getRequestURI().getPath());
			parse(ex.getRequestURI().getRawQuery(), req.params);
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			req.body = buf.toByteArray();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(req.body, StandardCharsets.UTF_8), req.params);
			}
			String lxt = req.params.get("lxt");
			if (lxt == null || lxt.isEmpty()) {
				lxt = ex.getRequestHeaders().getFirst("lxt");
			}
			Object answer;
			int status = 200;
			synchronized (this) {
				req.user = lxt == null || lxt.isEmpty() ? null : find("users", "lxt", lxt);
				Route route = routes.get(req.path);
				if (route == null) {
					status = 404;
					answer = "no such page: " + req.path;
				} else {
					answer = route.handle(req);
				}
				if (unread != null && req.user != null && !(answer instanceof String) && !(answer instanceof byte[])) {
					JsonElement tree = answer instanceof JsonElement ? ((JsonElement) answer).deepCopy() : GSON.toJsonTree(answer);
					if (tree.isJsonObject() && tree.getAsJsonObject().has("result") && !tree.getAsJsonObject().has("msgcount")) {
						tree.getAsJsonObject().addProperty("msgcount", unread.applyAsInt(req.userid()));
					}
					answer = tree;
				}
			}
			byte[] out;
			if (answer instanceof byte[]) {
				out = (byte[]) answer;
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			} else {
				String s = answer instanceof String ? (String) answer : GSON.toJson(answer);
				out = s.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			}
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
