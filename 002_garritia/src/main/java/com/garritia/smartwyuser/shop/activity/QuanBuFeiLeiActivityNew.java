/*
 * Shows a two-pane shop category browser. The left expandable list holds second-level categories
 * with their third-level children, and the right list holds each third-level category as a header
 * row followed by its goods. onCreate requests the category tree once; the handler flattens the
 * reply into list_shangping, numbering each row, and then selects the first child. Taps on the
 * left go through chlidItemClick, which also jumps the right list to the matching header, while
 * scrolling the right list calls setSelectType, which highlights the matching child without moving
 * the right list again. Cart requests on resume and after each add refresh the badge and total at
 * the bottom, and the checkout button passes the cart ids and total to the order screen.
 */
package com.garritia.smartwyuser.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.FeiLeiExGroupAdapter;
import com.garritia.smartwyuser.shop.adapter.SearchShopAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.ChaoShiShangPingList;
import com.garritia.smartwyuser.shop.bean.GouWuCheListBean;
import com.garritia.smartwyuser.shop.bean.SanJiErJiLeiMuBean;
import com.garritia.smartwyuser.shop.bean.SanJiErJiLeiMuInfo;
import com.garritia.smartwyuser.shop.bean.SanJiLeiMuInfo;
import com.garritia.smartwyuser.shop.bean.ShousuoInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 社区超市 分类
 * 
 */
@ContentView(R.layout.activity_quan_bu_fei_lei_new)
public class QuanBuFeiLeiActivityNew extends KLBaseActivity {
	private static Logger logger = LoggerFactory.getLogger(QuanBuFeiLeiActivityNew.class);
	@ViewInject(R.id.lv_feilei)
	ListView lv_feilei;
	@ViewInject(R.id.back)
	ImageView back;
	/**
	 * Second-level categories with their third-level children; cleared and refilled from each
	 * category reply and handed to the left adapter.
	 */
	List<SanJiErJiLeiMuInfo> list_SANJIERJILEIMU = new ArrayList<SanJiErJiLeiMuInfo>();// 一级类目集合
	@ViewInject(R.id.lv_main_search)
	ListView lv;
	/**
	 * Category kind from the TYPE_ID extra, 1 when absent; it picks the title (1 gives the
	 * supermarket title, any other value the catering one) and is sent as the category-list
	 * request parameter.
	 */
	private int oldposition = 1;

	public static final String TYPE_ID = "typeId";

	private SearchShopAdapter adapter_search;// 右侧滑动listview

	private FeiLeiExGroupAdapter feiLeiExAdapter = null;

	/**
	 * Request codes: the handler reads them from msg.arg1 to tell the category-list reply (LB)
	 * from the cart reply (SJ).
	 */
	private static final int LB = 1;
	private static final int SJ = 9;

	private TextView tip_gouwuche = null;// 小红点
	private RelativeLayout rl_tip_gouwuche = null;

	private TextView qian = null;// 商品总价

	/**
	 * Cart entries from the latest cart reply, split into catering and supermarket; both are null
	 * until the first cart reply, so the id list is empty and the total is 0.00 before then.
	 */
	private List<ChaoShiShangPingList> list_canyin = null;
	private List<ChaoShiShangPingList> list_chaoshi = null;

	private TextView tv_type_name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		context = this;
		// Must be read before initView, which picks the title from it.
		oldposition = getIntent().getIntExtra(TYPE_ID, 1);
		initStutasBar();
		initView();
		logger.debug("onCreate() - FeiLeiExAdapter - oldposition:{}", oldposition);
		feiLeiExAdapter = new FeiLeiExGroupAdapter(context, dw, dh);
		list_SANJIERJILEIMU = new ArrayList<SanJiErJiLeiMuInfo>();
		lv_feilei.setAdapter(feiLeiExAdapter);
		feiLeiExAdapter.setFeiLeiExListener(new FeiLeiExGroupAdapter.FeiLeiExListener() {

			@Override
			public void onGroupClick(int groupPosition) {
				try {
					logger.debug("onGroupClick() - groupPosition:{}", groupPosition);
					// Tapping the group already shown passes -1 as the group; chlidItemClick
					// stores -1 as the shown index and the list lookup that follows lands in its
					// catch, so the right list is not moved.
					if (groupPosition == feiLeiExAdapter.getCurShowIndex()) {
						chlidItemClick(-1, 0, true);
					} else {
						chlidItemClick(groupPosition, 0, true);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}

			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				try {
					logger.debug("onChildClick() - groupPosition:{}, childPosition:{}", groupPosition, childPosition);
					chlidItemClick(groupPosition, childPosition, true);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});

		list_shangping = new ArrayList<ShousuoInfo>();
		adapter_search = new SearchShopAdapter(context, dw, dh);
		// Each add to cart from the right list re-requests the cart so the badge and total update.
		adapter_search.setAdapterListener(new SearchShopAdapter.SearchShopAdapterListener() {

			@Override
			public void onAddCarListener() {
				huoqugouwucheshuliang();
			}
		});
		lv.setAdapter(adapter_search);

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				logger.debug("onScrollStateChanged() - state:{}", scrollState);

				try {
					// When the scroll state changes, the first visible row of the right list
					// decides which left child is highlighted (headers and goods both carry
					// CATEGORY_ID3); an empty list makes get throw, and the exception is only
					// logged.
					int index = lv.getFirstVisiblePosition();
					ShousuoInfo shousuoInfo = adapter_search.getList().get(index);
					logger.debug("onScrollStateChanged() - shousuoInfo:{}", shousuoInfo);
					setSelectType(shousuoInfo.getCATEGORY_ID3());
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}

			@Override
			public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
				logger.debug("onScroll() - arg1:{}, arg2:{}, arg3:{}", arg1, arg2, arg3);

			}
		});
		// Only the category tree is requested here; the cart count comes from onResume.
		HttpHelper.ClassListAll(handler, context, oldposition + "", LB);
	}

	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the badge and total are refreshed each time the
		// activity comes back to the front.
		huoqugouwucheshuliang();// 获取购物车数量
	}

	/**** 获取购物车数量 **/
	private void huoqugouwucheshuliang() {
		try {
			logger.debug("huoqugouwucheshuliang() - MyApplication.uidflag:{}", MyApplication.uidflag);
			// With uidflag false no request is sent, and the badge and total keep their last
			// values.
			if (MyApplication.uidflag) {
				HttpHelper.UserCatList(handler, context, SJ);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Highlights the given child in the left adapter and shows its name, goods count and time
	 * range in the type header. When isChangeShop is true, it also jumps the right list to that
	 * category's header row; calls coming from the right list's scroll pass false so the right
	 * list is not moved again.
	 */
	@SuppressLint("NewApi")
	private void chlidItemClick(int groupPosition, int childPosition, boolean isChangeShop) {
		try {
			logger.debug("onChildClick() - groupPosition:{}, childPosition:{}", groupPosition, childPosition);
			// Adapter state is set before the lookups below, so it changes even if they throw.
			feiLeiExAdapter.setCurShowIndex(groupPosition);
			feiLeiExAdapter.setCurShowChildIndex(childPosition);
			feiLeiExAdapter.notifyDataSetChanged();

			SanJiErJiLeiMuInfo sanJiErJiLeiMuInfo = feiLeiExAdapter.getList().get(groupPosition);
			SanJiLeiMuInfo sanJiLeiMuInfo = sanJiErJiLeiMuInfo.getTHIRDLIST().get(childPosition);
			logger.debug("onChildClick() - sanJiLeiMuInfo:{}", sanJiLeiMuInfo);
			try {
				// substring(11) drops the first 11 characters and keeps the rest as the time; a
				// null or shorter value throws, and the inner catch logs it so the scroll and jump
				// below still run.
				String startTime = sanJiLeiMuInfo.getBEGINTIME().substring(11);
				String endTime = sanJiLeiMuInfo.getENDTIME().substring(11);
				String timeStr = startTime + "--" + endTime;
				int goodsCount = sanJiLeiMuInfo.getGoods() != null ? sanJiLeiMuInfo.getGoods().size() : 0;
				tv_type_name.setText(sanJiLeiMuInfo.getCATEGORYNAME() + "(" + goodsCount + ")" + "(" + timeStr + ")");
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

			// Children 7 and later move the left list by an offset of 400 adapter positions,
			// children 4 to 6 scroll it to the top, and children 0 to 3 leave it where it is.
			if (childPosition > 6) {
				lv_feilei.smoothScrollByOffset(400);
			} else if (childPosition > 3) {
				lv_feilei.smoothScrollToPosition(0);
			}
			if (isChangeShop) {
				// findSelectIndex returns the header's row number, or 0 if none matches.
				int typeIndex = findSelectIndex(sanJiLeiMuInfo.getCATEGORY_ID());
				logger.debug("onChildClick() - typeIndex:{}", typeIndex);
				lv.setSelectionFromTop(typeIndex, 0);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/** 根据商品大类id,设置选中index ***/
	private void setSelectType(String typeId) {
		// Scans every group's children for a CATEGORY_ID equal to typeId (two nulls count as
		// equal) and highlights each match without moving the right list; break leaves only the
		// inner loop, so later groups are still searched.
		try {
			List<SanJiErJiLeiMuInfo> list = feiLeiExAdapter.getList();
			for (int i = 0; i < list.size(); i++) {
				List<SanJiLeiMuInfo> thirdlist = list.get(i).getTHIRDLIST();
				for (int j = 0; j < thirdlist.size(); j++) {
					SanJiLeiMuInfo sanJiLeiMuInfo = thirdlist.get(j);
					if (typeId == null ? sanJiLeiMuInfo.getCATEGORY_ID() == null
							: typeId.equals(sanJiLeiMuInfo.getCATEGORY_ID())) {
						chlidItemClick(i, j, false);
						break;
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/** 根据类目id,查找其标题行在右侧列表中的位置 ***/
	private int findSelectIndex(String typeId) {
		// Headers carry the third-level CATEGORY_ID as typeId, and goods are skipped by isHeadType
		// before getTypeId is compared. Because the handler sets each row's index to its position,
		// the result is a row position: with category A holding 2 goods and B holding 1, rows are
		// A header 0, goods 1 and 2, B header 3, good 4, so B gives 3.
		if (list_shangping != null && list_shangping.size() > 0) {
			for (int i = 0; i < list_shangping.size(); i++) {
				ShousuoInfo shousuoInfo = list_shangping.get(i);
				if (shousuoInfo.isHeadType() && shousuoInfo.getTypeId().equals(typeId)) {
					return shousuoInfo.getIndex();
				}
			}
		}
		// No match, or no rows yet, jumps to the top.
		return 0;
	}

	/**
	 * Created on the activity's thread, so replies are handled there and can update views
	 * directly.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both replies arrive with what == LB and are told apart by arg1: LB is the category
			// list, SJ is the cart.
			switch (msg.what) {
			case LB:
				try {
					int requestType = msg.arg1;
					String reslut = msg.obj.toString();
					if (requestType == LB) {
						logger.debug("handle - reslut:{}", reslut);
						SanJiErJiLeiMuBean sanJiErJiLeiMuBean = JsonUtils.formJsonStr(reslut, SanJiErJiLeiMuBean.class);
						// The left adapter gets the shared list_SANJIERJILEIMU, which is cleared
						// and refilled rather than replaced.
						list_SANJIERJILEIMU.clear();
						list_SANJIERJILEIMU.addAll(sanJiErJiLeiMuBean.getOBJECT());
						feiLeiExAdapter.setList(list_SANJIERJILEIMU);
						feiLeiExAdapter.notifyDataSetChanged();
						// countType numbers every row added to list_shangping in order, headers
						// and goods alike, so each row's index equals its position.
						int countType = 0;
						for (int i = 0; i < sanJiErJiLeiMuBean.getOBJECT().size(); i++) {
							SanJiErJiLeiMuInfo sanJiErJiLeiMuInfo = sanJiErJiLeiMuBean.getOBJECT().get(i);
							List<SanJiLeiMuInfo> thirdlist = sanJiErJiLeiMuInfo.getTHIRDLIST();
							for (int j = 0; j < thirdlist.size(); j++) {
								logger.debug("handle - 2222 - size:{}", thirdlist.size());
								SanJiLeiMuInfo sanJiLeiMuInfo = thirdlist.get(j);
								List<ShousuoInfo> goods = sanJiLeiMuInfo.getGoods();
								// One header row per third-level category, carrying its id, name,
								// goods count and time range.
								ShousuoInfo shousuoInfo = new ShousuoInfo();
								shousuoInfo.setTypeId(sanJiLeiMuInfo.getCATEGORY_ID());
								shousuoInfo.setCATEGORY_ID3(sanJiLeiMuInfo.getCATEGORY_ID());
								shousuoInfo.setHeadType(true);
								if (goods != null) {
									shousuoInfo.setCountSize(goods.size());
								} else {
									shousuoInfo.setCountSize(0);
								}
								shousuoInfo.setTypeName(sanJiLeiMuInfo.getCATEGORYNAME());
								try {
									String startTime = sanJiLeiMuInfo.getBEGINTIME().substring(11);
									String endTime = sanJiLeiMuInfo.getENDTIME().substring(11);
									String timeStr = startTime + "--" + endTime;
									shousuoInfo.setSTAR_TIME(timeStr);
									// The index is taken and the header added only after both
									// times parse; if they fail, the header is left out and
									// countType is not advanced, so later indexes still match
									// positions.
									shousuoInfo.setIndex(countType++);
									list_shangping.add(shousuoInfo);
								} catch (Exception e) {
									logger.error(e.getMessage(), e);
								}
								// The category's goods follow its header; they keep their own
								// fields and only get a new index.
								if (goods != null && goods.size() > 0) {
									for (int k = 0; k < goods.size(); k++) {
										ShousuoInfo info = goods.get(k);
										info.setIndex(countType++);
										list_shangping.add(info);
									}
								}
							}
						}
						adapter_search.setList(list_shangping);
						adapter_search.notifyDataSetChanged();
						// Starts with the first child of the first group highlighted, without
						// moving the right list.
						chlidItemClick(0, 0, false);
					}
					if (requestType == SJ) {
						logger.debug("handle - 购物车 - reslut:{}", reslut);
						GouWuCheListBean gouWuCheBean = JsonUtils.fromJson(reslut, GouWuCheListBean.class);
						// Both lists are rebuilt from each reply: RESTAURANTLIST feeds the
						// catering list and SUPERMARKETLIST the supermarket list.
						list_canyin = new ArrayList<ChaoShiShangPingList>();
						list_chaoshi = new ArrayList<ChaoShiShangPingList>();
						list_canyin.addAll(gouWuCheBean.getOBJECT().getRESTAURANTLIST());
						list_chaoshi.addAll(gouWuCheBean.getOBJECT().getSUPERMARKETLIST());
						if (list_canyin.size() > 0 || list_chaoshi.size() > 0) {
							rl_tip_gouwuche.setVisibility(View.VISIBLE);
							tip_gouwuche.setVisibility(View.VISIBLE);
							// The badge counts cart entries, not quantities: 2 catering and 3
							// supermarket entries show 5 whatever their GOODS_NUM.
							int size = list_canyin.size() + list_chaoshi.size();
							tip_gouwuche.setText(size + "");
							qian.setText("合计：¥" + getshangpingqian());
						} else {
							tip_gouwuche.setVisibility(View.INVISIBLE);
							rl_tip_gouwuche.setVisibility(View.INVISIBLE);
							qian.setText("购物车是空的~");
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			// what == 2 shows a connection-failure toast.
			case 2:
				showToast("连接失败");
				break;
			}
		}
	};

	/**
	 * Right-list rows: each third-level category's header followed by its goods, filled by the
	 * category reply.
	 */
	private List<ShousuoInfo> list_shangping;
	private Context context;

	private void initView() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		setViewParams(title, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setViewParams(back, null, null, 21, 40);
		setOnClickStyle(rl_back, back);

		TextView shequdianshang = (TextView) findViewById(R.id.shequdianshang);
		// The size is scaled from the design width to the screen width dw.
		shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		if (oldposition == 1) {
			shequdianshang.setText("社区超市");
		} else {
			shequdianshang.setText("社区餐饮");
		}

		setViewParams(lv_feilei, null, null, 190, null);

		RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		setViewParams(rl_bottom, null, null, null, 110);

		RelativeLayout rl_car = (RelativeLayout) findViewById(R.id.rl_car);
		setViewParams(rl_car, 20, null, 104, 100);

		ImageView gouwuche = (ImageView) findViewById(R.id.gouwuche);
		setViewParams(gouwuche, null, 10, 80, 80);

		rl_tip_gouwuche = (RelativeLayout) findViewById(R.id.rl_tip_gouwuche);
		setViewParams(rl_tip_gouwuche, 40, 3, 30, 30);
		tip_gouwuche = (TextView) findViewById(R.id.tip_gouwuche);
		tip_gouwuche.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		setViewParams(tip_gouwuche, 37, null, 35, 35);
		// The badge starts hidden until a cart reply with entries shows it.
		tip_gouwuche.setVisibility(View.INVISIBLE);
		rl_tip_gouwuche.setVisibility(View.INVISIBLE);

		RelativeLayout rl_bottom_info = (RelativeLayout) findViewById(R.id.rl_bottom_info);
		setViewParams(rl_bottom_info, null, null, null, 100);

		TextView tv_jiesuan = (TextView) findViewById(R.id.tv_jiesuan);
		tv_jiesuan.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_jiesuan, null, null, 180, null);
		tv_jiesuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// An empty or not-yet-loaded cart gives an empty string, so nothing opens;
					// otherwise the id list and the current total go to the order screen.
					String idlist = getUSER_CART_ID_LIST();
					if (!StringUtils.isBlank(idlist)) {
						if (com.garritia.smartwyuser.shop.utils.StringUtils.checkNull(idlist) && !";".equals(idlist)) {
							Intent intent = new Intent(context, QueRenDingDanActivity.class);
							intent.putExtra("idlist", idlist);
							intent.putExtra("qian", getshangpingqian());
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
		qian = (TextView) findViewById(R.id.qian);
		qian.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(qian, 140, null, 400, null);

		RelativeLayout rl_item_type = (RelativeLayout) findViewById(R.id.rl_item_type);
		setViewParams(rl_item_type, null, null, null, 110);

		tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		tv_type_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_type_name, 15, null, 450, null);
	}

	/**
	 * Joins supermarket cart ids and then catering cart ids, each followed by a semicolon: ids 11
	 * and 12 give "11;12;". An exception stops the join and returns what was built so far.
	 */
	private String getUSER_CART_ID_LIST() {
		String qian = "";
		try {
			if (list_chaoshi != null && list_chaoshi.size() > 0) {
				for (int i = 0; i < list_chaoshi.size(); i++) {
					qian += list_chaoshi.get(i).getUSER_CART_ID();
					qian += ";";
				}
			}
			if (list_canyin != null && list_canyin.size() > 0) {
				for (int i = 0; i < list_canyin.size(); i++) {
					qian += list_canyin.get(i).getUSER_CART_ID();
					qian += ";";
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return qian;
	}

	// 初始化状态栏
	private void initStutasBar() {
		try {
			// When translucent bars are on, a spacer is shown with the status bar's height so the
			// title starts below the status bar.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/*** 获得商品合计价格 **/
	private String getshangpingqian() {
		// Sums PRICE times GOODS_NUM over both lists and formats the result with two decimals:
		// PRICE "2.5" with GOODS_NUM "3" plus "1" with "2" gives 9.5, shown as "9.50". A value
		// that fails to parse stops the sum, and the partial total is returned.
		DecimalFormat dfNew = new DecimalFormat("0.00");// 格式化小数
		Double sum = 0.0;
		try {
			if (list_chaoshi != null && list_chaoshi.size() > 0) {
				for (int i = 0; i < list_chaoshi.size(); i++) {
					logger.debug("getshangpingqian() - EDITTIME:{}",list_chaoshi.get(i).getEDITTIME());
					sum += Double.parseDouble(list_chaoshi.get(i).getPRICE())
							* Integer.parseInt(list_chaoshi.get(i).getGOODS_NUM());
				}
			}
			if (list_canyin != null && list_canyin.size() > 0) {
				for (int i = 0; i < list_canyin.size(); i++) {
					sum += Double.parseDouble(list_canyin.get(i).getPRICE())
							* Integer.parseInt(list_canyin.get(i).getGOODS_NUM());
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return dfNew.format(sum);
	}
}
