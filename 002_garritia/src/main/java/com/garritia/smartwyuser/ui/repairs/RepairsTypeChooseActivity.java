/*
 * Lets the user pick a repair subject from two grids filled by a server query, and returns the
 * choice to the calling screen. onCreate lays out the views, creates both grid adapters empty,
 * reads the stored user and starts the query. The query callback parses the JSON array into
 * typeInfoJsons and posts REFRESH_TYPE_LIST to handler. The handler binds the first repair type to
 * the upper grid and the second to the lower grid. Tapping a grid item puts the subject name, type
 * code and subject code into a result intent and finishes the screen.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.net.MallAgent.OnHttpResultListener;
import com.garritia.smartwylib.pojo.json.RepairsTypeInfoJson;
import com.garritia.smartwylib.pojo.json.SubjcetInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.RepairsTypeAdapter;
import com.garritia.smartwyuser.pojo.RepairsTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RepairsTypeChooseActivity extends BaseActivity implements OnClickListener{
	private static Logger logger = LoggerFactory.getLogger(RepairsTypeChooseActivity.class);
	private GridView xl_family_repairs;
	private GridView xl_repairs;
	private RepairsTypeAdapter repairsTypeAdapter = null;
	private RepairsTypeAdapter typeFamilyAdapter = null;
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	/**
	 * Repair types parsed from the server, written by the query callback and read by handler. It
	 * stays null until a non-empty array arrives. If parsing fails part way, it holds only the
	 * entries parsed before the exception.
	 */
	private List<RepairsTypeInfoJson> typeInfoJsons = null;
	private TextView tv_repairs_text = null;
	private TextView tv_family_repairs_text = null;
	/**
	 * Message code shared by the query callback and handler; being a constant expression lets it
	 * serve as a case label in handleMessage.
	 */
	private final int REFRESH_TYPE_LIST = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairs_type_choose_layout);
		//透明状态栏
		initStutasBar();
		//Flyme状态栏深色字体
		UiUtil.FlymeSetStatusBarLightMode(getWindow(), true);
		//Miui状态栏深色字体
		UiUtil.MIUISetStatusBarLightMode(this, true);
		// initView must run before the query so that both adapters and both heading text views
		// exist when handler fills them.
		initView();
		userInfoDAO = new UserInfoDAOImpl(this);
		// The stored user is read from the local database and only logged here.
		userInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - userInfo:{}", userInfo);
		queryRepairsTypeList();
	}

	private void queryRepairsTypeList() {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryRepairsTypeList(new OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				// A blank or empty response leaves typeInfoJsons as it was, but the message below
				// is still sent; handler then skips drawing when the list is null or empty.
				if (!StringUtils.isBlank(result)) {
					JSONArray jsonList = JSONObject
							.parseArray(result);
					if ((jsonList != null) && (jsonList.size() > 0)) {
						logger.debug("queryRepairsTypeList() - jsonList:{}", jsonList);
						try {
							// A fresh list replaces any earlier one, so each response is parsed
							// from scratch.
							typeInfoJsons = new ArrayList<RepairsTypeInfoJson>();
							for (int i = 0; i < jsonList.size(); i++) {
								RepairsTypeInfoJson repairsTypeInfo =  jsonList.getObject(i,
										RepairsTypeInfoJson.class);
								logger.debug("queryRepairsTypeList() - repairsTypeInfo:{}", repairsTypeInfo);
								typeInfoJsons.add(repairsTypeInfo);
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					}
				}
				// UI changes go through handler instead of being made in the callback, so the
				// views are only touched on the thread the handler is bound to.
				handler.sendEmptyMessage(REFRESH_TYPE_LIST);
			}
		});
	}

	/**
	 * Created in a field initializer, so it exists before onCreate starts the query. It is bound
	 * to the Looper of the thread that constructs the activity, which for an Android activity is
	 * the main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_TYPE_LIST: {
				try {
					// Only the first two types are shown: index 0 fills the upper grid and its
					// heading, and index 1 fills the lower grid. With a single type the lower grid
					// stays empty, and types past the second are not displayed.
					if ((typeInfoJsons != null) && (typeInfoJsons.size() > 0)) {
						RepairsTypeInfoJson repairsTypeInfoJson = typeInfoJsons.get(0);
						tv_repairs_text.setText(repairsTypeInfoJson.getType_name());
						// The adapter keeps the whole type, not just its subjects, so the click
						// listener can later read its type code.
						repairsTypeAdapter.setRepairsTypeInfoJson(repairsTypeInfoJson);
						repairsTypeAdapter.setData(repairsTypeInfoJson.getSubject_list());
						repairsTypeAdapter.notifyDataSetChanged();
						if (typeInfoJsons.size() > 1) {
							RepairsTypeInfoJson repairsTypeInfoJsonTwo = typeInfoJsons.get(1);
							tv_family_repairs_text.setText(repairsTypeInfoJsonTwo.getType_name());
							typeFamilyAdapter.setRepairsTypeInfoJson(repairsTypeInfoJsonTwo);
							typeFamilyAdapter.setData(repairsTypeInfoJsonTwo.getSubject_list());
							typeFamilyAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
			default:
				break;
			}
		}

	};

	private void initStutasBar() {
		try{
			// When translucent bars are on, a placeholder view is shown and given the status bar's
			// height so the header is not drawn under the status bar. A missing view or missing
			// layout params is only logged.
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) this.findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		RelativeLayout rl_head = (RelativeLayout)findViewById(R.id.rl_head);
		setViewParams(rl_head,null,null,null,100);
		RelativeLayout rl_back =(RelativeLayout)findViewById(R.id.rl_back);
		setViewParams(rl_back,10,null,90,90);
		rl_back.setOnClickListener(this);
		ImageView iv_back =(ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back,null,null,16,32);
		TextView tv_head_name = (TextView)findViewById(R.id.tv_head_name);
		// COMPLEX_UNIT_PX makes the value returned by AdaptiveUtil.getFontSize apply as raw pixels
		// with no further density scaling.
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		RelativeLayout rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		setViewParams(rl_content,null,10,null,null);
		RelativeLayout rl_repairs_text = (RelativeLayout)findViewById(R.id.rl_repairs_text);
		setViewParams(rl_repairs_text,null,null,null,88);
		tv_repairs_text = (TextView)findViewById(R.id.tv_repairs_text);
		tv_repairs_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_repairs_text,30,null,null,null);
		TextView tv_price_text = (TextView)findViewById(R.id.tv_price_text);
		tv_price_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_price_text,null,null,250,null);
		tv_price_text.setOnClickListener(this);
		xl_repairs = (GridView) findViewById(R.id.xl_repairs);
		setViewParams(xl_repairs,null,50,null,null);
		xl_repairs.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		xl_repairs.setFocusable(false);
		// The adapter starts with no data; handler supplies the subject list after the server
		// answers.
		repairsTypeAdapter = new RepairsTypeAdapter(this, null, this.dw, this.dh);
		xl_repairs.setAdapter(repairsTypeAdapter);
		xl_repairs.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try{
					// The subject is looked up by grid position in the adapter's current data, the
					// same list handler passed to setData.
					SubjcetInfoJson repairsTypeInfo = repairsTypeAdapter.getData().get(position);
					if (repairsTypeInfo != null) {
						Intent data = new Intent(RepairsTypeChooseActivity.this, RepairsDetailActivity.class);
						data.putExtra("typeName", repairsTypeInfo.getSubject_name());
						// Appending "" turns the type code into a String extra, whatever its
						// numeric type.
						data.putExtra("typeId", repairsTypeAdapter.getRepairsTypeInfoJson().getType_code() + "");
						data.putExtra("subjectId", repairsTypeInfo.getSubject_code());
						// The intent is handed back to the caller through setResult rather than
						// started, and finish returns it with RESULT_OK.
						setResult(Activity.RESULT_OK, data);
						RepairsTypeChooseActivity.this.finish();
					}
				}catch(Exception e){
					logger.error(e.getMessage(),e);
				}
			}
		});
		RelativeLayout rl_content_photo = (RelativeLayout)findViewById(R.id.rl_content_photo);
		setViewParams(rl_content_photo,null,10,null,null);
		RelativeLayout rl_family_repairs_text = (RelativeLayout)findViewById(R.id.rl_family_repairs_text);
		setViewParams(rl_family_repairs_text,null,null,null,88);
		tv_family_repairs_text = (TextView)findViewById(R.id.tv_family_repairs_text);
		tv_family_repairs_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_family_repairs_text,30,null,null,null);
		xl_family_repairs = (GridView) findViewById(R.id.xl_family_repairs);
		setViewParams(xl_family_repairs,null,50,null,null);
		xl_family_repairs.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
		xl_family_repairs.setFocusable(false);
		typeFamilyAdapter = new RepairsTypeAdapter(this, null, this.dw, this.dh);
		xl_family_repairs.setAdapter(typeFamilyAdapter);
		// Works like the upper grid's listener but reads the lower grid's adapter, so the type
		// code comes from the second repair type.
		xl_family_repairs.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try{
					SubjcetInfoJson repairsTypeInfo = typeFamilyAdapter.getData().get(position);
					if (repairsTypeInfo != null) {
						Intent data = new Intent(RepairsTypeChooseActivity.this, RepairsDetailActivity.class);
						data.putExtra("typeName", repairsTypeInfo.getSubject_name());
						data.putExtra("typeId", typeFamilyAdapter.getRepairsTypeInfoJson().getType_code() + "");
						data.putExtra("subjectId", repairsTypeInfo.getSubject_code());
						setResult(Activity.RESULT_OK, data);
						RepairsTypeChooseActivity.this.finish();
					}
				}catch(Exception e){
					logger.error(e.getMessage(),e);
				}
			}
		});
	}
	
	/**
	 * Builds a fixed list of eight types with ids 1 to 8 and local drawables; setEnd(true) marks
	 * only the last entry.
	 */
	private List<RepairsTypeInfo> getRepairsTypeInfos(){
		List<RepairsTypeInfo> infos = new ArrayList<RepairsTypeInfo>();
		infos.add(new RepairsTypeInfo(1,"公区-出入门禁",R.drawable.img_repairs_type_crmj));
		infos.add(new RepairsTypeInfo(2,"公区-道路",R.drawable.img_repairs_type_dl));
		infos.add(new RepairsTypeInfo(3,"公区-护栏",R.drawable.img_repairs_type_hl));
		infos.add(new RepairsTypeInfo(4,"公区-监控",R.drawable.img_repairs_type_jk));
		infos.add(new RepairsTypeInfo(5,"公区-电梯",R.drawable.img_repairs_type_dt));
		infos.add(new RepairsTypeInfo(6,"公区-泳池",R.drawable.img_repairs_type_yc));
		infos.add(new RepairsTypeInfo(7,"公区-路灯",R.drawable.img_repairs_type_ld));
		RepairsTypeInfo repairsTypeInfo = new RepairsTypeInfo(8,"公区-其他",R.drawable.img_repairs_type_qt);
		repairsTypeInfo.setEnd(true);
		infos.add(repairsTypeInfo);
		return infos;
	}
	
	/**
	 * Same pattern with seven entries, ids 1 to 7, and only the last marked with setEnd(true).
	 */
	private List<RepairsTypeInfo> getFamilyRepairsTypeInfos(){
		List<RepairsTypeInfo> infos = new ArrayList<RepairsTypeInfo>();
		infos.add(new RepairsTypeInfo(1,"有偿服务-门锁",R.drawable.img_repairs_type_ms));
		infos.add(new RepairsTypeInfo(2,"有偿服务-窗户",R.drawable.img_repairs_type_ch));
		infos.add(new RepairsTypeInfo(3,"有偿服务-灯具",R.drawable.img_repairs_type_dj));
		infos.add(new RepairsTypeInfo(4,"有偿服务-水管",R.drawable.img_repairs_type_sg));
		infos.add(new RepairsTypeInfo(5,"有偿服务-门",R.drawable.img_repairs_type_m));
		infos.add(new RepairsTypeInfo(6,"有偿服务-电器",R.drawable.img_repairs_type_dq));
		RepairsTypeInfo repairsTypeInfo = new RepairsTypeInfo(7,"有偿服务-其他",R.drawable.img_repairs_type_qt_home);
		repairsTypeInfo.setEnd(true);
		infos.add(repairsTypeInfo);
		return infos;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.rl_back:{
			// Leaving by the back button sets no result, so the caller receives RESULT_CANCELED.
			finish();
			break;
		}
		case R.id.tv_price_text:{
			// The price list is started as a normal activity, and this screen stays open beneath
			// it.
			Intent intent = new Intent(this,RepairsPriceListActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
