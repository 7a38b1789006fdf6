/*
 * Shows the shop home screen: a list of promoted goods under a header of category shortcuts, with
 * a search box, a cart button and a cart-count badge. onCreateView inflates the layout and reads
 * the screen size, then initView sizes the top bar and loadData builds the header, attaches the
 * promotion adapter and asks HttpHelper for the first page. Each request is sent with mHandler and
 * a request code (CHUXIAO or CART_COUNT_REQUEST), and the handler reads that code from msg.arg1 to
 * decide whether to update the promotion list, the page counter num or the cart badge. The list
 * field is shared by the adapter, the handler that fills it and the item-click listener that reads
 * from it.
 */
package com.garritia.smartwyuser.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseFragment;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.ShopButtonAdapter;
import com.garritia.smartwyuser.pojo.ServiceInfo;
import com.garritia.smartwyuser.shop.activity.GouWuCheActivity;
import com.garritia.smartwyuser.shop.activity.QuanBuFeiLeiActivity;
import com.garritia.smartwyuser.shop.activity.QuanBuFeiLeiActivityNew;
import com.garritia.smartwyuser.shop.activity.SearchActivity;
import com.garritia.smartwyuser.shop.activity.ShangPingXiangQingActivity;
import com.garritia.smartwyuser.shop.activity.TuangouActivity;
import com.garritia.smartwyuser.shop.adapter.ChuXiaoAdapter;
import com.garritia.smartwyuser.shop.adapter.GalleryAdapter;
import com.garritia.smartwyuser.shop.bean.BannerBean;
import com.garritia.smartwyuser.shop.bean.ChuXiaoShangPingBean;
import com.garritia.smartwyuser.shop.bean.ChuxiaoShangPingInfo;
import com.garritia.smartwyuser.shop.bean.GouWuCheBean;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.ui.lock.AddAuthActivity;
import com.garritia.smartwyuser.ui.other.WyTeamActivity;
import com.garritia.smartwyuser.ui.repairs.RepairsDetailActivity;
import com.garritia.smartwyuser.ui.suggest.SuggestCommitActivity;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ResourceAsColor")
public class ShopFragment extends BaseFragment implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(ShopFragment.class);

	private View mMainView = null;

	private TextView tv_nickname = null;

	private boolean canreflash = false;

	private TextView tip_gouwuche = null;
	private RelativeLayout rl_search = null;// 搜索框逻辑

	/**
	 * Request codes passed to HttpHelper and matched against msg.arg1 in mHandler; a reply is
	 * routed by this number alone.
	 */
	private static final int CHUXIAO = 2;
	private static final int BANNER = 1;
	private static final int CART_COUNT_REQUEST = 9;

	private Context context;
	ChuXiaoAdapter adapter;// 促销，下面广告界面适配器
	GalleryAdapter adapter_list;// 促销广告适配器

	View headview;// 广告界面，不是很高的布局
	
	private RelativeLayout rl_head_view;
	
	private UserInfoJson userInfo;
	private UserInfoDAO userInfoDAO;
	

	/**
	 * The root view is inflated only when mMainView is null, but initView and loadData run on
	 * every call, so views are looked up and listeners attached again each time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		try {
			if (mMainView == null) {
				mMainView = inflater.inflate(R.layout.shop_fragment_layout,
						null);

				initStutasBar();

				// dw and dh must be set before initView and loadData, because the sizes and font
				// sizes those methods apply are computed from the screen width.
				context = getActivity();

				// 设备的宽高，必须先获取的
				dw = AdaptiveUtil.getScreenWidthPixels(getActivity());// 获取屏幕宽
				dh = AdaptiveUtil.getScreenHeightPixels(getActivity());// 获取屏幕高
				
				userInfoDAO = new UserInfoDAOImpl(getActivity());
			}

			initView();

			// userInfo is only read after loadData, which is harmless because the grid click
			// handler checks it at click time and skips the report while it is still null.
			loadData();
			
			try {
				userInfo = userInfoDAO.queryUserInfo();
				logger.debug("onCreate() - userInfo:{}",userInfo);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return mMainView;
	}
	
	/**
	 * 点击次数
	 * @param uid
	 * @param appText
	 */
	private void appDistribution(String uid, String appText) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.appDistribution(uid, Contants.APPTYPE_USER + "", appText, "",
				new MallAgent.OnHttpResultListener() {

					@Override
					public void theResult(String result) {
						logger.debug("appDistribution() - result:{}", result);
					}
				});

	}

	/**
	 * Clearing the cached root view makes the next onCreateView inflate a fresh layout instead of
	 * reusing one detached from the old view hierarchy.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMainView = null;
	}

	/**
	 * The badge is re-requested on every resume so it reflects changes made in other screens, such
	 * as the cart or product detail activities.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 获取购物车数量
		huoqugouwucheshuliang();

	}

	/**
	 * Asks for the cart item count only when MyApplication.uidflag is set; the reply arrives in
	 * mHandler as CART_COUNT_REQUEST and shows or hides the badge.
	 */
	private void huoqugouwucheshuliang() {
		try {
			if (MyApplication.uidflag) {
				HttpHelper.UserCat(mHandler, context, CART_COUNT_REQUEST);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	private ListView ListView_Id;
	/**
	 * Shared by the header text shortcuts, the search box and the sale banner: each id picks a
	 * target activity and its extras, and an unknown id leaves intent null so nothing starts.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.search:

				intent = new Intent(context, SearchActivity.class);

				break;
			case R.id.shequchaoshi:

				intent = new Intent(context, SearchActivity.class);
				intent.putExtra("id1", "1");
				intent.putExtra("name", shequchaoshi.getText());
				intent.putExtra("oneyid", "oneyid");

				break;
			case R.id.shequcanyin:

				intent = new Intent(context, SearchActivity.class);
				intent.putExtra("id1", "2");
				intent.putExtra("name", shequcanyin.getText());
				intent.putExtra("oneyid", "oneyid");

				break;
			case R.id.shequtuangou:
				intent = new Intent(context, TuangouActivity.class);
				break;
			case R.id.remaishangpin:

				intent = new Intent(context, SearchActivity.class);
				intent.putExtra("ishot", "1");
				intent.putExtra("name", remaishangpin.getText());
				intent.putExtra("oneyid", "oneyid");

				break;
			case R.id.quanbufeilei:

				intent = new Intent(context, QuanBuFeiLeiActivity.class);

				break;
			// The sale banner opens the search screen filtered by the ISSALE flag instead of a
			// category id.
			case R.id.rl_head_view:
				intent = new Intent(context, SearchActivity.class);
				intent.putExtra("ISSALE", "1");
				intent.putExtra("name", "超实惠");
				intent.putExtra("oneyid", "oneyid");

				break;
			default:
				break;
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	};
	private TextView quanbufeilei, shequchaoshi, shequcanyin, shequtuangou,
			remaishangpin;

	/**
	 * This builds the header, attaches the promotion adapter and requests the first page. The
	 * adapter's cart callback refreshes the badge.
	 */
	public void loadData() {
		init();
		ListView_Id.addHeaderView(headview);
		// 下面广告
		list = new ArrayList<ChuxiaoShangPingInfo>();
		// The adapter holds the same list instance that mHandler fills, so notifyDataSetChanged
		// there is enough to redraw; its cart callback re-requests the badge count.
		adapter = new ChuXiaoAdapter(context, list, dw, dh,
				new ChuXiaoAdapter.RefreshCarListener() {

					@Override
					public void onRefreshCar() {
						huoqugouwucheshuliang();
					}
				});
		ListView_Id.setAdapter(adapter);
		// Starting at page 1 makes the first CHUXIAO reply clear the list before adding items.
		num = 1;
		getshuju();
		ListView_Id.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 促销信息获取
	 */
	private void getshuju() {
		// 促销
		HttpHelper.PromotionList(mHandler, context, num + "", "3", CHUXIAO);
	}

	// 促销商品信息列表
	List<ChuxiaoShangPingInfo> list;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Position 0 is the header view added in loadData, so it is ignored and every other
			// row maps to list index position minus one; for example, tapping position 3 opens the
			// goods at list.get(2).
			if (arg2 != 0) {

				Intent intent = new Intent(context,
						ShangPingXiangQingActivity.class);
				intent.putExtra("id", list.get(arg2 - 1).getGOODS_ID());
				intent.putExtra("type", list.get(arg2 - 1).getGOODSTYPE() + "");
				startActivity(intent);
			}
		}
	};

	private RelativeLayout rl_tip_gouwuche;

	/**
	 * Builds the header (shortcut grid, sale banner and more row), sizes its views through
	 * setViewParams, finds the list and refresh layout, and wires every header and refresh
	 * listener; it must run before loadData adds the header and sets the adapter.
	 */
	public void init() {
		headview = LayoutInflater.from(context).inflate(
				R.layout.headview_homepage_new, null);
		
		TextView tv_line = (TextView) headview.findViewById(R.id.tv_line);
		setViewParams(tv_line, null, null, null, 20);
		
		rl_head_view = (RelativeLayout) headview.findViewById(R.id.rl_head_view);

		GridView gv_button = (GridView) headview.findViewById(R.id.gv_button);
		setViewParams(gv_button, null, null, null, 175);
		ShopButtonAdapter mineButtonAdapter = new ShopButtonAdapter(
				getActivity(), getFeatureServiceInfos(), dw, dh);
		gv_button.setAdapter(mineButtonAdapter);
		// Grid positions follow the order of getFeatureServiceInfos, from 0 supermarket to 4 all
		// categories; the target is chosen by position here, not from the ServiceInfo entries, and
		// positions 0 to 2 also report the tap through appDistribution when userInfo is loaded.
		gv_button.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = null;
				switch (position) {
				case 0:// 社区超市
					intent = new Intent(context, QuanBuFeiLeiActivityNew.class);
					intent.putExtra("typeId", 1);

					if (userInfo != null) {
						appDistribution(userInfo.getUser_id(), "OWNER_GOODS");
					}
					break;
				case 1:// 社区餐饮
					intent = new Intent(context, QuanBuFeiLeiActivityNew.class);
					intent.putExtra("typeId", 2);

					if (userInfo != null) {
						appDistribution(userInfo.getUser_id(), "OWNER_FOOD");
					}
					break;
				case 2:// 社区团购
					intent = new Intent(context, TuangouActivity.class);

					if (userInfo != null) {
						appDistribution(userInfo.getUser_id(), "OWNER_GROUP");
					}
					break;
				case 3:// 热卖商品
					intent = new Intent(context, SearchActivity.class);
					intent.putExtra("ishot", "1");
					intent.putExtra("name", remaishangpin.getText());
					intent.putExtra("oneyid", "oneyid");
					break;
				case 4:// 全部分类
					intent = new Intent(context, QuanBuFeiLeiActivity.class);
					break;

				default:
					break;
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		
		// This local variable shadows the field of the same name but looks up the same id in the
		// same headview, so both refer to one view.
		RelativeLayout rl_head_view = (RelativeLayout) headview.findViewById(R.id.rl_head_view);
		setViewParams(rl_head_view, null, null, 730, 100);
		ImageView tv_head_text = (ImageView) headview.findViewById(R.id.tv_head_text);
		setViewParams(tv_head_text, 5, null, null, null);
		RelativeLayout rl_more = (RelativeLayout) headview.findViewById(R.id.rl_more);
		setViewParams(rl_more, null, null, null, 70);
		TextView tv_more = (TextView) headview.findViewById(R.id.tv_more);
		// The font size is in pixels, scaled from the design width to the real screen width.
		tv_more.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		ImageView iv_more = (ImageView) headview.findViewById(R.id.iv_more);
		setViewParams(iv_more, 10, null, 17, 30);
		
		// 全部分类
		quanbufeilei = (TextView) headview.findViewById(R.id.quanbufeilei);
		// 社区超市
		shequchaoshi = (TextView) headview.findViewById(R.id.shequchaoshi);
		// 社区餐饮
		shequcanyin = (TextView) headview.findViewById(R.id.shequcanyin);
		// 社区团购
		shequtuangou = (TextView) headview.findViewById(R.id.shequtuangou);
		// 热卖商品
		remaishangpin = (TextView) headview.findViewById(R.id.remaishangpin);

		ListView_Id = (ListView) mMainView.findViewById(R.id.ListView_Id);
		swipeRefreshLayout = (SwipeRefreshLayout) mMainView
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);// 设置进度条颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置进度条大小
		swipeRefreshLayout.setProgressBackgroundColor(R.color.white);// 设置进度条背景色
		swipeRefreshLayout.setProgressViewEndTarget(true, 200);// 设置进度条滑动结束的位置

		// A pull resets num to 1 so the next CHUXIAO reply replaces the list instead of appending;
		// the spinner is stopped by message 10 once a reply or failure arrives.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {// 此处进行刷新操作
						num = 1;
						getshuju();
					}
				});

		// 滚动监听
		ListView_Id.setOnScrollListener(scrollListener);

		shequchaoshi.setOnClickListener(clickListener);
		shequcanyin.setOnClickListener(clickListener);
		shequtuangou.setOnClickListener(clickListener);
		remaishangpin.setOnClickListener(clickListener);
		
		quanbufeilei.setOnClickListener(clickListener);
		
		rl_head_view.setOnClickListener(clickListener);

	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	// 下拉刷新控件
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * This is static, so the page number outlives the view and is shared by every instance.
	 * Pull-to-refresh and loadData() set it back to 1.
	 */
	private static int num = 1;// 分页起始数
	// 上啦刷新判断条件
	boolean canflash = false;

	// 网络请求结果处理
	private Handler mHandler = new Handler() {

		// what 1 is a reply whose JSON carries SUCCESS and, on failure, MSG; what 2 is a failed
		// request; what 10 stops the refresh spinner and sets key to "1"; a successful reply is
		// applied only by the branch whose code equals arg1.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int requestType = msg.arg1;
				String reslut = msg.obj.toString();
				JSONObject object = JSON.parseObject(reslut);
				boolean isture = object.getBoolean("SUCCESS");
				if (isture) {
					if(requestType==CART_COUNT_REQUEST){
						GouWuCheBean gou = JsonUtils.formJsonStr(reslut,
								GouWuCheBean.class);
						// OBJECT holds the item count as text: "3" shows the badge with "3", while
						// "0" hides both the badge and its container.
						if (Integer.parseInt(gou.getOBJECT()) > 0) {
							rl_tip_gouwuche.setVisibility(View.VISIBLE);
							tip_gouwuche.setVisibility(View.VISIBLE);
							tip_gouwuche.setText(gou.getOBJECT());
						} else {
							tip_gouwuche.setVisibility(View.INVISIBLE);
							rl_tip_gouwuche.setVisibility(View.INVISIBLE);
						}
					}
					
					// A banner reply is only parsed and logged; nothing on screen changes.
					if (requestType == BANNER) {
						
						// 轮播图广告实体类
						BannerBean bannerBean = JsonUtils.formJsonStr(reslut,
								BannerBean.class);

						Log.i("tag", "----------->" + (bannerBean == null)
								+ reslut);
					}

					if (requestType == CHUXIAO) {
						
						// 促销商品信息
						ChuXiaoShangPingBean shangPingBean = JsonUtils
								.formJsonStr(reslut, ChuXiaoShangPingBean.class);
					
						Log.i("tag", "----------->" + (shangPingBean == null)
								+ reslut);
						// Page 1 means a fresh load or refresh, so old items are dropped first and
						// the spinner is stopped.
						if (num == 1) {
							list.clear();
							mHandler.sendEmptyMessage(10);
						}
						list.addAll(shangPingBean.getOBJECT());
						adapter.notifyDataSetChanged();
						// A page shorter than 20 items is treated as the last one: a 12-item page
						// on page 1 sets canflash to false and leaves num at 1, while a 20-item
						// page sets canflash to true and moves num from 1 to 2 for the next
						// request.
						if (shangPingBean.getOBJECT().size() < 20) {
							canflash = false;
						} else {
							canflash = true;
							num++;
						}
					}
				} else {
					// 请求错误
					String string = object.getString("MSG");
					// Error replies also stop the spinner, and the toast is shown only while the
					// fragment is attached to an activity.
					mHandler.sendEmptyMessage(10);
					if (getActivity() != null) {
						Toast.makeText(getActivity(), string, Toast.LENGTH_LONG)
								.show();
					}
				}

				break;
			case 2:
				mHandler.sendEmptyMessage(10);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_LONG).show();
				}
				break;
			// 停止刷新操作
			case 10:
				key = "1";
				// 停止刷新
				swipeRefreshLayout.setRefreshing(false);
				break;
			default:
				break;
			}
		}
	};

	private String key = "0";

	/**
	 * Builds the five header shortcuts in the fixed order that the grid click handler's positions
	 * rely on; each entry has an id, label, icon, an activity class (null for all categories) and
	 * the same two size values, 78 and 78.
	 */
	private List<ServiceInfo> getFeatureServiceInfos() {
		List<ServiceInfo> serviceInfos = new ArrayList<ServiceInfo>();

		serviceInfos.add(new ServiceInfo(1, "社区超市", R.drawable.gouwuche_top_shouye,
				1, RepairsDetailActivity.class,false,78,78));
		serviceInfos.add(new ServiceInfo(2, "社区餐饮", R.drawable.canyin_shouye_top,
				1, SuggestCommitActivity.class,false,78,78));
		serviceInfos.add(new ServiceInfo(3, "社区团购", R.drawable.tuangou_shouye_top,
				1, WyTeamActivity.class,false,78,78));
		serviceInfos.add(new ServiceInfo(4, "热卖商品", R.drawable.remai_shouye_top,
				1, AddAuthActivity.class,false,78,78));
		serviceInfos.add(new ServiceInfo(5, "全部分类", R.drawable.quanbufeilei,
				1, null,false,78,78));

		return serviceInfos;
	}

	/**
	 * 透明状态栏
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) mMainView
						.findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getActivity()
								.getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Sizes and wires the fixed top bar: search box, cart button and cart badge. The badge starts
	 * hidden until a CART_COUNT_REQUEST reply with a count above zero makes it visible.
	 */
	private void initView() {

		RelativeLayout rl_head = (RelativeLayout) mMainView
				.findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		// 搜索框
		rl_search = (RelativeLayout) mMainView.findViewById(R.id.search);
		rl_search.setOnClickListener(clickListener);
		setViewParams(rl_search, 30, null, 600, 70);

		// 购物车
		RelativeLayout rl_car = (RelativeLayout) mMainView
				.findViewById(R.id.rl_car);
		setViewParams(rl_car, 660, null, 70, 70);
		rl_car.setOnClickListener(this);
		
		ImageView gouwuche = (ImageView) mMainView.findViewById(R.id.gouwuche);
		setViewParams(gouwuche, null, 10, 54, 50);

		// 购物车数量设置
		rl_tip_gouwuche = (RelativeLayout) mMainView
				.findViewById(R.id.rl_tip_gouwuche);
		setViewParams(rl_tip_gouwuche, 35, 3, 30, 30);
		
		tip_gouwuche = (TextView) mMainView
				.findViewById(R.id.tip_gouwuche);
		// As with the more label, the badge font size is given in pixels, scaled from a 23-unit
		// design size to the real screen width.
		tip_gouwuche.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		setViewParams(tip_gouwuche, 32, null, 35, 35);
		
		tip_gouwuche.setVisibility(View.INVISIBLE);
		rl_tip_gouwuche.setVisibility(View.INVISIBLE);

	}

	/**
	 * Handles only the cart button, which this fragment registers itself as listener for in
	 * initView; other views use clickListener instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_car:
			Intent intent;
			intent = new Intent(getActivity(), GouWuCheActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

}
