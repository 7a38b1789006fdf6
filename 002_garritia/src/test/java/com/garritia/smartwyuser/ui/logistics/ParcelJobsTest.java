/*
 * Drives the parcel screens reached from the main screen's service grid through Robolectric: the
 * parcel list and its trace, adding a parcel by number, the sorted courier directory with its side
 * bar, and the search and mail tiles. Each test logs in with loginToMain and then moves from
 * screen to screen with next. next takes the intent the current activity started and builds the
 * target activity from it, since Robolectric launches nothing by itself. Conditions that depend on
 * loaded data are polled with waitFor. Outcomes are checked against shown text, toasts, started
 * intents and rows read back from store().
 */
package com.garritia.smartwyuser.ui.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.LogisticsInfoJson;
import com.garritia.smartwyuser.pojo.ShipperInfoJson;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.view.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the Service tab's 快递物流: my parcels, add a parcel, courier directory, search and mail. */
public class ParcelJobsTest extends AppTest {

	@Test
	public void myParcelsListAndARowOpensItsTrace() throws Exception {
		final LogisticsActivity parcels = openParcels(loginToMain("13800000001", "123456"));
		// The row's position is looked up only after its code shows, because rowOfParcel throws an
		// AssertionError while the code is not yet in the adapter.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(parcels).contains("SF1234567890");
			}
		});
		ListView rows = (ListView) parcels.findViewById(R.id.ll_info_list);
		rows.performItemClick(null, rowOfParcel(rows, "SF1234567890"), 0);
		// The click starts the trace screen, which next builds from the started intent; its text
		// is checked only once the parcel's latest trace entry has shown.
		final LogisticsDetailsActivity detail = next(parcels, LogisticsDetailsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail).contains("快件已由幸福家园快递柜代收，请及时取件");
			}
		});
		assertTrue(texts(detail), texts(detail).contains("顺丰速运") && texts(detail).contains("快递单号：SF1234567890"));
	}

	@Test
	public void addParcelWithDetectedCourierIsListed() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		final AddLogisticsActivity add = openAdd(openParcels(main));
		search(add, "773000000001");
		// a 12-digit number may be 中通 or 申通: the user picks 中通
		final ListView couriers = (ListView) add.findViewById(R.id.ll_info_list);
		// The test waits for both candidates before picking, so rowOf searches a full adapter
		// rather than an empty or partly filled one.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return couriers.getAdapter().getCount() == 2;
			}
		});
		couriers.performItemClick(null, rowOf(couriers, "中通快递"), 0);
		// The stored parcel row is read only after the subscription toast, and it must name ZTO
		// and user 10001.
		waitForToast("物流信息订阅成功");
		JSONObject parcel = store().one("parcels", "express_code", "773000000001");
		assertEquals("ZTO", parcel.getString("shipper_code"));
		assertEquals("10001", parcel.getString("user_id"));

		// back on 快递物流 the new parcel is listed with its last trace
		final LogisticsActivity parcels = openParcels(main);
		// A fresh LogisticsActivity is opened from the same main screen, so its list is loaded
		// after the new parcel was stored.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(parcels).contains("773000000001");
			}
		});
		assertTrue(texts(parcels), texts(parcels).contains("快件在途中，发往【重庆】"));
	}

	@Test
	public void unknownNumberLetsTheUserChooseTheCourier() throws Exception {
		final AddLogisticsActivity add = openAdd(openParcels(loginToMain("13800000001", "123456")));
		search(add, "X00042");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(add).contains("未查询到快递公司，请手动选择");
			}
		});
		((ListView) add.findViewById(R.id.ll_info_list)).performItemClick(null, 0, 0);
		// Clicking position 0 must have started the chooser for a result; the returned record
		// keeps the request intent that receiveResult needs later.
		ShadowActivity.IntentForResult choose = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(ChooseLogisticsCompanyActivity.class.getName(), choose.intent.getComponent().getClassName());
		final ChooseLogisticsCompanyActivity chooser = Robolectric.buildActivity(ChooseLogisticsCompanyActivity.class,
				choose.intent).setup().get();
		final ListView rows = (ListView) chooser.findViewById(R.id.ll_info_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 7;
			}
		});
		rows.performItemClick(null, rowOf(rows, "韵达速递"), 0);
		assertTrue(chooser.isFinishing());
		// Robolectric does not route results between activities, so the chooser's result code and
		// intent are handed to the add screen here, and only then does it learn the chosen
		// courier.
		shadowOf(add).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		waitForToast("物流信息订阅成功");
		JSONObject parcel = store().one("parcels", "express_code", "X00042");
		assertEquals("YD", parcel.getString("shipper_code"));
		assertEquals("韵达速递", parcel.getString("shipper_name"));
	}

	@Test
	public void courierDirectoryIsSortedByPinyinAndTheSideBarJumps() throws Exception {
		LogisticsActivity parcels = openParcels(loginToMain("13800000001", "123456"));
		((GridView) parcels.findViewById(R.id.gv_function)).performItemClick(null, 2, 0);
		final LogisticsCompanyActivity directory = next(parcels, LogisticsCompanyActivity.class);
		final ListView rows = (ListView) directory.findViewById(R.id.ll_info_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 7;
			}
		});
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add(((ShipperInfoJson) rows.getAdapter().getItem(i)).getShipperName());
		}
		// The expected order follows the pinyin initials, EMS first and then J, S, Y and Z; within
		// S, 申通 (shen) sorts before 顺丰 (shun).
		assertEquals(Arrays.asList("EMS", "京东物流", "申通快递", "顺丰速运", "圆通速递", "韵达速递", "中通快递"), names);

		// letters E J S Y Z: on a screen two rows high, touching S scrolls to and selects 申通快递
		SideBar bar = (SideBar) directory.findViewById(R.id.sideBar);
		// Idling the main looper runs the pending layout pass, so the side bar and the list rows
		// have real sizes before touch coordinates are worked out.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bar.getHeight() > 0);
		// The list gets the height of two rows, so row 2 starts off screen and a jump to it has to
		// scroll.
		int width = rows.getWidth(), height = 2 * rows.getChildAt(1).getHeight();
		long t = SystemClock.uptimeMillis();
		// S is the third of five letters, and y = height × 2.5 / 5 is the middle of the bar's
		// third fifth; for a 500-pixel bar that is 250, between 200 and 300.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 5, 0));
		// The list is measured and laid out again at the two-row size after the touch, so the
		// selection is applied and the visible range can be checked.
		rows.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, width, height);
		assertEquals(2, rows.getSelectedItemPosition());
		// A first visible position above 0 proves the list scrolled, and a last visible position
		// of at least 2 proves 申通快递 is on screen.
		assertTrue(rows.getFirstVisiblePosition() > 0 && rows.getLastVisiblePosition() >= 2);

		// a tap on a courier dials it
		rows.performItemClick(null, 6, 0);
		// Position 6 is 中通快递, the last name in the sorted list, and its click must start an intent
		// whose data is a tel: URI.
		assertEquals("tel:95311", shadowOf(directory).getNextStartedActivity().getDataString());
	}

	@Test
	public void searchAndMailTilesLeadToWorkingScreens() throws Exception {
		LogisticsActivity parcels = openParcels(loginToMain("13800000001", "123456"));
		GridView tiles = (GridView) parcels.findViewById(R.id.gv_function);

		// 快递查询: the number's couriers, one opens the parcel's trace
		tiles.performItemClick(null, 0, 0);
		// Each next call takes the next started intent from the shadow, so this call consumes the
		// search intent, and the mail tile's intent is the one read later from the same activity.
		final LogisticsSeachActivity seach = next(parcels, LogisticsSeachActivity.class);
		((EditText) seach.findViewById(R.id.edt_content_text)).setText("SF1234567890");
		seach.findViewById(R.id.rl_seach).performClick();
		final ListView found = (ListView) seach.findViewById(R.id.ll_info_list);
		// The lookup must yield exactly one courier row, and its click opens the same trace screen
		// as the parcel list does.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter().getCount() == 1;
			}
		});
		found.performItemClick(null, 0, 0);
		final LogisticsDetailsActivity detail = next(seach, LogisticsDetailsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail).contains("快件已由幸福家园快递柜代收，请及时取件");
			}
		});

		// 预约寄件: couriers with a phone; a tap dials to book the pickup
		tiles.performItemClick(null, 1, 0);
		final LogisticsMailActivity mail = next(parcels, LogisticsMailActivity.class);
		final ListView couriers = (ListView) mail.findViewById(R.id.ll_info_list);
		// The mail list must hold all seven couriers; 顺丰速运 is found by its name prefix, and its
		// click must start an ACTION_DIAL intent.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return couriers.getAdapter().getCount() == 7;
			}
		});
		couriers.performItemClick(null, rowOf(couriers, "顺丰速运"), 0);
		Intent dial = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95338", dial.getDataString());
	}

	/** Service tab → 物业服务 → 快递物流. */
	private static LogisticsActivity openParcels(MainActivity main) throws Exception {
		// RelativeLayout2 switches the main screen to the tab holding gv_wuye; the looper is idled
		// so that tab's views exist before position 8 of the grid is clicked.
		main.findViewById(R.id.RelativeLayout2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView wuye = (GridView) main.findViewById(R.id.gv_wuye);
		wuye.performItemClick(null, 8, 0);
		return next(main, LogisticsActivity.class);
	}

	private static AddLogisticsActivity openAdd(LogisticsActivity parcels) throws Exception {
		parcels.findViewById(R.id.rl_bottom).performClick();
		return next(parcels, AddLogisticsActivity.class);
	}

	/**
	 * The lookup result is not checked here; each caller waits for what it expects to see.
	 */
	private static void search(AddLogisticsActivity add, String number) {
		((EditText) add.findViewById(R.id.edt_content_text)).setText(number);
		add.findViewById(R.id.rl_seach).performClick();
	}

	/**
	 * The helper fails with an assertion if the activity started a different screen, and with a
	 * NullPointerException if it started none, since getNextStartedActivity then returns null;
	 * setup() runs the new activity through create, start, resume and visible.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Returns the first row whose shipper name starts with the given text, so 中通 would match 中通快递;
	 * an absent name throws an AssertionError.
	 */
	private static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ShipperInfoJson) list.getAdapter().getItem(i)).getShipperName().startsWith(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Unlike rowOf, this matches the express code exactly, because the rows here are
	 * LogisticsInfoJson parcels rather than couriers.
	 */
	private static int rowOfParcel(ListView list, String code) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (code.equals(((LogisticsInfoJson) list.getAdapter().getItem(i)).getExpress_code())) {
				return i;
			}
		}
		throw new AssertionError(code + " not listed");
	}

	/**
	 * Only the latest toast is compared, so a matching toast that was shown before the action
	 * would also end the wait.
	 */
	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
