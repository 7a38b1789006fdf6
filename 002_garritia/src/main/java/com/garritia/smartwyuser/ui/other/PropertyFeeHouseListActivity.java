/*
 * Lists the houses returned for the user's area and opens a fee page for the one tapped. onCreate
 * builds the views and reads the area id from the first area of the stored user. Each onResume
 * shows a loading dialog with a five-second timer and requests the house list for that area. The
 * HTTP callback parses the reply into propertyFeeHouseInfos and posts messages to the handler,
 * which closes the dialog and fills the adapter or shows the empty-state layout. The timer and
 * dialog fields are shared by showLoadDialog, the handler and onDestroy; each one cancels a field
 * and then sets it to null.
 */
package com.garritia.smartwyuser.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.PropertyFeeHouseListAdapter;
import com.garritia.smartwyuser.pojo.PropertyFeeHouseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述： 物业缴费页面
 */
public class PropertyFeeHouseListActivity extends BaseActivity implements OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(PropertyFeeHouseListActivity.class);
	
	private PropertyFeeHouseListAdapter propertyFeeHouseListAdapter = null;//已登记的房间号列表的适配器
	
	private SweetAlertDialog loadingDialog = null;// 加载动画
	private Timer timerDialog = null;
	
	private RelativeLayout rl_not_data = null;
	
	/**
	 * Replaced with a fresh list only when a reply parses to a non-empty array; otherwise the
	 * previously parsed list stays in place.
	 */
	private List<PropertyFeeHouseInfo> propertyFeeHouseInfos = null;
	
	private UserInfoJson userInfo = null;//用户信息
	private UserInfoDAO userInfoDAO = null; //数据库操作类
	
	private String areaId = "";
	
	/**
	 * Message codes handled by the handler: refresh the list, close the loading dialog after the
	 * timeout, or show a server error.
	 */
	private final int REFRESH_LIST = 0;
	private final int REQUEST_TIMEOUT = 1;//请求超时
	private final int REQUEST_FAIL = 2;//请求失败
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_fee_house_list_layout);
		
		initStutasBar();
		
		UiUtil.FlymeSetStatusBarLightMode(getWindow(), true);
		UiUtil.MIUISetStatusBarLightMode(PropertyFeeHouseListActivity.this, true);
		
		initView();
		
		// If no user is stored or the user has no areas, the lookup throws, the error is logged,
		// and areaId stays at its initial value for every later query.
		try {
			 userInfoDAO = new UserInfoDAOImpl(this);
			 userInfo = userInfoDAO.queryUserInfo();
			 AreaInfoJson areaInfoJson = userInfo.getAreaInfoJsons().get(0);
			 areaId = areaInfoJson.getArea_id();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		//进入缴费页面，保存端对端
		MallAgent mallAgent = MallAgent.getInstance();
		// Reports entry to this page under the tag "OWNER_PAYCOST"; the reply is only logged.
		mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "", "OWNER_PAYCOST", "", new OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("appDistribution() - result:{}", result);
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Runs each time the page returns to the foreground, so the list is queried again after
		// coming back from the fee page.
		super.onResume();

		// 显示加载滚动框
		showLoadDialog();
		
		//查询入户列表
		queryHouseList();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops its pending task from posting a timeout after the activity is
		// gone, and dismissing the dialog releases its window.
		if (timerDialog != null) {
			timerDialog.cancel();
			timerDialog = null;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 查询入户列表
	 */
	private void queryHouseList() {
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.queryPropertyFeeHouseList(areaId, new OnHttpResultListener() {
				@Override
				public void theResult(String result) {
					logger.debug("queryHouseList() - result:{}", result);
					
					// A blank reply skips parsing, but REFRESH_LIST is still sent below, so the
					// dialog closes.
					if(!StringUtils.isBlank(result)) {
						try {
							// A reply that is a JSON object rather than an array makes parseArray
							// throw; the error is logged and the list is left unchanged.
							JSONArray jsonList = JSONObject.parseArray(result);
							if(jsonList != null && jsonList.size() > 0) {
								propertyFeeHouseInfos = new ArrayList<PropertyFeeHouseInfo>();
								for(int i=0;i<jsonList.size();i++) {
									PropertyFeeHouseInfo propertyFeeHouseInfo = jsonList.getObject(i, PropertyFeeHouseInfo.class);
									logger.debug("queryHouseList() - propertyFeeHouseInfo:{}", propertyFeeHouseInfo);
									
									propertyFeeHouseInfos.add(propertyFeeHouseInfo);
								}
							}
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					}
					
					// Sent whatever the parse outcome, so that any reply closes the loading dialog
					// and cancels the timer.
					handler.sendEmptyMessage(REFRESH_LIST);
					
					try {
						//返回的响应异常，提示异常
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("queryHouseList() - operateResult:{}", operateResult);
						
						if(operateResult != null && operateResult.getCode() != OperateResult.RESULT_CODE_SUCCEED) {
							// The error text reaches the screen through the handler rather than
							// being shown directly from this callback.
							Message message = new Message();
							message.what = REQUEST_FAIL;
							message.obj = operateResult.getError_msg();
							handler.sendMessage(message);
							
							//查询失败，保存端对端
							MallAgent mallAgent = MallAgent.getInstance();
							mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "", "OWNER_QUERY_FAILURE", "", new OnHttpResultListener() {
								@Override
								public void theResult(String result) {
									logger.debug("appDistribution() - result:{}", result);
								}
							});
						}
					} catch (Exception e) {
						//不处理
					}
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	// 显示加载滚动框
	private void showLoadDialog() {
		// Only runs when no dialog is open, so an onResume during a load that is still pending
		// does not stack a second dialog or timer.
		if (loadingDialog == null) {
			loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));

			if (timerDialog != null) {
				timerDialog.cancel();
				timerDialog = null;
			}
			// After 5 * 1000 = 5000 ms the timer posts REQUEST_TIMEOUT. A reply arriving later
			// still refreshes the list, because REFRESH_LIST does not depend on the dialog.
			timerDialog = new Timer();
			timerDialog.schedule(new TimerTask() {
				public void run() {
					handler.sendEmptyMessage(REQUEST_TIMEOUT);
				}
			}, 5 * 1000);
		}
	}
	
	/**
	 * Created as a field, so it handles the message codes on the thread that built the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST://刷新列表
				try {
					if (timerDialog != null) {
						timerDialog.cancel();
						timerDialog = null;
					}
					if(loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog.cancel();
						loadingDialog = null;
					}
					
					// A null or empty list shows the no-data layout and hands the adapter a new
					// empty list, clearing any rows shown earlier.
					if(propertyFeeHouseInfos != null && propertyFeeHouseInfos.size() > 0) {
						rl_not_data.setVisibility(View.GONE);
						propertyFeeHouseListAdapter.setDatas(propertyFeeHouseInfos);
						propertyFeeHouseListAdapter.notifyDataSetChanged();
					} else {
						rl_not_data.setVisibility(View.VISIBLE);
						propertyFeeHouseListAdapter.setDatas(new ArrayList<PropertyFeeHouseInfo>());
						propertyFeeHouseListAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			// Only closes the dialog and timer; the request itself keeps running, and its callback
			// can still refresh the list.
			case REQUEST_TIMEOUT:
				try {
					if(loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog.cancel();
						loadingDialog = null;
					}
					if (timerDialog != null) {
						timerDialog.cancel();
						timerDialog = null;
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			// Shows the server's error text as a short toast, and only when that text is not
			// blank.
			case REQUEST_FAIL:
				try {
					String desc = (String) msg.obj;
					if(!StringUtils.isBlank(desc)) {
						Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * When translucent bars are switched on, this makes the placeholder visible and gives it the
	 * height of the system status bar, so the header sits below it.
	 */
	private void initStutasBar() {
		try {
			if(Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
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
		// The title size is computed by AdaptiveUtil.getFontSize from 30, designWidth and dw, and
		// set in pixels.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, null, null);

		XListView ll_info_list = (XListView) findViewById(R.id.ll_info_list);
		// Pull-to-load and pull-to-refresh are off, so the list changes only through the query
		// made in onResume.
		ll_info_list.setPullLoadEnable(false);
		ll_info_list.setPullRefreshEnable(false);
		ll_info_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try {
					// The click position is reduced by one before indexing the adapter data. An
					// index outside the data throws, and the error is caught and logged.
					PropertyFeeHouseInfo info = propertyFeeHouseListAdapter.getDatas().get(position-1);
					if(info != null) {
						// The fee page receives the area id together with the tapped house's id
						// and name as intent extras.
						Intent intent = new Intent(PropertyFeeHouseListActivity.this, PropertyFeeListActivity.class);
						intent.putExtra("areaId", areaId);
						intent.putExtra("houseId", info.getId());
						intent.putExtra("houseName", info.getHouse_name());
						startActivity(intent);						
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
		
		// Created here before any reply can arrive, because the handler calls setDatas on it when
		// REFRESH_LIST is handled.
		propertyFeeHouseListAdapter = new PropertyFeeHouseListAdapter(this, dw, dh);
		ll_info_list.setAdapter(propertyFeeHouseListAdapter);
		
		rl_not_data = (RelativeLayout) findViewById(R.id.rl_not_data);
		ImageView iv_not_data = (ImageView) findViewById(R.id.iv_not_data);
		setViewParams(iv_not_data, null, null, 365, 365);
		TextView tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		tv_not_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(tv_not_data, null, 30, null, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the back area closes this page.
		case R.id.rl_back://返回
			finish();
			break;
		default:
			break;
		}
	}
}
