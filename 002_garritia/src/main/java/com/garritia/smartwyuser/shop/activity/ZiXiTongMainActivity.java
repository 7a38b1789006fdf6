/*
 * Hosts the shop's pages in one container. The Intent's "flag" picks which of five fragments to
 * show: 0 home, 1 supermarket, 2 catering, 3 group-buy, and 4 the user page, which needs a login.
 * The title bar holds back, search and cart controls, and their visibility depends on the chosen
 * page. The cart badge is refreshed on every onStart, except on the user page, by a request whose
 * reply the static handler writes into static badge views. onCreate and onStart also store screen
 * size and status-bar height in MyApplication fields.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseFragmentActivity;
import com.garritia.smartwyuser.shop.bean.GouWuCheBean;
import com.garritia.smartwyuser.shop.fragment.BaseFragment;
import com.garritia.smartwyuser.shop.fragment.CanYinFragment;
import com.garritia.smartwyuser.shop.fragment.ChaoShiFragment;
import com.garritia.smartwyuser.shop.fragment.HomePageFragment;
import com.garritia.smartwyuser.shop.fragment.TuanGouFragment;
import com.garritia.smartwyuser.shop.fragment.WoFragment;
import com.garritia.smartwyuser.shop.utils.AppContext;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商城主页，按 flag 切换各分类页面
 */
@ContentView(R.layout.activity_zi_xi_tong_main)
public class ZiXiTongMainActivity extends KLBaseFragmentActivity {

	private static Logger logger = LoggerFactory.getLogger(ZiXiTongMainActivity.class);

	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.search)
	RelativeLayout search;
	HomePageFragment homePageFragment;
	ChaoShiFragment chaoShiFragment;
	WoFragment woFragment;
	TuanGouFragment tuanGouFragment;
	CanYinFragment canYinFragment;
	/**
	 * Static so that the static huoqugouwucheshuliang and the static handler can reach them
	 * without an instance. Each onCreate and initView overwrites them with the newest activity's
	 * objects.
	 */
	public static Context context;
	public static RelativeLayout rl_tip_gouwuche;
	public static TextView tip_gouwuche;
	@ViewInject(R.id.shequdianshang)
	TextView shequdianshang;
	@ViewInject(R.id.gouwuche)
	ImageView gouwuche;
	/**
	 * Request tag for the cart-count query, matched against msg.arg1. It is separate from
	 * msg.what, where 2 means failure.
	 */
	private static final int SJ = 2;

	/**
	 * One listener shared by the cart, back and search controls, dispatching on view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_car:
				// 跳到购物车界面
				Intent intent = new Intent(context, GouWuCheActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_back:
				// 退出activity
				finish();
				break;
			case R.id.search:
				Intent intent_search = new Intent(context, SearchActivity.class);
				startActivity(intent_search);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		context = this;
		initStutasBar();
		initView();
		
		// All five fragments are created on each onCreate, but setfragmentchenge attaches only the
		// one selected by the flag.
		homePageFragment = new HomePageFragment();
		chaoShiFragment = new ChaoShiFragment();
		woFragment = new WoFragment();
		canYinFragment = new CanYinFragment();
		tuanGouFragment = new TuanGouFragment();
		// A missing extra gives 0, the home page. A value outside 0–4 attaches no fragment but
		// still runs the title-bar visibility rules for a non-user page.
		setfragmentchenge(getIntent().getIntExtra("flag", 0));

		WindowManager wm = this.getWindowManager();
		// Screen width and height in pixels, kept in MyApplication statics for other code to read.
		MyApplication.wid = wm.getDefaultDisplay().getWidth();
		MyApplication.hei = wm.getDefaultDisplay().getHeight();

	}

	/**
	 * 适配控件
	 */
	private void initView() {

		// 背景
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		setViewParams(title, null, null, null, 100);

		// 返回控件
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(clickListener);
		setViewParams(back, null, null, 21, 40);

		// 购物车
		RelativeLayout rl_car = (RelativeLayout) findViewById(R.id.rl_car);
		setViewParams(rl_car, 640, null, 110, 90);
		rl_car.setOnClickListener(clickListener);
		rl_tip_gouwuche = (RelativeLayout) findViewById(R.id.rl_tip_gouwuche);
		setViewParams(rl_tip_gouwuche, 35, 3, 30, 30);
		tip_gouwuche = (TextView) findViewById(R.id.tip_gouwuche);
		// The badge font is scaled from a design size of 23 to the device width, like the title
		// text below.
		tip_gouwuche.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(23, designWidth, dw));
		setViewParams(tip_gouwuche, 32, null, 35, 35);
		setViewParams(gouwuche, null, 10, 54, 50);

		setViewParams(search, null, null, 454, 52);
		search.setOnClickListener(clickListener);
		shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(32, designWidth, dw));

	}

	/**
	 * 初始化状态栏
	 */
	private void initStutasBar() {
		try {
			// 判断当前版本是否支持状态栏透明
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				// 状态栏透明
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getApplicationContext());
			}

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Set true only when flag 4 is chosen, which happens in onCreate before the first onStart.
	 * onStart then skips the cart request, because the cart views are hidden on that page.
	 */
	boolean iswode = false;

	@Override
	protected void onStart() {
		super.onStart();
		if (!iswode) {
			// Runs each time the activity becomes visible again, for example after returning from
			// the cart page, so the badge follows cart changes.
			huoqugouwucheshuliang();
		}
		// 状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is the height taken by the status bar, in pixels.
		MyApplication.zhuangtailanhei = frame.top;
		Log.i("tag", "---------MyApplication.zhuangtailanhei------------>"
				+ MyApplication.zhuangtailanhei);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Public and static, so it can run without this activity's instance. It sends the request only
	 * when MyApplication.uidflag is true; otherwise the badge keeps its current state.
	 */
	public static void huoqugouwucheshuliang() {
		try {
			if (MyApplication.uidflag) {
				HttpHelper.UserCat(handler, context, SJ);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

	}

	/**
	 * Static, and it writes to the static badge views. what 1 carries the JSON reply, and what 2
	 * means failure. Parsing sits inside try, so a malformed reply is only logged.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					int requestType = msg.arg1;
					String reslut = msg.obj.toString();
					JSONObject object = JSON.parseObject(reslut);
					boolean isture = object.getBoolean("SUCCESS");
					String string = object.getString("MSG");
					if (isture) {
						if (requestType == SJ) {
							GouWuCheBean gou = JsonUtils.formJsonStr(reslut,
									GouWuCheBean.class);
							// OBJECT is the item count as text. For example, "3" shows the badge
							// reading 3, while "0" hides it with INVISIBLE, which keeps its layout
							// space. Text that is not a number throws and is logged by the catch.
							if (Integer.parseInt(gou.getOBJECT()) > 0) {
								rl_tip_gouwuche.setVisibility(View.VISIBLE);
								tip_gouwuche.setVisibility(View.VISIBLE);
								tip_gouwuche.setText(gou.getOBJECT());
							} else {
								tip_gouwuche.setVisibility(View.INVISIBLE);
								rl_tip_gouwuche.setVisibility(View.INVISIBLE);
							}
						}
					} else {
						Toast.makeText(context, string, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
				break;
			case 2:
				try {
					Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
				break;
			}
		};
	};

	

	/**
	 * Attaches the fragment for index, then sets the title bar. Index 0 shows the title text
	 * without search. Indexes 1–3 hide the title text and show search and cart. Index 4 hides all
	 * of these.
	 */
	private void setfragmentchenge(int index) {
		iswode = false;
		switch (index) {
		case 0:
			setDefaultFragment(homePageFragment);
			break;
		case 1:
			setDefaultFragment(chaoShiFragment);
			break;
		case 2:
			setDefaultFragment(canYinFragment);
			break;
		case 3:
			setDefaultFragment(tuanGouFragment);
			break;
		case 4:
			iswode = true;
			// Without a login, the user page is not attached; the user is sent to the login screen
			// instead, and the container keeps whatever it held.
			if (MyApplication.uidflag) {
				setDefaultFragment(woFragment);
			} else {
				AppContext.toLoginActivity(context);
			}
			break;
		default:
			break;
		}

		if (index != 4) {
			search.setVisibility(View.VISIBLE);
			gouwuche.setVisibility(View.VISIBLE);
			tip_gouwuche.setVisibility(View.VISIBLE);
			rl_tip_gouwuche.setVisibility(View.VISIBLE);
			if (index == 0) {
				search.setVisibility(View.GONE);
				shequdianshang.setVisibility(View.VISIBLE);
			} else {
				shequdianshang.setVisibility(View.GONE);
				if (search.getVisibility() != View.VISIBLE) {
					search.setVisibility(View.VISIBLE);
				}
				if (tip_gouwuche.getVisibility() != View.VISIBLE) {
					tip_gouwuche.setVisibility(View.VISIBLE);
					rl_tip_gouwuche.setVisibility(View.VISIBLE);
				}
				if (gouwuche.getVisibility() != View.VISIBLE) {
					gouwuche.setVisibility(View.VISIBLE);
				}
			}
		} else {
			shequdianshang.setVisibility(View.GONE);
			search.setVisibility(View.GONE);
			gouwuche.setVisibility(View.GONE);
			tip_gouwuche.setVisibility(View.GONE);
			rl_tip_gouwuche.setVisibility(View.GONE);
		}

		// 当显示数字为0的时候隐藏布局
		if ("0".equals(tip_gouwuche.getText())) {
			tip_gouwuche.setVisibility(View.INVISIBLE);
			rl_tip_gouwuche.setVisibility(View.INVISIBLE);
		} else if (index != 4) {
			tip_gouwuche.setVisibility(View.VISIBLE);
			rl_tip_gouwuche.setVisibility(View.VISIBLE);
		}
	}

	private void setDefaultFragment(BaseFragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction t = fm.beginTransaction();
		// Replace removes any fragment already in fragment_main and adds the given one. The commit
		// runs asynchronously on the main thread.
		t.replace(R.id.fragment_main, fragment);
		t.commit();
	}

}
