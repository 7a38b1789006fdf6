/*
 * Stand-in for the estate backend of the residents' app (and for the SMS gateway: codes are printed on the console),
 * part of the backend replacement that also stands in for the shop backend. These are the MallAgent routes the
 * app's screens call (shared/catalog/backend.md §3), paths relative to WEB_SERVER ("/api/").
 */
package com.garritia.stubs.backend;

import static com.garritia.stubs.backend.Router.array;
import static com.garritia.stubs.backend.Router.bad;
import static com.garritia.stubs.backend.Router.dataId;
import static com.garritia.stubs.backend.Router.err;
import static com.garritia.stubs.backend.Router.notFound;
import static com.garritia.stubs.backend.Router.ok;
import static com.garritia.stubs.backend.Router.okWith;
import static com.garritia.stubs.backend.Router.result;
import static com.garritia.stubs.backend.Router.rows;
import static com.garritia.stubs.backend.Router.token;
import static com.garritia.stubs.backend.Store.isBlank;
import static com.garritia.stubs.backend.Store.now;
import static com.garritia.stubs.backend.Store.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ApiRoutes {

	static final String[] ACTION = { "", "创建", "核实", "派遣", "受理", "处理完成", "用户评价", "回访", "自动完成", "重新发起" };
	static final String[] AFFAIR_TYPE = { "", "报修", "报事", "投诉" };
	static final String CODE_WRONG = "验证码错误或已过期";

	static void register(Router r, Store s) {
		account(r, s);
		house(r, s);
		access(r, s);
		affairs(r, s);
		info(r, s);
	}

	// §3.1, §3.2: account, SMS codes, profile, face, usage events
	static void account(Router r, Store s) {
		r.open("POST", "uc/v1/login", q -> {
			JSONObject u = s.userByPhone(q.b("account"));
			if (u == null)
				throw notFound("该账号不存在");
			if (!u.getString("password").equalsIgnoreCase(q.b("password")))
				throw err(401, 40100000, "密码错误");
			s.link(u);
			JSONObject v = s.userView(u);
			v.put("access_token", s.login(u.getString("user_id")));
			return okWith(v);
		});
		r.open("PUT", "uc/v1/sms_code/([^/]*)", q -> {
			String phone = q.g(1), act = q.query.containsKey("act_type") ? q.q("act_type") : q.b("act_type");
			if (!phone.matches("1\\d{10}"))
				throw bad("手机号格式不正确");
			if ("fp".equals(act) && s.userByPhone(phone) == null)
				throw notFound("该手机号未注册");
			if (act.isEmpty() && s.userByPhone(phone) != null)
				throw err(409, 40900000, "该手机号已注册");
			s.sendSms(phone, act);
			return result();
		});
		r.open("POST", "uc/v2/resident/register/([^/]*)", q -> {
			String phone = q.b("phone"), code = isBlank(q.b("sms_code")) ? q.g(1) : q.b("sms_code");
			if (s.userByPhone(phone) != null)
				throw err(409, 40900000, "该手机号已注册");
			if (q.b("password").isEmpty())
				throw bad("密码不能为空");
			if (!s.useSms(phone, "bd", code))
				throw bad(CODE_WRONG);
			JSONObject u = s.add("users", "user_id", obj("user_id", "", "phone", phone, "password", Store.sha(q.b("password")),
					"user_name", isBlank(q.b("user_name")) ? "游客" : q.b("user_name"), "nickname", "", "sex", 0, "birthday", "",
					"address", "", "avatar", "", "company", "", "expire", ""));
			s.link(u);
			return dataId(u.getString("user_id"));
		});
		r.open("PUT", "uc/v1/account/pwd", q -> {
			JSONObject u = s.userByPhone(q.b("phone"));
			if (u == null)
				throw notFound("该手机号未注册");
			if (!s.useSms(q.b("phone"), "fp", q.b("sms_code")))
				throw bad(CODE_WRONG);
			if (q.b("new_pwd").isEmpty())
				throw bad("新密码不能为空");
			u.put("password", q.b("new_pwd").toLowerCase());
			return result();
		});
		r.on("PUT", "uc/v1/account/phone", q -> {
			String phone = q.b("new_phone");
			if (!phone.matches("1\\d{10}"))
				throw bad("手机号格式不正确");
			if (s.userByPhone(phone) != null)
				throw err(409, 40900000, "该手机号已注册");
			if (!s.useSms(phone, "", q.b("sms_code")))
				throw bad(CODE_WRONG);
			for (JSONObject res : s.where("residents", "user_id", q.uid()))
				res.put("phone", phone);
			q.user.put("phone", phone);
			return result();
		});
		r.on("PUT", "uc/v1/account/([^/]*)/pwd", q -> {
			if (!q.user.getString("password").equalsIgnoreCase(q.b("old_pwd")))
				throw err(400, 40100000, "原密码错误");
			if (q.b("new_pwd").isEmpty())
				throw bad("新密码不能为空");
			q.user.put("password", q.b("new_pwd").toLowerCase());
			return result();
		});
		r.on("GET", "uc/v1/resident/([^/]*)", q -> {
			JSONObject u = s.user(q.g(1));
			if (u == null)
				throw notFound("用户不存在");
			return okWith(s.userView(u));
		});
		r.on("PATCH", "uc/v1/resident/([^/]*)", q -> {
			if (!q.g(1).equals(q.uid()))
				throw err(403, 40300000, "只能修改自己的资料");
			for (String k : new String[] { "avatar", "nickname", "birthday", "company", "address" })
				if (q.body.containsKey(k))
					q.user.put(k, q.b(k));
			if (q.body.containsKey("sex"))
				q.user.put("sex", q.body.getIntValue("sex"));
			return result();
		});
		r.on("POST", "accessctrl/v1/face_id", q -> {
			q.user.put("face_url", Upload.saveBase64(s, q, "face", q.b("user_photo")));
			return result();
		});
		r.open("POST", "trace/v1/event", q -> {
			JSONObject e = Store.copy(q.body);
			e.put("time", now());
			s.add("events", "id", e);
			return result();
		});
	}

	// §3.3: estate tree, house phones, binding, household members
	static void house(Router r, Store s) {
		for (String level : new String[] { "area", "building", "cell", "floor", "room" })
			r.on("GET", "uc/v1/" + level, q -> {
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject o : s.all(level + "s")) {
					boolean match = true;
					for (String k : new String[] { "area_id", "building_id", "cell_id", "floor_id" })
						match &= q.q(k).isEmpty() || !o.containsKey(k) || q.q(k).equals(o.getString(k));
					if (match)
						out.add(obj("label", o.get("name"), "value", o.get("id")));
				}
				return rows(out);
			});
		r.on("GET", "uc/v2/mgt/resident/([^/]*)", q -> {
			List<String> phones = new ArrayList<String>();
			for (JSONObject res : s.where("residents", "room_id", q.g(1)))
				if (!phones.contains(res.getString("phone")))
					phones.add(res.getString("phone"));
			JSONArray out = new JSONArray();
			for (String p : phones)
				out.add(obj("phone", p));
			return out;
		});
		r.on("POST", "uc/v2/resident/room/binding", q -> {
			String room = q.b("room_id");
			if (s.one("rooms", "id", room) == null)
				throw notFound("房屋不存在");
			boolean valid = false;
			for (JSONObject res : s.where("residents", "room_id", room))
				valid = valid || s.useSms(res.getString("phone"), "bd", q.b("sms_code"));
			if (!valid)
				throw bad(CODE_WRONG);
			int type = q.body.getIntValue("user_type");
			if (resident(s, room, q.uid()) == null)
				s.add("residents", "id", obj("id", "R" + s.nextId(), "room_id", room, "user_id", q.uid(), "phone",
						q.user.get("phone"), "user_name", q.user.get("user_name"), "user_type", type == 1 || type == 4 ? type : 2));
			return ok();
		});
		r.on("GET", "uc/v1/resident/room/([^/]*)/person", q -> {
			JSONArray out = new JSONArray();
			for (JSONObject res : s.where("residents", "room_id", q.g(1)))
				out.add(obj("user_id", isBlank(res.getString("user_id")) ? res.get("id") : res.get("user_id"), "user_name",
						res.get("user_name"), "phone", res.get("phone"), "relation", Store.RELATION[res.getIntValue("user_type")]));
			return out;
		});
		r.on("POST", "uc/v2/resident/room/user/([^/]*)/([^/]*)", q -> {
			String room = q.g(1), phone = q.b("phone");
			if (s.one("rooms", "id", room) == null)
				throw notFound("房屋不存在");
			if (resident(s, room, q.uid()) == null)
				throw err(403, 40300000, "您不是该房屋的住户");
			if (q.b("user_name").trim().isEmpty() || !phone.matches("1\\d{10}"))
				throw bad("请填写正确的姓名和手机号");
			for (JSONObject res : s.where("residents", "room_id", room))
				if (phone.equals(res.getString("phone")))
					throw err(409, 40900000, "该手机号已是本房屋住户");
			JSONObject u = s.userByPhone(phone);
			s.add("residents", "id", obj("id", "R" + s.nextId(), "room_id", room, "user_id", u == null ? "" : u.get("user_id"),
					"phone", phone, "user_name", q.b("user_name"), "user_type", "4".equals(q.b("user_type")) ? 4 : 2));
			return ok();
		});
		r.on("DELETE", "uc/v1/mgt/resident/([^/]*)/room/([^/]*)", q -> {
			for (JSONObject res : s.where("residents", "room_id", q.g(2)))
				if (q.g(1).equals(res.getString("user_id")) || q.g(1).equals(res.getString("id"))) {
					s.all("residents").remove(res);
					return ok();
				}
			throw notFound("该住户不存在");
		});
	}

	static JSONObject resident(Store s, String room, String userId) {
		for (JSONObject res : s.where("residents", "room_id", room))
			if (userId.equals(res.getString("user_id")))
				return res;
		return null;
	}

	// §3.4: lock white list, door QR code, visitors
	static void access(Router r, Store s) {
		r.on("GET", "accessctrl/v1/access_device", q -> {
			JSONArray out = new JSONArray();
			for (String area : areas(s, q.uid()))
				for (JSONObject lock : s.where("locks", "area_id", area))
					out.add(obj("access_device_code", lock.get("access_device_code"), "access_device_pwd",
							lock.get("access_device_pwd"), "bt_mac_addr", lock.get("bt_mac_addr"), "rssi", lock.getString("rssi")));
			return out;
		});
		r.on("POST", "accessctrl/v1/qrcode", q -> {
			List<String> areas = areas(s, q.uid());
			if (areas.isEmpty())
				throw bad("您还没有绑定房屋");
			String area = areas.contains(q.b("area_id")) ? q.b("area_id") : areas.get(0);
			return token("DOOR-" + area + "-" + q.uid() + "-" + s.hex(8));
		});
		r.on("POST", "accessctrl/v1/visitor/face_id", q -> {
			JSONObject v = visitor(s, q, 1);
			v.put("visitor_photo", Upload.saveBase64(s, q, "visitor", q.b("visitor_photo")));
			s.add("visitors", "id", v);
			return result();
		});
		r.on("POST", "accessctrl/v1/qrcode/visitor", q -> {
			JSONObject v = visitor(s, q, 2);
			v.put("key_data", "VISIT-" + v.get("room_id") + "-" + s.hex(8));
			s.add("visitors", "id", v);
			return token(v.getString("key_data"));
		});
		r.on("GET", "accessctrl/v1/visitor(?:/[^/]*)?", q -> {
			List<JSONObject> list = new ArrayList<JSONObject>(s.where("visitors", "user_id", q.uid()));
			Collections.reverse(list);
			return array(list);
		});
	}

	static List<String> areas(Store s, String userId) {
		List<String> out = new ArrayList<String>();
		for (JSONObject room : s.roomsOf(userId))
			if (!out.contains(room.getString("area_id")))
				out.add(room.getString("area_id"));
		return out;
	}

	static JSONObject visitor(Store s, Router.Req q, int type) {
		List<JSONObject> rooms = s.roomsOf(q.uid());
		if (rooms.isEmpty())
			throw bad("您还没有绑定房屋");
		if (q.b("visitor_name").trim().isEmpty() || q.b("visitor_phone").trim().isEmpty())
			throw bad("请填写访客姓名和手机号");
		JSONObject room = rooms.get(0);
		for (JSONObject rm : rooms)
			if (rm.getString("id").equals(q.b("room_id")))
				room = rm;
		JSONObject area = s.one("areas", "id", room.get("area_id"));
		return obj("id", "", "user_id", q.uid(), "room_id", room.get("id"), "room_addr", area.getString("name") + s.roomName(room),
				"visitor_name", q.b("visitor_name"), "visitor_phone", q.b("visitor_phone"), "create_time", now(),
				"start_valid_date", q.b("start_valid_date"), "end_valid_date", q.b("end_valid_date"), "visitor_photo", "",
				"key_data", "", "visitor_type", type);
	}

	// §3.5: one collection of affairs, v1 and v2 views, timeline, evaluation, confirm, the staff dealinfo route
	static void affairs(Router r, Store s) {
		r.on("GET", "customer/v1/subjectslist", q -> array(s.all("repair_types")));
		r.on("POST", "customer/v2/affair", q -> {
			int type = q.body.getIntValue("affair_type"), sub = q.body.getIntValue("affair_subtype");
			JSONObject st = s.one("affair_subtypes", "id", sub);
			String name = st != null ? st.getString("name") : AFFAIR_TYPE[Math.max(0, Math.min(type, 3))];
			return dataId(newAffair(s, q, type, name, st != null ? st.getString("type_code") : "", name).getString("id"));
		});
		r.on("POST", "customer/v1/repair", q -> {
			String tc = q.b("type_code"), sc = q.b("subject_code"), tn = "报修", sn = "";
			for (JSONObject t : s.all("repair_types"))
				if (tc.equals(t.getString("type_code"))) {
					tn = t.getString("type_name");
					for (Object o : t.getJSONArray("subject_list"))
						if (sc.equals(((JSONObject) o).getString("subject_code")))
							sn = ((JSONObject) o).getString("subject_name");
				}
			return dataId(newAffair(s, q, 1, tn, tc, sn).getString("id"));
		});
		r.on("POST", "customer/v1/complaint", q -> {
			boolean complaint = "2002".equals(q.b("type_code"));
			return dataId(newAffair(s, q, complaint ? 3 : 2, complaint ? "投诉" : "建议", q.b("type_code"),
					complaint ? "物业投诉" : "咨询建议").getString("id"));
		});
		r.on("GET", "customer/v2/affair", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject a : mine(s, q.uid(), 1, 2, 3))
				out.add(obj("id", a.get("id"), "affairStatus", a.get("affair_status"), "affairType", a.get("affair_type"),
						"affairTypeDisplayName", a.get("subject_name"), "affairSubtypeName", a.get("subject_name"), "createTime",
						a.get("create_time"), "note", a.get("note")));
			return rows(out);
		});
		r.on("GET", "customer/v1/repair/userrepairaffairs/([^/]*)", q -> rows(v1Rows(mine(s, q.uid(), 1))));
		r.on("GET", "customer/v1/complaint/usercomplaint_affairs/([^/]*)", q -> rows(v1Rows(mine(s, q.uid(), 2, 3))));
		r.on("GET", "customer/v1/(?:repair|complaint)/detail/([^/]*)", q -> {
			JSONObject a = affair(s, q.g(1)), ev = a.getJSONObject("evaluation"), d = dealer(s, a);
			return ok("id", a.get("id"), "affair_status", a.get("affair_status"), "type_code", a.get("type_code"), "type_name",
					a.get("type_name"), "subject_name", a.get("subject_name"), "note", a.get("note"), "commit_time",
					a.get("commit_time"), "address", a.get("addr"), "phone", a.get("phone"), "affair_attachments",
					a.get("affair_attachments"), "deal_attachments", a.get("deal_attachments"), "affair_dispatch",
					a.get("dispatch_id") == null ? null : obj("dispatch_id", a.get("dispatch_id"), "deal_result", a.get("deal_result")),
					"dealuser_id", d.get("user_id"), "dealuser_name", d.get("user_name"), "dealuser_phone", d.get("phone"),
					"deal_useravatar", d.get("avatar"), "user_evaluation", ev == null ? null : obj("affair_id", a.get("id"),
							"affair_type", a.get("affair_type"), "dealuser_id", a.get("dealuser_id"), "score", ev.get("score"),
							"user_evaluation", ev.get("text")));
		});
		r.on("GET", "customer/v2/affair/([^/]*)", q -> {
			JSONObject a = affair(s, q.g(1)), ev = a.getJSONObject("evaluation"), d = dealer(s, a);
			return ok("id", a.get("id"), "affairStatus", a.get("affair_status"), "affairType", a.get("affair_type"),
					"affairTypeDisplayName", a.get("subject_name"), "affairSubtypeName", a.get("subject_name"), "note",
					a.get("note"), "createTime", a.get("create_time"), "addr", a.get("addr"), "phone", a.get("phone"),
					"affairAttachments", a.get("affair_attachments"), "dealAttachments", a.get("deal_attachments"),
					"evaluationAttachments", a.get("evaluation_attachments"), "affairDispatch", a.get("dispatch_id") == null ? null
							: obj("dispatchId", a.get("dispatch_id"), "dealResult", a.get("deal_result")),
					"dealUserId", d.get("user_id"), "dealUserName", d.get("user_name"), "dealUserTel", d.get("phone"),
					"dealUseravatar", d.get("avatar"), "confirmed", a.getBooleanValue("confirmed"), "userEvaluation",
					ev == null ? null : obj("userScore", ev.get("score"), "userEvaluation", ev.get("text")));
		});
		r.on("GET", "customer/v1/timeline/([^/]*)", q -> array(s.where("timeline", "affair_id", affair(s, q.g(1)).get("id"))));
		r.on("POST", "customer/v2/affair/([^/]*)/confirmed", q -> {
			JSONObject a = own(s, q, q.g(1));
			if (a.getIntValue("affair_status") != 3)
				throw bad("该事务尚未处理完成");
			a.put("confirmed", true);
			return result();
		});
		r.on("PATCH", "customer/v1/dispatch/userevaluation", q -> {
			JSONObject a = own(s, q, q.b("affair_id"));
			if (a.getIntValue("affair_status") != 3)
				throw bad(a.getIntValue("affair_status") > 3 ? "该事务已评价" : "该事务尚未处理完成，暂不能评价");
			int score = q.body.getIntValue("score");
			a.put("evaluation", obj("score", score == 5 || score == 3 ? score : 1, "text", q.b("user_evaluation")));
			a.put("evaluation_attachments", atts(isBlank(q.b("audio_url")) ? null : q.b("audio_url"), 7));
			a.put("affair_status", 4);
			timeline(s, a, 6, isBlank(q.b("user_evaluation")) ? "用户已评价" : q.b("user_evaluation"), a.getJSONArray("evaluation_attachments"));
			return result();
		});
		// the one staff route served: the app's own MallAgent.dealRepairsTask moves an affair to "dealt"
		r.on("PATCH", "customer/v1/dispatch/dealinfo", q -> {
			JSONObject a = affair(s, q.b("affair_id"));
			if (a.getIntValue("affair_status") >= 3)
				throw bad("该事务已处理");
			JSONArray deal = atts(q.body.get("image_list"), 1);
			deal.addAll(atts(isBlank(q.b("audio_url")) ? null : q.b("audio_url"), 6));
			a.put("deal_attachments", deal);
			a.put("dispatch_id", isBlank(q.b("dispatch_id")) ? s.nextId() : q.b("dispatch_id"));
			a.put("dealuser_id", isBlank(q.b("dealuser_id")) ? q.uid() : q.b("dealuser_id"));
			a.put("deal_result", q.b("deal_result"));
			a.put("affair_status", 3);
			timeline(s, a, 5, isBlank(q.b("deal_result")) ? "已处理完成，请确认" : q.b("deal_result"), deal);
			return result();
		});
	}

	static JSONObject newAffair(Store s, Router.Req q, int type, String typeName, String typeCode, String subjectName) {
		if (q.b("note").trim().isEmpty())
			throw bad("请填写描述内容");
		JSONArray attach = atts(q.body.get("image_list"), 1);
		attach.addAll(atts(isBlank(q.b("audio_url")) ? null : q.b("audio_url"), 6));
		List<String> areas = areas(s, q.uid());
		JSONObject a = s.add("affairs", "id", obj("id", "", "affair_type", type, "affair_subtype", q.body.getIntValue("affair_subtype"),
				"type_name", typeName, "type_code", typeCode, "subject_name", subjectName, "commituser_id", q.uid(), "area_id",
				isBlank(q.b("area_id")) ? (areas.isEmpty() ? "" : areas.get(0)) : q.b("area_id"), "addr",
				isBlank(q.b("addr")) ? q.b("address") : q.b("addr"), "phone", isBlank(q.b("phone")) ? q.user.get("phone") : q.b("phone"),
				"note", q.b("note"), "commit_time", isBlank(q.b("commit_time")) ? now() : q.b("commit_time"), "create_time", now(),
				"affair_status", 0, "affair_attachments", attach, "deal_attachments", new JSONArray(), "evaluation_attachments",
				new JSONArray()));
		timeline(s, a, 1, "您的" + subjectName + "已提交，等待物业处理", attach);
		return a;
	}

	static List<JSONObject> mine(Store s, String userId, Integer... types) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : s.where("affairs", "commituser_id", userId))
			if (java.util.Arrays.asList(types).contains(a.getInteger("affair_type")))
				out.add(0, a);
		return out;
	}

	static List<JSONObject> v1Rows(List<JSONObject> affairs) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : affairs)
			out.add(obj("id", a.get("id"), "affair_status", a.get("affair_status"), "commit_time", a.get("commit_time"), "note",
					a.get("note"), "type_name", a.get("type_name"), "subject_name", a.get("subject_name"), "type_code",
					a.getIntValue("affair_type") == 3 ? "2002" : a.getIntValue("affair_type") == 2 ? "2001" : a.get("type_code")));
		return out;
	}

	static JSONObject affair(Store s, String id) {
		JSONObject a = s.one("affairs", "id", id);
		if (a == null)
			throw notFound("事务不存在");
		return a;
	}

	/** The affair, which must be the caller's. */
	static JSONObject own(Store s, Router.Req q, String id) {
		JSONObject a = affair(s, id);
		if (!q.uid().equals(a.getString("commituser_id")))
			throw err(403, 40300000, "无权操作该事务");
		return a;
	}

	static JSONObject dealer(Store s, JSONObject a) {
		JSONObject d = a.get("dealuser_id") == null ? null : s.one("service_team", "user_id", a.get("dealuser_id"));
		if (d == null && a.get("dealuser_id") != null)
			d = s.user(a.getString("dealuser_id"));
		return d == null ? new JSONObject() : obj("user_id", a.get("dealuser_id"), "user_name", d.get("user_name"), "phone",
				d.get("phone"), "avatar", d.get("avatar"));
	}

	static JSONArray atts(Object urls, int sourceType) {
		JSONArray out = new JSONArray();
		if (urls instanceof String)
			urls = Collections.singletonList(urls);
		if (urls instanceof List)
			for (Object u : (List<?>) urls)
				if (u != null && !isBlank(u.toString()))
					out.add(obj("url", u.toString(), "source_type", sourceType));
		return out;
	}

	static void timeline(Store s, JSONObject a, int action, String message, JSONArray attachments) {
		s.add("timeline", "id", obj("id", "", "affair_id", a.get("id"), "action_type", action, "action_type_name", ACTION[action],
				"message", message, "time_stamp", now(), "attachment_list", attachments));
	}

	// §3.6–§3.9: portal, news, flash, version, upload token, service team, feedback, fees, parcels
	static void info(Router r, Store s) {
		r.on("GET", "info/v1/home", q -> ok("banner", s.all("banners"), "notice", s.where("articles", "category", "notice"),
				"news", s.where("articles", "category", "news")));
		r.on("GET", "info/v1/article/([^/]*)", q -> rows(s.where("articles", "category", q.g(1))));
		r.open("GET", "misc/v2/flash/([^/]*)", q -> okWith(s.conf("flash")));
		r.open("GET", "misc/v1/ver", q -> okWith(s.conf("version")));
		r.on("GET", "misc/v1/qiniu/up_token", q -> ok("up_token", s.issueUpToken()));
		r.on("GET", "misc/v1/area/([^/]*)/service_team", q -> array(q.g(1).isEmpty() ? s.all("service_team")
				: s.where("service_team", "area_id", q.g(1))));
		r.on("POST", "misc/v1/suggestion", q -> {
			if (q.b("suggestion").trim().isEmpty())
				throw bad("请填写反馈内容");
			s.add("suggestions", "id", obj("id", "", "user_id", q.uid(), "suggestion", q.b("suggestion"), "time", now()));
			return result();
		});
		// property fees: bills of the caller's rooms; a pay request makes a pending order and nothing marks it paid
		r.on("GET", "pay/v1/room", q -> {
			JSONArray out = new JSONArray();
			for (JSONObject room : s.roomsOf(q.uid()))
				if (q.q("area_id").isEmpty() || q.q("area_id").equals(room.getString("area_id")))
					out.add(obj("id", room.get("id"), "house_name", s.one("areas", "id", room.get("area_id")).getString("name")
							+ s.roomName(room)));
			return out;
		});
		r.on("GET", "pay/v1/room/([^/]*)/property_fee", q -> {
			JSONObject room = myRoom(s, q, q.g(1));
			JSONArray arrears = new JSONArray(), paid = new JSONArray();
			for (JSONObject b : s.where("bills", "room_id", room.get("id")))
				(b.getBooleanValue("paid") ? paid : arrears).add(obj("datetime", b.get("datetime"), "desc", b.get("desc"), "fee", b.get("fee")));
			return ok("sn", "PF" + room.get("id"), "arrears", arrears, "paied", paid);
		});
		r.on("POST", "pay/v1/property/channel/(alipay|wx)", q -> {
			JSONObject room = myRoom(s, q, q.b("room_id"));
			JSONArray months = q.body.getJSONArray("arrears");
			if (months == null || months.isEmpty() || q.body.getIntValue("fee_total") <= 0)
				throw bad("请选择要缴费的月份");
			JSONObject po = s.add("payorders", "id", obj("id", "", "channel", q.g(1), "user_id", q.uid(), "room_id", room.get("id"),
					"sn", q.b("sn"), "fee_total", q.b("fee_total"), "arrears", months, "status", "unpaid", "create_time", now()));
			JSONObject pay = s.conf("pay");
			String no = "PF" + po.get("id"), yuan = String.format("%.2f", q.body.getIntValue("fee_total") / 100.0);
			// The Alipay order string carries the fixed value sign=unsigned. Alipay's app payment
			// checks an RSA2 signature over this string, so the client cannot complete a payment
			// with it.
			if ("alipay".equals(q.g(1)))
				return ok("order_id", "app_id=" + pay.get("alipay_app_id") + "&method=alipay.trade.app.pay&charset=utf-8"
						+ "&biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + yuan + "\",\"subject\":\"物业费\"}"
						+ "&sign_type=RSA2&sign=unsigned");
			// The prepayid is built here from the order number and random hex, and sign is the
			// fixed "unsigned". WeChat Pay issues the prepay id from its own order API and checks
			// a signature on the app's pay request.
			return ok("appid", pay.get("wx_app_id"), "package", "Sign=WXPay", "prepayid", "wx" + no + s.hex(6), "partnerid",
					pay.get("wx_partner_id"), "noncestr", s.hex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
					"sign", "unsigned");
		});
		// parcels
		r.on("GET", "express/v1/mgt/info/([^/]*)", q -> {
			List<JSONObject> list = new ArrayList<JSONObject>(s.where("parcels", "user_id", q.uid()));
			Collections.reverse(list);
			return array(list);
		});
		r.on("GET", "express/v1/mgt/shipper", q -> {
			JSONArray out = new JSONArray();
			for (JSONObject sh : s.all("shippers"))
				out.add(obj("shipper_id", sh.get("shipper_id"), "shipperCode", sh.get("shipperCode"), "shipperName",
						sh.get("shipperName"), "shipper_phone", sh.get("shipper_phone")));
			return out;
		});
		r.on("GET", "express/v1/mgt/shipper/code/([^/]*)", q -> {
			JSONArray out = new JSONArray();
			for (JSONObject sh : s.all("shippers"))
				if (q.g(1).matches(sh.getString("pattern")))
					out.add(obj("shipperCode", sh.get("shipperCode"), "shipperName", sh.get("shipperName")));
			return ok("logisticCode", q.g(1), "shippers", out);
		});
		r.on("POST", "express/v1/mgt/subscription", q -> {
			String code = q.b("express_code").trim();
			if (code.isEmpty() || q.b("shipper_code").isEmpty())
				return ok("success", false, "reason", "请填写快递单号并选择快递公司");
			for (JSONObject p : s.where("parcels", "user_id", q.uid()))
				if (code.equals(p.getString("express_code")))
					return ok("success", false, "reason", "该快递单号已添加");
			JSONObject t = trace(s, q.b("shipper_code"), code);
			JSONArray traces = t.getJSONArray("traces");
			s.add("parcels", "express_id", obj("express_id", "", "express_code", code, "shipper_code", q.b("shipper_code"),
					"shipper_name", q.b("shipper_name"), "user_id", q.uid(), "express_status", t.get("express_status"), "last_trace",
					traces.isEmpty() ? "" : traces.getJSONObject(traces.size() - 1).get("station"), "update_time", now()));
			return ok("success", true);
		});
	}

	static JSONObject myRoom(Store s, Router.Req q, String roomId) {
		for (JSONObject room : s.roomsOf(q.uid()))
			if (room.getString("id").equals(roomId))
				return room;
		throw notFound("未找到该房屋");
	}

	static JSONObject trace(Store s, String shipperCode, String code) {
		JSONObject sh = s.one("shippers", "shipperCode", shipperCode), t = s.one("express_traces", "express_code", code);
		return obj("express_code", code, "shipper_code", shipperCode, "shipper_name", sh == null ? "" : sh.get("shipperName"),
				"express_status", t == null ? 0 : t.get("express_status"), "traces", t == null ? new JSONArray() : t.get("traces"));
	}
}
