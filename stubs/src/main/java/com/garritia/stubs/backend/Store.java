/*
 * Stand-in for the estate backend and the shop backend of the residents' app (and for the SMS gateway: the codes it
 * "sends" are printed on the console). This part keeps their data in memory, seeded from backend/seed.json.
 */
package com.garritia.stubs.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * Collections of JSON records by name (users, residents, rooms, affairs, bills, goods, orders, ...), plus tokens,
 * SMS codes and uploaded files. The server calls it under its lock; tests may call the public members directly.
 */
public class Store {

	static final long SMS_TTL = 5 * 60 * 1000L, UP_TOKEN_TTL = 60 * 60 * 1000L;
	static final String[] RELATION = { "", "业主", "家人", "", "租客" };

	private final Map<String, List<JSONObject>> data = new LinkedHashMap<String, List<JSONObject>>();
	private final JSONObject conf = new JSONObject();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, Long> upTokens = new HashMap<String, Long>();
	private final Map<String, Object[]> sms = new HashMap<String, Object[]>();
	private final Map<String, String> lastSms = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final AtomicLong seq = new AtomicLong(5000);
	private final Random random = new SecureRandom();

	public Store() {
		JSONObject seed = JSON.parseObject(read("/backend/seed.json"), Feature.OrderedField);
		for (Map.Entry<String, Object> e : seed.entrySet()) {
			if (e.getValue() instanceof JSONArray) {
				List<JSONObject> list = all(e.getKey());
				for (Object o : (JSONArray) e.getValue())
					list.add((JSONObject) o);
			} else {
				conf.put(e.getKey(), e.getValue());
			}
		}
		for (JSONObject u : all("users"))
			u.put("password", sha(u.getString("password")));
		for (JSONObject f : all("files"))
			files.put(f.getString("key"), f.containsKey("base64") ? java.util.Base64.getDecoder().decode(f.getString("base64"))
					: f.getString("text").getBytes(StandardCharsets.UTF_8));
		// the shop's picture server: a plain placeholder picture for each picture name of the shop's data
		for (String list : new String[] { "categories", "goods", "shop_banners" })
			for (JSONObject o : all(list))
				for (String k : new String[] { "LOGOIMG", "ALBUM", "ADPIC" })
					for (String name : String.valueOf(o.get(k)).split(";"))
						if (!isBlank(name))
							files.put("image/wyds/" + name, placeholder(name));
	}

	/** A small PNG of one solid colour, a different one for each name. */
	static byte[] placeholder(String name) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---- generic collections ----

	public synchronized List<JSONObject> all(String name) {
		List<JSONObject> list = data.get(name);
		if (list == null)
			data.put(name, list = new ArrayList<JSONObject>());
		return list;
	}

	public synchronized JSONObject one(String name, String key, Object value) {
		List<JSONObject> l = where(name, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	public synchronized List<JSONObject> where(String name, String key, Object value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : all(name))
			if (String.valueOf(value).equals(String.valueOf(o.get(key))))
				out.add(o);
		return out;
	}

	/** Adds the record, giving it a fresh id under idKey when it has none. */
	public synchronized JSONObject add(String name, String idKey, JSONObject o) {
		if (isBlank(o.getString(idKey)))
			o.put(idKey, nextId());
		all(name).add(o);
		return o;
	}

	public String nextId() {
		return String.valueOf(seq.incrementAndGet());
	}

	/** Seed values that are not lists: version (the upgrade check), flash, pay settings. */
	public JSONObject conf(String key) {
		return conf.getJSONObject(key);
	}

	// ---- users, tokens, SMS ----

	public synchronized JSONObject user(String userId) {
		return one("users", "user_id", userId);
	}

	public synchronized JSONObject userByPhone(String phone) {
		return one("users", "phone", phone);
	}

	synchronized String login(String userId) {
		tokens.values().remove(userId); // one session per user: a new login makes the old token stale
		String t = hex(16);
		tokens.put(t, userId);
		return t;
	}

	synchronized JSONObject userByToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : user(id);
	}

	synchronized String sendSms(String phone, String act) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone + "|" + act, new Object[] { code, System.currentTimeMillis() + SMS_TTL });
		lastSms.put(phone, code);
		System.out.println("[SMS] to " + phone + " (" + (act.isEmpty() ? "phone" : act) + "): 验证码 " + code + "，5分钟内有效");
		return code;
	}

	/** True when code is the live code sent to phone for act; the code is used up. */
	synchronized boolean useSms(String phone, String act, String code) {
		Object[] c = sms.get(phone + "|" + act);
		if (c == null || code == null || !c[0].equals(code) || (Long) c[1] < System.currentTimeMillis())
			return false;
		sms.remove(phone + "|" + act);
		return true;
	}

	/** The last SMS code sent to this phone (any purpose), or null: for tests. */
	public synchronized String latestSmsCode(String phone) {
		return lastSms.get(phone);
	}

	synchronized String issueUpToken() {
		String t = "up-" + hex(16);
		upTokens.put(t, System.currentTimeMillis() + UP_TOKEN_TTL);
		return t;
	}

	synchronized boolean upTokenValid(String t) {
		Long exp = t == null ? null : upTokens.get(t);
		return exp != null && exp > System.currentTimeMillis();
	}

	/** Links resident records kept under this user's phone to the user. */
	synchronized void link(JSONObject user) {
		for (JSONObject r : where("residents", "phone", user.getString("phone")))
			if (isBlank(r.getString("user_id")))
				r.put("user_id", user.getString("user_id"));
	}

	synchronized List<JSONObject> roomsOf(String userId) {
		List<JSONObject> rooms = new ArrayList<JSONObject>();
		for (JSONObject r : where("residents", "user_id", userId)) {
			JSONObject room = one("rooms", "id", r.getString("room_id"));
			if (room != null && !rooms.contains(room))
				rooms.add(room);
		}
		return rooms;
	}

	/** 5 (visitor) without a room, else the user's type in the first room (1 owner, 2 family, 4 tenant). */
	synchronized int userType(String userId) {
		List<JSONObject> rs = where("residents", "user_id", userId);
		return rs.isEmpty() ? 5 : rs.get(0).getIntValue("user_type");
	}

	synchronized String roomName(JSONObject room) {
		return one("buildings", "id", room.get("building_id")).getString("name")
				+ one("cells", "id", room.get("cell_id")).getString("name") + room.getString("name");
	}

	/** The flat user of login and resident GET: profile, user_type, area_info, push. */
	synchronized JSONObject userView(JSONObject u) {
		JSONObject v = copy(u);
		for (String k : new String[] { "password", "face_url", "balance", "seed_note" })
			v.remove(k);
		String id = u.getString("user_id");
		v.put("user_type", userType(id));
		JSONArray areas = new JSONArray(), groups = new JSONArray();
		for (JSONObject room : roomsOf(id)) {
			JSONObject area = one("areas", "id", room.get("area_id"));
			areas.add(obj("area_id", area.get("id"), "area_name", area.get("name"), "room_id", room.get("id"),
					"display_room_name", roomName(room)));
			if (!groups.contains(area.get("id")))
				groups.add(area.get("id"));
		}
		v.put("area_info", areas);
		v.put("push", obj("alias", id, "group", groups));
		return v;
	}

	// ---- helpers ----

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** A shallow copy (new JSONObject(map) would share the map). */
	static JSONObject copy(JSONObject o) {
		return new JSONObject(new LinkedHashMap<String, Object>(o));
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty() || "null".equals(s);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String sha(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++)
			sb.append(String.format("%02x", random.nextInt(256)));
		return sb.toString();
	}

	static String read(String resource) {
		try (InputStream in = Store.class.getResourceAsStream(resource)) {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + resource, e);
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		return out.toByteArray();
	}
}
