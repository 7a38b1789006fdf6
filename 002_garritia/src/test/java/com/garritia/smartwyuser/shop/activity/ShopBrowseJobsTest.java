/*
 * Drives the shop screens end to end under Robolectric. Each test logs in, or clears the login
 * flag, and taps a view to leave a screen. next() takes the Intent that activity started and
 * checks its class. open() builds the target activity from that Intent, and the test waits for the
 * text a server answer fills in before asserting on views and on rows in store(). row() lays a
 * ListView out at a fixed 720×20000 size so its rows exist as child views, and matches a row by
 * the text of every TextView under it. Tests share the store, so the paging test removes the goods
 * it adds in a finally block.
 */
package com.garritia.smartwyuser.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.ReShouInfo;
import com.garritia.smartwyuser.shop.bean.ShousuoInfo;
import com.garritia.smartwyuser.shop.fragment.PinglunFragment;
import com.garritia.smartwyuser.shop.fragment.TuanGouFragment;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.fragment.ServiceFragment;
import com.garritia.smartwyuser.ui.fragment.ShopFragment;
import com.garritia.smartwyuser.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community shop's home, storefronts, categories, search, group buy, goods detail, web page. */
public class ShopBrowseJobsTest extends AppTest {

	/** Promotions on the shop tab, add to cart updates the badge, a row opens the goods detail. */
	@Test
	public void shopHomeListsPromotionsAndAddToCartUpdatesBadge() throws Exception {
		// The cart rows checked below are looked up by USER_ID 10001, so this login and that id
		// must belong to the same account.
		final MainActivity main = loginToMain("13800000001", "123456");
		final ShopFragment shop = shopTab(main);
		ListView list = (ListView) shop.getView().findViewById(R.id.ListView_Id);
		// The badge is read from the fragment's view once; the condition below polls it as later
		// server answers change it.
		final TextView badge = (TextView) shop.getView().findViewById(R.id.tip_gouwuche);
		// the goods' pictures come from the shop's picture server
		until(() -> ((ImageView) row(list, "鲜榨橙汁").findViewById(R.id.img)).getDrawable() != null);
		// The row is found again after the picture loads, because row() lays the list out anew and
		// may hand back a different child view.
		row(list, "鲜榨橙汁").findViewById(R.id.gouwuche).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both visibility and text are required, so a badge that already has its text but
				// is still hidden does not pass.
				return badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString());
			}
		});
		// The user's first cart row must hold goods 102, which ties the tapped row's text to that
		// goods id.
		assertEquals("102", store().where("carts", "USER_ID", "10001").get(0).getString("GOODS_ID"));

		// The row view is passed together with position 1; the detail screen gets its goods from
		// the Intent extra "id", checked next.
		list.performItemClick(row(list, "鲜榨橙汁"), 1, 0);
		Intent detail = next(main, ShangPingXiangQingActivity.class);
		assertEquals("102", detail.getStringExtra("id"));

		// 超实惠 lists the promoted goods only
		shop.getView().findViewById(R.id.rl_head_view).performClick();
		// next() asserts that the promoted-goods screen is a SearchActivity before open() builds
		// it from the same Intent.
		SearchActivity deals = open(next(main, SearchActivity.class), SearchActivity.class);
		ListView found = (ListView) deals.findViewById(R.id.lv_main_search);
		// The adapter may still be null before the answer arrives, so it is tested first; exactly
		// two promoted goods are expected, in the order asserted below.
		until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
		assertEquals("鲜榨橙汁 1L", ((ShousuoInfo) found.getAdapter().getItem(0)).getGOODSNAME());
		assertEquals("红烧肉盖饭", ((ShousuoInfo) found.getAdapter().getItem(1)).getGOODSNAME());
	}

	/** The supermarket storefront lists categories and goods; add to cart, then "结算" opens order confirmation. */
	@Test
	public void storefrontAddsToCartAndChecksOut() throws Exception {
		MainActivity main = loginToMain("13800000003", "123456");
		ShopFragment shop = shopTab(main);
		GridView grid = (GridView) shop.getView().findViewById(R.id.gv_button);
		// Grid item 0 is the supermarket storefront and item 1 (used further down) the food
		// storefront; no item view is passed, so the grid's listener works from the position
		// alone.
		grid.performItemClick(null, 0, 0);
		final QuanBuFeiLeiActivityNew front = open(next(main, QuanBuFeiLeiActivityNew.class), QuanBuFeiLeiActivityNew.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(front).contains("天然饮用水");
			}
		});
		String shown = texts(front);
		assertTrue(shown, shown.contains("社区超市") && shown.contains("饮料酒水") && shown.contains("饼干糕点"));
		// Food goods must not leak into the supermarket storefront.
		assertFalse(shown, shown.contains("盖饭"));

		// the goods list beside the category list (category rows hold lists of the same id)
		ViewGroup screen = (ViewGroup) front.findViewById(R.id.lv_feilei).getParent();
		// Only direct children of the category list's parent are scanned, so lists with the same
		// id nested inside category rows are skipped; if several children match, the last one
		// wins.
		ListView goods = null;
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i).getId() == R.id.lv_main_search) {
				goods = (ListView) screen.getChildAt(i);
			}
		}
		row(goods, "天然饮用水").findViewById(R.id.gouwuche).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One bottle at ¥2.00 gives this total, which shows the cart answer has reached
				// the storefront.
				return texts(front).contains("合计：¥2.00");
			}
		});
		JSONObject cart = store().where("carts", "USER_ID", "10003").get(0);
		assertEquals("101", cart.getString("GOODS_ID"));

		front.findViewById(R.id.tv_jiesuan).performClick();
		Intent confirm = next(front, QueRenDingDanActivity.class);
		// idlist is the cart row id followed by ";", one entry per selected cart row.
		assertEquals(cart.getString("USER_CART_ID") + ";", confirm.getStringExtra("idlist"));

		// the food storefront lists its categories with their serving hours
		grid.performItemClick(null, 1, 0);
		// The grid belongs to the shop tab's view, which is still attached, so it can be tapped
		// again after the first storefront was opened.
		final QuanBuFeiLeiActivityNew food = open(next(main, QuanBuFeiLeiActivityNew.class), QuanBuFeiLeiActivityNew.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(food).contains("红烧肉盖饭");
			}
		});
		shown = texts(food);
		// The category label carries its goods count in brackets, then its serving hours.
		assertTrue(shown, shown.contains("社区餐饮") && shown.contains("盖饭(1)(10:00:00--21:00:00)") && !shown.contains("天然饮用水"));
		// goods off the shelf are not offered
		assertFalse(shown, shown.contains("番茄炒蛋盖饭"));

		// nor are they among the food store's recommendations
		final ZiXiTongMainActivity canyin = open(new Intent(main, ZiXiTongMainActivity.class).putExtra("flag", 2), ZiXiTongMainActivity.class);
		final View tuijian = canyin.findViewById(R.id.ListView_Id);
		until(() -> viewTexts(tuijian).contains("红烧肉盖饭"));
		assertFalse(viewTexts(tuijian).contains("番茄炒蛋盖饭"));
	}

	/** All categories, then a third-level category's goods in the search screen. */
	@Test
	public void allCategoriesOpenCategoryResults() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		ShopFragment shop = shopTab(main);
		shop.getView().findViewById(R.id.quanbufeilei).performClick();
		final QuanBuFeiLeiActivity all = open(next(main, QuanBuFeiLeiActivity.class), QuanBuFeiLeiActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(all).contains("饮料酒水");
			}
		});
		ListView groups = (ListView) all.findViewById(R.id.lv_all);
		GridView third = (GridView) row(groups, "饮料酒水").findViewById(R.id.grd);
		// Item 1 of the third-level grid in that row carries category id 112, passed on as the
		// extra "id3".
		third.performItemClick(null, 1, 0);
		Intent results = next(all, SearchActivity.class);
		assertEquals("112", results.getStringExtra("id3"));
		final SearchActivity search = open(results, SearchActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(search).contains("鲜榨橙汁");
			}
		});
		// The category holds exactly one goods, so the count pins down that the search filters by
		// id3.
		assertEquals(1, ((ListView) search.findViewById(R.id.lv_main_search)).getAdapter().getCount());
	}

	/** Hot words (a tap is counted), search, sort by price, and a second page of 20. */
	@Test
	public void searchWithHotWordsSortAndPaging() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		ShopFragment shop = shopTab(main);
		shop.getView().findViewById(R.id.search).performClick();
		final SearchActivity search = open(next(main, SearchActivity.class), SearchActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(search).contains("橙汁");
			}
		});
		GridView hot = (GridView) search.findViewById(R.id.grd_cai);
		// The tap both searches for the word and adds one to hotword 2's SEARCHCOUNT in the store,
		// which must then read 26.
		hot.performItemClick(null, 1, 0);
		final ListView lv = (ListView) search.findViewById(R.id.lv_main_search);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(search).contains("鲜榨橙汁") && "26".equals(store().one("hotwords", "HOTKEYWORD_ID", "2").getString("SEARCHCOUNT"));
			}
		});
		// each hot word finds goods on the shelf
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			// Each word is read from the grid's adapter, so the loop covers every hot word the
			// server returned.
			final String word = ((ReShouInfo) hot.getAdapter().getItem(i)).getKEYWORD();
			// img_xx clears the previous search before the next hot word is tapped.
			search.findViewById(R.id.img_xx).performClick();
			hot.performItemClick(null, i, 0);
			// The first result's name must contain the word; an empty result list fails the count
			// check first.
			until(() -> lv.getAdapter().getCount() > 0 && ((ShousuoInfo) lv.getAdapter().getItem(0)).getGOODSNAME().contains(word));
		}

		// sorted by price: the first tap sorts highest first, the second lowest first
		search.findViewById(R.id.img_xx).performClick();
		((EditText) search.findViewById(R.id.edt)).setText("团购");
		search.findViewById(R.id.img_search).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 2;
			}
		});
		// each tap's answer refills the list, so the second tap waits for the first answer (new rows, highest first)
		final Object unsorted = lv.getAdapter().getItem(0);
		search.findViewById(R.id.ly_jiage).performClick();
		until(() -> lv.getAdapter().getItem(0) != unsorted
				&& ((ShousuoInfo) lv.getAdapter().getItem(0)).getGOODSNAME().equals("脐橙 5kg 团购"));
		search.findViewById(R.id.ly_jiage).performClick();
		until(() -> ((ShousuoInfo) lv.getAdapter().getItem(0)).getGOODSNAME().equals("葡萄 2斤 团购"));

		// 25 matches come as a page of 20, and the rest when the list is scrolled to its end
		List<JSONObject> added = new ArrayList<JSONObject>();
		for (int i = 0; i < 25; i++) {
			// The seeded goods 101 is copied through a JSON string round trip, so changing the
			// copy leaves the original row as it was.
			JSONObject g = JSONObject.parseObject(store().one("goods", "GOODS_ID", "101").toJSONString());
			// Ids run "90" to "924", from "9" + 0 to "9" + 24, and each name gets the same suffix.
			g.put("GOODS_ID", "9" + i);
			g.put("GOODSNAME", "试吃饼干" + i);
			added.add(store().add("goods", "GOODS_ID", g));
		}
		try {
			search.findViewById(R.id.img_xx).performClick();
			((EditText) search.findViewById(R.id.edt)).setText("试吃饼干");
			search.findViewById(R.id.img_search).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The first answer is capped at 20 rows, although 25 goods match.
					return lv.getAdapter().getCount() == 20;
				}
			});
			// row() lays the list out 20000 pixels tall, which brings its last row into view; that
			// is what makes the screen ask for the next page, up to all 25.
			row(lv, "试吃饼干");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return lv.getAdapter().getCount() == 25;
				}
			});
		} finally {
			// The added goods are removed even if a wait fails, so later tests do not find 25
			// extra biscuits.
			store().all("goods").removeAll(added);
		}
	}

	/** Empty results: a search that matches nothing lists no goods; goods without reviews show 暂无数据. */
	@Test
	public void emptySearchAndNoReviews() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		ShopFragment shop = shopTab(main);
		shop.getView().findViewById(R.id.search).performClick();
		final SearchActivity search = open(next(main, SearchActivity.class), SearchActivity.class);
		final ListView lv = (ListView) search.findViewById(R.id.lv_main_search);
		// off the shelf, 番茄炒蛋盖饭 is not found
		((EditText) search.findViewById(R.id.edt)).setText("盖饭");
		search.findViewById(R.id.img_search).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only one 盖饭 is on the shelf, so exactly one row is expected.
				return lv.getAdapter().getCount() == 1;
			}
		});
		assertEquals("红烧肉盖饭", ((ShousuoInfo) lv.getAdapter().getItem(0)).getGOODSNAME());
		search.findViewById(R.id.img_xx).performClick();
		((EditText) search.findViewById(R.id.edt)).setText("榴莲");
		search.findViewById(R.id.img_search).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A word that matches nothing must empty the list rather than leave the previous
				// result in it.
				return lv.getAdapter().getCount() == 0;
			}
		});
		assertFalse(texts(search).contains("红烧肉盖饭"));

		ListView list = (ListView) shop.getView().findViewById(R.id.ListView_Id);
		// The shop tab's list is still laid out behind the search screen, so its row can be tapped
		// after the search.
		list.performItemClick(row(list, "鲜榨橙汁"), 1, 0);
		final ShangPingXiangQingActivity detail = open(next(main, ShangPingXiangQingActivity.class), ShangPingXiangQingActivity.class);
		detail.findViewById(R.id.tv_pinglun).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// PinglunFragment only exists after the review tab is tapped, so null checks guard
				// both the fragment and its view.
				PinglunFragment f = fragment(detail, PinglunFragment.class);
				return f != null && f.getView() != null && f.getView().findViewById(R.id.zhanwushuju).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** Group buy from the shop tab (deals, buy now) and from the service tab (banners counted, web page). */
	@Test
	public void groupBuyDealsBannersAndBuyNow() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		ShopFragment shop = shopTab(main);
		shop.getView().findViewById(R.id.shequtuangou).performClick();
		final TuangouActivity deals = open(next(main, TuangouActivity.class), TuangouActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(deals).contains("脐橙 5kg 团购");
			}
		});
		String shown = texts(deals);
		// One deal still lacks people and another has ended; both states must show.
		assertTrue(shown, shown.contains("已参团12人，还需20人") && shown.contains("团购已结束"));
		row((ListView) deals.findViewById(R.id.lv), "脐橙").findViewById(R.id.canjiatuanhou).performClick();
		// The "join" button of the orange deal goes straight to order confirmation with goods id
		// 301.
		assertEquals("301", next(deals, QueRenDingDanActivity.class).getStringExtra("goodid"));
		// an ended group buy's detail: 参加团购 is the grey of 加入购物车
		ListView dealList = (ListView) deals.findViewById(R.id.lv);
		// indexOf gives the position of the grape deal in the adapter, and row(dealList, ended)
		// gives its laid-out view, so the click carries both.
		int ended = indexOf(dealList, "葡萄");
		dealList.performItemClick(row(dealList, ended), ended, 0);
		final ShangPingXiangQingActivity grapes = open(next(deals, ShangPingXiangQingActivity.class), ShangPingXiangQingActivity.class);
		until(() -> texts(grapes).contains("团购已结束"));
		// 0xFF999999 is an opaque grey; the buy button of an ended deal gets this as a plain
		// ColorDrawable.
		assertEquals(0xFF999999, ((ColorDrawable) grapes.findViewById(R.id.rl_bottom_bug).getBackground()).getColor());

		// RelativeLayout2 opens the service tab, just as shopTab() uses RelativeLayout4 for the
		// shop tab.
		main.findViewById(R.id.RelativeLayout2).performClick();
		ServiceFragment service = shown(main, ServiceFragment.class);
		((GridView) service.getView().findViewById(R.id.gv_wuye)).performItemClick(null, 1, 0);
		final ZiXiTongMainActivity zixi = open(next(main, ZiXiTongMainActivity.class), ZiXiTongMainActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TuanGouFragment f = fragment(zixi, TuanGouFragment.class);
				// The wait also requires the gallery's adapter, because a banner tap before the
				// banners are loaded would start nothing.
				return f != null && texts(zixi).contains("葡萄 2斤 团购")
						&& ((AdapterView<?>) f.getView().findViewById(R.id.gallery)).getAdapter() != null;
			}
		});
		AdapterView<?> banners = (AdapterView<?>) fragment(zixi, TuanGouFragment.class).getView().findViewById(R.id.gallery);
		banners.performItemClick(null, 0, 0);
		Intent web = next(zixi, H5Activity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A banner tap makes the server add one to ad 6's click counter, stored under the
				// key spelled CLICKCOUONT.
				return "1".equals(store().one("shop_banners", "AD_ID", "6").getString("CLICKCOUONT"));
			}
		});
		String url = web.getStringExtra("name");
		// The page URL arrives in the extra "name", built from the server's http base and the
		// banner's relative path.
		assertTrue(url, url.startsWith("http://") && url.endsWith("files/h5/promo.html"));
		H5Activity page = open(web, H5Activity.class);
		// The WebView's last loaded URL must equal that extra, so H5Activity loads the URL
		// unchanged.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
	}

	/** Goods detail with reviews; add to cart updates the badge, buy now opens order confirmation, call dials the store. */
	@Test
	public void goodsDetailReviewsCartBuyAndCall() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		ShopFragment shop = shopTab(main);
		shop.getView().findViewById(R.id.search).performClick();
		final SearchActivity search = open(next(main, SearchActivity.class), SearchActivity.class);
		((EditText) search.findViewById(R.id.edt)).setText("饮用水");
		search.findViewById(R.id.img_search).performClick();
		final ListView lv = (ListView) search.findViewById(R.id.lv_main_search);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 1;
			}
		});
		// With a single result the row sits at position 0.
		lv.performItemClick(row(lv, "天然饮用水"), 0, 0);
		final ShangPingXiangQingActivity detail = open(next(search, ShangPingXiangQingActivity.class), ShangPingXiangQingActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail).contains("幸福家园社区超市");
			}
		});
		String shown = texts(detail);
		assertTrue(shown, shown.contains("天然饮用水 550ml") && shown.contains("¥2.00") && shown.contains("社区超市"));

		detail.findViewById(R.id.tv_pinglun).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail).contains("送货很快，水很好喝。");
			}
		});
		// the review shows its date (审核时间)
		assertTrue(texts(detail).contains("2026-12-05 12:00:00"));

		// cartCount sums GOODS_NUM over the user's rows, so adding one more to an existing row and
		// adding a new row both raise it by 1.
		final int before = cartCount("10001");
		detail.findViewById(R.id.rl_bottom_add_car).performClick();
		final TextView badge = (TextView) detail.findViewById(R.id.tip_gouwuche);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The badge must show the new total quantity, not just the number of rows.
				return cartCount("10001") == before + 1 && String.valueOf(before + 1).equals(badge.getText().toString());
			}
		});

		detail.findViewById(R.id.rl_bottom_bug).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Buy now starts the next screen only after a server answer, so the test waits for
				// any started activity before checking which one.
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		assertEquals("101", next(detail, QueRenDingDanActivity.class).getStringExtra("goodid"));

		detail.findViewById(R.id.rl_bottom_call).performClick();
		// getNextStartedActivity consumes the entry, so each started screen can be read only once.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:023-60000001", call.getDataString());
	}

	/** Not logged in: shop actions on the goods detail go to the login screen and change no cart. */
	@Test
	public void notLoggedInShopActionsGoToLogin() throws Exception {
		// as in a process where nobody has logged in: only MainActivity sets the flag, after a login
		MyApplication.uidflag = false;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangPingXiangQingActivity.class).putExtra("id", "101")
				.putExtra("type", "1");
		final ShangPingXiangQingActivity detail = open(intent, ShangPingXiangQingActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail).contains("天然饮用水 550ml");
			}
		});
		// Counts every user's cart rows, since no user is logged in.
		int before = store().all("carts").size();
		detail.findViewById(R.id.rl_bottom_add_car).performClick();
		// Both taps must start LoginActivity, and next() asserts that each time.
		next(detail, LoginActivity.class);
		detail.findViewById(R.id.rl_bottom_bug).performClick();
		next(detail, LoginActivity.class);
		assertEquals(before, store().all("carts").size());
	}

	// ---- helpers ----

	private static int cartCount(String userId) {
		// Sums quantities and not rows; a user with no cart rows gives 0.
		int n = 0;
		for (JSONObject c : store().where("carts", "USER_ID", userId)) {
			n += c.getIntValue("GOODS_NUM");
		}
		return n;
	}

	/** Taps the shop tab and waits for the promotions. */
	private static ShopFragment shopTab(final MainActivity main) throws Exception {
		// RelativeLayout4 is the shop tab; the wait below makes sure the promotions have loaded
		// before the fragment is used.
		main.findViewById(R.id.RelativeLayout4).performClick();
		ShopFragment shop = shown(main, ShopFragment.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(main).contains("鲜榨橙汁");
			}
		});
		return shop;
	}

	/**
	 * The always-true wait only lets queued work run, so the tab switch is done before the visible
	 * fragment is looked up.
	 */
	private static <T extends Fragment> T shown(MainActivity main, Class<T> cls) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Only a visible fragment counts, since hidden fragments of the same class can stay in
			// the manager.
			if (cls.isInstance(f) && f.isVisible()) {
				return cls.cast(f);
			}
		}
		// Ends the test with the class name when no visible fragment of that class exists.
		throw new AssertionError(cls.getSimpleName() + " not shown");
	}

	/**
	 * Like shown() but without waiting, and it returns null instead of failing, so it can sit
	 * inside a polled condition.
	 */
	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f) && f.isVisible()) {
				return cls.cast(f);
			}
		}
		return null;
	}

	/** The next screen the activity started, which must be of this class. */
	private static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null Intent is compared as null, so a missing start fails with the expected class name
		// rather than a NullPointerException.
		assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T open(Intent intent, Class<T> cls) throws Exception {
		// setup() runs the activity through create, start and resume, as a real start would.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		// An always-true condition, used only to let posted work from onCreate and onResume run
		// before the activity is handed back.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		return activity;
	}

	/** The list row showing this text (the list is laid out so its rows exist). */
	private static View row(ListView list, String text) {
		// An exact 720-wide, 20000-tall measure and layout make the list create child views for as
		// many rows as fit; only rows that have views can be found.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 20000);
		// Children are searched in layout order, so the first row whose text contains the string
		// is returned.
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder sb = new StringBuilder();
			collectText(list.getChildAt(i), sb);
			if (sb.indexOf(text) >= 0) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + text);
	}

	/**
	 * Walks the view tree depth first; each TextView's text is followed by a newline, so a search
	 * string cannot match across two views.
	 */
	private static void collectText(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectText(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
