package com.garritia.smartwyuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.widget.EditText;

import com.garritia.smartwylib.util.DecodeUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.fragment.MineFragment;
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
import java.util.concurrent.atomic.AtomicReference;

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

	/** A condition the tests wait for. */
	protected interface Check {
		boolean ok() throws Exception;
	}

	protected static void until(final Check c) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return c.ok();
			}
		});
	}

	/** Lets the app's network answers arrive for this long. */
	protected static void pause(long ms) throws Exception {
		final long end = System.currentTimeMillis() + ms;
		until(() -> System.currentTimeMillis() > end);
	}

	/** The same user logs in on another phone, which makes this app's token stale. */
	protected static void signInElsewhere(String phone, String pwd) throws Exception {
		final AtomicReference<String> reply = new AtomicReference<String>();
		MallAgent.getInstance().login(phone, DecodeUtil.shaEncrypt(pwd), Contants.APPTYPE_USER + "",
				new MallAgent.OnHttpResultListener() {
					public void theResult(String result) {
						reply.set(result);
					}
				});
		until(() -> reply.get() != null);
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Logs in and opens the Mine tab. */
	protected static MainActivity mine(String phone) throws Exception {
		MainActivity main = loginToMain(phone, "123456");
		main.findViewById(R.id.RelativeLayout5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A view of the Mine tab (other tabs reuse some ids). */
	protected static View inMine(MainActivity main, int id) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				return f.getView().findViewById(id);
			}
		}
		throw new AssertionError("no Mine tab");
	}

	/** Opens the screen the last tap started. */
	protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	protected static View row(ListView lv, int i) {
		shadowOf(lv).populateItems();
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	/** The position of the first row showing this text. */
	protected static int indexOf(ListView lv, String text) {
		shadowOf(lv).populateItems();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (viewTexts(lv.getChildAt(i)).contains(text)) {
				return lv.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	/** The texts of the view and all views in it (list rows filled in), one per line. */
	protected static String viewTexts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof AbsListView) {
			shadowOf((AbsListView) v).populateItems();
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(viewTexts(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
