/*
 * Stand-in for the shop backend of the residents' app (shared/catalog/backend.md §4), part of the backend replacement
 * that also stands in for the estate backend and the SMS gateway. Form POSTs to /appHome, /appFunction and /appPay,
 * answered {SUCCESS, MSG, OBJECT} with HTTP 200. Payments stay unpaid: only an order of amount 0 is settled here.
 */
package com.garritia.stubs.backend;

import static com.garritia.stubs.backend.Router.shop;
import static com.garritia.stubs.backend.Store.isBlank;
import static com.garritia.stubs.backend.Store.now;
import static com.garritia.stubs.backend.Store.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ShopRoutes {

	static final String[] GOODS_KEYS = { "GOODS_ID", "STORE_ID", "GOODSTYPE", "CATEGORY_ID1", "CATEGORY_ID2", "CATEGORY_ID3",
			"BRAND_ID", "BRANDNAME", "GOODSNAME", "BARCODE", "LOGOIMG", "ALBUM", "DESCRIPTION", "MARKETPRICE", "PRICE", "AMOUNT",
			"ALARMAMOUNT", "SOLDCOUNT", "STAR_TIME", "END_TIME", "SCORE", "SPECIFICATIONS", "QUALITY", "ORIGIN", "DETAILDESC",
			"ISONSALE", "ISBEST", "ISHOT", "DELETED", "OK", "SURPLUSTIME", "HAVESUM", "NEEDSUM" };
	static final String[] DETAIL_KEYS = { "ORDER_ID", "ORDERNO", "ORDERPAYNO", "PAYSTATUS", "ORDERSTATUS", "SHIPPINGSTATUS",
			"RETURNSTATUS", "URGESTATUS", "CONSIGNEE", "CONSIGNEETEL", "PROVINCENAME", "CITYNAME", "DISTRICTNAME", "ADDRESS",
			"STORE_ID", "STORENAME", "TEL", "GOODSMONEY", "SHIPPINGFEE", "PACKFEE", "COUPONPAY", "SUM", "NEEDPAY", "TOTALFEE",
			"ADDTIME", "PAYTIME", "PAYTYPE", "EXPECTTIME", "ORDERTIPS", "VERIFICATIONCODE", "NUM", "USER_ID", "ROOM_ID", "AREA_ID",
			"USER_COUPON_ID", "DELIVERYTYPE", "ONLINEPAY", "BALANCEPAY", "USERDELETED", "SHIPPINGTIME", "RECEIVETIME" };
	static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm"), DAY = new SimpleDateFormat("yyyy-MM-dd");

	static void register(Router r, Store s) {
		catalogue(r, s);
		cart(r, s);
		orders(r, s);
		account(r, s);
	}

	// home, categories, search, goods, reviews
	static void catalogue(Router r, Store s) {
		r.open("POST", "appHome/bannerList", q -> s.where("shop_banners", "ADPLACE_ID", q.f("ADPLACE_ID")));
		r.open("POST", "appHome/addBannerClick", q -> {
			JSONObject b = s.one("shop_banners", "AD_ID", q.f("AD_ID"));
			if (b != null)
				b.put("CLICKCOUONT", String.valueOf(b.getIntValue("CLICKCOUONT") + 1));
			return "";
		});
		r.open("POST", "appHome/promotionList", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject p : s.all("promotions")) {
				JSONObject g = goods(s, p.getString("GOODS_ID"));
				JSONObject v = obj("GOODSNAME", g.get("GOODSNAME"), "LOGOIMG", g.get("LOGOIMG"), "PRICE", g.get("PRICE"),
						"SPECIFICATIONS", g.get("SPECIFICATIONS"), "STORE_ID", g.get("STORE_ID"), "DESCRIPTION", g.get("DESCRIPTION"),
						"GOODSTYPE", g.get("GOODSTYPE"), "DELETED", "0");
				v.putAll(p);
				out.add(v);
			}
			return page(out, q);
		});
		r.open("POST", "appHome/secondClassList", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : s.where("categories", "CATEGORYGRADE", "2"))
				if (q.f("CATEGORYTYPE").equals(c.getString("CATEGORYTYPE")))
					out.add(c);
			return out;
		});
		r.open("POST", "appHome/recommendGoodsList", q -> page(find(s, "CATEGORY_ID1", q.f("CATEGORY_ID1"), "ISBEST", "1", "ISONSALE", "1"), q));
		r.open("POST", "appHome/groupPurchaseGoodsList", q -> page(find(s, "CATEGORY_ID1",
				q.f("CATEGORY_ID1").isEmpty() ? "3" : q.f("CATEGORY_ID1")), q));
		Router.Handler classList = q -> {
			JSONArray out = new JSONArray();
			for (JSONObject second : s.where("categories", "PARENTID", q.f("CATEGORY_ID"))) {
				JSONArray third = new JSONArray();
				for (JSONObject c : s.where("categories", "PARENTID", second.get("CATEGORY_ID"))) {
					JSONObject t = Store.copy(c);
					t.put("goods", find(s, "CATEGORY_ID3", c.getString("CATEGORY_ID"), "ISONSALE", "1"));
					third.add(t);
				}
				JSONObject v = Store.copy(second);
				v.put("THIRDLIST", third);
				out.add(v);
			}
			return out;
		};
		r.open("POST", "appFunction/classList", classList);
		r.open("POST", "appFunction/classList2", classList);
		r.open("POST", "appFunction/hotWord", q -> s.all("hotwords"));
		r.open("POST", "appFunction/hotWordClick", q -> {
			JSONObject h = s.one("hotwords", "HOTKEYWORD_ID", q.f("HOTKEYWORD_ID"));
			if (h != null)
				h.put("SEARCHCOUNT", String.valueOf(h.getIntValue("SEARCHCOUNT") + 1));
			return "";
		});
		r.open("POST", "appFunction/searchList", q -> {
			List<JSONObject> out = find(s, "CATEGORY_ID1", q.f("CATEGORY_ID1"), "CATEGORY_ID2", q.f("CATEGORY_ID2"), "CATEGORY_ID3",
					q.f("CATEGORY_ID3"), "ISHOT", q.f("ISHOT"), "ISSALE", q.f("ISSALE"), "ISONSALE", "1");
			for (java.util.Iterator<JSONObject> it = out.iterator(); it.hasNext();)
				if (!it.next().getString("GOODSNAME").contains(q.f("TITLE")))
					it.remove();
			String order = q.f("ORDERFIELD");
			Comparator<JSONObject> by = "soldcount".equals(order) ? cmp("SOLDCOUNT", true) : "priceasc".equals(order)
					? cmp("PRICE", false) : "pricedesc".equals(order) ? cmp("PRICE", true) : "score".equals(order) ? cmp("SCORE", true) : null;
			if (by != null)
				Collections.sort(out, by);
			return page(out, q);
		});
		Router.Handler detail = q -> {
			JSONObject g = s.one("goods", "GOODS_ID", q.f("GOODS_ID"));
			if (g == null)
				throw Router.bad("商品不存在");
			JSONObject v = goods(s, g.getString("GOODS_ID"));
			v.put("TEL", s.one("stores", "STORE_ID", g.get("STORE_ID")).get("TEL"));
			return v;
		};
		r.open("POST", "appFunction/goodsDetails", detail);
		r.open("POST", "appFunction/groupGoodsDetails", detail);
		r.open("POST", "appFunction/goodsComment", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>(s.where("comments", "GOODS_ID", q.f("GOODS_ID")));
			Collections.reverse(out);
			return page(out, q);
		});
	}

	// cart and settlement
	static void cart(Router r, Store s) {
		r.open("POST", "appFunction/addCart", q -> {
			user(s, q);
			JSONObject g = s.one("goods", "GOODS_ID", q.f("GOODS_ID"));
			if (g == null)
				throw Router.bad("商品不存在");
			for (JSONObject c : s.where("carts", "USER_ID", q.f("USER_ID")))
				if (g.getString("GOODS_ID").equals(c.getString("GOODS_ID"))) {
					c.put("GOODS_NUM", String.valueOf(c.getIntValue("GOODS_NUM") + 1));
					return shop(true, "已加入购物车", null);
				}
			s.add("carts", "USER_CART_ID", obj("USER_CART_ID", "", "USER_ID", q.f("USER_ID"), "GOODS_ID", g.get("GOODS_ID"),
					"STORE_ID", g.get("STORE_ID"), "GOODS_TYPE", g.getString("GOODSTYPE"), "GOODS_NUM", "1", "EDITTIME", now()));
			return shop(true, "已加入购物车", null);
		});
		r.open("POST", "appFunction/userCat", q -> {
			int n = 0;
			for (JSONObject c : s.where("carts", "USER_ID", user(s, q).get("user_id")))
				n += c.getIntValue("GOODS_NUM");
			return String.valueOf(n);
		});
		r.open("POST", "appFunction/userCatList", q -> {
			JSONArray market = new JSONArray(), food = new JSONArray();
			for (JSONObject c : s.where("carts", "USER_ID", user(s, q).get("user_id"))) {
				JSONObject g = goods(s, c.getString("GOODS_ID")), v = Store.copy(c);
				for (String k : new String[] { "LOGOIMG", "GOODSNAME", "SPECIFICATIONS", "MARKETPRICE", "PRICE", "ISONSALE", "AMOUNT" })
					v.put(k, g.get(k));
				v.put("STORE_STATUS", "1");
				v.put("DELETED", "0");
				("2".equals(c.getString("GOODS_TYPE")) ? food : market).add(v);
			}
			JSONObject addr = defaultAddress(s, q.f("USER_ID"));
			return obj("ADDRESS", addr == null ? new JSONObject() : addr, "SUPERMARKETLIST", market, "RESTAURANTLIST", food);
		});
		r.open("POST", "appFunction/userCatDeleted", q -> {
			for (String id : q.f("USER_CART_ID_LIST").split(";"))
				s.all("carts").remove(s.one("carts", "USER_CART_ID", id));
			return "";
		});
		r.open("POST", "appFunction/userCartNumber", q -> {
			JSONObject c = s.one("carts", "USER_CART_ID", q.f("USER_CART_ID"));
			if (c == null)
				throw Router.bad("购物车商品不存在");
			int n = c.getIntValue("GOODS_NUM") + ("-1".equals(q.f("TYPE")) ? -1 : 1);
			if (n < 1)
				throw Router.bad("数量不能少于1");
			c.put("GOODS_NUM", String.valueOf(n));
			return "";
		});
		r.open("POST", "appFunction/cartPayNow", q -> {
			user(s, q);
			List<String[]> items = new ArrayList<String[]>();
			List<String> cartIds = new ArrayList<String>();
			for (String id : q.f("USER_CART_ID_LIST").split(";")) {
				JSONObject c = s.one("carts", "USER_CART_ID", id);
				if (c != null && c.getString("USER_ID").equals(q.f("USER_ID"))) {
					items.add(new String[] { c.getString("GOODS_ID"), c.getString("GOODS_NUM") });
					cartIds.add(id);
				}
			}
			return settlement(s, q.f("USER_ID"), items, cartIds, null);
		});
		r.open("POST", "appFunction/buyNow", q -> {
			user(s, q);
			if (s.one("goods", "GOODS_ID", q.f("GOODS_ID")) == null)
				throw Router.bad("商品不存在");
			return settlement(s, q.f("USER_ID"), Collections.singletonList(new String[] { q.f("GOODS_ID"), "1" }),
					new ArrayList<String>(), null);
		});
		r.open("POST", "appFunction/payNow", q -> {
			JSONObject o = order(s, q.f("ORDER_ID"));
			if (o.getIntValue("PAYSTATUS") != 0 || o.getIntValue("ORDERSTATUS") == 5)
				throw Router.bad("该订单不能支付");
			List<String[]> items = new ArrayList<String[]>();
			for (Object d : o.getJSONArray("GOODSLIST"))
				items.add(new String[] { ((JSONObject) d).getString("GOODS_ID"), ((JSONObject) d).getString("AMOUNT") });
			return settlement(s, o.getString("USER_ID"), items, new ArrayList<String>(), o.getString("ORDERNO"));
		});
	}

	/** The confirm-order screen's data for these (goods id, amount) pairs, grouped by store. */
	static JSONObject settlement(Store s, String userId, List<String[]> items, List<String> cartIds, String orderNo) {
		if (items.isEmpty())
			throw Router.bad("请选择商品");
		JSONArray stores = new JSONArray();
		double money = 0, pack = 0, ship = 0;
		boolean food = false;
		for (String[] it : items) {
			JSONObject g = goods(s, it[0]), st = null;
			for (Object o : stores)
				if (((JSONObject) o).getString("STORE_ID").equals(g.getString("STORE_ID")))
					st = (JSONObject) o;
			if (st == null) {
				JSONObject store = s.one("stores", "STORE_ID", g.get("STORE_ID"));
				stores.add(st = obj("STORE_ID", g.get("STORE_ID"), "STORENAME", store.get("STORENAME"), "GOODSLIST", new JSONArray()));
				ship += store.getDoubleValue("SHIPPINGFEE");
				pack += store.getDoubleValue("PACKFEE");
			}
			st.getJSONArray("GOODSLIST").add(obj("GOODS_ID", it[0], "GOODSNAME", g.get("GOODSNAME"), "LOGOIMG", g.get("LOGOIMG"),
					"PRICE", g.get("PRICE"), "AMOUNT", it[1]));
			money += g.getDoubleValue("PRICE") * Integer.parseInt(it[1]);
			food |= "2".equals(g.getString("GOODSTYPE"));
		}
		if (!food)
			pack = 0;
		double sum = money + pack + ship;
		JSONArray coupons = new JSONArray();
		for (JSONObject c : s.where("coupons", "USER_ID", userId))
			if ("0".equals(c.getString("STATUS"))) {
				JSONObject v = Store.copy(c);
				v.put("CANUSE", c.getDoubleValue("REQFEE") <= money ? "1" : "0");
				coupons.add(v);
			}
		if (orderNo == null) {
			orderNo = "S" + s.nextId();
			s.add("settlements", "ORDERNO", obj("ORDERNO", orderNo, "USER_ID", userId, "CART_IDS", cartIds));
		}
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 30);
		return obj("TYPE", food ? "2" : "1", "PACKFEE", money(pack), "SHIPPINGFEE", money(ship), "SUM", money(sum), "ORDERNO", orderNo,
				"MENU", "", "time", MINUTE.format(c.getTime()), "STORELIST", stores, "COUPONLIST", coupons);
	}

	// orders, payment, reviews
	static void orders(Router r, Store s) {
		r.open("POST", "appFunction/placeOrder", q -> {
			JSONObject u = user(s, q);
			List<JSONObject> existing = s.where("orders", "ORDERNO", q.f("ORDERNO"));
			if (!existing.isEmpty())
				return obj("ORDERPAYNO", existing.get(0).get("ORDERPAYNO"), "NEEDPAY", money(needPay(existing)));
			JSONObject settle = s.one("settlements", "ORDERNO", q.f("ORDERNO"));
			if (settle == null)
				throw Router.bad("订单已失效，请重新结算");
			JSONObject addr = s.one("addresses", "ADDRESS_ID", q.f("ADDRESS_ID"));
			boolean delivery = !"0".equals(q.f("SHINPTYPE"));
			if (delivery && addr == null)
				throw Router.bad("请选择收货地址");
			String[] storeIds = q.f("STORELIST").split(";"), goodsLists = q.f("GOODSLIST").split(";");
			String payNo = "P" + s.nextId();
			JSONObject coupon = s.one("coupons", "USER_COUPON_ID", q.f("USER_COUPON_ID"));
			List<JSONObject> made = new ArrayList<JSONObject>();
			for (int i = 0; i < storeIds.length && i < goodsLists.length; i++) {
				if (storeIds[i].isEmpty())
					continue;
				JSONObject store = s.one("stores", "STORE_ID", storeIds[i]);
				JSONArray lines = new JSONArray();
				double money = 0;
				boolean food = false;
				int num = 0;
				for (String item : goodsLists[i].split(",")) {
					String[] ga = item.split("-");
					if (ga.length < 2)
						continue;
					JSONObject g = goods(s, ga[0]);
					int amount = Integer.parseInt(ga[1].trim());
					lines.add(obj("ORDER_DETAIL_ID", s.nextId(), "GOODS_ID", ga[0], "GOODSNAME", g.get("GOODSNAME"), "SPECIFICATIONS",
							g.get("SPECIFICATIONS"), "PRICE", g.get("PRICE"), "GOODSPRICE", g.get("PRICE"), "MARKETPRICE",
							g.get("MARKETPRICE"), "AMOUNT", String.valueOf(amount), "LOGOIMG", g.get("LOGOIMG"), "ISPROMOTION", "0"));
					money += g.getDoubleValue("PRICE") * amount;
					num += amount;
					food |= "2".equals(g.getString("GOODSTYPE"));
				}
				double ship = delivery ? store.getDoubleValue("SHIPPINGFEE") : 0, pack = food ? store.getDoubleValue("PACKFEE") : 0;
				double couponPay = 0;
				if (made.isEmpty() && coupon != null && "0".equals(coupon.getString("STATUS"))
						&& q.f("USER_ID").equals(coupon.getString("USER_ID")) && coupon.getDoubleValue("REQFEE") <= money) {
					couponPay = Math.min(coupon.getDoubleValue("COST"), money + ship + pack);
					coupon.put("STATUS", "1");
					coupon.put("USETIME", now());
				}
				JSONObject o = obj("ORDER_ID", "", "ORDERNO", q.f("ORDERNO") + (i == 0 ? "" : "-" + i), "ORDERPAYNO", payNo, "USER_ID",
						q.f("USER_ID"), "STORE_ID", storeIds[i], "STORENAME", store.get("STORENAME"), "TEL", store.get("TEL"), "CONTACTER",
						store.get("CONTACTER"), "GOODSLIST", lines, "NUM", String.valueOf(num), "GOODSMONEY", money(money), "SHIPPINGFEE",
						money(ship), "PACKFEE", money(pack), "COUPONPAY", money(couponPay), "SUM", money(money + ship + pack), "NEEDPAY",
						money(money + ship + pack - couponPay), "TOTALFEE", money(money + ship + pack), "USER_COUPON_ID",
						couponPay > 0 ? coupon.get("USER_COUPON_ID") : "", "PAYSTATUS", 0, "ORDERSTATUS", 0, "SHIPPINGSTATUS", 0,
						"RETURNSTATUS", 0, "URGESTATUS", "0", "USERDELETED", "0", "COMMENTED", false, "DELIVERYTYPE", delivery ? "1" : "0",
						"ADDTIME", now(), "EXPECTTIME", q.f("EXPECTTIME"), "ORDERTIPS", q.f("ORDERTIPS"), "MENU", q.f("MENU"), "ROOM_ID",
						q.f("ROOM_ID"), "AREA_ID", q.f("AREA_ID"), "VERIFICATIONCODE", String.format("%06d", Long.parseLong(s.nextId()) % 1000000),
						"CONSIGNEE", addr == null ? u.get("user_name") : addr.get("CONSIGNEE"), "CONSIGNEETEL", addr == null ? u.get("phone")
								: addr.get("CONSIGNEETEL"), "PROVINCENAME", addr == null ? "" : addr.get("PROVINCENAME"), "CITYNAME",
						addr == null ? "" : addr.get("CITYNAME"), "DISTRICTNAME", addr == null ? "" : addr.get("DISTRICTNAME"), "ADDRESS",
						addr == null ? "到店自提" : addr.get("ADDRESS"), "LOG", new JSONArray());
				log(o, "订单已提交，等待支付");
				made.add(s.add("orders", "ORDER_ID", o));
			}
			if (made.isEmpty())
				throw Router.bad("请选择商品");
			for (Object id : settle.getJSONArray("CART_IDS"))
				s.all("carts").remove(s.one("carts", "USER_CART_ID", id));
			return obj("ORDERPAYNO", payNo, "NEEDPAY", money(needPay(made)));
		});
		r.open("POST", "appPay/appPay_support_Practice", q -> {
			List<JSONObject> os = s.where("orders", "ORDERPAYNO", q.f("ORDERPAYNO"));
			if (os.isEmpty())
				throw Router.bad("订单不存在");
			for (JSONObject o : os)
				if (o.getIntValue("PAYSTATUS") != 0 || o.getIntValue("ORDERSTATUS") == 5)
					throw Router.bad("该订单不能支付");
			double need = needPay(os);
			String type = q.f("PAYTYPE");
			if ("0".equals(type)) {
				if (need > 0)
					throw Router.bad("订单需要支付" + money(need) + "元，请选择支付方式");
				for (JSONObject o : os) {
					o.put("PAYSTATUS", 2);
					o.put("PAYTYPE", "0");
					o.put("PAYTIME", now());
					log(o, "订单已支付，等待商家配送");
				}
				return shop(true, "支付成功", null);
			}
			if (!"1".equals(type) && !"2".equals(type))
				throw Router.bad("不支持的支付方式");
			// a pending pay order; no route or setting ever marks it paid
			JSONObject pay = s.conf("pay"), po = s.add("payorders", "id", obj("id", "", "channel", "1".equals(type) ? "alipay" : "wx",
					"ORDERPAYNO", q.f("ORDERPAYNO"), "USER_ID", q.f("USER_ID"), "amount", money(need), "status", "unpaid", "create_time", now()));
			// Alipay app payment expects an order string signed with RSA2 over its parameters.
			// This stub sends the fixed text "unsigned" as the signature, so the string can only
			// be read by the app and cannot complete a real Alipay payment.
			if ("1".equals(type))
				return "app_id=" + pay.get("alipay_app_id") + "&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\""
						+ q.f("ORDERPAYNO") + "\",\"total_amount\":\"" + money(need) + "\",\"subject\":\"社区商城订单\"}&sign_type=RSA2&sign=unsigned";
			// In WeChat Pay's app flow, prepayid comes from WeChat's unified-order call, the
			// parameters carry a "package" field, and sign is computed over them. This stub builds
			// prepayid locally from the pay order id plus random hex, leaves out "package" and
			// sends the fixed text "unsigned" as the sign, so WeChat would not accept these
			// values.
			return obj("appId", pay.get("wx_app_id"), "partnerid", pay.get("wx_partner_id"), "prepayid", "wx" + po.get("id") + s.hex(6),
					"nonceStr", s.hex(8), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned");
		});
		r.open("POST", "appFunction/userOrderList", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject o : s.where("orders", "USER_ID", user(s, q).get("user_id")))
				// TYPE is the My-orders tab: 0 待付款, 1 待发货, 2 待收货, 3 待评价, 4 (or none) all
				if (!"1".equals(o.getString("USERDELETED")) && ("4".equals(q.f("TYPE")) || q.f("TYPE").isEmpty()
						|| String.valueOf(Integer.parseInt(q.f("TYPE")) + 1).equals(tab(o))))
					out.add(0, o);
			return page(out, q);
		});
		r.open("POST", "appFunction/userOrderDetail", q -> {
			JSONObject o = order(s, q.f("ORDER_ID")), v = new JSONObject();
			for (String k : DETAIL_KEYS)
				v.put(k, o.containsKey(k) ? o.getString(k) : "");
			v.put("GOODSLIST", o.get("GOODSLIST"));
			v.put("STATUSNAME", statusName(o));
			return v;
		});
		r.open("POST", "appFunction/userRemindOrder", q -> {
			JSONObject o = order(s, q.f("ORDER_ID"));
			if (o.getIntValue("PAYSTATUS") != 2)
				throw Router.bad("订单未支付，不能催单");
			o.put("URGESTATUS", "1");
			log(o, "您已催单，商家会尽快配送");
			return shop(true, "催单成功", null);
		});
		// the order detail's 取消订单 sends userDeleteOrder
		Router.Handler cancel = q -> {
			JSONObject o = order(s, q.f("ORDER_ID"));
			if (o.getIntValue("PAYSTATUS") != 0 || o.getIntValue("ORDERSTATUS") != 0)
				throw Router.bad("该订单不能取消");
			o.put("ORDERSTATUS", 5);
			log(o, "订单已取消");
			return shop(true, "订单已取消", null);
		};
		r.open("POST", "appPay/cancelOrder", cancel);
		Router.Handler delete = q -> {
			JSONObject o = order(s, q.f("ORDER_ID"));
			if (o.getIntValue("ORDERSTATUS") != 5 && o.getIntValue("ORDERSTATUS") != 4)
				throw Router.bad("只能删除已完成或已取消的订单");
			o.put("USERDELETED", "1");
			return shop(true, "删除成功", null);
		};
		r.open("POST", "appFunction/delUserOrder", delete);
		r.open("POST", "appFunction/userDeleteOrder", cancel);
		r.open("POST", "appFunction/distributionStatus", q -> {
			JSONObject o = order(s, q.f("ORDER_ID"));
			JSONObject store = s.one("stores", "STORE_ID", o.get("STORE_ID"));
			return obj("ORDERNO", o.get("ORDERNO"), "NAME", store.get("CONTACTER"), "TEL", store.get("TEL"), "ESTIMATEDTIME",
					o.get("EXPECTTIME"), "LIST", o.get("LOG"));
		});
		r.open("POST", "appFunction/addComment", q -> {
			JSONObject o = order(s, q.f("ORDER_ID"));
			if (o.getIntValue("ORDERSTATUS") != 4 || o.getBooleanValue("COMMENTED"))
				throw Router.bad("该订单不能评价");
			JSONObject u = s.user(o.getString("USER_ID"));
			for (String c : q.f("COMMENTCONTENTLIST").split(";")) {
				String[] p = c.split(",", 3);
				if (p.length < 3)
					continue;
				String amount = "1";
				for (Object line : o.getJSONArray("GOODSLIST"))
					if (p[0].equals(((JSONObject) line).getString("GOODS_ID")))
						amount = ((JSONObject) line).getString("AMOUNT");
				s.add("comments", "COMMENT_ID", obj("COMMENT_ID", "", "ORDER_ID", o.get("ORDER_ID"), "GOODS_ID", p[0], "AMOUNT", amount, "STORE_ID",
						o.get("STORE_ID"), "USER_ID", o.get("USER_ID"), "USER_NAME", u.get("nickname"), "HEADIMG", u.get("avatar"), "ADDTIME",
						now(), "DIMENSION1", p[1], "DIMENSION2", q.f("DIMENSION2"), "DIMENSION3", q.f("DIMENSION3"), "DIMENSION4",
						q.f("DIMENSION4"), "DIMENSION5", "", "COMMENTCONTENT", p[2], "CHECKSTATUS", "1", "CHECKTIME", now(), "DELETED", "0"));
			}
			o.put("COMMENTED", true);
			return shop(true, "评价成功", null);
		});
		r.open("POST", "appFunction/userComment", q -> {
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (JSONObject c : s.where("comments", "USER_ID", user(s, q).get("user_id"))) {
				JSONObject g = goods(s, c.getString("GOODS_ID")), v = Store.copy(c);
				for (String k : new String[] { "GOODSNAME", "SPECIFICATIONS", "PRICE", "LOGOIMG", "MARKETPRICE" })
					v.put(k, g.get(k));
				out.add(0, v);
			}
			return page(out, q);
		});
		r.open("POST", "appFunction/delUserComment", q -> {
			JSONObject c = s.one("comments", "COMMENT_ID", q.f("COMMENT_ID"));
			if (c == null)
				throw Router.bad("评价不存在");
			s.all("comments").remove(c);
			return shop(true, "删除成功", null);
		});
	}

	// addresses, regions, coupons, check-in, balance, order badges
	static void account(Router r, Store s) {
		r.open("POST", "appFunction/UserAddressList", q -> s.where("addresses", "USER_ID", user(s, q).get("user_id")));
		r.open("POST", "appFunction/addUserAddress", q -> {
			user(s, q);
			JSONObject a = s.add("addresses", "ADDRESS_ID", obj("ADDRESS_ID", "", "USER_ID", q.f("USER_ID"), "DELETED", "0"));
			return saveAddress(s, q, a, true);
		});
		r.open("POST", "appFunction/updateUserAddress", q -> {
			JSONObject a = s.one("addresses", "ADDRESS_ID", q.f("ADDRESS_ID"));
			if (a == null)
				throw Router.bad("地址不存在");
			return saveAddress(s, q, a, false);
		});
		r.open("POST", "appFunction/deletedUserAddress", q -> {
			JSONObject a = s.one("addresses", "ADDRESS_ID", q.f("ADDRESS_ID"));
			if (a == null)
				throw Router.bad("地址不存在");
			s.all("addresses").remove(a);
			return shop(true, "删除成功", null);
		});
		r.open("POST", "appFunction/areaList", q -> s.where("regions", "PARENTAREAID", q.f("PARENTAREAID")));
		r.open("POST", "appFunction/userCouponList", q -> s.where("coupons", "USER_ID", user(s, q).get("user_id")));
		r.open("POST", "appPay/getCoupon", q -> {
			user(s, q);
			for (JSONObject c : s.where("coupons", "USER_ID", q.f("USER_ID")))
				if ("share".equals(c.getString("SOURCE")) && c.getString("GETTIME").startsWith(DAY.format(new Date())))
					return shop(false, "今天已领取过分享优惠券", null);
			JSONObject t = s.conf("share_coupon");
			coupon(s, q.f("USER_ID"), t.getString("COST"), t.getString("REQFEE"), t.getString("GETDESC"), "share");
			return shop(true, "分享成功，优惠券已发放", null);
		});
		r.open("POST", "appFunction/checkSignIn", q -> {
			JSONObject u = user(s, q);
			Calendar c = Calendar.getInstance();
			return obj("YEAR", String.valueOf(c.get(Calendar.YEAR)), "MONTH", String.valueOf(c.get(Calendar.MONTH) + 1), "isSignIn",
					signedOn(s, u, DAY.format(c.getTime())) ? "0" : "1", "RUNDAYS", String.valueOf(runDays(s, u)));
		});
		r.open("POST", "appFunction/signIn", q -> {
			JSONObject u = user(s, q);
			String today = DAY.format(new Date());
			if (signedOn(s, u, today))
				throw Router.bad("今天已经签到过了");
			s.add("signins", "id", obj("id", "", "USER_ID", u.get("user_id"), "DAY", today));
			int run = runDays(s, u);
			JSONObject reward = s.conf("signin_reward");
			boolean have = run % reward.getIntValue("every") == 0;
			if (have)
				coupon(s, u.getString("user_id"), reward.getString("COST"), reward.getString("REQFEE"), "连续签到" + run + "天奖励", "signin");
			return shop(true, "签到成功", obj("USER_ID", u.get("user_id"), "isHave", have ? "1" : "0", "RUNDAYS", String.valueOf(run),
					"PRICE", have ? reward.getString("COST") : "0"));
		});
		r.open("POST", "appFunction/getUserSignInLog", q -> {
			JSONObject u = user(s, q);
			Calendar c = Calendar.getInstance();
			String today = DAY.format(c.getTime());
			c.clear();
			c.set(Integer.parseInt(q.f("YEAR")), Integer.parseInt(q.f("MONTH")) - 1, 1);
			JSONArray days = new JSONArray();
			for (int month = c.get(Calendar.MONTH); c.get(Calendar.MONTH) == month; c.add(Calendar.DAY_OF_MONTH, 1)) {
				String d = DAY.format(c.getTime());
				days.add(obj("DAYS", String.valueOf(c.get(Calendar.DAY_OF_MONTH)), "week", String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1),
						"isSignIn", signedOn(s, u, d) ? "1" : "0", "isToday", d.equals(today) ? "1" : "0"));
			}
			return obj("list", days);
		});
		r.open("POST", "appFunction/getUserBalance", q -> user(s, q).getString("balance"));
		r.open("POST", "appFunction/userOrderNumByStatus", q -> {
			int[] n = new int[5];
			for (JSONObject o : s.where("orders", "USER_ID", user(s, q).get("user_id")))
				if (!"1".equals(o.getString("USERDELETED")) && !tab(o).isEmpty())
					n[Integer.parseInt(tab(o))]++;
			return obj("USER_ID", q.f("USER_ID"), "TYPE", "", "USERDELETED", "0", "dfkNUM", String.valueOf(n[1]), "dfhNUM",
					String.valueOf(n[2]), "dshNUM", String.valueOf(n[3]), "dpjNUM", String.valueOf(n[4]));
		});
	}

	// ---- helpers ----

	/** The user of the form's USER_ID, which must exist. */
	static JSONObject user(Store s, Router.Req q) {
		JSONObject u = isBlank(q.f("USER_ID")) ? null : s.user(q.f("USER_ID"));
		if (u == null)
			throw Router.bad("请先登录");
		if (u.getString("balance") == null)
			u.put("balance", "0.00");
		return u;
	}

	/** A goods view with every goods key present and the store's name. */
	static JSONObject goods(Store s, String id) {
		JSONObject g = s.one("goods", "GOODS_ID", id);
		if (g == null)
			throw Router.bad("商品不存在");
		JSONObject v = new JSONObject(new java.util.LinkedHashMap<String, Object>());
		for (String k : GOODS_KEYS)
			v.put(k, g.containsKey(k) ? g.get(k) : "");
		v.put("STORENAME", s.one("stores", "STORE_ID", g.get("STORE_ID")).get("STORENAME"));
		return v;
	}

	/** Goods views matching every non-blank (key, value) pair. */
	static List<JSONObject> find(Store s, String... kv) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject g : s.all("goods")) {
			boolean match = true;
			for (int i = 0; i < kv.length; i += 2)
				match &= isBlank(kv[i + 1]) || kv[i + 1].equals(g.getString(kv[i]));
			if (match)
				out.add(goods(s, g.getString("GOODS_ID")));
		}
		return out;
	}

	static List<JSONObject> page(List<JSONObject> list, Router.Req q) {
		int size = isBlank(q.f("PAGESIZE")) ? list.size() : Integer.parseInt(q.f("PAGESIZE"));
		int from = isBlank(q.f("PAGENUM")) ? 0 : (Integer.parseInt(q.f("PAGENUM")) - 1) * size;
		return from >= list.size() ? new ArrayList<JSONObject>() : list.subList(Math.max(0, from), Math.min(list.size(), from + size));
	}

	static Comparator<JSONObject> cmp(String key, boolean desc) {
		return (a, b) -> (desc ? -1 : 1) * Double.compare(a.getDoubleValue(key), b.getDoubleValue(key));
	}

	static JSONObject order(Store s, String id) {
		JSONObject o = s.one("orders", "ORDER_ID", id);
		if (o == null)
			throw Router.bad("订单不存在");
		return o;
	}

	static double needPay(List<JSONObject> orders) {
		double n = 0;
		for (JSONObject o : orders)
			n += o.getDoubleValue("NEEDPAY");
		return n;
	}

	/** The My-orders tab of an order: 1 待付款, 2 待发货, 3 待收货, 4 待评价, "" none (cancelled or done). */
	static String tab(JSONObject o) {
		int pay = o.getIntValue("PAYSTATUS"), st = o.getIntValue("ORDERSTATUS"), ship = o.getIntValue("SHIPPINGSTATUS");
		if (st == 5 || pay < 0)
			return "";
		if (pay == 0)
			return "1";
		if (st == 4)
			return o.getBooleanValue("COMMENTED") ? "" : "4";
		return ship == 0 ? "2" : "3";
	}

	static String statusName(JSONObject o) {
		if (o.getIntValue("ORDERSTATUS") == 5)
			return "已取消";
		String t = tab(o);
		return t.isEmpty() ? "已完成" : new String[] { "", "待付款", "待发货", "待收货", "待评价" }[Integer.parseInt(t)];
	}

	static void log(JSONObject order, String title) {
		order.getJSONArray("LOG").add(obj("TIME", now(), "TITLE", title));
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static JSONObject defaultAddress(Store s, String userId) {
		List<JSONObject> list = s.where("addresses", "USER_ID", userId);
		for (JSONObject a : list)
			if ("1".equals(a.getString("ISDEFAULT")))
				return a;
		return list.isEmpty() ? null : list.get(0);
	}

	static JSONObject saveAddress(Store s, Router.Req q, JSONObject a, boolean isNew) {
		if (q.f("CONSIGNEE").isEmpty() || q.f("CONSIGNEETEL").isEmpty() || q.f("ADDRESS").isEmpty()) {
			if (isNew)
				s.all("addresses").remove(a);
			throw Router.bad("请填写完整的收货信息");
		}
		if ("1".equals(q.f("ISDEFAULT")))
			for (JSONObject o : s.where("addresses", "USER_ID", a.get("USER_ID")))
				o.put("ISDEFAULT", "0");
		for (String k : new String[] { "CONSIGNEE", "CONSIGNEETEL", "PROVINCE", "CITY", "DISTRICT", "ADDRESS" })
			a.put(k, q.f(k));
		a.put("ISDEFAULT", "1".equals(q.f("ISDEFAULT")) ? "1" : "0");
		for (String k : new String[] { "PROVINCE", "CITY", "DISTRICT" }) {
			JSONObject region = s.one("regions", "AREA_ID", q.f(k));
			a.put(k + "NAME", region == null ? "" : region.get("AREANAME"));
		}
		return shop(true, "保存成功", null);
	}

	static void coupon(Store s, String userId, String cost, String reqFee, String desc, String source) {
		Calendar c = Calendar.getInstance();
		String begin = DAY.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, 30);
		s.add("coupons", "USER_COUPON_ID", obj("USER_COUPON_ID", "", "USER_ID", userId, "SHAREUSERID", "", "COST", cost, "REQFEE", reqFee,
				"GETTIME", now(), "GETDESC", desc, "BEGINTIME", begin, "ENDTIME", DAY.format(c.getTime()), "STATUS", "0", "USETIME", "",
				"SOURCE", source));
	}

	static boolean signedOn(Store s, JSONObject u, String day) {
		for (JSONObject x : s.where("signins", "USER_ID", u.get("user_id")))
			if (day.equals(x.getString("DAY")))
				return true;
		return false;
	}

	/** Consecutive days signed in up to today (or up to yesterday when today is not signed yet). */
	static int runDays(Store s, JSONObject u) {
		Calendar c = Calendar.getInstance();
		if (!signedOn(s, u, DAY.format(c.getTime())))
			c.add(Calendar.DAY_OF_MONTH, -1);
		int n = 0;
		for (; signedOn(s, u, DAY.format(c.getTime())); c.add(Calendar.DAY_OF_MONTH, -1))
			n++;
		return n;
	}
}
