/*
 * Lists the residents of one house and lets the user remove them. onCreate reads the house id and
 * name from the HOUSE_ID and HOUSE_NAME extras, builds the views, then asks MallAgent for the
 * resident list while a loading dialog and a 5-second timer run. The network callbacks and the
 * timer only store data and post codes to the handler. The handler closes dialogs, refreshes the
 * adapter, or shows a toast or failure text. A confirmed long-press deletes a resident, and a
 * successful delete queries the list again.
 */
package com.garritia.smartwyuser.ui.user;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.jsonstaff.HousePersonnelJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.CustomConfirmAlertDialog;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MyHousePersonListAdapter;
import com.garritia.smartwyuser.ui.other.AddPersonActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述：房屋人员列表Activity
 **/
public class MyHousePersonInfoActivity extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(MyHousePersonInfoActivity.class);
	
	/**
	 * Intent extra keys that MyHouseInfoActivity uses to pass the room id and the display name.
	 */
	public static final String HOUSE_ID = "houseId";
	public static final String HOUSE_NAME = "houseName";
	
	private TextView tv_address = null;
	
	/**
	 * Not null after onCreate: a missing extra becomes an empty string before the first query. The
	 * value is passed to the delete call and to AddPersonActivity.
	 */
	private String houseId = "";
	
	private SweetAlertDialog loadingDialog = null;
	/**
	 * One-shot timer that posts REQUEST_TIMEOUT 5000 ms after the loading dialog opens. It is
	 * cancelled by the refresh, by the timeout itself and by onDestroy.
	 */
	private Timer timerDialog = null;
	
	private MyHousePersonListAdapter myHouseListAdapter = null;
	/**
	 * Latest parsed resident list, written by the network callback and read by the handler; null
	 * until some response parses as a JSON array.
	 */
	private List<HousePersonnelJson> housePersonnelJsons = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_house_person_info_layout);
		initStutasBar();
		Intent intent = getIntent();
		houseId = intent.getStringExtra(HOUSE_ID);
		String houseName = intent.getStringExtra(HOUSE_NAME);
		// initView has to run before setText because it is what assigns tv_address.
		initView();
		if (!StringUtils.isBlank(houseName)){
			tv_address.setText(houseName);
		}
		if(houseId == null){
			houseId = "";
		}
		queryHousePersonnelList();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the timer from posting a timeout after the screen closes, and the
		// loading dialog is closed along with it.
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
	
	/** 查询房间人员列表**/
	private void queryHousePersonnelList(){
		showLoadDialog();
		
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryHousePersonnelList(houseId, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
			
				logger.debug("queryHousePersonnelList() - result:{}", result);
				
				try {
					if (!StringUtils.isBlank(result)){
						// Elements are converted to HousePersonnelJson in order. If one conversion
						// throws, the exception is logged and the entries built before it are
						// kept.
						JSONArray jsonList = JSONObject.parseArray(result);
						if(jsonList != null){
				
							logger.debug("queryHousePersonnelList() - jsonList:{}", jsonList);
							
							// The list is replaced by any array, an empty one included. A blank
							// result leaves the previous list and the adapter unchanged.
							housePersonnelJsons = new ArrayList<HousePersonnelJson>();
							
							for(int i = 0; i < jsonList.size(); i++){
								
								HousePersonnelJson personnelJson = jsonList.getObject(i, HousePersonnelJson.class);
								
								logger.debug("queryHousePersonnelList() - personnelJson:{}", personnelJson);
								
								housePersonnelJsons.add(personnelJson);
							}
						
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			
				// REFRESH_LIST is sent after every response, blank or malformed too, so the
				// loading dialog closes even when the list is not replaced.
				handler.sendEmptyMessage(REFRESH_LIST);
				
			}
		});
	}
	
	/**
	 * 显示Loading图
	 */
	private void showLoadDialog(){
		// Only one loading dialog exists at a time; a call while one is open neither creates
		// another nor restarts the timer.
		if (loadingDialog == null){
			loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
			
			if (timerDialog != null){
				timerDialog.cancel();
				timerDialog = null;
			}
			timerDialog = new Timer();
			// The task runs on the Timer's own thread, so it only posts to the handler. The dialog
			// closes after 5000 ms even without a response, and a later response still refreshes
			// the list.
			timerDialog.schedule(new TimerTask(){
				@Override
				public void run() {
					handler.sendEmptyMessage(REQUEST_TIMEOUT);
				}
			}, 5000L);
		}
	}

	/** 初始化状态栏**/
	private void initStutasBar(){
		try {
			if(Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE); // 显示
				
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext()); //状态栏高度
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
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);
		
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
		setViewParams(rl_history, 610, null, 90, 90);
		rl_history.setOnClickListener(this);
		
		TextView tv_history = (TextView) findViewById(R.id.tv_history);
		tv_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setOnClickStyle(rl_history, tv_history, 0.8f);
	
		RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		setViewParams(rl_address, null, null, null, 130);
		
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		setViewParams(tv_address, 30, null, null, null);
		
		XListView ll_info_list = (XListView) findViewById(R.id.ll_info_list);
		ll_info_list.setPullLoadEnable(false); // 设置不能加载更多
		ll_info_list.setPullRefreshEnable(false); // 不能刷新
		setViewParams(ll_info_list, null, null, null, 1200);
		
		
		// The adapter starts empty and gets data only in the handler's REFRESH_LIST branch.
		myHouseListAdapter = new MyHousePersonListAdapter(this, dw, dh);
		ll_info_list.setAdapter(myHouseListAdapter);
		
		ll_info_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// position - 1 maps the pressed row to the adapter's data. The captured entry
					// supplies the name for the prompt and the user id for the delete.
					final HousePersonnelJson info = myHouseListAdapter.getDatas().get(position - 1);
					CustomConfirmAlertDialog alertDialog = new CustomConfirmAlertDialog(MyHousePersonInfoActivity.this,
							"是否将" + info.getUser_name() + "从房屋中移除？");
			        alertDialog.setAlertDialogListener(new CustomConfirmAlertDialog.CustomConfirmAlertDialogListener() {
									
				    @Override
					public void onConfirmClick() {
				    	logger.debug("onConfirmClick() - ");
				    	
					    delHousePerson(info.getUser_id());
				    }
									
				    @Override
					public void onCancelClick() {
					  
				    }
											
			    });
			    alertDialog.show();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				// Returning false reports the long-press as not consumed.
				return false;
			}
		});
		
	}
	
	/**删除房屋人**/
	private void delHousePerson(String userId){
		startDialog("网络不给力~");
		
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.delHousePerson(houseId, userId, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				try {
					logger.debug("addHousePerson() - result:{}", result);
					
					OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
					// Only a parsed result whose code equals RESULT_CODE_SUCCEED counts as
					// success. A null parse or any other code sends AUTH_FAIL, carrying the
					// server's error message when one was parsed.
					if (operateResult != null && operateResult.getCode() == OperateResult.RESULT_CODE_SUCCEED){
				
						handler.sendEmptyMessage(AUTH_SUCCESS);
					} else {
						Message message = new Message();
						message.what = AUTH_FAIL;
						if(operateResult != null){
							message.obj = operateResult.getError_msg();
						}
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
				
				
			}
		});
	}
	

	/**
	 * Message codes for the handler; they must stay distinct because handleMessage switches on
	 * them.
	 */
	final private int REFRESH_LIST = 0x00;
	final private int REQUEST_TIMEOUT = 0x01;
	final private int AUTH_SUCCESS = 0x04;
	final private int AUTH_FAIL = 0x05;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case REFRESH_LIST:
				try {
					
					// Refresh and timeout both cancel the timer, close the loading dialog and null
					// both fields, so whichever arrives second finds nothing left to close.
					if (timerDialog != null){
						timerDialog.cancel();
						timerDialog = null;
					}
					
					if (loadingDialog != null){
						loadingDialog.dismiss();
						loadingDialog.cancel();
						loadingDialog = null;
					}
					
					if (housePersonnelJsons != null){
						myHouseListAdapter.setDatas(housePersonnelJsons);
						myHouseListAdapter.notifyDataSetChanged();
					} 
					
				} catch(Exception e){
					logger.error(e.getMessage(), e);
				}
				break;

			case REQUEST_TIMEOUT:
				try {
					if (loadingDialog != null){
						loadingDialog.dismiss();
						loadingDialog.cancel();
						loadingDialog = null;
					}
					if (timerDialog != null){
						timerDialog.cancel();
						timerDialog = null;
					}
				} catch (Exception e){
					logger.error(e.getMessage(), e);
				}

				break;
				
			case AUTH_SUCCESS:
				try {
					
					// dialog is the inherited field closed after the delete request.
					if (dialog != null){
					  dialog.dismiss();
					  dialog.cancel();
					  dialog = null;
					}
					Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
					// A successful delete re-runs the query, which reopens the loading dialog and
					// restarts the timer.
					queryHousePersonnelList();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
				
			case AUTH_FAIL:
				try {
					if (dialog != null){
						  dialog.dismiss();
						  dialog.cancel();
						  dialog = null;
					}
					
				    String message = (String) msg.obj;
				    // A blank or missing server message falls back to the same network-error text
				    // passed to startDialog.
				    if (StringUtils.isBlank(message)){
				    	message = "网络不给力~";
				    }
					showFailedProblem(message);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
			
		case R.id.rl_history:
			// AddPersonActivity gets the current house id under "roomId"; it is empty when no
			// HOUSE_ID extra was given.
			Intent intent = new Intent(this, AddPersonActivity.class);
			intent.putExtra("roomId", houseId);
			startActivity(intent);
		    break;

		default:
			break;
		}
	}

}
