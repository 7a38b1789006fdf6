/*
 * Shows the community notice list. The list view and its adapter are set up once in onCreate, and
 * every onResume fetches portal info again through MallAgent. The network callback parses the
 * reply into portalInfoJson and always posts REFRESH_LIST. The handler then loads the notice
 * entries into the adapter on the main thread. Tapping a notice that has a URL opens
 * NewsDetailActivity with its title and URL.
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

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.NewsInfoJson;
import com.garritia.smartwylib.pojo.json.PortalInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MainInfoListAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnnouncementListActivity extends BaseActivity implements View.OnClickListener{
	private static Logger logger = LoggerFactory.getLogger(AnnouncementListActivity.class);
	
	/**
	 * Created in initView during onCreate, which runs before onResume starts the first query, so
	 * the handler can use it.
	 */
	private MainInfoListAdapter tuanGouMainAdatper = null;
	
	/**
	 * Written by the network callback and read by the handler. It stays null until a successful
	 * reply, and it keeps the last good reply if a later query does not succeed.
	 */
	private PortalInfoJson portalInfoJson = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_news_layout);
		
		this.initStutasBar();
		this.initView();
	}
	
	@Override
	protected void onResume() {
		// Querying here rather than in onCreate refreshes the notices each time the screen comes
		// back to the front.
		super.onResume();
		
		//查询社区信息
		this.queryPortalInfo();
	}
	
	private final int REFRESH_LIST = 0x00;
	private void queryPortalInfo(){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryPortalInfo(new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				try {
					// The reply is parsed twice: first as OperateResult to check the code, then as
					// PortalInfoJson for the data. The data is kept only when the code matches
					// RESULT_CODE_SUCCEED.
					if(!StringUtils.isBlank(result)){
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("queryPortalInfo() - operateResult:{}", operateResult);
						if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())){
							portalInfoJson = JSONObject.parseObject(result, PortalInfoJson.class);
							logger.debug("queryPortalInfo() - portalInfoJson:{}", portalInfoJson);
						}
					}
					
					// Posted even after a blank or failed reply. The handler then finds either
					// earlier data or null, and leaves the list unchanged when it is null.
					handler.sendEmptyMessage(REFRESH_LIST);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				try {
					if(portalInfoJson != null){
						List<NewsInfoJson> notice = portalInfoJson.getNotice();
						tuanGouMainAdatper.setDatas(notice);
						tuanGouMainAdatper.notifyDataSetChanged();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void initStutasBar(){
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(this.getApplicationContext());
            }
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		}
	}
	
	private void initView(){
		RelativeLayout rl_head = (RelativeLayout) this.findViewById(R.id.rl_head);
		this.setViewParams(rl_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		this.setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView) this.findViewById(R.id.iv_back);
		this.setViewParams(iv_back, null, null, 16, 32);
		
		TextView tv_head_title = (TextView) this.findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		tv_head_title.setText("社区公告");
		
		RelativeLayout rl_content = (RelativeLayout) this.findViewById(R.id.rl_content);
		this.setViewParams(rl_content, null, 20, null, null);
		
		XListView ll_info_list = (XListView) this.findViewById(R.id.ll_info_list);
		
		// Pull to refresh and load more are both off, so the list is reloaded only from onResume.
		ll_info_list.setPullLoadEnable(false);
		ll_info_list.setPullRefreshEnable(false);
		
		tuanGouMainAdatper = new MainInfoListAdapter(this, dw, dh);
		ll_info_list.setAdapter(tuanGouMainAdatper);
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					logger.debug("onItemClick() - position:{}", position);
					
					List<NewsInfoJson> datas = tuanGouMainAdatper.getDatas();
					// position is one ahead of the adapter index, so the first row arrives as
					// position 1 and reads datas.get(0). A position outside the data throws, and
					// the catch below logs it.
					NewsInfoJson newsInfoJson = datas.get(position - 1);
					
					// Notices with a blank URL ignore the tap.
					if(!StringUtils.isBlank(newsInfoJson.getUrl())){
						Intent intent = new Intent(AnnouncementListActivity.this, NewsDetailActivity.class);
						intent.putExtra("infoStr", newsInfoJson.getTitle());
						intent.putExtra("url", newsInfoJson.getUrl());
						AnnouncementListActivity.this.startActivity(intent);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
			
		});
	}
}
