/*
 * Checks the home portal end to end under Robolectric. It covers banner, notice ticker, news rows,
 * header shortcuts and shop ad tiles, plus the screens they start: notice, news and message lists,
 * the article view, the service team and the smart-home tile. It also shows what a visitor account
 * gets instead: a bind-house dialog. Each control is clicked and the recorded start intent is
 * popped with next() and checked for class and extras. Server-side effects are read from store()
 * tables such as events. The last test empties the articles, banners and service_team tables and
 * restores them in a finally block so later tests see the seeded data.
 */
package com.garritia.smartwyuser.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.H5Activity;
import com.garritia.smartwyuser.shop.activity.QuanBuFeiLeiActivity;
import com.garritia.smartwyuser.shop.activity.ShangPingXiangQingActivity;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.message.MyMessageNoticeActivity;
import com.garritia.smartwyuser.ui.other.AnnouncementListActivity;
import com.garritia.smartwyuser.ui.other.NewsDetailActivity;
import com.garritia.smartwyuser.ui.other.NewsListActivity;
import com.garritia.smartwyuser.ui.other.WyTeamActivity;
import com.garritia.smartwyuser.ui.qrcode.sweep.CaptureActivity;
import com.garritia.smartwyuser.ui.user.MyHouseInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home portal and where its controls lead, notices and news with their article, the
 * service team, the smart-home tile; and what the screens show when the server's lists are empty.
 */
public class HomeJobsTest extends AppTest {

	/**
	 * Titles of the first seeded notice and news article; the tests compare screen texts and the
	 * article intent's infoStr extra against them.
	 */
	private static final String NOTICE = "关于12月20日停水的通知";
	private static final String NEWS = "社区迎新年联欢会报名开始";

	@Test
	public void homeShowsThePortalAndEachControlLeadsWhereTheCodeSendsIt() throws Exception {
		final MainActivity main = loginToMain("13800000001", "123456");
		final ViewFlipper banner = (ViewFlipper) main.findViewById(R.id.fliper_banner);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both the notice text and the two banner pages come from server answers, so the
				// wait needs both before any control is used.
				return texts(main).contains(NOTICE) && banner.getChildCount() == 2;
			}
		});
		AdapterView<?> news = (AdapterView<?>) main.findViewById(R.id.xl_tuangou);
		assertEquals(3 + 1, news.getCount()); // the three news rows under the list's header
		assertTrue(texts(main).contains(NEWS));

		// banner: a tap (no swipe) on the first page opens its "url" act in the article screen
		tap(banner);
		// next() pops the oldest recorded start intent, so each click must be followed by exactly
		// one next() in the same order.
		Intent detail = next(main, NewsDetailActivity.class);
		assertTrue(detail.getStringExtra("url").endsWith("files/news/welcome.html"));

		// the notice ticker opens the notice shown
		ViewFlipper notices = (ViewFlipper) ((ViewGroup) main.findViewById(R.id.ll_tv_type)).getChildAt(0);
		assertEquals(2, notices.getChildCount());
		TextView ticker = (TextView) notices.getCurrentView();
		assertEquals(NOTICE, ticker.getText().toString());
		ticker.performClick();
		detail = next(main, NewsDetailActivity.class);
		assertEquals(NOTICE, detail.getStringExtra("infoStr"));
		assertTrue(detail.getStringExtra("url").endsWith("files/news/notice1.html"));

		// a news row opens its article and reports OWNER_NEWS
		news.performItemClick(null, 1, 0);
		detail = next(main, NewsDetailActivity.class);
		assertEquals(NEWS, detail.getStringExtra("infoStr"));
		assertTrue(detail.getStringExtra("url").endsWith("files/news/n1.html"));
		// The OWNER_NEWS event reaches the store asynchronously, so the test polls for it before
		// reading its user_id.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !store().where("events", "event", "OWNER_NEWS").isEmpty();
			}
		});
		// user_id is read as a string, so the comparison is against "10001", not the number.
		assertEquals("10001", store().where("events", "event", "OWNER_NEWS").get(0).getString("user_id"));

		// The four header shortcuts each start a single screen and need no server data, so plain
		// clicks are enough.
		main.findViewById(R.id.rl_notice).performClick();
		next(main, AnnouncementListActivity.class);
		main.findViewById(R.id.rl_info_top).performClick();
		next(main, NewsListActivity.class);
		main.findViewById(R.id.rl_message).performClick();
		next(main, MyMessageNoticeActivity.class);
		main.findViewById(R.id.rl_scan).performClick();
		next(main, CaptureActivity.class);

		// the shop's three ad tiles, by JUMPTYPE: 2 → H5 page, 10 → goods detail, 20 → all categories
		Intent h5 = clickUntilStarted(main, main.findViewById(R.id.rl_commodity_one));
		assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
		assertTrue(h5.getStringExtra("name").endsWith("files/h5/promo.html"));
		Intent goods = clickUntilStarted(main, main.findViewById(R.id.rl_commodity_two));
		assertEquals(ShangPingXiangQingActivity.class.getName(), goods.getComponent().getClassName());
		// JUMPTYPE 10 opens goods id "101" with an int type extra of 1; 0 is the default if the
		// extra were missing.
		assertEquals("101", goods.getStringExtra("id"));
		assertEquals(1, goods.getIntExtra("type", 0));
		Intent categories = clickUntilStarted(main, main.findViewById(R.id.rl_commodity_three));
		assertEquals(QuanBuFeiLeiActivity.class.getName(), categories.getComponent().getClassName());
		// Position defaults to -1 here, so 0 proves the extra was set to the first category.
		assertEquals(0, categories.getIntExtra("position", -1));
	}

	@Test
	public void visitorGetsTheBindHouseDialogWhereTheCodeShowsIt() throws Exception {
		// This account is expected to have no bound house, which is what makes the grid show the
		// bind dialog.
		final MainActivity main = loginToMain("13800000002", "123456");
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_button);

		grid.performItemClick(null, 0, 0); // 我要报事
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("使用该功能需要绑定房屋信息~", ((TextView) dialog.findViewById(R.id.edt_text)).getText().toString());
		// While the dialog is up the grid click must not have started anything.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		dialog.findViewById(R.id.confirm_button).performClick();
		// Only the confirm button leads on, to the house-info screen.
		next(main, MyHouseInfoActivity.class);

		main.findViewById(R.id.rl_commodity_one).performClick(); // an ad tile
		// The ad tile raises a second dialog, not the one already handled, and again starts
		// nothing.
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		grid.performItemClick(null, 2, 0); // 服务团队 stays open to visitors
		next(main, WyTeamActivity.class);
	}

	@Test
	public void noticesListAndOpenTheArticle() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		main.findViewById(R.id.rl_notice).performClick();
		final AnnouncementListActivity list = open(AnnouncementListActivity.class, next(main, AnnouncementListActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Two notices plus the list header make the expected count of 3.
				return ((AdapterView<?>) list.findViewById(R.id.ll_info_list)).getCount() == 2 + 1;
			}
		});
		assertTrue(texts(list).contains("社区公告"));
		openFirstRowAndReadIt(list, NOTICE);

		main.findViewById(R.id.rl_message).performClick();
		final MyMessageNoticeActivity messages = open(MyMessageNoticeActivity.class, next(main, MyMessageNoticeActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((AdapterView<?>) messages.findViewById(R.id.ll_info_list)).getCount() == 2 + 1;
			}
		});
		// The empty-state view stays hidden once rows have arrived.
		assertEquals(View.GONE, messages.findViewById(R.id.rl_not_data).getVisibility());
		openFirstRowAndReadIt(messages, NOTICE);
	}

	@Test
	public void newsListAndOpenTheArticle() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		main.findViewById(R.id.rl_info_top).performClick();
		final NewsListActivity list = open(NewsListActivity.class, next(main, NewsListActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((AdapterView<?>) list.findViewById(R.id.ll_info_list)).getCount() == 3 + 1;
			}
		});
		// Counts OWNER_NEWS events before the tap so the later wait asks for exactly one new
		// event.
		final int events = store().where("events", "event", "OWNER_NEWS").size();
		openFirstRowAndReadIt(list, NEWS);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store().where("events", "event", "OWNER_NEWS").size() == events + 1;
			}
		});
	}

	@Test
	public void serviceTeamListsTheEstatesTeamAndDialsAMember() throws Exception {
		final MainActivity main = loginToMain("13800000001", "123456");
		((AdapterView<?>) main.findViewById(R.id.gv_button)).performItemClick(null, 2, 0); // 服务团队
		final WyTeamActivity team = open(WyTeamActivity.class, next(main, WyTeamActivity.class));
		final AdapterView<?> grid = (AdapterView<?>) team.findViewById(R.id.gv_team);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The team grid has no header, so the count equals the three seeded members.
				return grid.getCount() == 3;
			}
		});
		assertTrue(texts(team).contains("陈师傅\n维修主管"));
		// The icon in the first cell dials that member; ACTION_DIAL opens the dialer with the
		// number and places no call.
		grid.getChildAt(0).findViewById(R.id.iv_icon).performClick();
		Intent dial = shadowOf(team).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000001", dial.getDataString());
	}

	@Test
	public void smartHomeTileOpensThatAppOrSaysItIsNotInstalled() throws Exception {
		final MainActivity main = loginToMain("13800000001", "123456");
		// RelativeLayout2 is the service tab; idling the main looper lets the fragment switch and
		// its grid inflate.
		main.findViewById(R.id.RelativeLayout2).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_wuye);
		int tile = 7;
		// The tile at index 7 is checked by name first, so a reordered grid fails here and not
		// with a misleading toast.
		assertEquals("智能家居", ((com.garritia.smartwyuser.pojo.ServiceInfo) grid.getAdapter().getItem(tile)).getName());

		grid.performItemClick(null, tile, 0);
		// With the package unknown to the package manager, the tap only toasts and starts nothing.
		assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// Registering the package in the shadow package manager is enough for the next tap to
		// launch its LoginActivity with ACTION_MAIN.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.garritia.smarthomebywa");
		grid.performItemClick(null, tile, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, open.getAction());
		assertEquals("com.garritia.smarthomebywa", open.getComponent().getPackageName());
		assertEquals("com.garritia.smarthomebywa.ui.LoginActivity", open.getComponent().getClassName());
	}

	@Test
	public void emptyListsLeaveTheScreensEmpty() throws Exception {
		// store().all returns the live table, so copies are taken before clearing; the finally
		// block adds them back.
		List<JSONObject> articles = new ArrayList<JSONObject>(store().all("articles"));
		List<JSONObject> banners = new ArrayList<JSONObject>(store().all("banners"));
		List<JSONObject> team = new ArrayList<JSONObject>(store().all("service_team"));
		store().all("articles").clear();
		store().all("banners").clear();
		store().all("service_team").clear();
		try {
			final MainActivity main = loginToMain("13800000001", "123456");
			main.findViewById(R.id.rl_notice).performClick();
			AnnouncementListActivity notices = open(AnnouncementListActivity.class, next(main, AnnouncementListActivity.class));
			main.findViewById(R.id.rl_info_top).performClick();
			NewsListActivity newsList = open(NewsListActivity.class, next(main, NewsListActivity.class));
			((AdapterView<?>) main.findViewById(R.id.gv_button)).performItemClick(null, 2, 0);
			WyTeamActivity teamList = open(WyTeamActivity.class, next(main, WyTeamActivity.class));
			main.findViewById(R.id.rl_message).performClick();
			final MyMessageNoticeActivity messages = open(MyMessageNoticeActivity.class, next(main, MyMessageNoticeActivity.class));
			// Of all the screens only the message list shows a visible change on an empty answer,
			// so that is the one waited for.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return messages.findViewById(R.id.rl_not_data).getVisibility() == View.VISIBLE;
				}
			});
			assertTrue(texts(messages).contains(((TextView) messages.findViewById(R.id.tv_not_data)).getText()));
			// settle() gives the other screens' answers a second to land before their counts are
			// read.
			settle(); // the other screens' answers change nothing that can be waited for

			// home: the placeholder notices stay, no banner page, no news row
			assertTrue(texts(main).contains("一栋停水通知"));
			assertEquals(0, ((ViewFlipper) main.findViewById(R.id.fliper_banner)).getChildCount());
			assertEquals(0, ((AdapterView<?>) main.findViewById(R.id.xl_tuangou)).getCount());
			// A count of 1 is the header row alone, so no notice or news rows were added.
			assertEquals(1, ((AdapterView<?>) notices.findViewById(R.id.ll_info_list)).getCount());
			assertEquals(1, ((AdapterView<?>) newsList.findViewById(R.id.ll_info_list)).getCount());
			// The team grid has no header, so an empty team leaves it at 0.
			assertEquals(0, ((AdapterView<?>) teamList.findViewById(R.id.gv_team)).getCount());
		} finally {
			store().all("articles").addAll(articles);
			store().all("banners").addAll(banners);
			store().all("service_team").addAll(team);
		}
	}

	/** Taps the first row of a notice/news list and opens the article screen the tap starts. */
	private static void openFirstRowAndReadIt(Activity list, String title) {
		// Both the list and the detail screen must show the same title.
		assertTrue(texts(list).contains(title));
		((AdapterView<?>) list.findViewById(R.id.ll_info_list)).performItemClick(null, 1, 0);
		Intent intent = next(list, NewsDetailActivity.class);
		assertEquals(title, intent.getStringExtra("infoStr"));
		// The detail activity is built from the recorded intent, and its WebView must have loaded
		// exactly the url extra.
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		assertTrue(texts(detail).contains(title));
		WebView page = (WebView) detail.findViewById(R.id.wv_content);
		assertEquals(intent.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
		assertFalse(intent.getStringExtra("url").isEmpty());
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume with the given intent.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper for a second, for answers whose arrival shows nothing to wait for. */
	private static void settle() throws Exception {
		// end is fixed once, before polling, so the condition turns true after one second of
		// wall-clock time.
		final long end = System.currentTimeMillis() + 1000;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	private static Intent next(Activity from, Class<?> expected) {
		// When nothing was started the intent is null, and getComponent() then throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the view until the shop's ads have arrived and the tap starts a screen. */
	private static Intent clickUntilStarted(final Activity from, final View view) throws Exception {
		// A one-slot array lets the anonymous callable hand back the intent it found.
		final Intent[] started = { null };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll clicks again; clicks made before the ads arrive start nothing and are
				// simply repeated.
				view.performClick();
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// The up event comes 50 ms later and only 2 px to the right, so it reads as a tap, not a
		// swipe.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 102, 50, 0));
	}
}
