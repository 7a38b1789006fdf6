/*
 * Runs the Mine tab's shop jobs against the stub backend and checks both the screens and the
 * records the backend keeps. Most tests log in through mine(), tap a Mine row or button, and build
 * the next screen from the intent that tap started. Network answers arrive on other threads, so
 * until and pause run the main looper while the tests wait. The asserts read screen texts and
 * toasts, and also the Store's tables (addresses, signins, orders). Helpers at the end read the
 * Mine grid's badges and the check-in calendar, count today's check-ins, decrypt the balance QR
 * code, and copy seeded order 9001 into new orders.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwylib.view.wheel.WheelView;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.QianDaoDayInfo;
import com.garritia.smartwyuser.ui.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's shop pages and figures: addresses, coupons, balance QR code, daily check-in. */
public class ShopAccountJobsTest extends AppTest {

	@Test
	public void shareRowOpensTheShareSheetAndCancelClosesIt() throws Exception {
		MainActivity main = mine("13800000001");
		// Built straight from an intent with extra flag 4 instead of reached by a tap; the share
		// row then opens a popup sheet.
		ZiXiTongMainActivity zixi = Robolectric.buildActivity(ZiXiTongMainActivity.class,
				new Intent(main, ZiXiTongMainActivity.class).putExtra("flag", 4)).setup().get();
		zixi.findViewById(R.id.woyaofenxiang).performClick();
		PopupWindow sheet = popup();
		assertTrue(sheet.isShowing());
		assertTrue(viewTexts(sheet.getContentView()).contains("微信好友"));
		// Tapping the sheet's tv view dismisses the popup.
		sheet.getContentView().findViewById(R.id.tv).performClick();
		assertFalse(sheet.isShowing());
	}

	@Test
	public void addressesAddWithRegionPickerEditSetDefaultDelete() throws Exception {
		MainActivity main = mine("13800000001");
		tapMineRow(main, 2);
		// Kept as a controller so its lifecycle can be replayed later, which makes the listing
		// show server changes.
		ActivityController<DizhiguanliActivity> listing = Robolectric.buildActivity(DizhiguanliActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		final DizhiguanliActivity list = listing.get();
		until(() -> texts(list).contains("收货人：张三"));

		list.findViewById(R.id.addnewaddress).performClick();
		final TianJiaXinDiZhiActivity add = follow(list, TianJiaXinDiZhiActivity.class);
		// The phone field is already filled with the logged-in account's number.
		assertEquals("13800000001", ((EditText) add.findViewById(R.id.edt_dianhua)).getText().toString());
		// The region lists come from the backend, so the wheels have items only after this wait;
		// the second pause waits for the district list of the chosen province.
		pause(1500); // the region lists load
		add.findViewById(R.id.ly_xuanzhe).performClick();
		View picker = popup().getContentView();
		((WheelView) picker.findViewById(R.id.wheel_sheng)).setCurrentItem(1);
		pause(1500);
		((WheelView) picker.findViewById(R.id.wheel_qu)).setCurrentItem(1);
		// With province index 1 and district index 1 chosen, ok writes the three names into diqu,
		// separated by two spaces.
		picker.findViewById(R.id.ok).performClick();
		assertEquals("广东省  深圳市  福田区", ((TextView) add.findViewById(R.id.diqu)).getText().toString());
		((EditText) add.findViewById(R.id.edt_shouhuoren)).setText("李四");
		((EditText) add.findViewById(R.id.edt_dianhua)).setText("13911112222");
		((EditText) add.findViewById(R.id.edt_address)).setText("科技园1号");
		((CheckBox) add.findViewById(R.id.sw)).setChecked(true);
		add.findViewById(R.id.send).performClick();
		until(() -> add.isFinishing());
		// The edit checks further down read this same object, so they rely on one() returning the
		// record the store keeps.
		final JSONObject li = store().one("addresses", "CONSIGNEE", "李四");
		assertEquals("440304", li.getString("DISTRICT"));
		assertEquals("福田区", li.getString("DISTRICTNAME"));
		assertEquals("1", li.getString("ISDEFAULT"));
		// Saving 李四 as default leaves the seeded 张三 record with ISDEFAULT 0.
		assertEquals("0", store().one("addresses", "CONSIGNEE", "张三").getString("ISDEFAULT"));
		// Stops and restarts the listing; until then waits for the reloaded text with the new
		// address.
		listing.pause().stop().restart().start().resume();
		until(() -> texts(list).contains("收货地址：广东省深圳市福田区科技园1号"));

		// edit: only the street changes
		ListView lv = (ListView) list.findViewById(R.id.lv_dizhi);
		// Rows are found by the consignee's text, not by a fixed position in the list.
		row(lv, indexOf(lv, "李四")).findViewById(R.id.rl_edit).performClick();
		final TianJiaXinDiZhiActivity edit = follow(list, TianJiaXinDiZhiActivity.class);
		assertEquals("修改地址", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		pause(1500);
		((EditText) edit.findViewById(R.id.edt_address)).setText("科技园2号");
		edit.findViewById(R.id.send).performClick();
		until(() -> edit.isFinishing());
		// Only ADDRESS changes: the province and district names saved with the first form stay as
		// they were.
		assertEquals("科技园2号", li.getString("ADDRESS"));
		assertEquals("广东省", li.getString("PROVINCENAME"));
		assertEquals("福田区", li.getString("DISTRICTNAME"));
		listing.pause().stop().restart().start().resume();
		until(() -> texts(list).contains("科技园2号"));

		// 张三 becomes the default again, then 李四 is deleted
		lv = (ListView) list.findViewById(R.id.lv_dizhi);
		((CheckBox) row(lv, indexOf(lv, "张三")).findViewById(R.id.checkbox)).setChecked(true);
		// Checking a row's box is sent to the backend at once; no save button is tapped.
		until(() -> "1".equals(store().one("addresses", "CONSIGNEE", "张三").getString("ISDEFAULT")));
		lv = (ListView) list.findViewById(R.id.lv_dizhi);
		row(lv, indexOf(lv, "李四")).findViewById(R.id.rl_del).performClick();
		// Done only when the record has left the store and the list no longer shows the name.
		until(() -> store().one("addresses", "CONSIGNEE", "李四") == null && !texts(list).contains("李四"));
	}

	@Test
	public void couponsAreListedAndUseOpensTheShop() throws Exception {
		MainActivity main = mine("13800000001");
		tapMineRow(main, 4);
		final WodeYouHuiQuanActivity coupons = follow(main, WodeYouHuiQuanActivity.class);
		until(() -> texts(coupons).contains("新人礼券") && texts(coupons).contains("满50减10"));
		ListView lv = (ListView) coupons.findViewById(R.id.lv);
		row(lv, indexOf(lv, "新人礼券")).findViewById(R.id.lijishiyong).performClick();
		// The use button starts MainActivity with the extra from=youhuiquan instead of a coupon
		// screen.
		Intent next = shadowOf(coupons).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("youhuiquan", next.getStringExtra("from"));
	}

	@Test
	public void balancePaysByEncryptedQrCodeButNotAboveTheBalance() throws Exception {
		final MainActivity main = mine("13800000001");
		// Waits until Mine shows the seeded balance of 200.00 before opening the account screen.
		until(() -> viewTexts(inMine(main, R.id.ll_order_list)).contains("200.00"));
		tapMineRow(main, 0);
		final WoDeZhangHuActivity account = follow(main, WoDeZhangHuActivity.class);
		until(() -> texts(account).contains("200.00"));
		account.findViewById(R.id.xiaofei).performClick();
		final XiaoFeiActivity amount = follow(account, XiaoFeiActivity.class);
		final EditText edt = (EditText) amount.findViewById(R.id.edt);

		edt.setText("300");
		amount.findViewById(R.id.send).performClick();
		until(() -> "输入金额不能大于余额".equals(ShadowToast.getTextOfLatestToast()));
		// 300 is above the 200.00 balance: only a toast appears and nothing is started.
		assertNull(shadowOf(amount).getNextStartedActivity());

		edt.setText("12.50");
		amount.findViewById(R.id.send).performClick();
		// peek leaves the intent in the queue, so follow can take it on the next line.
		until(() -> shadowOf(amount).peekNextStartedActivity() != null);
		ShengChengErWeiMaActivity qr = follow(amount, ShengChengErWeiMaActivity.class);
		// The amount typed as 12.50 is shown as 12.5.
		assertTrue(texts(qr).contains("12.5"));
		Bitmap bmp = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.erweima)).getDrawable()).getBitmap();
		int[] px = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		// Copies the QR image's pixels into an int array and decodes the code's text with ZXing's
		// QR reader.
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(),
				bmp.getHeight(), px)))).getText();
		// The plain text is the community name, user id 10001, the amount and a 13-digit number,
		// joined by dashes; on a mismatch the message shows the decrypted text.
		assertTrue(decrypt(code), decrypt(code).matches("示例社区-10001-12\\.5-\\d{13}"));
	}

	@Test
	public void checkInOncePerDayShowsCalendarAndStreak() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		// A check-in for yesterday, in the same yyyy-MM-dd form that day() writes, so the streak
		// shows 1 before today's tap.
		store().add("signins", "id", new JSONObject().fluentPut("USER_ID", "10001").fluentPut("DAY", day(c.getTime())));
		MainActivity main = mine("13800000001");
		inMine(main, R.id.rl_scan).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		final QianDaoActivity signIn = Robolectric.buildActivity(QianDaoActivity.class, open).setup().get();
		final TextView content = (TextView) signIn.findViewById(R.id.content);
		// Waits for both the streak text and the calendar adapter, since they arrive from separate
		// answers.
		until(() -> "已连续签到1天".equals(content.getText().toString()) && ((GridView) signIn.findViewById(R.id.grd)).getAdapter() != null);
		assertTrue(signIn.findViewById(R.id.qiandao).isEnabled());

		signIn.findViewById(R.id.qiandao).performClick();
		// Today's check-in extends yesterday's, so the streak becomes 2, and the button turns off.
		until(() -> "已连续签到2天".equals(content.getText().toString()));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertFalse(signIn.findViewById(R.id.qiandao).isEnabled());
		until(() -> signedInCalendar(signIn, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
		assertEquals(1, signInsToday());

		// the same day again: the button stays off and the server refuses
		final QianDaoActivity again = Robolectric.buildActivity(QianDaoActivity.class, open).setup().get();
		until(() -> !again.findViewById(R.id.qiandao).isEnabled());
		// The click is sent anyway, to show that the backend refuses a second check-in the same
		// day and the store still holds one record.
		again.findViewById(R.id.qiandao).performClick();
		until(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, signInsToday());
	}

	@Test
	public void mineTabShowsOrderBadgesAndBalance() throws Exception {
		// User 10003 gets one order with PAYSTATUS 0 and two with 2; the first two grid badges
		// must read 1 and 2, and the third stays invisible.
		order("10003", 0, 0, 0);
		order("10003", 2, 0, 0);
		order("10003", 2, 0, 0);
		final MainActivity main = mine("13800000003");
		until(() -> viewTexts(inMine(main, R.id.ll_order_list)).contains("50.00"));
		final GridView buttons = (GridView) inMine(main, R.id.gv_button);
		until(() -> badge(buttons, 0).equals("1") && badge(buttons, 1).equals("2"));
		assertEquals(View.INVISIBLE, tips(buttons, 2).getVisibility());
	}

	// ---- helpers ----

	/** Taps row i of Mine's list (0 我的账户, 2 我的收货地址, 4 我的优惠券). */
	private static void tapMineRow(MainActivity main, int i) {
		((ListView) inMine(main, R.id.ll_order_list)).performItemClick(null, i, i);
	}

	private static TextView tips(GridView buttons, int i) {
		// The grid's children exist only after populateItems, so child i is the i-th button.
		shadowOf(buttons).populateItems();
		return (TextView) buttons.getChildAt(i).findViewById(R.id.tv_tips);
	}

	private static String badge(GridView buttons, int i) {
		TextView t = tips(buttons, i);
		// A hidden badge counts as an empty string, so the badge check in
		// mineTabShowsOrderBadgesAndBalance waits on until it shows the count.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/** Whether the check-in calendar marks this day of the shown month as signed. */
	private static boolean signedInCalendar(QianDaoActivity activity, int dayOfMonth) {
		android.widget.ListAdapter a = ((GridView) activity.findViewById(R.id.grd)).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object o;
			try {
				// If getItem throws IndexOutOfBoundsException before getCount is reached, the
				// search stops and the day counts as not signed.
				o = a.getItem(i);
			} catch (IndexOutOfBoundsException e) {
				break;
			}
			QianDaoDayInfo d = (QianDaoDayInfo) o;
			// DAYS is compared with the plain day number: day 5 matches "5", not "05".
			if (String.valueOf(dayOfMonth).equals(d.getDAYS())) {
				return "1".equals(d.getIsSignIn());
			}
		}
		return false;
	}

	private static int signInsToday() {
		int n = 0;
		// Counts only user 10001's records dated today, so the seeded yesterday record is not
		// counted.
		for (JSONObject s : store().where("signins", "USER_ID", "10001")) {
			if (day(new Date()).equals(s.getString("DAY"))) {
				n++;
			}
		}
		return n;
	}

	private static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/** Decrypts a balance QR code with the app's setting AES_KEY, as the scanning side does. */
	private static String decrypt(String code) throws Exception {
		Properties p = new Properties();
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("sys.properties");
		p.load(in);
		in.close();
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// AES in ECB mode with PKCS5 padding; the key is the UTF-8 bytes of the AES_KEY property,
		// and the code is Base64 text.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(p.getProperty("AES_KEY").getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(code)), "UTF-8");
	}

	/** An order of the seeded one's goods in the given state. */
	private static JSONObject order(String userId, int pay, int status, int shipping) {
		// Writing seeded order 9001 out to JSON and parsing it back gives a separate object, so
		// the changes below leave 9001 untouched.
		JSONObject o = JSONObject.parseObject(store().one("orders", "ORDER_ID", "9001").toJSONString());
		String id = store().nextId();
		// New id n gives ORDERNO "Tn-A" and ORDERPAYNO "Pn".
		o.fluentPut("ORDER_ID", id).fluentPut("ORDERNO", "T" + id + "-A").fluentPut("ORDERPAYNO", "P" + id).fluentPut("USER_ID", userId)
				.fluentPut("PAYSTATUS", pay).fluentPut("ORDERSTATUS", status).fluentPut("SHIPPINGSTATUS", shipping);
		return store().add("orders", "ORDER_ID", o);
	}
}
