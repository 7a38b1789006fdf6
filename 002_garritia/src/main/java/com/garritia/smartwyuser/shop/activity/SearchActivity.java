/*
 * Runs the shopping search screen, with saved recent keywords, server hot keywords and a paged
 * product search. The launching intent's "tuangou" extra picks, once, whether results go to a
 * group-buy or a regular product adapter. A search starts from the keyboard's search key, the
 * search icon, a history or hot-keyword tap, or on its own when intent extras are present.
 * dosearch records history and switches panels, then shousuo sends the filter ids, title, sort key
 * xu and page num through HttpHelper. handler fills the hot grid or appends a result page, and
 * sets canflash so that scrolling to the end loads the next page.
 */
package com.garritia.smartwyuser.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.Adapter_Grd_ShouSuo;
import com.garritia.smartwyuser.shop.adapter.Adapter_Grd_ShouSuo_reshou;
import com.garritia.smartwyuser.shop.adapter.SearchAdapter;
import com.garritia.smartwyuser.shop.adapter.TuanGouAdapter2;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.OnLineTuangouBean;
import com.garritia.smartwyuser.shop.bean.OnLineTuangouInfo;
import com.garritia.smartwyuser.shop.bean.ReShouBean;
import com.garritia.smartwyuser.shop.bean.ReShouInfo;
import com.garritia.smartwyuser.shop.bean.ShousuoBean;
import com.garritia.smartwyuser.shop.bean.ShousuoInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.shop.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 
 * 【 模块 】 购物
 * 
 * 【 页面 】 热搜页面
 *
 */
@ContentView(R.layout.activity_search)
@SuppressLint("NewApi")
public class SearchActivity extends KLBaseActivity {
	
	private static Logger logger = LoggerFactory.getLogger(SearchActivity.class);
	
	@ViewInject(R.id.edt)
	EditText edt;
	 
	@ViewInject(R.id.tv_search)
	TextView tv_search;
	
	@ViewInject(R.id.grd_zuijing)
	GridView grd_zuijing;
	
	@ViewInject(R.id.grd_cai)
	GridView grd_cai;
	
	@ViewInject(R.id.grd_main_search)
	ListView grd_main_search;
	
	@ViewInject(R.id.ly_shousuo)
	LinearLayout ly_shousuo;
	
	@ViewInject(R.id.ly_wancheng)
	LinearLayout ly_wancheng;
	@ViewInject(R.id.tv_xl)
	TextView tv_xl;
	@ViewInject(R.id.tv_zh)
	TextView tv_zh;
	@ViewInject(R.id.tv_pingfen)
	TextView tv_pingfen;
	@ViewInject(R.id.tv_jiage)
	TextView tv_jiage;
	@ViewInject(R.id.img_jiage)
	private ImageView img_jiage;
	@ViewInject(R.id.ly_jiage)
	LinearLayout ly_jiage;
	
	@ViewInject(R.id.img_xx)
	ImageView img_xx;
	@ViewInject(R.id.img_xx_zuijin)
	ImageView img_xx_zuijin;
	@ViewInject(R.id.img_search)
	ImageView img_search;
	@ViewInject(R.id.img_back)
	ImageView back;
	
	@ViewInject(R.id.ly_xx)
	LinearLayout ly_xx;
	Adapter_Grd_ShouSuo adapter_grd_zuijin;
	SearchAdapter adapter_search;
	SharedPreferences preferences;
	/**
	 * Recent keywords as stored in the "zuijin" preferences under "set"; it is replaced by the
	 * stored set in onCreate and by a fresh copy before each write.
	 */
	Set<String> s = new HashSet<String>();
	@ViewInject(R.id.lv_main_search)
	ListView lv;
	//团购
	TuanGouAdapter2 adapter_tuangou;
	
	/**
	 * Recent keywords shown in grd_zuijing, built from s; dosearch moves a repeated keyword to the
	 * end instead of adding it twice.
	 */
	List list_zuijin = new ArrayList();
	List<ReShouInfo> list_re = new ArrayList<ReShouInfo>();
	/**
	 * Regular result rows, null in group-buy mode, where list_tuangou is used instead; the row
	 * click listener picks the list by the same istuangou flag.
	 */
	List<ShousuoInfo> list_shangping;
	List<OnLineTuangouInfo> list_tuangou;//团购商品集合

	private final int SEARCH = 1;
	private final int HOT = 2;
	/**
	 * Request code for reporting a hot-keyword click; handler has no branch for it, so only a
	 * failed reply shows anything.
	 */
	private final int MUYOU = 3;
	String id1 = "",id2="",id3="";
	String ISHOT = "",ISSALE ="";
	/**
	 * When true, searches send an empty title so that only the intent's ids and flags filter, and
	 * the typed keyword is not saved to history.
	 */
	boolean oneyid;
	boolean istuangou; //是否添加团购 
	/**
	 * Price sort direction for the next price tap: false gives "pricedesc", true gives "priceasc",
	 * and each tap flips it.
	 */
	boolean issheng = false;
	/**
	 * Sort key sent as ORDERFIELD; the sort tabs set it to comprehensive, soldcount, priceasc,
	 * pricedesc or score.
	 */
	String xu = "comprehensive";
	Context context;
	
	/**
	 * The sort tab currently shown in the highlight colour, so the next tab tap can restore its
	 * normal colour.
	 */
	TextView tv_old;
	String str_name;
	String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		context = this;
		this.initStutasBar();
		intent = getIntent();
		id1 = intent.getStringExtra("id1");
		id2 = intent.getStringExtra("id2");
		id3 = intent.getStringExtra("id3");
		str_name = intent.getStringExtra("name");
		flag = intent.getStringExtra("flag");
		ISHOT = intent.getStringExtra("ishot");
		ISSALE = intent.getStringExtra("ISSALE");
		oneyid = "oneyid".equals(intent.getStringExtra("oneyid"));
		istuangou = "tuangou".equals(intent.getStringExtra("tuangou"));
		logger.debug("onCreate() - id1:{}, id2:{}, id3:{}, oneyid:{}", id1, id2, id3, oneyid);
		
		// Group-buy mode forces id1 to "3" for every search, overriding any id1 extra.
		if(istuangou) {
			id1 = "3"; //团购商品类型
			list_tuangou = new ArrayList<>();
			adapter_tuangou = new TuanGouAdapter2(context, dw, dh);
			lv.setAdapter(adapter_tuangou);
			list_shangping = null;
			adapter_search = null;
		}else {
			list_shangping =  new ArrayList<ShousuoInfo>();
			adapter_search = new SearchAdapter(context, list_shangping, dw, dh);
			lv.setAdapter(adapter_search);
		}
		
		preferences = getSharedPreferences("zuijin", MODE_PRIVATE);
		// Reading history must come before getzuijinlist, which copies s into list_zuijin, and
		// before initView, which builds the history grid over that list.
		s = preferences.getStringSet("set", s);
		getzuijinlist();
		list_re = new ArrayList<ReShouInfo>();
		getxiangzhaolist();	
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// Only group-buy mode creates this adapter, so it is released only in that mode; any
			// exception is logged so that teardown still completes.
			if(adapter_tuangou!=null) {
				adapter_tuangou.destory();
				adapter_tuangou = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		// Heights, widths and offsets are given in design units, which setViewParams scales to the
		// screen; null leaves that dimension unchanged.
		setViewParams(rl_head, null, null, null, 100);
		setViewParams(back, 20, null, 80, 88);
		back.setOnClickListener(clickListener);
	
		RelativeLayout rl_seach = (RelativeLayout) findViewById(R.id.rl_seach);
		setViewParams(rl_seach, null, null, 660, 72);
		// The size is in raw pixels.
		edt.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
		setViewParams(img_search, 550, null, 44, 44);
		img_search.setOnClickListener(clickListener);
		img_xx.setOnClickListener(clickListener);
		ly_jiage.setOnClickListener(clickListener);
		tv_xl.setOnClickListener(clickListener);
		tv_zh.setOnClickListener(clickListener);
		tv_pingfen.setOnClickListener(clickListener);
		img_xx_zuijin.setOnClickListener(clickListener);
		// Comprehensive is the default sort, matching the initial value of xu, so it starts as the
		// highlighted tab.
		tv_old = tv_zh;//初始化 为综合
		adapter_grd_zuijin= new Adapter_Grd_ShouSuo(this, list_zuijin, dw, dh);
		grd_zuijing.setAdapter(adapter_grd_zuijin);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchActivity.this,ShangPingXiangQingActivity.class);
				if(istuangou) {
					OnLineTuangouInfo shousuoInfo = list_tuangou.get(position);
					logger.debug("onItemClick() - shousuoInfo:{}", shousuoInfo);
					
					intent.putExtra("id", list_tuangou.get(position).getGOODS_ID());
					intent.putExtra("type", list_tuangou.get(position).getGOODSTYPE());
				}else {
					ShousuoInfo shousuoInfo = list_shangping.get(position);
					logger.debug("onItemClick() - shousuoInfo:{}", shousuoInfo);
					
					intent.putExtra("id", list_shangping.get(position).getGOODS_ID());
					intent.putExtra("type", list_shangping.get(position).getGOODSTYPE());
				}
				startActivity(intent);
			}
		});
		
		grd_zuijing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				edt.setText(list_zuijin.get(position).toString());
				dosearch();
			}
		});
		
		grd_cai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				edt.setText(list_re.get(position).getKEYWORD());
				// The keyword is searched first and then the click is reported with code MUYOU.
				dosearch();
				reshouclick(list_re.get(position).getHOTKEYWORD_ID());	
			}
		});
		
		lv.setOnScrollListener(scrollListener);
			
		//如果搜索框有内容，则直接搜索
		if(StringUtils.checkNull(str_name)||StringUtils.checkNull(id1)||StringUtils.checkNull(id2)||StringUtils.checkNull(id3)||StringUtils.checkNull(ISHOT)||StringUtils.checkNull(ISSALE)){
			ly_wancheng.setVisibility(View.VISIBLE);
			ly_shousuo.setVisibility(View.GONE);
			edt.setText(str_name);
			dosearch();
		}
		edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

	            //软键盘的搜索键
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	                Log.i("tag", "------------2------------------->");
					dosearch();
	                return true;
	            }
	            return false;
	        }
	    });
	}

	/**
	 * 初始化状态栏
	 */
	private void initStutasBar() {
		try {
			// When translucent bars are on, a spacer the height of the status bar is shown so that
			// the header is not drawn under it.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				final RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void getxiangzhaolist(){		
		HttpHelper.HotWord(handler, context, HOT);
	}
	
	private void reshouclick(String id) {
		HttpHelper.HotWordClick(handler, context,id, MUYOU);
	}
	
	
	private void shousuo(String TITLE,String ORDERFIELD) {
		// Page size is fixed at "20"; handler compares each reply's item count with 20 to decide
		// whether another page exists. num must already be the wanted page, so callers reset it to
		// 1 for a new query.
		HttpHelper.SearchList(handler, context, id1, id2, id3,TITLE,ISHOT,ISSALE,ORDERFIELD, num+"", "20",SEARCH);
	}

	
	private void getzuijinlist() {
		
		if (s!=null&&s.size()>0) {
			for (String str : s) {
				list_zuijin.add(str);
			}
		}
	}
	
	private void dosearch() {
		// The search runs only if checkNull passes for the typed text or for id1, id2, id3 or
		// ISHOT; otherwise the tap does nothing.
		if (StringUtils.checkNull(edt.getText().toString())||StringUtils.checkNull(id1)||StringUtils.checkNull(id2)||StringUtils.checkNull(id3)||StringUtils.checkNull(ISHOT)) {
			SharedPreferences.Editor editor = preferences.edit();
			list_zuijin.remove(edt.getText().toString());
			if (!oneyid) {
				//来自首页最近一次搜索 不保存
				if(StringUtils.checkNull(edt.getText().toString())){
					list_zuijin.add(edt.getText().toString());
					// The set returned by getStringSet must not be changed in place, so a copy is
					// edited and written back; being a HashSet, its order is lost on reload.
					s = new HashSet<String>(s);
					s.remove(edt.getText().toString());
					s.add(edt.getText().toString());
					editor.putStringSet("set", s);
					editor.commit();
				}
			}
			
			edt.setFocusable(false);
			edt.setFocusableInTouchMode(false);
			edt.setVisibility(View.INVISIBLE);
			ly_xx.setVisibility(View.VISIBLE);
			tv_search.setText(edt.getText());
			Log.i("tag", oneyid+"-------str_name------->"+str_name+StringUtils.checkNull(edt.getText().toString()));
			// When the typed text fails checkNull but an id or flag passes, the header shows the
			// intent's name and oneyid is set, so later sort and paging requests also send an
			// empty title.
			if (!StringUtils.checkNull(edt.getText().toString())&&(StringUtils.checkNull(id1)||StringUtils.checkNull(id2)||
					StringUtils.checkNull(id3)||StringUtils.checkNull(ISHOT))) {
				Log.i("tag", "-------str_name------->"+str_name);
				tv_search.setText(str_name);
				oneyid = true;
			}
			
			ly_shousuo.setVisibility(View.GONE);
			ly_wancheng.setVisibility(View.VISIBLE);
			
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
			}
			if (oneyid) {
				shousuo("", xu);
			}else{
				shousuo(edt.getText().toString(), xu);
			}
			
		}
		
	}
	
	// 综合 zh销量 xl 价格 jg 评分 pf
	Intent intent;
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			// Clear button: leaves the current query, so later searches use the typed text, resets
			// paging, and returns to the history panel with an editable, empty field.
			case R.id.img_xx:
				oneyid = false;
				num = 1;
				flag = "";
				ly_xx.setVisibility(View.GONE);
				edt.setText("");
				edt.setVisibility(View.VISIBLE);
				edt.setFocusableInTouchMode(true);
				edt.setFocusable(true);
				ly_shousuo.setVisibility(View.VISIBLE);
				ly_wancheng.setVisibility(View.GONE);
				adapter_grd_zuijin.notifyDataSetChanged();
				break;
			case R.id.img_search:
				num = 1;
				dosearch();
				break;
			case R.id.tv_zh:
				img_jiage.setImageResource(R.drawable.jiage_no);
				tv_old.setTextColor(getResources().getColor(R.color.color_main_text));
				tv_zh.setTextColor(getResources().getColor(R.color.colormain));
				tv_old = tv_zh;
				num = 1;
				xu = "comprehensive";
				Log.i("tag", "-------------13------------------>");
				if (oneyid) {
					shousuo("", xu);
				}else{
					shousuo(edt.getText().toString(), xu);
				}
				break;
			case R.id.tv_xl:
				img_jiage.setImageResource(R.drawable.jiage_no);
				tv_old.setTextColor(getResources().getColor(R.color.color_main_text));
				tv_xl.setTextColor(getResources().getColor(R.color.colormain));
				tv_old = tv_xl;
				xu = "soldcount";
				num = 1;
				Log.i("tag", "-------------12------------------>");
				if (oneyid) {
					shousuo("", xu);
				}else{
					shousuo(edt.getText().toString(), xu);
				}
				
				break;
			case R.id.ly_jiage:
				tv_old.setTextColor(getResources().getColor(R.color.color_main_text));
				tv_jiage.setTextColor(getResources().getColor(R.color.colormain));
				tv_old = tv_jiage;
				// With issheng false (the first tap), results sort by price descending and a toast
				// says so; the flip at the end makes the next tap ascending.
				if (issheng) {
					img_jiage.setImageResource(R.drawable.jiage_up);		
					xu = "priceasc";
					num = 1;
					Log.i("tag", "-------------11------------------>");
					if (oneyid) {
						shousuo("", xu);
					}else{
						shousuo(edt.getText().toString(), xu);
					}
				}else{
					img_jiage.setImageResource(R.drawable.jiage_d);
					xu = "pricedesc";
					num = 1;
					Log.i("tag", "-------------10------------------>");
					if (oneyid) {
						shousuo("", xu);
					}else{
						shousuo(edt.getText().toString(), xu);
					}
					showToast("按售价降序搜索");
				}		
				issheng = !issheng;
				break;
			case R.id.tv_pingfen:
				img_jiage.setImageResource(R.drawable.jiage_no);
				tv_old.setTextColor(getResources().getColor(R.color.color_main_text));
				tv_pingfen.setTextColor(getResources().getColor(R.color.colormain));
				tv_old = tv_pingfen;
				num = 1;
				xu = "score";
				Log.i("tag", "-------------13------------------>");
				if (oneyid) {
					shousuo("", xu);
				}else{
					shousuo(edt.getText().toString(), xu);
				}
				
				break;
			case R.id.img_xx_zuijin:
				// Clears the history on screen and writes an empty set, so it stays empty after a
				// restart.
				num = 1;
				list_zuijin.clear();
				adapter_grd_zuijin.notifyDataSetChanged();
				SharedPreferences.Editor editor = preferences.edit();
				s = new HashSet<>();
				editor.putStringSet("set", s);
				editor.commit();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Set only when the last page came back full (20 items), and cleared before the next request,
	 * so one scroll to the end sends one request until that reply arrives.
	 */
	boolean canflash = false;
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Fires when the last row is visible, for example 5 + 15 == 20; the nonzero check
			// skips an empty list.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount != 0) {
				if (canflash) {
					canflash = false;
					if (oneyid) {
						shousuo("", xu);
					}else{
						shousuo(edt.getText().toString(), xu);
					}
				}
			}
		}
	};
	
	
	/**
	 * Next page to request, 1-based; handler increments it after each full page and clears the
	 * list when a reply arrives while it is 1.
	 */
	int num = 1;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply with what SEARCH carries the JSON text in obj and the request code (HOT or
			// SEARCH) in arg1; what 2 is treated as a failed request.
			switch (msg.what) {
			case SEARCH:
				String result = (String) msg.obj;
				int requestType = msg.arg1;
				Log.i("TT", result);
				JSONObject object = JSON.parseObject(result);
				boolean isture = object.getBoolean("SUCCESS");
				if (isture) {
					// 热搜列表
					if (requestType == HOT) {

						ReShouBean reShouBean = JsonUtils.formJsonStr(result, ReShouBean.class);
						list_re = reShouBean.getOBJECT();
						grd_cai.setAdapter(new Adapter_Grd_ShouSuo_reshou(context, list_re));
					}
					if (requestType == SEARCH) {
						if(istuangou) { //团购
							OnLineTuangouBean bean = JsonUtils.formJsonStr(result, OnLineTuangouBean.class);
							Log.i("tag", "-----------ShousuoBean-------------L>"+(bean==null)+result);
							if(bean!=null && adapter_tuangou!=null) {
								// Page 1 means a new query or sort, so earlier rows are dropped;
								// later pages append.
								if (num==1) {
									list_tuangou.clear();
								}
								list_tuangou.addAll(bean.getOBJECT());
								
								adapter_tuangou.setList(list_tuangou);
								adapter_tuangou.notifyDataSetChanged();
								// A page with fewer than 20 items is the last one: paging stops
								// and num is kept. A full page allows another request and moves
								// num to the next page.
								if (bean.getOBJECT().size()<20) {
									canflash = false;
								}else{
									canflash = true;
									num++;
								}
							}
						}else{
							ShousuoBean bean = JsonUtils.formJsonStr(result, ShousuoBean.class);
							Log.i("tag", "-----------ShousuoBean-------------L>"+(bean==null)+result);
							// Same paging rule as group-buy mode: clear on page 1, append, then
							// keep fetching only after a full page of 20.
							if (num==1) {
								list_shangping.clear();
							}
							
							list_shangping.addAll(bean.getOBJECT());
							adapter_search.notifyDataSetChanged();
							if (bean.getOBJECT().size()<20) {
								canflash = false;
							}else{
								canflash = true;
								num++;
							}
						}
					}

				} else {
					// Whenever SUCCESS is false, the server's MSG text is shown, whatever the
					// request code.
					String string = object.getString("MSG");
					Toast.makeText(context, string, Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				Log.i("TT", "请求失败");
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
