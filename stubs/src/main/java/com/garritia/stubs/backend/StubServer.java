/*
 * Stand-in for the estate backend and the shop backend of the residents' app, and for the SMS gateway (every SMS
 * code it "sends" is printed on its console). One JDK HttpServer on the loopback address serves both: the MallAgent
 * routes under /api/ and the shop's form POSTs under /appHome, /appFunction and /appPay (shop.example resolves here
 * by the hosts file); on port 80 too, it is the shop's picture server (GET /image/wyds/&lt;name&gt;).
 */
package com.garritia.stubs.backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	static final String EXPIRED = "登录已过期，请重新登录";

	private final int port;
	private final Store store = new Store();
	private final Router api = new Router(), shop = new Router();
	/** The shop's picture server (HttpURL.PictureURL names port 80 of the shop's host), answered by the same routes. */
	static final int PICTURE_PORT = 80;
	private HttpServer server, pictures;
	private ExecutorService pool;

	public StubServer(int port) {
		this.port = port;
		ApiRoutes.register(api, store);
		Upload.register(api, store);
		ShopRoutes.register(shop, store);
	}

	public Store store() {
		return store;
	}

	public int port() {
		return port;
	}

	public synchronized void start() throws IOException {
		pool = Executors.newFixedThreadPool(8);
		server = listen(port);
		try {
			pictures = listen(PICTURE_PORT);
		} catch (IOException e) {
			System.out.println("[backend] the shop's pictures are not served: port " + PICTURE_PORT + " of the loopback address: " + e);
		}
	}

	private HttpServer listen(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.setExecutor(pool);
		s.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				ex.close();
			}
		});
		s.start();
		return s;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			if (pictures != null)
				pictures.stop(0);
			pool.shutdownNow();
			server = pictures = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Router.Req q = new Router.Req();
		q.method = ex.getRequestMethod();
		String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
		if ("POST".equals(q.method) && override != null)
			q.method = override.toUpperCase();
		String path = ex.getRequestURI().getPath();
		q.raw = Store.readAll(ex.getRequestBody());
		q.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		q.host = ex.getRequestHeaders().getFirst("Host");
		if (q.host == null)
			q.host = InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
		Router.parseForm(ex.getRequestURI().getRawQuery(), q.query);
		boolean isShop = path.matches("/+(appHome|appFunction|appPay)/.*");
		Object reply;
		if (isShop) {
			q.base = "http://" + q.host + "/api/";
			q.path = path.replaceFirst("^/+", "");
			Router.parseForm(ex.getRequestURI().getRawQuery(), q.form);
			if (q.contentType.startsWith("application/x-www-form-urlencoded"))
				Router.parseForm(Router.utf8(q.raw), q.form);
			else if (q.contentType.startsWith("multipart/form-data"))
				for (java.util.Map.Entry<String, byte[]> e : Upload.parts(q.raw, q.contentType).entrySet())
					q.form.put(e.getKey(), Router.utf8(e.getValue()));
			reply = shopReply(q);
		} else {
			Matcher pre = java.util.regex.Pattern.compile("^/+(api/+)?").matcher(path);
			pre.find();
			q.base = "http://" + q.host + (pre.group(1) != null ? "/api/" : "/");
			q.path = path.substring(pre.end());
			if (!q.contentType.startsWith("multipart/")) {
				try {
					String text = Router.utf8(q.raw).trim();
					if (text.startsWith("{"))
						q.body = JSON.parseObject(text);
				} catch (Exception e) {
					// a body that is not JSON reads as empty
				}
			}
			reply = apiReply(q, ex);
		}
		Router.Raw raw = reply instanceof Router.Raw ? (Router.Raw) reply : new Router.Raw(200, "application/json;charset=UTF-8",
				JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).replace("{base}", q.base)
						.getBytes(StandardCharsets.UTF_8));
		if (raw.status >= 400)
			System.out.println("[backend] " + q.method + " " + path + " -> " + raw.status + " " + Router.utf8(raw.body));
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
		if (raw.body.length > 0)
			try (OutputStream out = ex.getResponseBody()) {
				out.write(raw.body);
			}
	}

	private Object apiReply(Router.Req q, HttpExchange ex) {
		Object[] found = api.find(q.method, q.path);
		if (found == null)
			return error(Router.notFound("接口不存在: " + q.method + " " + q.path));
		Router.Route r = (Router.Route) found[0];
		q.m = (Matcher) found[1];
		if (!r.open) {
			String t = ex.getRequestHeaders().getFirst("Authorization");
			t = t != null && t.startsWith("Bearer ") ? t.substring(7).trim() : ex.getRequestHeaders().getFirst("access_token");
			q.user = store.userByToken(t);
			if (q.user == null)
				return error(Router.err(403, 40330000, EXPIRED));
		}
		try {
			synchronized (store) {
				return r.handler.handle(q);
			}
		} catch (Router.Fail f) {
			return error(f);
		} catch (Exception e) {
			e.printStackTrace();
			return error(Router.err(500, 50000000, "服务器错误"));
		}
	}

	private Object shopReply(Router.Req q) {
		Object[] found = shop.find("POST", q.path);
		if (found == null)
			return Router.shop(false, "接口不存在", null);
		q.m = (Matcher) found[1];
		try {
			synchronized (store) {
				Object o = ((Router.Route) found[0]).handler.handle(q);
				return o instanceof JSONObject && ((JSONObject) o).containsKey("SUCCESS") ? o : Router.shop(true, "成功", o);
			}
		} catch (Router.Fail f) {
			return Router.shop(false, f.getMessage(), null);
		} catch (Exception e) {
			e.printStackTrace();
			return Router.shop(false, "服务器错误", null);
		}
	}

	private static Router.Raw error(Router.Fail f) {
		return new Router.Raw(f.http, "application/json;charset=UTF-8", JSON.toJSONString(
				Store.obj("code", f.code, "error_msg", f.getMessage())).getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the server on 8080 or on the port given as the first argument, and prints the seeded logins. */
	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		s.start();
		System.out.println("Backend replacement (estate + shop + SMS gateway stand-in) on http://"
				+ InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.port + "/");
		for (JSONObject u : s.store.all("users"))
			System.out.println("  login " + u.getString("phone") + " / " + u.getString("seed_note"));
		System.out.println("SMS codes are printed here as [SMS] lines. Ctrl-C stops it.");
	}
}
