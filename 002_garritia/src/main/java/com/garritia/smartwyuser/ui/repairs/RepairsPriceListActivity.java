/*
 * Shows the repair price list: onCreate builds the views, loads the stored user, and asks
 * MallAgent for the repair type list. The callback parses the JSON array into typeInfoJsons and
 * then posts REFRESH_TYPE_LIST. Handler takes the subject list of the first type only and gives it
 * to a new RepairsPriceListAdapter on the XListView. Pull-to-refresh and load-more are turned off,
 * so the list fills once per creation.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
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
import com.garritia.smartwylib.pojo.json.RepairsTypeInfoJson;
import com.garritia.smartwylib.pojo.json.SubjcetInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.RepairsPriceListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description:报价列表详情界面
 */
public class RepairsPriceListActivity extends BaseActivity implements View.OnClickListener{

	private static Logger logger = LoggerFactory.getLogger(RepairsTypeChooseActivity.class);
	
	private XListView xlv_data;
	
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	/**
	 * typeInfoJsons is written by the network callback and read by handler; each non-empty reply
	 * replaces it with a new list.
	 */
	private List<RepairsTypeInfoJson> typeInfoJsons = null;
	
	private final int REFRESH_TYPE_LIST = 0;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case REFRESH_TYPE_LIST:
				try {
					// After an empty or unparsable reply the list is still null, so the list view
					// gets no adapter.
					if(typeInfoJsons != null && typeInfoJsons.size() > 0){
						// Only index 0 is shown; if three types come back, only the first type's
						// subjects are listed.
						RepairsTypeInfoJson repairsTypeInfoJson = typeInfoJsons.get(0);
						List<SubjcetInfoJson> subjectInfoJsons = repairsTypeInfoJson.getSubject_list();
						RepairsPriceListAdapter repairsPriceListAdapter = new RepairsPriceListAdapter(RepairsPriceListActivity.this, dw, dh);
						repairsPriceListAdapter.setDatas(subjectInfoJsons);
						xlv_data.setAdapter(repairsPriceListAdapter);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairs_price_list_layout);
		initStutasBar();
		// These light status bar calls for the two vendor ROMs run after the spacer is sized.
		UiUtil.FlymeSetStatusBarLightMode(getWindow(), true);
		UiUtil.MIUISetStatusBarLightMode(this, true);
		
		initView();
		
		userInfoDAO = new UserInfoDAOImpl(this);
		userInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - userInfo:{}", userInfo);
		
		queryRepairsTypeList();
	}
	
	private void queryRepairsTypeList(){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryRepairsTypeList(new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				if(!StringUtils.isBlank(result)){
					// parseArray sits outside the try, so malformed text throws out of this
					// callback before the refresh message below is sent.
					JSONArray jsonList = com.alibaba.fastjson.JSONObject.parseArray(result);
					if(jsonList != null && jsonList.size() > 0){
						logger.debug("queryRepairsTypeList() - jsonList:{}",jsonList);
						try {
							typeInfoJsons = new ArrayList<RepairsTypeInfoJson>();
							for(int i=0; i<jsonList.size(); i++){
								// If one element fails to convert, the loop stops, and
								// typeInfoJsons keeps the items converted before it.
								RepairsTypeInfoJson repairsTypeInfo = jsonList.getObject(i, RepairsTypeInfoJson.class);
								logger.debug("queryRepairsTypeList() - repairsTypeInfo:{}",repairsTypeInfo);
								typeInfoJsons.add(repairsTypeInfo);
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					}
				}
				// This message is sent for blank or empty replies too; handler then checks whether
				// any types were loaded.
				handler.sendEmptyMessage(REFRESH_TYPE_LIST);
			}
		});
		
	}

	/**
	 * 初使化顶部状态栏
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	@SuppressLint("NewApi")
	private void initView(){
		RelativeLayout rl_head = (RelativeLayout)findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);
		
		TextView tv_head_name = (TextView)findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30,designWidth, dw));
		
		xlv_data = (XListView)findViewById(R.id.xlv_data);
		// setOverScrollMode exists from API 9, which is why initView carries the NewApi
		// suppression.
		if (Build.VERSION.SDK_INT >= 9) {
			// 去掉滚动时的阴影
			xlv_data.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		setViewParams(xlv_data, null, 10,null,null);
		// With both pull actions off, the only data source is the single query made in onCreate.
		xlv_data.setPullLoadEnable(false);
		xlv_data.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
		
	}
	
}
