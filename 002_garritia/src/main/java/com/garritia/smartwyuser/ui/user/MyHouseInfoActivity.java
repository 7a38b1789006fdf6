/*
 * Shows the user's houses from locally stored user info, read through UserInfoDAO, in an
 * XListView, or leaves a no-data panel showing when there are none. initView must run before the
 * data step in onCreate, because it looks up rl_not_data and the list that step uses. Tapping a
 * row opens MyHousePersonInfoActivity with that house's room id and a display name. The header
 * buttons either finish the activity or open AddHouseActivity.
 */
package com.garritia.smartwyuser.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MyHouseListAdapter;
import com.garritia.smartwyuser.ui.other.AddHouseActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述：我的房屋列表Activity
 **/
public class MyHouseInfoActivity extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(MyHouseInfoActivity.class);
	
	/**
	 * Local user record, loaded once in onCreate; it stays null when the DAO returns nothing.
	 */
	private UserInfoJson userInfo  = null;
	private UserInfoDAO userInfoDAO  = null;
	
	private XListView ll_info_list = null;
	/**
	 * Created only when the first area entry has a room id, so it stays null while the no-data
	 * panel is showing.
	 */
	private MyHouseListAdapter myHouseListAdapter = null;
	
	private RelativeLayout rl_not_data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_house_info_layout);
		
		initStutasBar();
		
		initView();
			
		try {
			// The no-data panel starts visible and is hidden only after the adapter is set, so an
			// empty result or any exception caught below leaves it on screen.
			rl_not_data.setVisibility(View.VISIBLE);
			userInfoDAO = new UserInfoDAOImpl(this);
			userInfo = userInfoDAO.queryUserInfo();
			
			logger.debug("onCreate() - userInfo:{}", userInfo);
			
			// Only the first area entry is checked for a non-blank room id; when it has one, the
			// whole area list is handed to the adapter.
			if (userInfo != null && userInfo.getAreaInfoJsons() != null && userInfo.getAreaInfoJsons().size() > 0) {
				AreaInfoJson areaInfoJson = userInfo.getAreaInfoJsons().get(0);
				logger.debug("onCreate() - areaInfoJson:{}", areaInfoJson);
				
				if (areaInfoJson != null && !StringUtils.isBlank(areaInfoJson.getRoom_id())) {
					myHouseListAdapter = new MyHouseListAdapter(this, dw, dh);
					myHouseListAdapter.setDatas(userInfo.getAreaInfoJsons());
					ll_info_list.setAdapter(myHouseListAdapter);
					
					rl_not_data.setVisibility(View.GONE);
				}
			}
	    } catch(Exception e){
	    	logger.error(e.getMessage(), e);
	    }
		
	}
	
	/**
	 * 初始化状态栏
	 */
	private void initStutasBar() {
		try {
			// The status-bar spacer is shown and given the system status bar height only when
			// translucent bars are enabled; failures are only logged.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE); // 显示

				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext()); // 状态栏高度
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 初始化视图
	 * 
	 * Void
	 */
	private void initView(){
		
		ImageView iv_top_blue_bg = (ImageView) findViewById(R.id.iv_top_blue_bg);
		// Views are sized through BaseActivity's setViewParams with fixed numbers, and fonts are
		// set in pixels from AdaptiveUtil with designWidth.
		setViewParams(iv_top_blue_bg, null, null, null, 349);
		
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
		setViewParams(rl_history, 570, null, 140, 90);
		rl_history.setOnClickListener(this);
		
		TextView tv_history = (TextView) findViewById(R.id.tv_history);
		tv_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setOnClickStyle(rl_history, tv_history, 0.8f);
		
		// When MyApplication.APP_TAG_LOCK equals 20, the button that opens AddHouseActivity is
		// hidden; any other value shows it.
		if (MyApplication.APP_TAG_LOCK == 20){
			rl_history.setVisibility(View.GONE);
		} else {
			rl_history.setVisibility(View.VISIBLE);
		}
		rl_not_data = (RelativeLayout) findViewById(R.id.rl_not_data);
		TextView tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		tv_not_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		ll_info_list = (XListView) findViewById(R.id.ll_info_list);
		// Pull-to-load and pull-to-refresh are both off, since the list is filled once from local
		// data in onCreate.
		ll_info_list.setPullLoadEnable(false); // 设置不能加载更多
		ll_info_list.setPullRefreshEnable(false); // 不能刷新
		setViewParams(ll_info_list, null, null, null, 1200);
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Data is read at position - 1, so position 1 is the first area entry. The name
				// joins area name and room name with no separator: "Block A" and "101" give "Block
				// A101".
				AreaInfoJson areaInfoJson = myHouseListAdapter.getDatas().get(position - 1);
				Intent intent = new Intent(MyHouseInfoActivity.this, MyHousePersonInfoActivity.class);
				intent.putExtra(MyHousePersonInfoActivity.HOUSE_ID, areaInfoJson.getRoom_id());
				String houseName = areaInfoJson.getArea_name() + areaInfoJson.getDisplay_room_name();
				intent.putExtra(MyHousePersonInfoActivity.HOUSE_NAME, houseName);
				startActivity(intent);
			}
		});
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
			
		// The rl_history button opens AddHouseActivity with no extras.
		case R.id.rl_history:
			Intent intent = new Intent(this, AddHouseActivity.class);
			startActivity(intent);
		    break;

		default:
			break;
		}
	}

}
