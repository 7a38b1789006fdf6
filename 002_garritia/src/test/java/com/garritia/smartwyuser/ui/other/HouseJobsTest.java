/*
 * Drives the house screens reached from the main screen's Mine tab through Robolectric: bound
 * houses, a visitor binding a house with an SMS code sent to the owner, removing members by long
 * press, and an owner adding a tenant. Screens opened for a result are built by hand, and their
 * results are passed back with receiveResult, as choose does for each level of the room picker.
 * Outcomes are checked in shown text, toasts and dialogs, and in the resident rows of store(). The
 * tests change those rows, and one test puts a removed row back. The local texts overloads flatten
 * a view tree or a dialog into newline-separated text through collect.
 */
package com.garritia.smartwyuser.ui.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.fragment.MineFragment;
import com.garritia.smartwyuser.ui.user.LoginActivity;
import com.garritia.smartwyuser.ui.user.MyHouseInfoActivity;
import com.garritia.smartwyuser.ui.user.MyHousePersonInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My houses, bind a house (SMS code to the owner), household members, add a member. */
public class HouseJobsTest extends AppTest {

	@Test
	public void myHousesListsTheBoundRooms() throws Exception {
		MyHouseInfoActivity houses = openMyHouses(loginToMain("13800000001", "123456"));
		String shown = texts(houses);
		// The newlines make each expected string match a whole line of text, so 1栋1单元101 would not
		// match inside a longer room name.
		assertTrue(shown, shown.contains("幸福家园\n") && shown.contains("\n1栋1单元101\n"));
		assertFalse(shown, shown.contains("暂无房屋信息"));
	}

	@Test
	public void visitorBindsAHouseWithTheOwnersCode() throws Exception {
		MyHouseInfoActivity houses = openMyHouses(loginToMain("13800000002", "123456"));
		// Account 13800000002 has no house, so visitor mode is on and the list shows its empty
		// message.
		assertTrue(MyApplication.isVisitoMode());
		assertTrue(texts(houses).contains("暂无房屋信息"));
		houses.findViewById(R.id.rl_history).performClick();
		AddHouseActivity add = next(houses, AddHouseActivity.class);

		// saving before a room is chosen is refused
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请选择房间信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());

		// The five picks go level by level from community to room, each through its own chooser;
		// the authentication screen then shows them joined into one string.
		String[] picks = { "幸福家园", "1栋", "1单元", "2层", "201" };
		for (int level = 0; level < picks.length; level++) {
			choose(add, level, picks[level]);
		}
		add.findViewById(R.id.btn_save).performClick();
		final AddHouseAuthenActivity authen = next(add, AddHouseAuthenActivity.class);
		assertTrue(texts(authen).contains("幸福家园1栋1单元2层201"));
		// The owner's phone appears masked once it loads; of 13900000003, only the first three and
		// last three digits stay.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(authen).contains("139*****003");
			}
		});
		ListView roles = (ListView) authen.findViewById(R.id.ll_other_list);
		roles.performItemClick(null, 1, 1); // 家人

		// a wrong code is refused with the server's message, and nothing is bound
		sendCode(authen);
		typeCode("000000");
		// 000000 is not the code sent to the owner, so the reply shows as an alert instead of
		// finishing the screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shownAlert() != null;
			}
		});
		assertEquals("验证码错误或已过期", shadowOf(shownAlert()).getMessage().toString());
		shownAlert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The refused code must leave no resident row for user 10002.
		assertTrue(store().where("residents", "user_id", "10002").isEmpty());

		// the code sent to the owner's phone binds the user as family, and the app logs out
		sendCode(authen);
		// The code is read after the second sendCode, so the code sent with that request is
		// already recorded.
		typeCode(store().latestSmsCode("13900000003"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return authen.isFinishing();
			}
		});
		assertEquals("绑定房屋成功,请重新登录", ShadowToast.getTextOfLatestToast());
		// The login screen is started through the application rather than through the
		// authentication activity, so its intent is read from the application's shadow.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		JSONObject bound = store().one("residents", "user_id", "10002");
		assertEquals("1003", bound.getString("room_id"));
		assertEquals(2, bound.getIntValue("user_type"));

		// logged in again, the house shows and visitor mode is over
		MyHouseInfoActivity again = openMyHouses(loginToMain("13800000002", "123456"));
		// Logging in again must turn visitor mode off and list the newly bound room.
		assertFalse(MyApplication.isVisitoMode());
		assertTrue(texts(again).contains("\n1栋1单元201\n"));
	}

	@Test
	public void longPressRemovesAHouseholdMember() throws Exception {
		final MyHousePersonInfoActivity persons = openPersons(loginToMain("13800000001", "123456"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(persons).contains("张小明");
			}
		});
		String shown = texts(persons);
		assertTrue(shown, shown.contains("\n幸福家园1栋1单元101\n") && shown.contains("张三") && shown.contains("家人"));

		ListView list = (ListView) persons.findViewById(R.id.ll_info_list);
		// The long-click listener is called directly with position 2, so no real row view is
		// passed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2); // row of 张小明
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm).contains("是否将张小明从房屋中移除？"));
		confirm.findViewById(R.id.confirm_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "操作成功".equals(ShadowToast.getTextOfLatestToast()) && !texts(persons).contains("张小明");
			}
		});
		// The row with phone 13800000011 must be gone from the store, while 张三 still shows.
		assertNull(store().one("residents", "phone", "13800000011"));
		assertTrue(texts(persons).contains("张三"));

		// removing the last one leaves the list empty; the store gets 张三 back for the other cases
		JSONObject self = store().one("residents", "phone", "13800000001");
		// With 张小明 gone, position 1 holds 张三's row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store().one("residents", "phone", "13800000001") == null && !texts(persons).contains("张三");
			}
		});
		store().all("residents").add(self);
	}

	@Test
	public void ownerAddsATenantWhoThenShowsInTheList() throws Exception {
		MyHousePersonInfoActivity persons = openPersons(loginToMain("13800000003", "123456"));
		persons.findViewById(R.id.rl_history).performClick();
		final AddPersonActivity add = next(persons, AddPersonActivity.class);

		// empty fields are refused before anything is sent
		add.findViewById(R.id.btn_save).performClick();
		// Each missing field is refused with its own toast, name first and then phone, so the name
		// is filled in before the second save.
		assertEquals("请输入成员姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edt_name_text)).setText("钱九");
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入成员手机号码", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.edt_phone_text)).setText("13700000009");
		add.findViewById(R.id.rl_suggest).performClick(); // 租客
		add.findViewById(R.id.btn_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JSONObject added = store().one("residents", "phone", "13700000009");
		assertEquals("1002", added.getString("room_id"));
		// The tenant must be stored under the opened room, 1002, with user_type 4, the value
		// recorded for 租客.
		assertEquals(4, added.getIntValue("user_type"));

		// opened again, the room's list shows the new tenant
		final MyHousePersonInfoActivity reopened = Robolectric.buildActivity(MyHousePersonInfoActivity.class,
				persons.getIntent()).setup().get();
		// The screen is rebuilt from the first members screen's intent, so it reopens the same
		// room, whose list must now include the tenant.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(reopened).contains("钱九");
			}
		});
		assertTrue(texts(reopened).contains("租客"));
	}

	/** Mine tab → 我的房屋信息. */
	private static MyHouseInfoActivity openMyHouses(MainActivity main) throws Exception {
		// RelativeLayout5 switches tabs, and idling the looper lets MineFragment create its view
		// before its list is searched for.
		main.findViewById(R.id.RelativeLayout5).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView info = null;
		// The fragment is found by type among the support manager's fragments; if there were
		// several, the last MineFragment found would win.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				info = (ListView) f.getView().findViewById(R.id.ll_info_list);
			}
		}
		info.performItemClick(null, 0, 0);
		return next(main, MyHouseInfoActivity.class);
	}

	/** My houses → the first house. */
	private static MyHousePersonInfoActivity openPersons(MainActivity main) throws Exception {
		MyHouseInfoActivity houses = openMyHouses(main);
		ListView list = (ListView) houses.findViewById(R.id.ll_info_list);
		list.performItemClick(null, 1, 1);
		return next(houses, MyHousePersonInfoActivity.class);
	}

	/** Taps row `level` of AddHouseActivity, picks `label` in the chooser and hands its result back. */
	private static void choose(final AddHouseActivity add, int level, final String label) throws Exception {
		((ListView) add.findViewById(R.id.ll_other_list)).performItemClick(null, level, level);
		// The chooser must have been started for a result; its request intent is both the
		// chooser's input and what receiveResult expects.
		ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(AddHouseChooseInfoActivity.class.getName(), request.intent.getComponent().getClassName());
		final AddHouseChooseInfoActivity chooser = Robolectric.buildActivity(AddHouseChooseInfoActivity.class,
				request.intent).setup().get();
		final ListView list = (ListView) chooser.findViewById(R.id.ll_other_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(chooser).contains(label);
			}
		});
		// Each row is rendered through the adapter and searched for the label; the loop has no
		// break, so the last matching row is taken.
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(label)) {
				row = i;
			}
		}
		list.performItemClick(null, row, row);
		// Clicking a row must finish the chooser, and its result is then delivered to the add
		// screen by hand.
		assertTrue(chooser.isFinishing());
		shadowOf(add).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// The add screen is polled until the picked label shows, so the next level opens only
		// after this one is applied.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(add).contains(label);
			}
		});
	}

	/** 获取验证码: the code goes to the owner's phone and the code dialog opens. */
	private static void sendCode(AddHouseAuthenActivity authen) throws Exception {
		// The dialog shown before the tap is kept so the wait accepts only a newly shown code
		// dialog, not one left over from an earlier attempt.
		final Dialog before = ShadowDialog.getLatestDialog();
		authen.findViewById(R.id.btn_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != before && d != null && d.isShowing() && d.findViewById(R.id.et_code) != null;
			}
		});
	}

	/** Types the code digit by digit into the code dialog, which sends it when complete. */
	private static void typeCode(String code) {
		assertNotNull(code);
		// Each character goes into the child box at the same index, so the group needs at least as
		// many children as the code has digits, six for 000000.
		ViewGroup boxes = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.et_code);
		for (int i = 0; i < code.length(); i++) {
			((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// This consumes one started intent, asserts its target class and builds that activity
		// through setup().
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String texts(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		// The dialog window's decor view is walked, so every view in the dialog is collected.
		collect(dialog.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static String texts(android.view.View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(android.view.View v, StringBuilder sb) {
		// Any TextView, including EditText and Button, adds its text, or its hint when the text is
		// empty, followed by a newline; ViewGroups are then walked depth first in child order.
		if (v instanceof android.widget.TextView) {
			CharSequence s = ((android.widget.TextView) v).getText();
			sb.append(s.length() > 0 ? s : ((android.widget.TextView) v).getHint()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
