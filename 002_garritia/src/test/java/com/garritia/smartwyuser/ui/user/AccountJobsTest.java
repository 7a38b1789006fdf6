/*
 * Exercises the launcher-side account flows against the server store. These are registration with
 * an SMS code, login failures for a wrong password or unknown account, a successful login with its
 * background fetches, auto-login from saved credentials, a two-step password reset, and a session
 * made stale by a second sign-in. Each test clicks real views, then reads the outcome from
 * Robolectric's latest toast or shown alert, from the app's DAO tables and preferences, and from
 * store(). The static helpers at the end are shared with AccountChangeJobsTest. open pops the next
 * started intent and builds that activity, type sets a field, and the finished, alertShown and
 * waitToast conditions feed the polling waitFor.
 */
package com.garritia.smartwyuser.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.impl.LockDeviceInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserAreaInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.RestApiHttpClient;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.DecodeUtil;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.other.StartActivity;
import com.garritia.smartwyuser.ui.other.UserAgreementInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the launcher: register, log in, auto-login, reset the password by SMS, session expiry. */
public class AccountJobsTest extends AppTest {

	@Test
	public void registerWithSmsCodeThenLogInAsVisitor() throws Exception {
		guideSeen();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.rl_register).performClick();
		RegisterActivity register = open(RegisterActivity.class);

		register.findViewById(R.id.rel_register_info).performClick();
		// The agreement screen opens from the register screen, and its text is checked before any
		// field is filled.
		assertTrue(texts(open(UserAgreementInfoActivity.class)).contains("欢迎您使用智慧物业服务"));

		// A seven-digit number is rejected on the screen before any SMS request, so the toast is
		// read without waiting.
		type(register, R.id.edt_logincount, "1370000");
		register.findViewById(R.id.iv_get_authcode).performClick();
		assertEquals("您输入的手机号码不正确", ShadowToast.getTextOfLatestToast());

		type(register, R.id.edt_logincount, "13700000001");
		type(register, R.id.edt_loginpsw, "654321");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.iv_get_authcode).performClick();
		waitToast("短信已发送");
		String code = store().latestSmsCode("13700000001");
		// A code that differs only in its first character fails on the server, and no account is
		// created for the number.
		type(register, R.id.edt_code, wrong(code));
		register.findViewById(R.id.btn_register).performClick();
		waitToast("验证码错误或已过期");
		assertNull(store().userByPhone("13700000001"));

		type(register, R.id.edt_code, code);
		register.findViewById(R.id.btn_register).performClick();
		// Successful registration closes the register screen and starts the login screen, which
		// open then consumes.
		waitFor(finished(register));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(open(LoginActivity.class));

		LoginActivity again = login("13700000001", "654321");
		assertEquals(StartActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// The new account logs in as a visitor: visitor mode is on and the stored user type is 5.
		assertTrue(MyApplication.isVisitoMode());
		assertEquals(5, new UserInfoDAOImpl(RuntimeEnvironment.getApplication()).queryUserInfo().getUser_type().intValue());
	}

	@Test
	public void registerRefusesPhoneThatHasAnAccount() throws Exception {
		guideSeen();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.rl_register).performClick();
		RegisterActivity register = open(RegisterActivity.class);
		// 13800000003 already has an account, yet an SMS code is still sent. The refusal comes
		// only when registering, and the screen stays open.
		type(register, R.id.edt_logincount, "13800000003");
		register.findViewById(R.id.iv_get_authcode).performClick();
		waitToast("短信已发送");
		type(register, R.id.edt_code, store().latestSmsCode("13800000003"));
		type(register, R.id.edt_loginpsw, "654321");
		register.findViewById(R.id.btn_register).performClick();
		waitToast("该手机号已注册");
		assertFalse(register.isFinishing());
	}

	@Test
	public void logInShowsServerMessageOrStoresUserAndReachesMain() throws Exception {
		guideSeen();
		LoginActivity empty = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no user name the check is local, so the toast is read at once and no alert appears.
		empty.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

		// A wrong password and an unknown phone both come back as server alerts starting with
		// 登录失败. Each is dismissed before the next attempt.
		login("13800000001", "999999");
		assertEquals("登录失败　密码错误", shadowOf(shownAlert()).getMessage().toString());
		shownAlert().dismiss();
		login("13700000099", "123456");
		assertEquals("登录失败　该账号不存在", shadowOf(shownAlert()).getMessage().toString());
		shownAlert().dismiss();

		MainActivity main = loginToMain("13800000001", "123456");
		assertFalse(main.isFinishing());
		final Context app = RuntimeEnvironment.getApplication();
		UserInfoJson user = new UserInfoDAOImpl(app).queryUserInfo();
		assertEquals("13800000001", user.getPhone());
		// The stored token equals the constant used by the test HTTP client, and the first area
		// row gives room 1001.
		assertEquals(RestApiHttpClient.ACCESS_TOKEN, user.getAccess_token());
		assertEquals("1001", new UserAreaInfoDAOImpl(app).queryUserAreaInfos().get(0).getRoom_id());
		assertFalse(MyApplication.isVisitoMode());
		// after the login: upload token, lock white list and door QR token
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.getSharedPreferences(Contants.SP_FILE_NAME, Context.MODE_PRIVATE).getString("up_token", null) != null
						&& new LockDeviceInfoDAOImpl(app).getLockDeviceInfoJsons().size() == 2
						&& ((MyApplication) app).getLockToken().startsWith("DOOR-");
			}
		});
		// only the SHA form of the password is kept, in the preferences and in the user record
		assertEquals(DecodeUtil.shaEncrypt("123456"), credentials().getString(Contants.USER_PWD, null));
		// Both stored password forms must equal the SHA of the typed text, so a plain-text value
		// fails here.
		assertEquals(DecodeUtil.shaEncrypt("123456"), user.getUserPwd());
	}

	@Test
	public void nextStartLogsInWithSavedCredentials() throws Exception {
		login("13800000001", "123456");
		// A second LoginActivity built after a successful login finds the saved credentials.
		// Without any click, it finishes and starts the splash screen.
		final LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(finished(next));
		Intent start = shadowOf(next).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("13800000001", new UserInfoDAOImpl(next).queryUserInfo().getPhone());
	}

	@Test
	public void resetForgottenPasswordBySms() throws Exception {
		guideSeen();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.rl_find_user_pwd).performClick();
		ForgetPwdPhoneActivity one = open(ForgetPwdPhoneActivity.class);
		type(one, R.id.edt_old_phone, "13800000003");
		one.findViewById(R.id.btn_get_auth_code).performClick();
		waitToast("短信已发送");
		String code = store().latestSmsCode("13800000003");

		// A wrong code still lets step one advance, because the code is only checked by the server
		// when step two saves.
		type(one, R.id.edt_auth_code, wrong(code));
		one.findViewById(R.id.btn_save).performClick();
		ForgetPwdPhoneTwoActivity two = open(ForgetPwdPhoneTwoActivity.class);
		// the second step asks only for the new password
		assertFalse(texts(two).contains("请输入验证码"));
		type(two, R.id.edt_new_pwd, "777777");
		two.findViewById(R.id.btn_save).performClick();
		waitFor(alertShown());
		assertEquals("验证码错误或已过期", shadowOf(shownAlert()).getMessage().toString());
		shownAlert().dismiss();
		// Back from step two returns to step one. There the right code is typed, and a fresh step
		// two is opened.
		two.findViewById(R.id.rl_back).performClick();

		type(one, R.id.edt_auth_code, code);
		one.findViewById(R.id.btn_save).performClick();
		two = open(ForgetPwdPhoneTwoActivity.class);
		// An empty new password is refused locally before any request.
		two.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type(two, R.id.edt_new_pwd, "777777");
		two.findViewById(R.id.btn_save).performClick();
		waitFor(finished(two));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(open(LoginActivity.class));

		login("13800000003", "123456");
		assertEquals("登录失败　密码错误", shadowOf(shownAlert()).getMessage().toString());
		shownAlert().dismiss();
		LoginActivity ok = login("13800000003", "777777");
		assertEquals(StartActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void expiredSessionTakesMainBackToLoginWithServerMessage() throws Exception {
		final MainActivity main = loginToMain("13800000001", "123456");
		// signInElsewhere leaves the token held by the main screen stale on the server.
		signInElsewhere("13800000001", "123456");

		// the Lock tab asks for the door list with the now stale token
		main.findViewById(R.id.RelativeLayout3).performClick();
		// The refused door-list request finishes the main screen and starts login, which then
		// shows the server's expiry message.
		waitFor(finished(main));
		LoginActivity login = open(LoginActivity.class);
		waitFor(alertShown());
		assertEquals("登录已过期，请重新登录", shadowOf(shownAlert()).getMessage().toString());
		assertNull(new UserInfoDAOImpl(login).queryUserInfo());
		assertEquals("", credentials().getString(Contants.USER_PWD, null));
		// The phone stays in the login field, while the user row and the saved password are
		// cleared.
		assertEquals("13800000001", ((EditText) login.findViewById(R.id.edt_logincount)).getText().toString());
	}

	/**
	 * The user credential file (SP_FILE_NAME_USER) holding USER_NAME and USER_PWD. It is separate
	 * from the SP_FILE_NAME file that holds up_token.
	 */
	static SharedPreferences credentials() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Contants.SP_FILE_NAME_USER, Context.MODE_PRIVATE);
	}

	/** The screen the app started last, built as Android would build it. */
	static <T extends Activity> T open(Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so each call consumes one start.
		// An earlier start that was never read makes the class check fail.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// setup runs create, start and resume with the real intent, so any extras the app put
		// there reach the screen.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Only the first character changes, so the result keeps the code's length: "482913" becomes
	 * "182913" and "123456" becomes "223456". An empty code throws.
	 */
	static String wrong(String code) {
		return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
	}

	/**
	 * Polls until the latest toast has exactly this text, so an earlier toast with other text does
	 * not end the wait.
	 */
	static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Reads isFinishing on every check, so the condition turns true once the activity has called
	 * finish.
	 */
	static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/**
	 * True as soon as shownAlert returns a dialog.
	 */
	static Callable<Boolean> alertShown() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return shownAlert() != null;
			}
		};
	}
}
