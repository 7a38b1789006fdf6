/*
 * Drives property-fee payment through the real screens against the test server's store. The flow
 * is to log in, tap the fee tile on the home grid, pick a room, read its bills and open the pay
 * screen for the unpaid months. Each pay attempt adds an order to the store's payorders. The
 * assertions check that neither the Alipay nor the WeChat answer marks a bill paid or records a
 * payment-success event. Navigation relies on Robolectric recording each started activity: the
 * helpers pop the next recorded intent and build the target screen from it, so they must be called
 * in the order the screens start one another.
 */
package com.garritia.smartwyuser.ui.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.fragment.MainFragment;
import com.garritia.smartwyuser.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay the property fee — my rooms, a room's bills, a pay order that stays unpaid here. */
public class PropertyFeeJobsTest extends AppTest {

	/**
	 * The resident of room 1001 walks the pay path twice, once per channel, and the store must
	 * still show every selected month unpaid afterwards.
	 */
	@Test
	public void payOrderIsCreatedAndTheBillsStayUnpaid() throws Exception {
		PropertyFeeListActivity bills = openBills(loginToMain("13800000001", "123456"), "幸福家园1栋1单元101");
		String shown = texts(bills);
		assertTrue(shown, shown.contains("¥120.50") && shown.contains("物业管理费") && shown.contains("2026"));
		assertEquals(3, payButtons(bills).size()); // 2026-10..12 unpaid; 2026-09 paid shows no button

		// Alipay: the order is created on the server, the Alipay client answers not paid, the screen closes
		final PropertyFeePayActivity alipay = openPay(bills);
		// The pay screen totals the three unpaid months: 3 × 120.50 = 361.50, shown as ¥361.5.
		assertTrue(texts(alipay).contains("¥361.5"));
		// Alipay is picked before tapping pay; the channel chosen here is the one the store
		// records on the order.
		alipay.findViewById(R.id.rl_alipay_info).performClick();
		alipay.findViewById(R.id.btn_pay).performClick();
		// The pay screen closes itself once the Alipay client has answered, so its finishing marks
		// the end of the round trip.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return alipay.isFinishing();
			}
		});
		assertEquals("alipay", store().one("payorders", "room_id", "1001").getString("channel"));
		// fee_total is kept in fen: 361.50 yuan × 100 = 36150.
		assertEquals("36150", store().one("payorders", "room_id", "1001").getString("fee_total"));
		// the toast is the memo the Alipay client answered with, never the success text
		assertTrue(ShadowToast.shownToastCount() > 0);
		assertFalse("支付成功".equals(ShadowToast.getTextOfLatestToast()));

		// WeChat: the order is created; WeChat (not installed) answers cancelled through WXPayEntryActivity
		ActivityController<PropertyFeePayActivity> wx = Robolectric.buildActivity(PropertyFeePayActivity.class,
				openPayIntent(bills)).setup();
		// This second pay screen comes from a fresh tap on the same bill list, since each tap
		// records its own intent; here WeChat is chosen.
		wx.get().findViewById(R.id.rl_wx_info).performClick();
		wx.get().findViewById(R.id.btn_pay).performClick();
		// With WeChat, creating the order is the only observable step before the answer, so the
		// wait is on a wx order appearing in the store.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store().where("payorders", "channel", "wx").size() == 1;
			}
		});
		// Unlike the Alipay screen, this one stays open after the order is made, because it still
		// waits for WeChat's answer.
		assertFalse(wx.get().isFinishing());
		// The screen is sent to the background before the answer arrives and restarted after it,
		// as when the user comes back from WeChat; only then is it expected to have closed.
		wx.pause().stop();
		weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
		wx.restart();
		assertTrue(wx.get().isFinishing());

		// Every bill of room 1001 is checked against each of the three months; a bill that matches
		// a month and is paid fails with that month as the message.
		for (String month : new String[] { "2026-10", "2026-11", "2026-12" }) {
			for (JSONObject bill : store().where("bills", "room_id", "1001")) {
				assertFalse(month, month.equals(bill.getString("datetime")) && bill.getBooleanValue("paid"));
			}
		}
		// Two orders, one per channel, and both still unpaid.
		assertEquals(2, store().where("payorders", "status", "unpaid").size());
		assertTrue(store().where("events", "event", "OWNER_PAYMENT_PAYCOST_SUCCESS").isEmpty());
	}

	/**
	 * With 2026-11 already paid, room 1002 offers a single pay button, and the pay screen lists
	 * only 2026-12 at ¥98.0.
	 */
	@Test
	public void aMonthPaidElsewhereShowsPaidAndLeavesTheTotal() throws Exception {
		// paid elsewhere: only test code marks a bill paid
		for (JSONObject bill : store().where("bills", "room_id", "1002")) {
			if ("2026-11".equals(bill.getString("datetime"))) {
				// The bill is changed before the bill list opens, so the screen reads the paid
				// flag on its first load.
				bill.put("paid", true);
			}
		}
		PropertyFeeListActivity bills = openBills(loginToMain("13800000003", "123456"), "幸福家园1栋1单元102");
		// Only the month still unpaid has a visible pay button.
		assertEquals(1, payButtons(bills).size());
		PropertyFeePayActivity pay = openPay(bills);
		String shown = texts(pay);
		assertTrue(shown, shown.contains("¥98.0") && shown.contains("2026-12物业管理费") && !shown.contains("2026-11"));
	}

	/**
	 * Only 2026-12 of room 1002 is left unpaid, priced at 0.53; the order total must come to 53
	 * fen, not 52.
	 */
	@Test
	public void aBillWithOddFenIsOrderedToTheFen() throws Exception {
		List<JSONObject> bills = store().where("bills", "room_id", "1002");
		for (JSONObject bill : bills) {
			// 2026-11 is marked paid and every other bill of the room unpaid, each priced 0.53;
			// the order covers the one unpaid month, so 0.53 × 100 = 53 fen.
			bill.put("paid", "2026-11".equals(bill.getString("datetime")));
			bill.put("fee", "0.53");
		}
		// The finally block restores the bills even when an assertion in between fails.
		try {
			final PropertyFeePayActivity pay = openPay(openBills(loginToMain("13800000003", "123456"), "幸福家园1栋1单元102"));
			pay.findViewById(R.id.rl_alipay_info).performClick();
			pay.findViewById(R.id.btn_pay).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return pay.isFinishing();
				}
			});
			// 0.53 as a float times 100 is 52.99…, which must not lose the fen
			assertEquals("53", store().one("payorders", "room_id", "1002").getString("fee_total"));
		} finally {
			// the other tests of this class share the store
			for (JSONObject bill : bills) {
				// Puts back the unpaid state and the 98.00 fee that the other room-1002 test
				// expects.
				bill.put("paid", false);
				bill.put("fee", "98.00");
			}
			// Removes this test's order for room 1002, so that a later store().one lookup on that
			// room does not meet it.
			store().all("payorders").removeAll(store().where("payorders", "room_id", "1002"));
		}
	}

	/**
	 * Signing the same account in elsewhere makes the room query fail. The test waits for both the
	 * login-expired toast and an OWNER_QUERY_FAILURE event before checking the empty-data view.
	 */
	@Test
	public void aFailedRoomQueryIsShownAndReported() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		// This call sits between login and opening the room list, so the room list's first query
		// is the one that fails.
		signInElsewhere("13800000001", "123456");
		final PropertyFeeHouseListActivity rooms = openRooms(main);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast())
						&& !store().where("events", "event", "OWNER_QUERY_FAILURE").isEmpty();
			}
		});
		// After the failure, the no-data view is showing on the room screen.
		assertEquals(View.VISIBLE, rooms.findViewById(R.id.rl_not_data).getVisibility());
	}

	@Test
	public void visitorIsAskedToBindAHouse() throws Exception {
		// A visitor account: tapping the fee tile shows the bind-house dialog and starts no
		// screen.
		MainActivity main = loginToMain("13800000002", "123456");
		feeTile(main);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(viewTexts(d.getWindow().getDecorView()).contains("使用该功能需要绑定房屋信息~"));
		// getNextStartedActivity returns null here because the tap started nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Home grid → 自助缴费. */
	private static void feeTile(MainActivity main) {
		// Clicks the item at position 1, with id 1, in the grid of each MainFragment attached to
		// the main screen.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainFragment) {
				((GridView) f.getView().findViewById(R.id.gv_button)).performItemClick(null, 1, 1);
			}
		}
		// Runs the tasks posted to the main looper, so the tap's result (a started screen or a
		// dialog) exists before the caller looks for it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static PropertyFeeHouseListActivity openRooms(MainActivity main) {
		feeTile(main);
		return next(main, PropertyFeeHouseListActivity.class);
	}

	/** 自助缴费 → the room named `room` → its bills. */
	private static PropertyFeeListActivity openBills(MainActivity main, final String room) throws Exception {
		// The room list loads asynchronously, so it must contain the room name before a row is
		// tapped.
		final PropertyFeeHouseListActivity rooms = openRooms(main);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(rooms).contains(room);
			}
		});
		((ListView) rooms.findViewById(R.id.ll_info_list)).performItemClick(null, 1, 1);
		final PropertyFeeListActivity bills = next(rooms, PropertyFeeListActivity.class);
		// Checking the room-name extra confirms that the row at position 1 was the intended room.
		assertEquals(room, bills.getIntent().getStringExtra(PropertyFeeListActivity.HOUSE_Name));
		// Bills load asynchronously, and a visible pay button marks the list as loaded; a room
		// with no unpaid month never satisfies this wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !payButtons(bills).isEmpty();
			}
		});
		return bills;
	}

	/** Taps 缴费 on the first unpaid month. */
	private static Intent openPayIntent(PropertyFeeListActivity bills) {
		payButtons(bills).get(0).performClick();
		// getNextStartedActivity removes the intent it returns, so every call needs its own tap;
		// that is why the tap comes first.
		Intent intent = shadowOf(bills).getNextStartedActivity();
		assertEquals(PropertyFeePayActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static PropertyFeePayActivity openPay(PropertyFeeListActivity bills) {
		// setup() runs create, start and resume, leaving the pay screen ready for clicks.
		return Robolectric.buildActivity(PropertyFeePayActivity.class, openPayIntent(bills)).setup().get();
	}

	private static List<View> payButtons(PropertyFeeListActivity bills) {
		List<View> out = new ArrayList<View>();
		find(bills.findViewById(R.id.ll_info_list), out);
		return out;
	}

	private static void find(View v, List<View> out) {
		// Hidden buttons are skipped, so the list holds one button per unpaid month as displayed.
		if (v.getId() == R.id.btn_fee && v.getVisibility() == View.VISIBLE) {
			out.add(v);
		}
		// The walk is depth-first in child order, so get(0) is the first pay button in the list.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** WeChat hands its pay result to the app's WXPayEntryActivity through the SDK's channel. */
	private static void weChatAnswers(int errCode) {
		// Packs a PayResp with the given error code into a bundle, in the form the SDK delivers
		// it.
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.token = "com.tencent.mm.openapi.token";
		args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
		args.bundle = bundle;
		// send starts an activity through the context; under Robolectric that start is only
		// recorded, so the intent is read back and the entry activity is built by hand.
		MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
		// The entry screen finishes right after handling the answer; the cancel answer leaves
		// MyApplication.WXPAYFLAH at 2.
		assertTrue(entry.isFinishing());
		assertEquals(2, MyApplication.WXPAYFLAH);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Pops the next start recorded on from, checks that it targets cls, and builds that
		// activity fully set up.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

}
