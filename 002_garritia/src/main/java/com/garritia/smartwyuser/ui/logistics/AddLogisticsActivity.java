/*
 * Lets the user type a tracking number, look up which carriers may handle it, and subscribe to
 * tracking updates with one carrier. A search click calls queryLogisticsNumber. Its network
 * callback stores the parsed reply in numberInfoJson and posts REFRESH_LIST to handler, which
 * fills the list with the carriers or with one placeholder row. Tapping a row either subscribes
 * with that carrier or, when no carriers came back, opens ChooseLogisticsCompanyActivity; that
 * activity's result in onActivityResult leads to the same logisticsSubscribe call. The subscribe
 * callback posts a success or failure message, and the failure dialog can resend the request using
 * express_code, curShipperCode and curShipperName.
 */
package com.garritia.smartwyuser.ui.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.LogisticsSeachInfoAdapter;
import com.garritia.smartwyuser.pojo.LogisticsInfoJson;
import com.garritia.smartwyuser.pojo.LogisticsNumberInfoJson;
import com.garritia.smartwyuser.pojo.LogisticsSubscribeResultJson;
import com.garritia.smartwyuser.pojo.ShipperInfoJson;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 添加物流信息订阅
 */
public class AddLogisticsActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(AddLogisticsActivity.class);
	
	/** 用户信息 **/
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	
	/** 输入框 **/
	private EditText edt_content_text = null;
	
	/** 搜索结果列表 **/
	private LogisticsSeachInfoAdapter seachInfoAdapter = null;
	
	/** 快递单号 **/
	private String express_code = null;
	/** 当前快递公司代码 **/
	private String curShipperCode = null;
	/** 当前选中的快递公司 **/
	private String curShipperName = null;
	
	/** 信息提示框 **/
	private SweetAlertDialog sweetAlertDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_logistics_layout);
		// 初始化状态栏
		initStutasBar();
		// 获取屏幕像素
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		// Read once here; logisticsSubscribe sends this record's user id with every subscribe
		// request.
		userInfo = userInfoDAO.queryUserInfo();
		// Must run before any search, because handler and the click handlers use seachInfoAdapter
		// and edt_content_text, which are set up there.
		initView();
	}

	/**
	 * Shows the status-bar spacer and sizes it to the system status bar height only when
	 * translucent bars are enabled; any failure is logged, so onCreate still goes on to build the
	 * rest of the view.
	 */
	private void initStutasBar(){
		try {
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				// 获取布局
				RelativeLayout rl_stutas_bar = (RelativeLayout)findViewById(R.id.rl_stutas_bar);
				// 设置可见
				rl_stutas_bar.setVisibility(View.VISIBLE);
				// 获取状态栏高度
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	@Override
	public void onClick(View view) {
		// Handles the back and search buttons that initView registers; any other view id does
		// nothing.
		switch(view.getId()){
			// 返回
			case R.id.rl_back:
				finish();
				break;
			// 搜索
			case R.id.rl_seach:
			try {
				// 获取输入内容
				String number = edt_content_text.getText().toString();
				// A blank entry shows a toast, and the break leaves the switch without sending a
				// request.
				if(StringUtils.isBlank(number)){
					Toast.makeText(getApplicationContext(), "请输入快递单号", Toast.LENGTH_SHORT).show();
					break;
				}
				queryLogisticsNumber(number);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
				break;
		}
	}
	
	/**
	 * 查询物流单号
	 */
	private void queryLogisticsNumber(String number){
		// 快递单号
		express_code = number;
		// 开启进度条
		startDialog("请求超时，请稍后重试");
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryLogisticsNumber(number, new MallAgent.OnHttpResultListener() {
			public void theResult(String result) {
				try {
					logger.debug("queryLogisticsNumber() - result:{}", result);
					// Cleared before parsing so that a blank or unsuccessful reply leaves it null,
					// and the refresh then shows the manual-choice row instead of carriers from an
					// earlier search.
					numberInfoJson = null;
					if (!StringUtils.isBlank(result)) {
						// 解析返回结果
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("queryLogisticsNumber() - operateResult:{}", operateResult);
						// The reply is parsed twice: first as the generic OperateResult only to
						// check its code, then, on success, as LogisticsNumberInfoJson to read the
						// carriers.
						if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
							numberInfoJson = JSONObject.parseObject(result, LogisticsNumberInfoJson.class);
							logger.debug("queryLogisticsNumber() - numberInfoJson:{}", numberInfoJson);
						}
					}
					// Posted on failure as well as on success, so the progress dialog is closed
					// and the list is rebuilt on the handler's thread either way.
					handler.sendEmptyMessage(REFRESH_LIST);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	/** 刷新物流列表 **/
	private final int REFRESH_LIST = 0;
	/** 请求超时 **/
	private final int REQUEST_TIMEOUT = 1;
	/** 物流信息订阅成功 **/
	private final int LOGISTICS_SUBSCRIBE_SUCCESS = 2;
	/** 物流信息订阅失败 **/
	private final int LOGISTICS_SUBSCRIBE_FAIL = 3;
	/** 物流单号查询Json信息 **/
	private LogisticsNumberInfoJson numberInfoJson = null;
	
	/**
	 * Created along with the activity, so it runs on the UI thread's looper. The network callbacks
	 * do not touch views themselves; they post one of the message codes here instead.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_LIST:
				try {
					// Each case first closes the progress dialog that startDialog opened before
					// the request, then drops the reference.
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// 物流单号查询Json信息不为空
					if(numberInfoJson != null){
						// Row positions in the adapter match the indexes in this list, and the
						// item-click listener relies on that when it calls shippers.get(position).
						List<ShipperInfoJson> shipperInfoJsons = numberInfoJson.getShippers();
						// 如果快递公司列表不为空
						if(shipperInfoJsons != null && shipperInfoJsons.size() > 0){
							// 设置各快递公司的图标
							for(int i = 0 ; i < shipperInfoJsons.size() ; i++){
								ShipperInfoJson shipperInfoJson = shipperInfoJsons.get(i);
								// Each carrier's icon is looked up from its name before the rows
								// are shown.
								shipperInfoJson.setIcon(LogisticsInfoJson.getLogisticsIcon(shipperInfoJson.getShipperName()));
							}
							// 将数据设置到列表中
							seachInfoAdapter.setData(shipperInfoJsons);
							// 刷新列表
							seachInfoAdapter.notifyDataSetChanged();
							// 如果快递公司列表为空
						}else{
							// The query succeeded but found no carrier, so one placeholder row
							// with code 11001 is shown. Tapping it finds an empty shipper list and
							// opens the carrier chooser.
							List<ShipperInfoJson> infos = new ArrayList<ShipperInfoJson>();
							ShipperInfoJson infoJson = new ShipperInfoJson("11001", "未查询到快递公司，请手动选择");
							infoJson.setIcon(R.drawable.img_kd_default_icon);
							infos.add(infoJson);
							seachInfoAdapter.setData(infos);
							seachInfoAdapter.notifyDataSetChanged();
						}
						// 物流单号查询Json信息为空
					}else{
						// There was no usable reply, so a single "选择快递公司" row is shown. Tapping it
						// finds numberInfoJson null and opens the chooser.
						List<ShipperInfoJson> infos = new ArrayList<ShipperInfoJson>();
						ShipperInfoJson infoJson = new ShipperInfoJson("11001", "选择快递公司");
						infoJson.setIcon(R.drawable.img_kd_default_icon);
						infos.add(infoJson);
						seachInfoAdapter.setData(infos);
						seachInfoAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
					break;
				// Only closes the progress dialog; the list and the messages stay as they are.
				case REQUEST_TIMEOUT:
				try {
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}	
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
					break;
				case LOGISTICS_SUBSCRIBE_SUCCESS:
				try{
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					Toast.makeText(getApplicationContext(), "物流信息订阅成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
					break;
				case LOGISTICS_SUBSCRIBE_FAIL:
				try{
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// obj holds the server's reason only when logisticsSubscribe found one.
					// Otherwise it is null, and the blank check falls back to "订阅失败".
					String desc = (String)msg.obj;
					if(StringUtils.isBlank(desc)){
						desc = "订阅失败";
					}
					showSweetAlertDialog(desc);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 信息提示框
	 * 
	 * @param content 提示信息
	 */
	private void showSweetAlertDialog(String content) {
		// The confirm button ("返回重试") resends the last subscribe request, while the cancel button
		// only closes the dialog.
		sweetAlertDialog = new SweetAlertDialog(AddLogisticsActivity.this, 3)
				.setTitleText("物流消息订阅失败");
		sweetAlertDialog.setContentText(content);
		sweetAlertDialog.showCancelButton(true);
		sweetAlertDialog.setCancelText("取消订阅");
		sweetAlertDialog.setConfirmText("返回重试");
		sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
		sweetAlertDialog.show();
		
		// 确定按钮的响应函数
		sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				try {
					sweetAlertDialog.dismiss();
					sweetAlertDialog.cancel();
					// express_code is the field from the last search, and curShipperCode and
					// curShipperName were set by the failed call, so the retry repeats that
					// request with the same values.
					logisticsSubscribe(express_code, curShipperCode, curShipperName);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});

		// 取消按钮的响应函数
		sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				try {
					sweetAlertDialog.dismiss();
					sweetAlertDialog.cancel();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});

	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		// 标题栏布局
		RelativeLayout rl_head = (RelativeLayout)findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		// 返回按钮布局
		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		// 返回按钮
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		// 页面标题
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		// The size is in pixels, scaled from the design width to the screen width dw.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		// 物流消息订阅填写提示信息布局
		RelativeLayout rl_top = (RelativeLayout)findViewById(R.id.rl_top);
		setViewParams(rl_top, null, 20, null, null);
		// 物流消息提示信息布局
		RelativeLayout rl_text = (RelativeLayout)findViewById(R.id.rl_text);
		setViewParams(rl_text, null, null, null, 90);
		// 物流消息提示信息图标
		ImageView iv_block = (ImageView)findViewById(R.id.iv_block);
		setViewParams(iv_block, null, null, 10, 32);
		// 物流消息订阅填写提示信息
		TextView tv_logistics_text = (TextView)findViewById(R.id.tv_logistics_text);
		tv_logistics_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_logistics_text, 10, null, null, null);
		// 物流单号输入框布局
		RelativeLayout rl_info = (RelativeLayout)findViewById(R.id.rl_info);
		setViewParams(rl_info, null, null, null, 100);
		// 物流单号输入框
		edt_content_text = (EditText)findViewById(R.id.edt_content_text);
		edt_content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		// 搜索按钮布局
		RelativeLayout rl_seach = (RelativeLayout)findViewById(R.id.rl_seach);
		setViewParams(rl_seach, 640, null, 90, null);
		rl_seach.setOnClickListener(this);
		// 搜索按钮
		ImageView iv_seach = (ImageView)findViewById(R.id.iv_seach);
		setViewParams(iv_seach, null, null, 48, 48);
		// 查询到的物流公司列表
		ListView ll_info_list = (ListView)findViewById(R.id.ll_info_list);
		// 设置适配器
		seachInfoAdapter = new LogisticsSeachInfoAdapter(this, dw, dh);
		ll_info_list.setAdapter(seachInfoAdapter);
		// Worked example: if three carriers come back, tapping position 1 subscribes with the code
		// and name of shippers.get(1) and the logistic code from the reply. If no carrier comes
		// back, or there is no reply at all, the single placeholder row opens the chooser instead.
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// 物流单号查询Json信息不为空
					if(numberInfoJson != null) {
						List<ShipperInfoJson> shippers = numberInfoJson.getShippers();
						// 如果物流公司信息列表不为空
						if(shippers != null && shippers.size() > 0){
							ShipperInfoJson shipperInfoJson = shippers.get(position);
							logisticsSubscribe(numberInfoJson.getLogisticCode(), shipperInfoJson.getShipperCode(), shipperInfoJson.getShipperName());
						// 物流公司信息列表为空
						}else{
							chooseCompanyActivity();
						}
					// 物流单号查询Json信息为空
					}else{
						chooseCompanyActivity();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
 			}
		});
	}
	
	/** 选择快递公司 **/
	public final static int CHOOSE_COMPANY_REQUESTCODE = 199;
	/** 选择物流公司返回物流公司编码信息KEY **/
	public final static String CHOOSE_COMPANY_SHIPPER_CODE = "shipper_code";
	/** 选择物流公司返回物流公司信息KEY **/
	public final static String CHOOSE_COMPANY_SHIPPER_NAME = "shipper_name";
	
	/**
	 * 选择物流公司
	 */
	private void chooseCompanyActivity(){
		Intent intent = new Intent(this, ChooseLogisticsCompanyActivity.class);
		startActivityForResult(intent, CHOOSE_COMPANY_REQUESTCODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			logger.debug("onActivityResult() - resultCode:{}, requestCode:{}", resultCode, requestCode);
			// Nothing happens unless the chooser returned RESULT_OK with a non-blank code and
			// name. The number sent is express_code from the last search.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == CHOOSE_COMPANY_REQUESTCODE) {
					String shipper_code = data.getStringExtra(CHOOSE_COMPANY_SHIPPER_CODE);
					String shipper_name = data.getStringExtra(CHOOSE_COMPANY_SHIPPER_NAME);
					logger.debug("onActivityResult() - shipper_code:{}, shipper_name:{}", shipper_code, shipper_name);
					if(!StringUtils.isBlank(shipper_code) && !StringUtils.isBlank(shipper_name)){
						logisticsSubscribe(express_code, shipper_code, shipper_name);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 物流信息订阅
	 * 
	 * @param express_code 物流单号
	 * @param shipper_code 物流公司编号
	 * @param shipper_name 物流公司名称
	 */
	private void logisticsSubscribe(String express_code, String shipper_code, String shipper_name){
		// Saved before the request so the failure dialog's retry can resend with the same carrier.
		// The express_code parameter shadows the field, and this method does not change the field.
		curShipperCode = shipper_code;
		curShipperName = shipper_name;
		// 开启进度条
		startDialog("请求超时，请稍后重试");
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.logisticsSubscribe(userInfo.getUser_id(), express_code, shipper_code, shipper_name, new MallAgent.OnHttpResultListener() {
			public void theResult(String result) {
				try {
					logger.debug("logisticsSubscribe() - result:{}", result);
					if (!StringUtils.isBlank(result)) {
						// 解析返回结果
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("logisticsSubscribe() - operateResult:{}", operateResult);
						if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
							LogisticsSubscribeResultJson resultJson = JSONObject.parseObject(result, LogisticsSubscribeResultJson.class);
							logger.debug("logisticsSubscribe() - resultJson:{}", resultJson);
							// Even with a success code, the subscription itself may be refused; in
							// that case the reply's reason, if present, goes into the failure
							// message.
							if(resultJson != null && resultJson.isSuccess()){
								handler.sendEmptyMessage(LOGISTICS_SUBSCRIBE_SUCCESS);
							}else{
								Message message = new Message();
								if(resultJson != null && resultJson.getReason() != null){
									message.obj = resultJson.getReason();
								}
								message.what = LOGISTICS_SUBSCRIBE_FAIL;
								handler.sendMessage(message);
							}
						}else{
							// A non-success code or a blank reply posts a failure with no reason,
							// so the dialog shows the default text.
							handler.sendEmptyMessage(LOGISTICS_SUBSCRIBE_FAIL);
						}
					}else{
						handler.sendEmptyMessage(LOGISTICS_SUBSCRIBE_FAIL);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
}
