/*
 * Drives the cart, order confirmation, payment, order list, delivery status and review screens
 * against the store. Each test first seeds the store with the helpers at the end (emptyCart, cart,
 * address, coupon, order). It then reaches a screen from Mine through mineEntry or the order-list
 * buttons, follows the started Intent, and waits for text from server answers before asserting on
 * views and store rows. Pickers started for a result are built from the recorded request, and
 * returnResult feeds their answer back to the screen that asked. Objects returned by order() are
 * read again after actions, so status changes made by the server show up in them.
 */
package com.garritia.smartwyuser.shop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, confirm and pay an order, my orders, delivery status, reviews. */
public class ShopOrderJobsTest extends AppTest {

	/**
	 * One water (2.00) and one rice (22.00) in the cart: changing a quantity, selecting all and
	 * none, checking out, and deleting in edit mode.
	 */
	@Test
	public void cartChangesQuantitiesSelectsDeletesAndChecksOut() throws Exception {
		// The cart is emptied first, so the totals below come only from the two rows added here.
		emptyCart("10001");
		String water = cart("10001", "101", 1), rice = cart("10001", "201", 1);
		MainActivity main = mine("13800000001");
		final GouWuCheActivity cart = follow(mineEntry(main, 3), GouWuCheActivity.class);
		// jiesuan shows the number of selected rows, and heji the total of those rows.
		final TextView jiesuan = (TextView) cart.findViewById(R.id.jiesuan), heji = (TextView) cart.findViewById(R.id.heji);
		// the loaded cart comes selected: 2.00 + 22.00
		until(() -> "结算（2）".equals(jiesuan.getText().toString()) && "24.00".equals(heji.getText().toString()));
		assertTrue(texts(cart).contains("天然饮用水 550ml"));
		assertTrue(texts(cart).contains("红烧肉盖饭"));

		// Row 0 is the water row: one more bottle raises the total by 2.00 and the water row's
		// GOODS_NUM to 2.
		row((ListView) cart.findViewById(R.id.lv_item_gouwuche), 0).findViewById(R.id.jia).performClick();
		until(() -> "26.00".equals(heji.getText().toString()));
		assertEquals("2", cartRow(water).getString("GOODS_NUM"));
		// jian takes the quantity back to 1, and the total returns to 24.00.
		row((ListView) cart.findViewById(R.id.lv_item_gouwuche), 0).findViewById(R.id.jian).performClick();
		until(() -> "24.00".equals(heji.getText().toString()));
		assertEquals("1", cartRow(water).getString("GOODS_NUM"));

		// nothing selected: 结算 opens nothing
		cart.findViewById(R.id.chk_quanbu).performClick();
		assertEquals("结算（0）", jiesuan.getText().toString());
		jiesuan.performClick();
		// With nothing selected no activity is started, so the next started entry is null.
		assertNull(shadowOf(cart).getNextStartedActivity());

		cart.findViewById(R.id.chk_quanbu).performClick();
		jiesuan.performClick();
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(QueRenDingDanActivity.class.getName(), order.getComponent().getClassName());
		// The ids follow the list order, each followed by ";".
		assertEquals(water + ";" + rice + ";", order.getStringExtra("idlist"));

		// edit mode: select the food store's rows and delete them
		cart.findViewById(R.id.bianji).performClick();
		assertEquals("删 除", jiesuan.getText().toString());
		// checkbox_canyin selects the food store's group, which holds only the rice row.
		cart.findViewById(R.id.checkbox_canyin).performClick();
		jiesuan.performClick();
		// The rice row must leave both the store and the screen, while the water row stays.
		until(() -> cartRow(rice) == null && !texts(cart).contains("红烧肉盖饭"));
		assertTrue(texts(cart).contains("天然饮用水 550ml"));
		assertTrue(cartRow(water) != null);
	}

	/**
	 * Two goods at 2.00 and 8.50 (10.50 in all); one quick tap on each row must double both rows,
	 * giving 21.00.
	 */
	@Test
	public void quickTapsOnTwoRowsCountOnTheirOwnRows() throws Exception {
		emptyCart("10001");
		cart("10001", "101", 1);
		cart("10001", "102", 1);
		final GouWuCheActivity cart = follow(mineEntry(mine("13800000001"), 3), GouWuCheActivity.class);
		final TextView heji = (TextView) cart.findViewById(R.id.heji);
		final ListView list = (ListView) cart.findViewById(R.id.lv_item_gouwuche);
		until(() -> "10.50".equals(heji.getText().toString()));
		// the second tap comes before the first reply
		row(list, 0).findViewById(R.id.jia).performClick();
		// Both taps go out before either reply comes back, so each reply must update its own row
		// and not the row tapped last.
		row(list, 1).findViewById(R.id.jia).performClick();
		until(() -> "21.00".equals(heji.getText().toString()));
		assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.shuliang_show)).getText().toString());
		assertEquals("2", ((TextView) row(list, 1).findViewById(R.id.shuliang_show)).getText().toString());
	}

	/**
	 * Two of goods 102 at 8.50 make 17.00. The 5-off coupon brings it to 12.00, and the order is
	 * placed with the address and time picked here. Neither pay channel marks it paid.
	 */
	@Test
	public void confirmOrderWithAddressTimeAndCouponThenPaymentStaysUnpaid() throws Exception {
		emptyCart("10001");
		cart("10001", "102", 2);
		// A second address for the same user, picked below from the address list.
		JSONObject other = address("10001", "李四", "13911112222", "幸福家园2栋202");
		MainActivity main = mine("13800000001");
		final QueRenDingDanActivity confirm = checkOut(main);
		final TextView qian = (TextView) confirm.findViewById(R.id.qian);
		until(() -> "17.00".equals(qian.getText().toString()) && texts(confirm).contains("张三"));

		// the address, picked from the address list
		confirm.findViewById(R.id.tianjia).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		// The address list is started with from=order, so a tapped item is returned instead of
		// opened for editing.
		assertEquals("order", pick.intent.getStringExtra("from"));
		final DizhiguanliActivity addresses = Robolectric.buildActivity(DizhiguanliActivity.class, pick.intent).setup().get();
		until(() -> texts(addresses).contains("李四"));
		ListView lv = (ListView) addresses.findViewById(R.id.lv_dizhi);
		// Position 1 is the address added above, behind the user's existing one.
		lv.performItemClick(null, 1, 1);
		returnResult(confirm, pick, addresses);
		assertTrue(texts(confirm).contains("收货人：李四"));

		// the delivery time, from the time picker
		confirm.findViewById(R.id.ly_time_songda).performClick();
		// popup() is kept so a later change to another popup can be detected.
		PopupWindow time = popup();
		time.getContentView().findViewById(R.id.ok).performClick();
		String expect = ((TextView) confirm.findViewById(R.id.tv_time_songda)).getText().toString();
		// The shown time is a date, two spaces, and hours:minutes.
		assertTrue(expect, expect.matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d"));

		// the coupon 新人礼券 (5 off)
		confirm.findViewById(R.id.ly_dikouquan).performClick();
		pick = shadowOf(confirm).getNextStartedActivityForResult();
		final WodeYouHuiQuanActivity coupons = Robolectric.buildActivity(WodeYouHuiQuanActivity.class, pick.intent).setup().get();
		until(() -> texts(coupons).contains("新人礼券"));
		ListView clv = (ListView) coupons.findViewById(R.id.lv);
		clv.performItemClick(null, indexOf(clv, "新人礼券"), 0);
		returnResult(confirm, pick, coupons);
		assertEquals("12.00", qian.getText().toString());

		confirm.findViewById(R.id.tijiao).performClick();
		// The payment popup replaces the time picker, so any popup other than the kept one counts.
		until(() -> popup() != time);
		View pay = popup().getContentView();
		assertEquals("¥12.00", ((TextView) pay.findViewById(R.id.qian_pop)).getText().toString());
		final JSONObject placed = latestOrder("10001");
		assertEquals("李四", placed.getString("CONSIGNEE"));
		// The stored time is the shown text plus ":00" seconds, two spaces included.
		assertEquals(expect + ":00", placed.getString("EXPECTTIME"));
		assertEquals("12.00", placed.getString("NEEDPAY"));
		// Coupon 1 is the 5-off coupon picked above; submitting the order marks it used with
		// STATUS 1.
		assertEquals("1", store().one("coupons", "USER_COUPON_ID", "1").getString("STATUS"));

		// WeChat (preselected): the request goes to the WeChat client; the order stays unpaid
		pay.findViewById(R.id.send_pop).performClick();
		// The first pay tap uses the preselected channel and records one payorders row with
		// channel "wx".
		until(() -> payOrders(placed, "wx") == 1);
		// Alipay: the client answers not paid, and the screen goes to the unpaid orders
		pay.findViewById(R.id.ly_zhifubao).performClick();
		pay.findViewById(R.id.send_pop).performClick();
		// The second channel's not-paid answer finishes the confirm screen.
		until(() -> confirm.isFinishing());
		assertEquals(1, payOrders(placed, "alipay"));
		Intent next = shadowOf(confirm).getNextStartedActivity();
		assertEquals(WoDeDingDanActivity.class.getName(), next.getComponent().getClassName());
		// jinlai 0 opens My Orders on its unpaid tab.
		assertEquals(0, next.getIntExtra("jinlai", -1));
		assertEquals(0, placed.getIntValue("PAYSTATUS"));
		final WoDeDingDanActivity orders = Robolectric.buildActivity(WoDeDingDanActivity.class, next).setup().get();
		until(() -> texts(orders).contains(placed.getString("ORDERNO")));
		assertTrue(texts(orders).contains("待付款"));
	}

	/**
	 * A 30-off coupon on a 2.00 order: the amount due shows 0.00, not below zero, and paying
	 * records PAYSTATUS 2 and opens the orders screen with jinlai 1.
	 */
	@Test
	public void zeroAmountOrderIsSettledByTheServer() throws Exception {
		emptyCart("10003");
		cart("10003", "101", 1);
		address("10003", "王五", "13800000003", "幸福家园1栋1002");
		// REQFEE 0 lets the coupon apply to an order of any amount.
		coupon("10003", "30", "免单券");
		MainActivity main = mine("13800000003");
		final QueRenDingDanActivity confirm = checkOut(main);
		final TextView qian = (TextView) confirm.findViewById(R.id.qian);
		until(() -> "2.00".equals(qian.getText().toString()) && texts(confirm).contains("王五"));
		confirm.findViewById(R.id.ly_dikouquan).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
		final WodeYouHuiQuanActivity coupons = Robolectric.buildActivity(WodeYouHuiQuanActivity.class, pick.intent).setup().get();
		until(() -> texts(coupons).contains("免单券"));
		ListView clv = (ListView) coupons.findViewById(R.id.lv);
		clv.performItemClick(null, indexOf(clv, "免单券"), 0);
		returnResult(confirm, pick, coupons);
		assertEquals("0.00", qian.getText().toString());

		confirm.findViewById(R.id.tijiao).performClick();
		until(() -> popup() != null);
		View pay = popup().getContentView();
		assertEquals("¥0.00", ((TextView) pay.findViewById(R.id.qian_pop)).getText().toString());
		pay.findViewById(R.id.send_pop).performClick();
		until(() -> confirm.isFinishing());
		assertEquals(2, latestOrder("10003").getIntValue("PAYSTATUS"));
		Intent next = shadowOf(confirm).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("jinlai", -1));
	}

	/** With the server's clock at 10:44, each 确定 shows and sends the time the three wheels show. */
	@Test
	public void deliveryTimeFollowsTheWheels() throws Exception {
		emptyCart("10001");
		cart("10001", "101", 1);
		MainActivity main = mine("13800000001");
		final QueRenDingDanActivity confirm = checkOut(main);
		until(() -> "2.00".equals(((TextView) confirm.findViewById(R.id.qian)).getText().toString()) && texts(confirm).contains("张三"));
		// serverTime is a field of the confirm screen; replacing its time with 10:44 fixes which
		// hours and minutes the wheels offer.
		String today = confirm.serverTime.substring(0, 10);
		confirm.serverTime = today + " 10:44";
		// Tomorrow's date comes from the local clock plus 86400000 ms, one day.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000));
		// opens on 今天 · 23时 · 45分; an hour other than the present one keeps 45分
		assertEquals(today + "  20:45", pickTime(confirm, 0, 10));
		// the present hour's minutes start at 44: 45分 becomes the last one, 59分
		assertEquals(today + "  10:59", pickTime(confirm, 0, 0));
		// 明天 with the hour wheel left on its row (13 of tomorrow's list)
		assertEquals(tomorrow + "  13:45", pickTime(confirm, 1, -1));

		confirm.findViewById(R.id.tijiao).performClick();
		until(() -> popup() != null && popup().getContentView().findViewById(R.id.qian_pop) != null);
		// The order placed uses the last time picked, stored with ":00" seconds.
		assertEquals(tomorrow + "  13:45:00", latestOrder("10001").getString("EXPECTTIME"));
	}

	/** Opens the time picker, moves the day and (unless -1) hour wheels, taps 确定; returns the time shown, checked against the wheels. */
	private static String pickTime(QueRenDingDanActivity confirm, int day, int hourRow) {
		confirm.findViewById(R.id.ly_time_songda).performClick();
		// Runs the main looper two seconds ahead, so the picker's popup and wheels are set up
		// before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		QueRenDingDanActivity.MyTimeDialog3 dia = confirm.dia;
		// Each opening of the picker must start on the same 23时45分, whatever was picked before.
		assertEquals("23时45分", dia.list_diqu2.get(dia.wheel_shi.getCurrentItem()) + dia.list_diqu3.get(dia.wheel_qu.getCurrentItem()));
		// Wheel 0 is today and wheel 1 tomorrow; setting the day first can refill the hour and
		// minute lists, so they are read only after.
		dia.wheel_sheng.setCurrentItem(day);
		if (hourRow >= 0) {
			dia.wheel_shi.setCurrentItem(hourRow);
		}
		// The first two characters of each wheel entry are the digits, e.g. "20时" gives "20", so
		// the result looks like "20:45".
		String wheels = dia.list_diqu2.get(dia.wheel_shi.getCurrentItem()).substring(0, 2) + ":"
				+ dia.list_diqu3.get(dia.wheel_qu.getCurrentItem()).substring(0, 2);
		dia.getContentView().findViewById(R.id.ok).performClick();
		String shown = ((TextView) confirm.findViewById(R.id.tv_time_songda)).getText().toString();
		// Only the end is compared, because the date part comes from the picker's own day list.
		assertTrue(shown + " / " + wheels, shown.endsWith("  " + wheels));
		return shown;
	}

	/**
	 * A user with no address cannot submit: a toast asks for one and no order row is added.
	 */
	@Test
	public void noAddressMeansNoOrder() throws Exception {
		emptyCart("10003");
		cart("10003", "102", 1);
		// Every address of user 10003 is removed, so the confirm screen shows its add-address
		// prompt.
		for (JSONObject a : store().where("addresses", "USER_ID", "10003")) {
			store().all("addresses").remove(a);
		}
		int before = store().where("orders", "USER_ID", "10003").size();
		MainActivity main = mine("13800000003");
		final QueRenDingDanActivity confirm = checkOut(main);
		until(() -> texts(confirm).contains("添加收货地址") && "8.50".equals(((TextView) confirm.findViewById(R.id.qian)).getText().toString()));
		confirm.findViewById(R.id.tijiao).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// Lets any queued work run, so an order created late would still be counted.
		idle();
		assertEquals(before, store().where("orders", "USER_ID", "10003").size());
	}

	/**
	 * One unpaid and one paid order for user 10001, seen through the order tabs, pay again,
	 * cancel, remind, detail, delete and after-sales.
	 */
	@Test
	public void myOrdersByTabCancelRemindDetailAndDelete() throws Exception {
		final JSONObject unpaid = order("10001", 0, 0, 0), paid = order("10001", 2, 0, 0);
		MainActivity main = mine("13800000001");
		// Mine's 待付款 button
		GridView buttons = (GridView) inMine(main, R.id.gv_button);
		buttons.performItemClick(null, 0, 0);
		final WoDeDingDanActivity orders = follow(main, WoDeDingDanActivity.class);
		until(() -> texts(orders).contains(unpaid.getString("ORDERNO")));
		assertFalse(texts(orders).contains(paid.getString("ORDERNO")));
		ListView lv = (ListView) orders.findViewById(R.id.ListView_Id);
		// 立即付款 reopens the confirm screen for this order; submitting it offers to pay the same order
		int orderCount = store().all("orders").size();
		row(lv, indexOf(lv, unpaid.getString("ORDERNO"))).findViewById(R.id.fukuai).performClick();
		final QueRenDingDanActivity payAgain = follow(orders, QueRenDingDanActivity.class);
		until(() -> "25.60".equals(((TextView) payAgain.findViewById(R.id.qian)).getText().toString()) && texts(payAgain).contains("张三"));
		// The popup shown before submitting is kept, so the payment popup can be told apart from
		// it.
		final PopupWindow before = popup();
		payAgain.findViewById(R.id.tijiao).performClick();
		until(() -> popup() != before);
		assertEquals("¥25.60", ((TextView) popup().getContentView().findViewById(R.id.qian_pop)).getText().toString());
		assertEquals(orderCount, store().all("orders").size());
		popup().dismiss();

		lv = (ListView) orders.findViewById(R.id.ListView_Id);
		row(lv, indexOf(lv, unpaid.getString("ORDERNO"))).findViewById(R.id.quxiaodingdan).performClick();
		// Cancelling asks first; only the positive button sends it.
		AlertDialog ask = shownAlert();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// ORDERSTATUS 5 marks a cancelled order, and the unpaid tab then no longer lists it.
		until(() -> unpaid.getIntValue("ORDERSTATUS") == 5 && !texts(orders).contains(unpaid.getString("ORDERNO")));

		// 待发货: remind the seller
		orders.findViewById(R.id.radio1).performClick();
		until(() -> texts(orders).contains(paid.getString("ORDERNO")));
		lv = (ListView) orders.findViewById(R.id.ListView_Id);
		// On the 待发货 tab the same fukuai button sends a reminder instead of paying.
		row(lv, indexOf(lv, paid.getString("ORDERNO"))).findViewById(R.id.fukuai).performClick();
		until(() -> "1".equals(paid.getString("URGESTATUS")) && "催单成功".equals(ShadowToast.getTextOfLatestToast()));
		// The fixed pause lets the tab's reload after the reminder finish before the next tab is
		// opened.
		pause(500); // the tab reloads after a reminder

		// 全部: the cancelled order's detail, then delete it
		orders.findViewById(R.id.radio4).performClick();
		until(() -> texts(orders).contains(unpaid.getString("ORDERNO")));
		lv = (ListView) orders.findViewById(R.id.ListView_Id);
		lv.performItemClick(null, indexOf(lv, unpaid.getString("ORDERNO")), 0);
		final DingdanXiangQingActivity detail = follow(orders, DingdanXiangQingActivity.class);
		until(() -> texts(detail).contains("已取消"));
		detail.findViewById(R.id.del).performClick();
		until(() -> detail.isFinishing());
		// Deleting only sets USERDELETED to "1"; the order row stays in the store.
		assertEquals("1", unpaid.getString("USERDELETED"));

		// an unpaid order cancelled from its detail
		final JSONObject another = order("10001", 0, 0, 0);
		Intent open = new Intent(orders, DingdanXiangQingActivity.class).putExtra("id", another.getString("ORDER_ID"));
		final DingdanXiangQingActivity detail2 = Robolectric.buildActivity(DingdanXiangQingActivity.class, open).setup().get();
		until(() -> texts(detail2).contains(another.getString("ORDERNO")) && texts(detail2).contains("待付款"));
		detail2.findViewById(R.id.cancel).performClick();
		until(() -> detail2.isFinishing());
		// Cancelling from the detail also sets ORDERSTATUS 5 and closes the screen.
		assertEquals(5, another.getIntValue("ORDERSTATUS"));

		// a paid order that is done: 申请售后 dials the store, once
		JSONObject done = order("10001", 2, 5, 2);
		open = new Intent(orders, DingdanXiangQingActivity.class).putExtra("id", done.getString("ORDER_ID"));
		DingdanXiangQingActivity detail3 = Robolectric.buildActivity(DingdanXiangQingActivity.class, open).setup().get();
		until(() -> texts(detail3).contains("申请售后"));
		detail3.findViewById(R.id.send).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(detail3).getNextStartedActivity().getAction());
		// A second read finds nothing, so the tap started exactly one activity.
		assertNull(shadowOf(detail3).getNextStartedActivity());
	}

	/**
	 * A paid order in shipping status 1, with a second step added to its log, shown through 配送状态.
	 */
	@Test
	public void deliveryStatusOfAShippingOrder() throws Exception {
		final JSONObject shipping = order("10001", 2, 0, 1);
		// The order's LOG already holds the submitted step, so the new step is the newest of two.
		shipping.getJSONArray("LOG").add(new JSONObject().fluentPut("TIME", "2026-12-17 10:00:00").fluentPut("TITLE", "配送员已取货，正在配送"));
		MainActivity main = mine("13800000001");
		((GridView) inMine(main, R.id.gv_button)).performItemClick(null, 2, 0);
		final WoDeDingDanActivity orders = follow(main, WoDeDingDanActivity.class);
		until(() -> texts(orders).contains(shipping.getString("ORDERNO")));
		ListView lv = (ListView) orders.findViewById(R.id.ListView_Id);
		TextView button = (TextView) row(lv, indexOf(lv, shipping.getString("ORDERNO"))).findViewById(R.id.fukuai);
		assertEquals("配送状态", button.getText().toString());
		button.performClick();
		final WuLiuChaXunActivity status = follow(orders, WuLiuChaXunActivity.class);
		until(() -> texts(status).contains("配送员已取货，正在配送"));
		assertTrue(texts(status).contains(shipping.getString("ORDERNO")));
		// the newest step on top, with the current dot; the oldest below
		ListView steps = (ListView) status.findViewById(R.id.lv);
		assertTrue(viewTexts(row(steps, 0)).contains("配送员已取货，正在配送"));
		assertEquals(View.VISIBLE, row(steps, 0).findViewById(R.id.img_da).getVisibility());
		assertTrue(viewTexts(row(steps, 1)).contains("订单已提交，等待支付"));
	}

	/**
	 * A paid order with status 4 and shipping status 2 offers 立即评价; the review is saved, listed
	 * under 我的评价 and deleted by long press.
	 */
	@Test
	public void reviewBoughtGoodsThenListAndDeleteMyReviews() throws Exception {
		final JSONObject done = order("10001", 2, 4, 2);
		MainActivity main = mine("13800000001");
		((GridView) inMine(main, R.id.gv_button)).performItemClick(null, 3, 0);
		final WoDeDingDanActivity orders = follow(main, WoDeDingDanActivity.class);
		until(() -> texts(orders).contains(done.getString("ORDERNO")));
		ListView lv = (ListView) orders.findViewById(R.id.ListView_Id);
		TextView button = (TextView) row(lv, indexOf(lv, done.getString("ORDERNO"))).findViewById(R.id.fukuai);
		assertEquals("立即评价", button.getText().toString());
		button.performClick();
		final PingJiaShaiDanActivity review = follow(orders, PingJiaShaiDanActivity.class);
		View goods = row((ListView) review.findViewById(R.id.lv), 0);
		((RatingBar) goods.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) goods.findViewById(R.id.edt)).setText("饼干很脆，包装完好，送货也快");
		review.findViewById(R.id.send).performClick();
		until(() -> review.isFinishing());
		// Sending the review sets COMMENTED on the order itself.
		assertTrue(done.getBooleanValue("COMMENTED"));
		final JSONObject mine = store().where("comments", "ORDER_ID", done.getString("ORDER_ID")).get(0);
		assertEquals("饼干很脆，包装完好，送货也快", mine.getString("COMMENTCONTENT"));
		// approved on adding: its 审核时间 is that time
		assertTrue(mine.getString("CHECKTIME"), mine.getString("CHECKTIME").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// 我的评价: the review is listed; a long press offers 删除
		final WoDePingJiaActivity reviews = follow(mineEntry(main, 5), WoDePingJiaActivity.class);
		until(() -> texts(reviews).contains("饼干很脆，包装完好，送货也快"));
		ListView rlv = (ListView) reviews.findViewById(R.id.lv);
		int at = indexOf(rlv, "饼干很脆，包装完好，送货也快");
		// The long-click listener is called directly, because performItemClick only covers short
		// clicks.
		rlv.getOnItemLongClickListener().onItemLongClick(rlv, row(rlv, at), at, 0);
		popup().getContentView().findViewById(R.id.tv_shanchu).performClick();
		until(() -> store().one("comments", "COMMENT_ID", mine.getString("COMMENT_ID")) == null
				&& !texts(reviews).contains("饼干很脆，包装完好，送货也快"));
	}

	// ---- helpers ----

	private static void idle() {
		// Runs every task already queued on the main looper, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row i of Mine's list (0 我的账户 … 3 我的购物车 … 5 我的评价). */
	private static Activity mineEntry(MainActivity main, int i) {
		// i is passed as both position and id, so the list's listener gets the same value either
		// way.
		ListView lv = (ListView) inMine(main, R.id.ll_order_list);
		lv.performItemClick(null, i, i);
		return main;
	}

	/** Mine → 我的购物车 → (everything selected) 结算 → the confirm-order screen. */
	private static QueRenDingDanActivity checkOut(MainActivity main) throws Exception {
		final GouWuCheActivity cart = follow(mineEntry(main, 3), GouWuCheActivity.class);
		final TextView jiesuan = (TextView) cart.findViewById(R.id.jiesuan);
		// Waits until jiesuan shows a count other than 0, which means the cart has loaded and its
		// rows come selected.
		until(() -> !"结算（0）".equals(jiesuan.getText().toString()) && jiesuan.getText().toString().startsWith("结算"));
		jiesuan.performClick();
		return follow(cart, QueRenDingDanActivity.class);
	}

	private static void returnResult(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
		// The picker must already have finished itself, with its result set, before the result is
		// handed on.
		assertTrue(child.isFinishing());
		// Delivers the picker's result code and Intent to the screen that started it, as the
		// system would on return.
		shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// The confirm screen handles the result in posted work, so the looper is drained before
		// the test reads it.
		idle();
	}

	// ---- server data the tests start from ----

	/** Empties the user's cart. */
	private static void emptyCart(String userId) {
		// Removes the user's rows from the full carts list; a user with no rows leaves it
		// unchanged.
		for (JSONObject c : store().where("carts", "USER_ID", userId)) {
			store().all("carts").remove(c);
		}
	}

	/** Puts goods in the user's cart and returns the cart row id. */
	private static String cart(String userId, String goodsId, int num) {
		JSONObject g = store().one("goods", "GOODS_ID", goodsId);
		// STORE_ID and GOODSTYPE are copied from the goods row, so the cart groups the row under
		// the right store; the quantity is stored as a string.
		return store().add("carts", "USER_CART_ID", new JSONObject().fluentPut("USER_ID", userId).fluentPut("GOODS_ID", goodsId)
				.fluentPut("STORE_ID", g.getString("STORE_ID")).fluentPut("GOODS_TYPE", g.getString("GOODSTYPE"))
				.fluentPut("GOODS_NUM", String.valueOf(num)).fluentPut("EDITTIME", "2026-12-17 08:00:00")).getString("USER_CART_ID");
	}

	private static JSONObject cartRow(String id) {
		// Returns null once the row is gone, which the delete checks rely on.
		return store().one("carts", "USER_CART_ID", id);
	}

	private static JSONObject address(String userId, String name, String tel, String addr) {
		// ISDEFAULT "0", so the added address does not replace the user's default one.
		return store().add("addresses", "ADDRESS_ID", new JSONObject().fluentPut("USER_ID", userId).fluentPut("CONSIGNEE", name)
				.fluentPut("CONSIGNEETEL", tel).fluentPut("PROVINCE", "500000").fluentPut("CITY", "500100").fluentPut("DISTRICT", "500105")
				.fluentPut("PROVINCENAME", "重庆").fluentPut("CITYNAME", "重庆市").fluentPut("DISTRICTNAME", "江北区").fluentPut("ADDRESS", addr)
				.fluentPut("ISDEFAULT", "0").fluentPut("DELETED", "0"));
	}

	private static void coupon(String userId, String cost, String desc) {
		// A coupon with STATUS "0", unused, whose COST is taken off the order total.
		store().add("coupons", "USER_COUPON_ID", new JSONObject().fluentPut("USER_ID", userId).fluentPut("SHAREUSERID", "")
				.fluentPut("COST", cost).fluentPut("REQFEE", "0").fluentPut("GETTIME", "2026-12-01 10:00:00").fluentPut("GETDESC", desc)
				.fluentPut("BEGINTIME", "2026-12-01").fluentPut("ENDTIME", "2027-12-31").fluentPut("STATUS", "0").fluentPut("USETIME", ""));
	}

	/** An order of the seeded one's goods in the given state. */
	private static JSONObject order(String userId, int pay, int status, int shipping) {
		// Copies seeded order 9001 through a JSON string, so the copy, its LOG array included, can
		// change without touching the seed.
		JSONObject o = JSONObject.parseObject(store().one("orders", "ORDER_ID", "9001").toJSONString());
		String id = store().nextId();
		// nextId gives each order its own ORDER_ID, ORDERNO and ORDERPAYNO; PAYTIME is set only
		// when pay is 2.
		o.fluentPut("ORDER_ID", id).fluentPut("ORDERNO", "T" + id + "-A").fluentPut("ORDERPAYNO", "P" + id).fluentPut("USER_ID", userId)
				.fluentPut("PAYSTATUS", pay).fluentPut("ORDERSTATUS", status).fluentPut("SHIPPINGSTATUS", shipping)
				.fluentPut("ADDTIME", "2026-12-17 09:00:00").fluentPut("PAYTIME", pay == 2 ? "2026-12-17 09:01:00" : "")
				.fluentPut("COMMENTED", false);
		// The copied log is cleared and given the single submitted step, so every new order starts
		// with one log entry.
		o.getJSONArray("LOG").clear();
		o.getJSONArray("LOG").add(new JSONObject().fluentPut("TIME", "2026-12-17 09:00:00").fluentPut("TITLE", "订单已提交，等待支付"));
		return store().add("orders", "ORDER_ID", o);
	}

	private static JSONObject latestOrder(String userId) {
		List<JSONObject> os = store().where("orders", "USER_ID", userId);
		// The user's last order in store order is taken as the newest; a user with no orders makes
		// this fail.
		return os.get(os.size() - 1);
	}

	private static int payOrders(JSONObject order, String channel) {
		int n = 0;
		// Pay requests are matched by the order's ORDERPAYNO and counted per channel.
		for (JSONObject p : store().where("payorders", "ORDERPAYNO", order.getString("ORDERPAYNO"))) {
			if (channel.equals(p.getString("channel"))) {
				n++;
			}
		}
		return n;
	}
}
