/*
 * Shows an Android screen listing a house's property-fee records, with arrears and paid entries
 * merged into one list ordered newest month first, or an empty-data panel when there are none.
 * Each onResume opens a loading dialog with a 5-second timeout and starts the query. The network
 * callback fills the shared fields feeInfos, propertyFeeListInfo and dataJson, then posts
 * REFRESH_LIST to the handler, which stops the timer, closes the dialog and passes the data to the
 * adapter. A non-success code in the same response is posted separately and shown as a toast.
 */
package com.garritia.smartwyuser.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.PropertyFeeInfo;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.PropertyFeeListAdapter;
import com.garritia.smartwyuser.pojo.PropertyFeeListInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 物业列表
 */
public class PropertyFeeListActivity extends BaseActivity implements View.OnClickListener {

	/** 日志记录器 */
	private static Logger logger = LoggerFactory.getLogger(PropertyFeeListActivity.class);

	/** 区域ID */
	private String areaId = null;
	/** 房号ID */
	private String houseId = null;
	/** 房子名称 */
	private String houseName = null;
	/** 区域ID */
	public static final String AREA_ID = "areaId";
	/** 房号ID */
	public static final String HOUSE_ID = "houseId";
	/** 房子名称 */
	public static final String HOUSE_Name = "houseName";
	/** 加载对话框 */
	private SweetAlertDialog loadingDialog = null;
	/** 加载超时计时器 */
	private Timer timerDialog = null;

	////////////////////////////////// 内容 ///////////////////////////////////////////
	/** 信息集合 */
	private List<PropertyFeeInfo> feeInfos = null;
	/** 无数据 */
	private RelativeLayout rl_not_data = null;
	/** 费用适配器 */
	private PropertyFeeListAdapter propertyFeeListAdapter = null;
	/** 数据 */
	private String dataJson = "";
	/** 物业费列表信息 */
	private PropertyFeeListInfo propertyFeeListInfo = null;

	/**
	 * Message codes read by the handler; the timer task and the network callback use them to send
	 * their results to handleMessage.
	 */
	private final int REFRESH_LIST = 0;
	private final int REQUEST_TIMEOUT = 1;
	private final int REQUEST_FAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_fee_list_layout);
		// 初始化状态栏
		initStutasBar();
		// 设置状态字体颜色
		UiUtil.FlymeSetStatusBarLightMode(getWindow(), true);
		UiUtil.MIUISetStatusBarLightMode(this, true);
		// The ids and name come from the launching intent under the public keys above; a missing
		// extra leaves the field null, and it is passed to the query and the adapter unchanged.
		Intent intent = getIntent();
		areaId = intent.getStringExtra(AREA_ID);
		houseId = intent.getStringExtra(HOUSE_ID);
		houseName = intent.getStringExtra(HOUSE_Name);

		// The view setup must finish here, before onResume, because the handler uses rl_not_data
		// and propertyFeeListAdapter when the first result arrives.
		initView();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// This runs on every return to the screen, so the list is reloaded each time;
		// showLoadDialog adds nothing if a dialog is already open.
		showLoadDialog();
		queryPropertyFeeList();
	}

	@Override
	protected void onDestroy() {

		// Cancelling the timer here stops its task from posting REQUEST_TIMEOUT after the activity
		// is gone.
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
	 * 查询物业费列表
	 */
	private void queryPropertyFeeList() {

		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.queryPropertyFeeList(areaId, houseId, new MallAgent.OnHttpResultListener() {

				@Override
				public void theResult(String result) {

					logger.debug("queryPropertyFeeList() - result:{}", result);

					// A blank result skips parsing and leaves feeInfos as it was, but REFRESH_LIST
					// below is still sent, so the dialog closes either way.
					if (!StringUtils.isBlank(result)) {
						try {
							dataJson = result;

							propertyFeeListInfo = JSONObject.parseObject(result, PropertyFeeListInfo.class);
							logger.debug("queryPropertyFeeList() - propertyFeeListInfo:{}", propertyFeeListInfo);
							if (propertyFeeListInfo != null) {
								// Each parsed response builds a new list that replaces the
								// previous one.
								feeInfos = new ArrayList<PropertyFeeInfo>();

								if (propertyFeeListInfo.getArrears() != null && propertyFeeListInfo.getArrears().size() > 0) {
									for (int i = 0; i < propertyFeeListInfo.getArrears().size(); i++) {
										PropertyFeeInfo info = propertyFeeListInfo.getArrears().get(i);
										// Status 1 marks an arrears entry, and the paid loop below
										// uses 0.
										info.setStatus(1);
										// Characters 0–4 are taken as the year and 5–7 as the
										// month, so "2017-08-23 12:30:45" becomes "2017-08-01". A
										// shorter string throws, and the empty catch then leaves
										// feeInfos with only the entries added so far, unsorted.
										String year = info.getDatetime().substring(0, 4);
										String mouth = info.getDatetime().substring(5, 7);
										String date = year + "-" + mouth + "-01";
										info.setDate(date);
										feeInfos.add(info);
									}
								}

								if (propertyFeeListInfo.getPaied() != null && propertyFeeListInfo.getPaied().size() > 0) {
									for (int i = 0; i < propertyFeeListInfo.getPaied().size(); i++) {
										PropertyFeeInfo info = propertyFeeListInfo.getPaied().get(i);
										info.setStatus(0);
										String year = info.getDatetime().substring(0, 4);
										String mouth = info.getDatetime().substring(5, 7);
										String date = year + "-" + mouth + "-01";
										info.setDate(date);
										feeInfos.add(info);
									}
								}
								// All dates were cut to the first of the month, so entries from
								// the same month compare equal. Collections.sort is stable, so
								// those entries keep their order: arrears before paid.
								ListSort(feeInfos);
							}
						} catch (Exception e) {

						}
					}
					// Sent whether or not parsing succeeded; the error check below runs
					// independently on the same text.
					handler.sendEmptyMessage(REFRESH_LIST);

					try {
						// The same response is parsed again as OperateResult; any code other than
						// success posts its error_msg for a toast.
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("queryHouseList() - operateResult:{}", operateResult);
						if (operateResult != null && operateResult.getCode() != OperateResult.RESULT_CODE_SUCCEED) {
							Message message = new Message();
							message.what = REQUEST_FAIL;
							message.obj = operateResult.getError_msg();
							handler.sendMessage(message);
						}
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 按日期倒序排序
	 */
	private static void ListSort(List<PropertyFeeInfo> list) {
		// The comparator returns 1 when o1 is earlier, so later dates sort first: "2017-10-01"
		// against "2017-08-01" gives -1, and October goes ahead.
		Collections.sort(list, new Comparator<PropertyFeeInfo>() {
			public int compare(PropertyFeeInfo o1, PropertyFeeInfo o2) {
				// Stays 0 when the dates are equal or either one fails to parse, so an unparsable
				// entry is treated as equal to everything.
				int flag = 0;
				// A new formatter is made on each comparison, so no SimpleDateFormat instance is
				// shared.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date dt1;
				try {
					dt1 = format.parse(o1.getDate());
					Date dt2 = format.parse(o2.getDate());
					if (dt1.getTime() < dt2.getTime()) {
						flag = 1;
					} else if (dt1.getTime() > dt2.getTime()) {
						flag = -1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return flag;
			}
		});
	}

	/**
	 * 显式加载对话框
	 */
	private void showLoadDialog() {

		// Only one dialog and one timer are created at a time; a second call while loading does
		// nothing.
		if (loadingDialog == null) {
			loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
			if (timerDialog != null) {
				timerDialog.cancel();
				timerDialog = null;
			}

			timerDialog = new Timer();
			// The TimerTask runs on the timer's own thread, so it only posts REQUEST_TIMEOUT, and
			// the handler closes the dialog after 5000 ms if no response has arrived.
			timerDialog.schedule(new TimerTask() {
				public void run() {

					handler.sendEmptyMessage(REQUEST_TIMEOUT);
				}
			}, 5000);
		}
	}

	/**
	 * 初始化状态栏
	 */
	private void initStutasBar() {

		try {
			// The spacer view is shown only when translucent bars are enabled, and its height is
			// set to the system status bar height.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				// 不是获取，而是设置
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		// 头部
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// The 30 is passed with designWidth and dw to get a size that is applied in raw pixels.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		// 内容
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, null, null);
		XListView ll_info_list = (XListView) findViewById(R.id.ll_info_list);
		// Pull-to-load and pull-to-refresh are both off, so the list is refreshed only through
		// onResume.
		ll_info_list.setPullLoadEnable(false);
		ll_info_list.setPullRefreshEnable(false);
		propertyFeeListAdapter = new PropertyFeeListAdapter(this, dw, dh);
		ll_info_list.setAdapter(propertyFeeListAdapter);
		rl_not_data = (RelativeLayout) findViewById(R.id.rl_not_data);
		ImageView iv_not_data = (ImageView) findViewById(R.id.iv_not_data);
		setViewParams(iv_not_data, null, null, 365, 365);
		TextView tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		tv_not_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(tv_not_data, null, 30, null, null);
	}

	/**
	 * Returns three fixed records with the same amount; the first has status 1 and the others have
	 * 0.
	 */
	private List<PropertyFeeInfo> getFeeInfos() {

		List<PropertyFeeInfo> feeInfos = new ArrayList<PropertyFeeInfo>();
		PropertyFeeInfo propertyFeeInfo = new PropertyFeeInfo("2017-08-23 12:30:45", 1, 182.9f);
		feeInfos.add(propertyFeeInfo);

		propertyFeeInfo = new PropertyFeeInfo("2017-09-23 12:30:45", 0, 182.9f);

		feeInfos.add(propertyFeeInfo);
		propertyFeeInfo = new PropertyFeeInfo("2017-10-23 12:30:45", 0, 182.9f);
		feeInfos.add(propertyFeeInfo);
		return feeInfos;
	}

	@Override
	public void onClick(View v) {

		// Only the back area is handled, and it closes the screen.
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			default:
				break;

		}
	}

	/**
	 * The handler is created during activity construction, so handleMessage runs on the main
	 * thread, where views and the adapter can be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {

			switch (message.what) {
				case REFRESH_LIST:
					try {
						// 取消计时
						if (timerDialog != null) {
							timerDialog.cancel();
							timerDialog = null;
						}

						// 取消进度对话框
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog.cancel();
							loadingDialog = null;
						}

						// On the non-empty path, the sn from the last parsed response, the ids,
						// the name and the raw JSON are set on the adapter before the list itself.
						if (feeInfos != null && feeInfos.size() > 0) {
							rl_not_data.setVisibility(View.GONE);

							propertyFeeListAdapter.setSn(propertyFeeListInfo.getSn());
							propertyFeeListAdapter.setAreaId(areaId);
							propertyFeeListAdapter.setRoomId(houseId);
							propertyFeeListAdapter.setRoomName(houseName);
							propertyFeeListAdapter.setDataJson(dataJson);
							propertyFeeListAdapter.setDatas(feeInfos);
							propertyFeeListAdapter.notifyDataSetChanged();

						} else {
							// A null or empty list shows the no-data panel and clears the
							// adapter's data and JSON.
							rl_not_data.setVisibility(View.VISIBLE);

							propertyFeeListAdapter.setDataJson("");
							propertyFeeListAdapter.setDatas(new ArrayList<PropertyFeeInfo>());
							propertyFeeListAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					break;
				case REQUEST_FAIL:
					try {
						// obj holds the error_msg string set in the callback; a blank message
						// shows no toast.
						String errorMessage = (String) message.obj;
						if (!StringUtils.isBlank(errorMessage)) {
							Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					break;
				case REQUEST_TIMEOUT:
					try {

						// 取消进度对话框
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
			}
		}
	};
}
