/*
 * Shows notices fetched by the portal query and opens a detail screen when a notice with a URL is
 * tapped. Each onResume shows a loading dialog that the user cannot cancel and starts a
 * five-second timeout timer, then starts the query. The query callback and the timer report back
 * only by posting messages to handler. The handler closes the dialog and timer and updates the
 * list. loadingDialog, timerDialog and portalInfoJson are shared between these paths, and each
 * path sets the dialog and timer to null after closing them.
 */
package com.garritia.smartwyuser.ui.message;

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
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MainInfoListAdapter;
import com.garritia.smartwyuser.pojo.MyMessageRepairsInfo;
import com.garritia.smartwyuser.ui.other.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyMessageNoticeActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(MyMessageNoticeActivity.class);
	
	private RelativeLayout rl_not_data;
	
	/**
	 * Created in initView and read both by handler and by the item click listener.
	 */
	private MainInfoListAdapter tuanGouMainAdatper = null;
	/**
	 * Set only when the response code equals RESULT_CODE_SUCCEED. It stays null until the first
	 * success, and a later failed query keeps the old value, so REFRESH_LIST shows the last
	 * successful notices again.
	 */
	private PortalInfoJson portalInfoJson = null;
	
	/**调用框框*/
	private SweetAlertDialog loadingDialog = null;
	/**调用框框的定时任务*/
	private Timer timerDialog = null;
	
	// 定义Handler对象
	private final int REFRESH_LIST = 0x000000 ;//刷新列表
	private final int REQUEST_TIMEOUT = 0x000001 ;//请求超时
	/**
	 * Created without a Looper while the activity is being constructed, so handleMessage runs on
	 * the main thread, where the timer thread and the query callback hand off their work.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_LIST:
					try {
						// Both messages close the dialog and timer. Whichever message arrives
						// second finds both fields null and skips this step.
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog.cancel();
							loadingDialog = null;
						}
						
						if (timerDialog != null) {
							timerDialog.cancel();
							timerDialog = null;
						}
						
						// Skipped until a query has succeeded, so after a failure the list and the
						// empty view keep their current state.
						if (portalInfoJson != null) {
							List<NewsInfoJson> infoList = portalInfoJson.getNotice();
							if (infoList != null && infoList.size() > 0) {
								rl_not_data.setVisibility(View.GONE);
								tuanGouMainAdatper.setDatas(infoList);
						    	tuanGouMainAdatper.notifyDataSetChanged();
							} else {
								// A successful response with a null or empty notice list clears
								// the adapter and shows the placeholder, so old rows are not kept.
								rl_not_data.setVisibility(View.VISIBLE);
								tuanGouMainAdatper.setDatas(new ArrayList<NewsInfoJson>());
						    	tuanGouMainAdatper.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					break;
				// Posted 5000 ms after showLoadDialog. It only hides the loading UI, so a response
				// that arrives later still fills the list through REFRESH_LIST.
				case REQUEST_TIMEOUT:
					//关闭加载提示框框dialog
					try {
						if (loadingDialog != null) {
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
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_notice_layout);
		
		initStutasBar();
		
		initView();
	}
	
	/**
	 * Runs on every return to the screen, so the notices are reloaded each time. The dialog and
	 * timer are set up before the query starts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// 显示加载进度提示框框
		showLoadDialog();
		
		//查询门户信息
		queryPortalInfo();
	}
	
	/**
	 * Only the timeout timer is cancelled here. The dialog stays open until REFRESH_LIST or
	 * onDestroy closes it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		if (timerDialog != null) {
			timerDialog.cancel();
			timerDialog = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (timerDialog != null) {
			timerDialog.cancel();
			timerDialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * The response is parsed twice: first as OperateResult to check the code, then, on success, as
	 * PortalInfoJson into the shared field.
	 */
	private void queryPortalInfo() {
		MallAgent mallAgent = MallAgent.getInstance();
		
		mallAgent.queryPortalInfo(new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try {
					if (!StringUtils.isBlank(result)) {
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("queryPortalInfo() - operateResult:{}",operateResult);
						if (operateResult != null 
								&& OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
							portalInfoJson = JSONObject.parseObject(result, PortalInfoJson.class);
							logger.debug("queryPortalInfo() - portalInfoJson:{}",portalInfoJson);
						}
					}
					
					// Sent even for a blank or unsuccessful result so the dialog and timer are
					// cleared. If parsing throws, the catch below sends it instead.
					handler.sendEmptyMessage(REFRESH_LIST);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					handler.sendEmptyMessage(REFRESH_LIST);
				}
			}
		});
		
	}

	/**
	 * 展示调用的框框
	 */
	public void showLoadDialog() {
		// The null check keeps a second onResume during loading from stacking dialogs or
		// restarting the timeout.
		if (loadingDialog == null) {
			loadingDialog = new SweetAlertDialog(MyMessageNoticeActivity.this, 5).setTitleText("Loading");
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
			
			if (timerDialog != null) {
				timerDialog.cancel();
				timerDialog = null;
			}
			timerDialog = new Timer();
			// Runs on the Timer's own thread, so it only posts REQUEST_TIMEOUT to handler. The
			// delay is 5 * 1000 = 5000 ms.
			timerDialog.schedule(new TimerTask() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(REQUEST_TIMEOUT);
				}
			}, 5 * 1000);
		}
	}

	/**
	 * 初始化沉浸式状态栏
	 */
	private void initStutasBar() {
		// Requires setContentView to have run first, because it looks up rl_stutas_bar in the
		// layout. Exceptions are logged so that onCreate goes on to initView.
		try {
			// 沉浸式状态栏修改
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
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
		// The computed size is applied as raw pixels.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 5, null, null);
		
		XListView ll_info_list = (XListView) findViewById(R.id.ll_info_list);
		// Both pull gestures are off, so the list changes only through REFRESH_LIST.
		ll_info_list.setPullLoadEnable(false);
		ll_info_list.setPullRefreshEnable(false);
		
		tuanGouMainAdatper = new MainInfoListAdapter(this, dw, dh);
		ll_info_list.setAdapter(tuanGouMainAdatper);
		
		//监听点击
        ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	try {
	            	logger.debug("onItemClick() - position:{}",position);
	            	List<NewsInfoJson> infoList = tuanGouMainAdatper.getDatas();
	            	// The click position is one ahead of the data index, so position 1 maps to
	            	// index 0. An out-of-range position throws, and the catch only logs it.
	            	NewsInfoJson newsInfoJson = infoList.get(position - 1);
	            	// Notices without a URL are ignored. Otherwise the title and URL are passed as
	            	// the infoStr and url extras.
	            	if (!StringUtils.isBlank(newsInfoJson.getUrl())) {
	            		Intent intent = new Intent(MyMessageNoticeActivity.this, NewsDetailActivity.class);
	            		intent.putExtra("infoStr", newsInfoJson.getTitle());
	            		intent.putExtra("url", newsInfoJson.getUrl());
						startActivity(intent);
					}
            	} catch (Exception e) {
            		logger.error(e.getMessage(), e);
            	}
            }
        });
		
		// Kept in a field because handler switches it between visible and gone.
		rl_not_data = (RelativeLayout) findViewById(R.id.rl_not_data);
		
		ImageView iv_not_data = (ImageView) findViewById(R.id.iv_not_data);
		setViewParams(iv_not_data, null, null, 365, 365);
		
		TextView tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		tv_not_data.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(tv_not_data, null, 30, null, null);
		
	}
	
	
	private List<MyMessageRepairsInfo> getMineInfoMenuInfos() {
		List<MyMessageRepairsInfo> infos = new ArrayList<MyMessageRepairsInfo>();
		MyMessageRepairsInfo item = null;

		item = new MyMessageRepairsInfo(1,"通知公告信息","接自来水公司通知，由于工程施工挖爆供水不足",null,"9月15日");
		infos.add(item);
		item = new MyMessageRepairsInfo(1,"通知公告信息","为了保证小区电梯设备正常运行，示例苑物业服务中心正对4栋4单元货梯进行维修，届时电梯将会暂停运行，预计恢复时间为2010年10月21日17:30.",null,"9月14日");
		infos.add(item);
		return infos;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back://返回
				finish();
				break;

			default:
				break;
		}
	}
}
