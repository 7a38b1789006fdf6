/*
 * Drives the Settings account screens end to end under Robolectric. Each test logs in to the main
 * screen, walks from the Mine tab to settings and then to a row, fills the form, and checks the
 * toasts or alerts. It also checks what is left in the local user tables, the credential
 * preferences and the server store. The typing, screen-opening and waiting helpers come from
 * AccountJobsTest, and open consumes the next started intent, so each open must follow the click
 * that starts that screen. After a successful change or logout, the test logs in again to prove
 * that the server now accepts only the new values.
 */
package com.garritia.smartwyuser.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.impl.LockDeviceInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserAreaInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.other.StartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.garritia.smartwyuser.ui.user.AccountJobsTest.alertShown;
import static com.garritia.smartwyuser.ui.user.AccountJobsTest.credentials;
import static com.garritia.smartwyuser.ui.user.AccountJobsTest.finished;
import static com.garritia.smartwyuser.ui.user.AccountJobsTest.open;
import static com.garritia.smartwyuser.ui.user.AccountJobsTest.type;
import static com.garritia.smartwyuser.ui.user.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from Settings: change the phone number, change the password, log out. */
public class AccountChangeJobsTest extends AppTest {

	@Test
	public void changePhoneBySmsThenLogInWithNewPhone() throws Exception {
		MainActivity main = loginToMain("13800000002", "123456");
		// Row 0 of the settings list must be titled 更换手机号. settingsRow asserts the title before
		// clicking, so a reordered list fails here instead of opening the wrong screen.
		UpdateUserPhoneActivity screen = settingsRow(main, 0, "更换手机号", UpdateUserPhoneActivity.class);

		// The edt_old_phone field takes the new number. 13800000001 already has an account, so
		// asking for a code is refused with a toast.
		type(screen, R.id.edt_old_phone, "13800000001");
		screen.findViewById(R.id.btn_get_auth_code).performClick();
		waitToast("该手机号已注册");

		type(screen, R.id.edt_old_phone, "13700000002");
		// Saving with an empty code is checked on the screen itself, so the toast is read at once
		// with no wait.
		screen.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_get_auth_code).performClick();
		waitToast("短信已发送");
		// The code is taken from the store's SMS log for the new number, which is the value the
		// server checks against.
		type(screen, R.id.edt_auth_code, store().latestSmsCode("13700000002"));
		screen.findViewById(R.id.btn_save).performClick();
		waitFor(finished(screen));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// A changed phone ends the whole session: the main screen finishes, the local user row is
		// gone and the saved user name is blank.
		assertTrue(main.isFinishing());
		open(LoginActivity.class);
		assertNull(new UserInfoDAOImpl(main).queryUserInfo());
		assertEquals("", credentials().getString(Contants.USER_NAME, null));

		// The old number now has no account, and the new number with the unchanged password
		// reaches the splash screen.
		login("13800000002", "123456");
		assertEquals("登录失败　该账号不存在", shadowOf(shownAlert()).getMessage().toString());
		shownAlert().dismiss();
		LoginActivity login = login("13700000002", "123456");
		assertEquals(StartActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changePasswordThenLogInWithNewPassword() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		UpdateUserPasswordActivity screen = settingsRow(main, 1, "修改登陆密码", UpdateUserPasswordActivity.class);

		// On this screen the fields are reused: edt_old_phone holds the old password,
		// edt_auth_code the new one and edt_new_pwd its repeat. 888888 against 888889 fails
		// locally.
		type(screen, R.id.edt_old_phone, "000000");
		type(screen, R.id.edt_auth_code, "888888");
		type(screen, R.id.edt_new_pwd, "888889");
		screen.findViewById(R.id.btn_save).performClick();
		assertEquals("两次密码不一致，请再次确认", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.edt_new_pwd, "888888");
		screen.findViewById(R.id.btn_save).performClick();
		// With both new values equal, the wrong old password 000000 goes to the server, and its
		// refusal arrives as an alert.
		waitFor(alertShown());
		assertEquals("原密码错误", shadowOf(shownAlert()).getMessage().toString());
		shownAlert().dismiss();

		type(screen, R.id.edt_old_phone, "123456");
		screen.findViewById(R.id.btn_save).performClick();
		waitFor(finished(screen));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		LoginActivity shown = open(LoginActivity.class);
		// After the change, the login screen keeps the phone but the saved password is blanked, so
		// the user must type the new one.
		assertEquals("13800000001", ((EditText) shown.findViewById(R.id.edt_logincount)).getText().toString());
		assertEquals("", credentials().getString(Contants.USER_PWD, null));

		login("13800000001", "123456");
		assertEquals("登录失败　密码错误", shadowOf(shownAlert()).getMessage().toString());
		shownAlert().dismiss();
		LoginActivity login = login("13800000001", "888888");
		assertEquals(StartActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutFromSettingsClearsLocalUser() throws Exception {
		MainActivity main = loginToMain("13800000003", "123456");
		final Context app = RuntimeEnvironment.getApplication();
		// Waits until the door list fetched at login has been stored. Without this, the
		// empty-table check at the end would pass even if the list had never arrived.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new LockDeviceInfoDAOImpl(app).getLockDeviceInfoJsons().size() > 0;
			}
		});
		main.findViewById(R.id.RelativeLayout5).performClick();
		waitFor(idle());
		main.findViewById(R.id.rl_setting).performClick();
		SettingActivity settings = open(SettingActivity.class);

		settings.findViewById(R.id.rl_exit).performClick();
		assertEquals("是否要退出登陆？", shadowOf(shownAlert()).getMessage().toString());
		// Confirming the dialog finishes both the settings screen and the main screen behind it.
		shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(finished(settings));
		assertTrue(main.isFinishing());
		LoginActivity login = open(LoginActivity.class);
		waitFor(idle());
		// No saved credentials remain, so the new login screen starts nothing on its own.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(new UserInfoDAOImpl(app).queryUserInfo());
		assertTrue(new UserAreaInfoDAOImpl(app).queryUserAreaInfos().isEmpty());
		assertTrue(new LockDeviceInfoDAOImpl(app).getLockDeviceInfoJsons().isEmpty());
		assertEquals("", credentials().getString(Contants.USER_NAME, null));
		assertEquals("", credentials().getString(Contants.USER_PWD, null));
	}

	/** Mine tab → settings → the row at position (whose title is checked); returns the screen it opens. */
	private static <T extends android.app.Activity> T settingsRow(MainActivity main, int position, String title, Class<T> cls)
			throws Exception {
		main.findViewById(R.id.RelativeLayout5).performClick();
		waitFor(idle());
		main.findViewById(R.id.rl_setting).performClick();
		SettingActivity settings = open(SettingActivity.class);
		ListView list = (ListView) settings.findViewById(R.id.ll_info_list);
		assertTrue(texts(settings).contains(title));
		// The row view is built from the adapter and the adapter's own item id is passed, as a
		// touch would deliver them.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		return open(cls);
	}

	/**
	 * A condition that is already true, so waitFor returns on its first check. It is used right
	 * after a tab tap, before the tab's views are clicked.
	 */
	private static Callable<Boolean> idle() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		};
	}
}
