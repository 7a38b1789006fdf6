/*
 * Shows a server-supplied news list, opens a detail screen on tap and reports the tap. Each
 * onResume calls queryNewsList; its callback parses the "rows" array into newsInfoJsons and always
 * posts REFRESH_LIST, and the handler then pushes that list into MainInfoListAdapter. An item
 * click reads the adapter's data, starts NewsDetailActivity with the title and url, and, if a
 * local user record exists, calls appDistribution with that user's id. newsInfoJsons is the state
 * shared between the network callback and the handler.
 */
package com.garritia.smartwyuser.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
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
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.NewsInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MainInfoListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsListActivity extends BaseActivity implements View.OnClickListener{
	private static Logger logger = LoggerFactory.getLogger(NewsListActivity.class);
	/**
	 * Replaced only when a non-empty rows array arrives; an empty, blank or failed reply leaves
	 * the previous list in place.
	 */
	private List<NewsInfoJson> newsInfoJsons = null;
	private MainInfoListAdapter tuanGouMainAdatper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_news_layout);
		initStutasBar();
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Querying in onResume re-fetches the list on each return, for example after closing a
		// detail screen.
		queryNewsList();
	}
	
	private void queryNewsList(){
		MallAgent mallAgent=MallAgent.getInstance();
		mallAgent.queryNewsList(
		new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("queryNewsList() - result:{}",result);
				try {
					if(!StringUtils.isBlank(result)){
						 // The reply is parsed twice: once into OperateResult to check the code,
						 // then as a plain JSONObject to reach "rows". A successful reply with two
						 // row objects yields a two-element newsInfoJsons.
						 OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						if (operateResult!=null&&OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
							JSONObject rowsJsonObject = JSONObject.parseObject(result);
							JSONArray jsonList = rowsJsonObject.getJSONArray("rows");
							// A missing or empty rows array skips the rebuild, so the old list
							// survives.
							if(jsonList!=null && jsonList.size()>0){
								newsInfoJsons=new ArrayList<NewsInfoJson>();
								for(int i=0;i<jsonList.size();i++){
									NewsInfoJson newsInfoJson = jsonList.getObject(i, NewsInfoJson.class);
									newsInfoJsons.add(newsInfoJson);
								}
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				// Sent even after a failure or exception; the handler ignores a null or empty
				// list.
				handler.sendEmptyMessage(REFRESH_LIST);
			}
		}
		);
	}
	
	/**
	 * 功能描述: 沉浸式状态栏
	 */
	private void initStutasBar() {
		try {
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				// A missing view throws here, and the exception is caught and logged below.
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, null, null);
		
		XListView ll_info_list=(XListView) findViewById(R.id.ll_info_list);
		// Both pull gestures are off, so onResume is the only path that reloads the list.
		ll_info_list.setPullLoadEnable(false);
		ll_info_list.setPullRefreshEnable(false);
		tuanGouMainAdatper = new MainInfoListAdapter(this, dw, dh);
		ll_info_list.setAdapter(tuanGouMainAdatper);
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				try {
					logger.debug("onItemClick() - position:{}", position);
					List<NewsInfoJson> datas = tuanGouMainAdatper.getDatas();
					// The click position is one ahead of the data index: position 1 maps to
					// datas.get(0).
					NewsInfoJson newsInfoJson = datas.get(position-1);
					Intent intent = new Intent(NewsListActivity.this, NewsDetailActivity.class);
					intent.putExtra("infoStr",newsInfoJson.getTitle());
					intent.putExtra("url", newsInfoJson.getUrl());
					startActivity(intent);
					
					// Separate try so that a failure in the user lookup or report is logged
					// without affecting the detail screen already started.
					try {
						UserInfoDAO userInfoDAO = new UserInfoDAOImpl(NewsListActivity.this);
						UserInfoJson userInfo = userInfoDAO.queryUserInfo();
						if(userInfo!=null){
							appDistribution(userInfo.getUser_id());
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	private void appDistribution(String userId){
		MallAgent mallAgent=MallAgent.getInstance();
		// Sends the user id, the user app type as a string, the fixed "OWNER_NEWS" tag and an
		// empty string; the reply is only logged.
		mallAgent.appDistribution( userId, 
				Contants.APPTYPE_USER+"", 
				"OWNER_NEWS", 
				"", 
				new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("appDistribution() - result:{}",result);
			}
		}
		);
	}
	
	private final int REFRESH_LIST=0;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				try {
					// The adapter keeps its current rows unless a non-empty list has arrived.
					if(newsInfoJsons!=null && newsInfoJsons.size()>0){
						tuanGouMainAdatper.setDatas(newsInfoJsons);
						tuanGouMainAdatper.notifyDataSetChanged();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		};
	};	

	@Override
	public void onClick(View view) {
		// rl_back is the only view registered with this listener.
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
	}
}
