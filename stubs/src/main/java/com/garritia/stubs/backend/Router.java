/*
 * Stand-in for the estate backend and the shop backend of the residents' app (and for the SMS gateway, whose codes
 * the server prints on its console). This part is the route table, the request view and the reply builders.
 */
package com.garritia.stubs.backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Routes of (METHOD, path regex, handler); the path is matched without its leading "/api/" and with an optional trailing "/". */
class Router {

	interface Handler {
		Object handle(Req q) throws Exception;
	}

	static final class Route {
		final String method;
		final Pattern path;
		final Handler handler;
		final boolean open;

		Route(String method, String regex, Handler handler, boolean open) {
			this.method = method;
			this.path = Pattern.compile(regex + "/?");
			this.handler = handler;
			this.open = open;
		}
	}

	private final List<Route> routes = new ArrayList<Route>();

	/** A route that needs a valid access token. */
	Router on(String method, String regex, Handler h) {
		routes.add(new Route(method, regex, h, false));
		return this;
	}

	/** A route open without a token. */
	Router open(String method, String regex, Handler h) {
		routes.add(new Route(method, regex, h, true));
		return this;
	}

	/** The route and its matcher, or null. */
	Object[] find(String method, String path) {
		for (Route r : routes) {
			Matcher m = r.path.matcher(path);
			if (r.method.equals(method) && m.matches())
				return new Object[] { r, m };
		}
		return null;
	}

	/** One request as the handlers see it. */
	static final class Req {
		String method, path, host, base, contentType;
		Matcher m;
		Map<String, String> query = new HashMap<String, String>();
		Map<String, String> form = new HashMap<String, String>();
		JSONObject body = new JSONObject();
		byte[] raw;
		JSONObject user;

		String g(int i) {
			return m.group(i);
		}

		String q(String k) {
			String v = query.get(k);
			return v == null ? "" : v;
		}

		String b(String k) {
			String v = body.getString(k);
			return v == null ? "" : v;
		}

		/** A shop form field; missing and the literal "null" read as "". */
		String f(String k) {
			String v = form.get(k);
			return v == null || "null".equals(v) ? "" : v.trim();
		}

		String uid() {
			return user.getString("user_id");
		}
	}

	/** A logical error: the MallAgent side answers {code, error_msg} with the HTTP status, the shop side SUCCESS:false. */
	static final class Fail extends RuntimeException {
		final int http, code;

		Fail(int http, int code, String msg) {
			super(msg);
			this.http = http;
			this.code = code;
		}
	}

	/** A reply sent as is. */
	static final class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	// ---- reply builders ----

	static Fail err(int http, int code, String msg) {
		return new Fail(http, code, msg);
	}

	static Fail bad(String msg) {
		return new Fail(400, 40000000, msg);
	}

	static Fail notFound(String msg) {
		return new Fail(404, 40400000, msg);
	}

	static JSONObject ok(Object... kv) {
		JSONObject o = Store.obj("code", 0);
		o.putAll(Store.obj(kv));
		return o;
	}

	static JSONObject okWith(Map<String, Object> fields) {
		JSONObject o = ok();
		o.putAll(fields);
		return o;
	}

	static JSONObject result() {
		return ok("result", true);
	}

	static JSONObject dataId(String id) {
		return ok("data_id", id);
	}

	static JSONObject token(String t) {
		return ok("token", t);
	}

	static JSONObject rows(Collection<?> list) {
		return ok("total", list.size(), "rows", list);
	}

	static JSONArray array(Collection<?> list) {
		return new JSONArray(new ArrayList<Object>(list));
	}

	static JSONObject shop(boolean success, String msg, Object object) {
		return Store.obj("SUCCESS", success, "MSG", msg, "OBJECT", object);
	}

	static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				into.put(k, v);
			}
		}
	}

	static String utf8(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}
}
