/*
 * Shows the user's saved addresses in a list that is fetched from the server each time the screen
 * starts. The user can add, update or delete entries, or, when the screen is launched with the
 * extra from=order, pick one and hand it back to the caller. Requests go out through HttpHelper
 * with a request code (SJ, UP or DEL), and every reply comes back to one Handler. The Handler
 * reads the code from arg1 and either refills the shared list or shows the server message and
 * fetches again. The adapter reports row actions through the GouWuCheCheck callbacks changshi and
 * canyin, which index into the same list.
 */
package com.garritia.smartwyuser.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.garritia.smartwyuser.shop.adapter.DiZhiGuanLiAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.UserAddeessBean;
import com.garritia.smartwyuser.shop.bean.UserAddeessInfo;
import com.garritia.smartwyuser.shop.utils.GouWuCheCheck;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dizhiguanli)
public class DizhiguanliActivity extends KLBaseActivity implements GouWuCheCheck {

	/**
	 * Request codes are passed to HttpHelper and read back from msg.arg1 in the handler: SJ loads
	 * the list, and a successful UP or DEL reply leads to a new SJ fetch.
	 */
	private static final int SJ = 1;
	private static final int UP = 2;
	private static final int DEL = 3;
	DiZhiGuanLiAdapter adapter;
	@ViewInject(R.id.lv_dizhi)
	ListView lv_dizhi;
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.addnewaddress)
	RelativeLayout addnewaddress;
	@ViewInject(R.id.tv_addnewaddress)
	TextView tv_addnewaddress;
	Context context;
	Intent intent_re;
	/**
	 * Backing data for the adapter; it is created once and refilled in place, so positions used by
	 * the click and row callbacks refer to the latest fetch.
	 */
	List<UserAddeessInfo> list;
	/**
	 * True only when the launching intent carries from=order; it decides whether a row tap returns
	 * the chosen address.
	 */
	boolean isfromorder;
	
	private static Logger logger = LoggerFactory
			.getLogger(DizhiguanliActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initView and the listener setup, because both use the
		// @ViewInject fields.
		x.view().inject(this);
		context = this;
		initStutasBar();
		initView();
		// Kept so the item click can write the chosen address into this same intent and return it
		// as the activity result.
		intent_re = getIntent();
		String from = intent_re.getStringExtra("from");
		isfromorder = "order".equals(from);
		list = new ArrayList<UserAddeessInfo>();
		// The adapter gets this activity as its GouWuCheCheck, so its row actions arrive in
		// changshi and canyin below.
		adapter = new DiZhiGuanLiAdapter(context, list,dw,dh);
		adapter.setGouWuCheCheck(this);
		lv_dizhi.setAdapter(adapter);
		back.setOnClickListener(clickListener);
		addnewaddress.setOnClickListener(clickListener);
		lv_dizhi.setOnItemClickListener(itemClickListener);
	}

	private void initView() {
		
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		setViewParams(title, null, null, null, 100);//标题栏
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 返回
		setViewParams(back,null,null,21,40);
		setOnClickStyle(rl_back, back);
		
		TextView shequdianshang =  (TextView) findViewById(R.id.shequdianshang);
		shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		
	    setViewParams(addnewaddress, null, null, null, 110);//新地址
	    tv_addnewaddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setOnClickStyle(addnewaddress, addnewaddress,0.8f);
		
	}

	/**
	 * 初始化状态栏
	 */
	private void initStutasBar() {
		// A failure anywhere in the status bar step is logged instead of aborting onCreate.
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				mRelativeLayout.setVisibility(View.VISIBLE);
				// 获取系统状态栏高度
				int shengaogj = UiUtil.getStatusBarHeight(getApplicationContext());
				ViewGroup.LayoutParams layoutParams = mRelativeLayout.getLayoutParams();
				// Gives the spacer the system status bar height so the content starts below a
				// translucent bar.
				layoutParams.height = shengaogj;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
	
	
		/*********************** 按钮事件************************/
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.addnewaddress:
				intent = new Intent(context,TianJiaXinDiZhiActivity.class);
				// When the screen was opened from an order and no addresses are loaded yet, the
				// add screen receives moren=1.
				if(list.size()==0&&isfromorder){
					intent.putExtra("moren", "1");
				}
				break;
			default:
				break;
			}
			if(intent!=null){
				startActivity(intent);
			}
		}
	};
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate refreshes the list whenever the screen becomes
		// visible again, for example after returning from the add-address screen.
		getshuju();
	}
	private void  getshuju(){
		HttpHelper.UserAddressList(handler, context, SJ);
	}
	
	
	/******************************请求后解析数据刷新****************************/
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 1 carries a JSON reply in obj, with the request code in arg1; what 2 is treated
			// as a failed request.
			switch (msg.what) {
			case 1:
				int requestType = msg.arg1;
				String reslut = msg.obj.toString();
				JSONObject object = JSON.parseObject(reslut);
				// SUCCESS picks the branch, and MSG is the server text shown in the toasts for
				// updates, deletes and failures.
				boolean isture = object.getBoolean("SUCCESS");
				String string = object.getString("MSG");
				if (isture) {
					if(requestType==SJ){
						UserAddeessBean addeessBean = JsonUtils.fromJson(reslut, UserAddeessBean.class);
						Log.i("tag", (addeessBean==null)+"------------------->"+reslut);
						// Clear followed by addAll keeps the same list instance the adapter was
						// built with.
						list.clear();
						list.addAll(addeessBean.getOBJECT());
						adapter.notifyDataSetChanged();
					}
					// After an update or delete succeeds, the list is fetched again instead of
					// being edited locally, so the rows match the server.
					if(requestType==UP){
						Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
						getshuju();
					}
					if(requestType==DEL){
						Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
						getshuju();
					}
				} else {
					Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:

				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};
	
	//从订单中来的时候点击item返回地址id
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("tag", position+"--------position----------->"+isfromorder);
			// Acts only in order mode; otherwise a row tap does nothing.
			if(isfromorder){
				UserAddeessInfo info = list.get(position);
				intent_re.putExtra("id", info.getADDRESS_ID());
				// The address string joins province, city, district and street with no separator
				// between them.
				intent_re.putExtra("addr",info.getPROVINCENAME()+info.getCITYNAME()+info.getDISTRICTNAME()+
						info.getADDRESS());
				intent_re.putExtra("name", info.getCONSIGNEE());
				intent_re.putExtra("tel", info.getCONSIGNEETEL());
				// The caller receives RESULT_OK together with the id, address, name and phone
				// extras, and this screen closes.
				setResult(Activity.RESULT_OK, intent_re);
				finish();
			}
		}
	};

	/**
	 * Required by GouWuCheCheck; neither sumjia nor sumjian does anything here.
	 */
	@Override
	public void sumjia(int position_lv,String jiageAll) {
		
	}
	@Override
	public void sumjian(int position_lv,String jiageAll) {
		
	}
	/**
	 * Resends the row's stored fields with "1" and the address id, tagged UP, so the reply shows a
	 * toast and triggers a reload.
	 */
	@Override
	public void changshi(int position_lv) {
		UserAddeessInfo info = list.get(position_lv);
		HttpHelper.UpdateUserAddress(handler, context, info.getCONSIGNEE(), info.getCONSIGNEETEL(),
				info.getPROVINCE(), info.getCITY(), info.getDISTRICT(), info.getADDRESS(), "1",
				info.getADDRESS_ID(), UP);
	}
	@Override
	public void canyin(int position_lv) {
		// Deletes by the row's address id; a successful DEL reply likewise shows the message and
		// reloads.
		HttpHelper.DeletedUserAddress(handler, context, list.get(position_lv).getADDRESS_ID(), DEL);
	}
	
	
}
