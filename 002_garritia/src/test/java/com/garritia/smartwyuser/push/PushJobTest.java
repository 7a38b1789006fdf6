/*
 * Sends the app the broadcasts that JPush would deliver and follows what happens on screen and in
 * storage. The jpush helper builds each broadcast, and inFront makes the ActivityManager shadow
 * report a given activity on top of the running tasks. In the first test, a received message is
 * saved through MessageInfoDAOImpl and shows the home red dot. Opening a GOODS notification while
 * MainActivity is on top then makes the main screen start the order screen, and tapping the
 * message icon hides the dot. The second test never calls inFront: opening a REPAIR notification
 * starts the launcher from the application instead, and after login and splash the main screen
 * starts the repair list.
 */
package com.garritia.smartwyuser.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garritia.smartwylib.db.dao.impl.MessageInfoDAOImpl;
import com.garritia.smartwylib.pojo.MessageInfo;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.DingdanXiangQingActivity;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.other.StartActivity;
import com.garritia.smartwyuser.ui.repairs.RepairsListActivityNew;
import com.garritia.smartwyuser.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A JPush broadcast lights the home dot; opening a notification reaches the screen its type names. */
public class PushJobTest extends AppTest {

	@Test
	public void messageLightsTheHomeDotAndOpeningItInFrontShowsTheOrder() throws Exception {
		final MainActivity main = loginToMain("13800000001", "123456");
		final View dot = main.findViewById(R.id.iv_red_dot);
		// The dot stays hidden after login, so the later VISIBLE check can only come from the
		// broadcast.
		assertEquals(View.GONE, dot.getVisibility());

		Intent message = jpush("cn.jpush.android.intent.MESSAGE_RECEIVED");
		message.putExtra("cn.jpush.android.MESSAGE", "您的订单已发货");
		message.putExtra("cn.jpush.android.MSG_ID", "m1");
		RuntimeEnvironment.getApplication().sendBroadcast(message);
		// Runs the broadcast receiver and any work it posts on the main thread before the dot is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dot.getVisibility());
		// The text is read back from the local message store, and the unread count must be exactly
		// one after a single message.
		MessageInfo stored = new MessageInfoDAOImpl(main).queryMessageInfo(0).get(0);
		assertEquals("您的订单已发货", stored.getInfo());
		assertEquals(1, new MessageInfoDAOImpl(main).queryUnreadCount(0));

		// the app is in front: the tap goes to the running main screen, which opens the order
		inFront(MainActivity.class);
		Intent opened = jpush("cn.jpush.android.intent.NOTIFICATION_OPENED");
		opened.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
		// The extra is a JSON string; notification_type picks the target screen, and order_id is
		// passed on as the started intent's "id" extra (9001 here).
		opened.putExtra("cn.jpush.android.EXTRA", "{\"notification_type\":\"GOODS\",\"order_id\":\"9001\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		// Because inFront reports MainActivity on top, the order screen is started from the
		// running main screen, not from the application.
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(DingdanXiangQingActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("9001", order.getStringExtra("id"));

		// the message icon opens the notices and puts the dot out
		main.findViewById(R.id.rl_message).performClick();
		assertEquals(View.GONE, dot.getVisibility());
	}

	@Test
	public void openingItWithTheAppBehindStartsTheAppAtTheRepairList() throws Exception {
		loginToMain("13800000001", "123456"); // the saved login the launcher signs in with
		// Drops the starts left over from logging in, so the next start read from the application
		// is the one the broadcast causes.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent opened = jpush("cn.jpush.android.intent.NOTIFICATION_OPENED");
		opened.putExtra("cn.jpush.android.EXTRA", "{\"notification_type\":\"REPAIR\",\"affair_id\":\"1\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();

		// With no task reported on top, the notification starts LoginActivity from the application
		// context rather than from an activity.
		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		// This LoginActivity signs in with the login saved by loginToMain and finishes; its next
		// start must be the splash.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Intent start = shadowOf(login).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		final StartActivity splash = Robolectric.buildActivity(StartActivity.class, start).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		// The main screen built from the splash's intent starts the repair list during setup, with
		// no tap in between.
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(RepairsListActivityNew.class.getName(), list.getComponent().getClassName());
	}

	/** A broadcast as the push service sends it to the app's receiver. */
	private static Intent jpush(String action) {
		Intent intent = new Intent(action);
		// The application's package name is added as a category, so the broadcast reaches this
		// app's receiver like a real push delivery.
		intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
		return intent;
	}

	/** The system reports an activity of this app on top of the running tasks. */
	private static void inFront(Class<?> activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), activity);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// Replaces the shadowed task list with this single task, so the app's check for a running
		// top activity finds the given activity.
		shadowOf(am).setTasks(Collections.singletonList(task));
	}
}
