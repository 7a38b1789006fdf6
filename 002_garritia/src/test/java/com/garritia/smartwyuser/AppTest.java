package com.garritia.smartwyuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.other.StartActivity;
import com.garritia.smartwyuser.ui.user.LoginActivity;
import com.garritia.stubs.backend.Store;
import com.garritia.stubs.backend.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's job tests: runs the backend replacement on 127.0.0.1:8080 (where assets/sys.properties and
 * the hosts file point the app) for each test class, and waits for the app's worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	@BeforeClass
	public static void startBackend() throws Exception {
		server = new StubServer(8080);
		server.start();
	}

	@AfterClass
	public static void stopBackend() {
		server.stop();
	}

	protected static Store store() {
		return server.store();
	}

	/** Runs the main looper until the condition holds; the app's network calls answer on other threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The first-run guide counts as seen, as after GuideActivity. */
	protected static void guideSeen() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Contants.SP_FILE_NAME_USER, Context.MODE_PRIVATE).edit()
				.putString(Contants.IS_FIRST_LAUNCH, "ok").commit();
	}

	/** Opens the launcher, types phone and password, taps 登录 and waits for the login to end; returns the screen. */
	protected static LoginActivity login(String phone, String password) throws Exception {
		guideSeen();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_logincount)).setText(phone);
		((EditText) login.findViewById(R.id.edt_loginpsw)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() || shownAlert() != null;
			}
		});
		return login;
	}

	/** The alert dialog on screen (not a progress dialog), or null. */
	protected static AlertDialog shownAlert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
	}

	/** Logs in as a user does and follows the splash (StartActivity, 3 s) to the main screen. */
	protected static MainActivity loginToMain(String phone, String password) throws Exception {
		LoginActivity login = login(phone, password);
		Intent start = shadowOf(login).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		final StartActivity splash = Robolectric.buildActivity(StartActivity.class, start).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The texts and hints of every shown TextView (buttons and edit fields included), one per line. */
	public static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				sb.append(s).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
