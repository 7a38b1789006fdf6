/*
 * Drives app start-up under Robolectric. A fresh LoginActivity redirects to the guide, and a swipe
 * past the guide's last page leads back to login. A splash screen torn down early starts nothing.
 * A resident who logs in reaches home, sees the water-cut notice, and can switch through all five
 * tabs. Robolectric only records the intents that screens start, so each step reads the intent the
 * previous screen started and builds the next activity from it by hand.
 */
package com.garritia.smartwyuser.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.fragment.LockFragment;
import com.garritia.smartwyuser.ui.fragment.MainFragment;
import com.garritia.smartwyuser.ui.fragment.MineFragment;
import com.garritia.smartwyuser.ui.fragment.ServiceFragment;
import com.garritia.smartwyuser.ui.fragment.ShopFragment;
import com.garritia.smartwyuser.ui.other.GuideActivity;
import com.garritia.smartwyuser.ui.other.StartActivity;
import com.garritia.smartwyuser.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start the app — first-run guide, log in, splash, home with its notices, the five tabs. */
public class StartJobTest extends AppTest {

	@Test
	public void firstLaunchShowsGuideThenLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent guide = shadowOf(login).getNextStartedActivity();
		// Building LoginActivity with no saved state is expected to send the user to the guide
		// before any login.
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_guide);
		// Jump straight to the last page so that one drag moves past the end of the adapter rather
		// than onto another page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// a swipe on the last page leaves the guide
		pager.beginFakeDrag();
		// A negative dx drags the content left, which asks for a next page that does not exist on
		// the last page.
		pager.fakeDragBy(-20);
		pager.endFakeDrag();
		// The condition is true from the start, so this wait is there only for the looper work
		// waitFor does around its check, letting the drag's result land.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingTheSplashEarlyOpensNoHome() throws Exception {
		// The intent LoginActivity records after a successful login is the splash, which is built
		// from it below.
		LoginActivity login = login("13800000001", "123456");
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		// The splash is paused, stopped and destroyed at once, before any delayed hand-off can
		// run.
		splash.pause().stop().destroy();
		// After 3.5 s have passed the destroyed splash must still have recorded no started
		// activity.
		pause(3500);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void residentReachesHomeAndEveryTab() throws Exception {
		final MainActivity main = loginToMain("13800000001", "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Home is only checked once the notice text from the server has reached the
				// screen.
				return texts(main).contains("停水");
			}
		});
		int[] tabs = {R.id.RelativeLayout1, R.id.RelativeLayout2, R.id.RelativeLayout3, R.id.RelativeLayout4, R.id.RelativeLayout5};
		Class<?>[] fragments = {MainFragment.class, ServiceFragment.class, LockFragment.class, ShopFragment.class, MineFragment.class};
		// The walk runs from the fifth tab back to the first, and index i always pairs tabs[i]
		// with fragments[i].
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return true;
				}
			});
			Fragment shown = null;
			// Keeps the last visible fragment found; getFragments may hold null slots, which are
			// skipped.
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f != null && f.isVisible()) {
					shown = f;
				}
			}
			// On failure the message names the expected class and whatever fragment was actually
			// shown, or null.
			assertTrue(fragments[i].getSimpleName() + " expected, was " + shown, fragments[i].isInstance(shown));
		}
	}
}
