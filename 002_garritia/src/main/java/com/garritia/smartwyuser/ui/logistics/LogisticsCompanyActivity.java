/*
 * Shows a phone directory of courier companies fetched from the mall service, sorted by pinyin,
 * with a letter index sidebar. onCreate builds the views and then starts the query, which opens a
 * waiting dialog and registers a callback with MallAgent. The callback parses the JSON array into
 * shipperInfoJsons and posts REFRESH_LIST to the handler. The handler closes the dialog, sorts the
 * list, sets icons, feeds the adapter and builds the sidebar letters. Tapping a row dials that
 * company's phone number when one is present.
 */
package com.garritia.smartwyuser.ui.logistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.LogisticsCompanyInfoAdapter;
import com.garritia.smartwyuser.pojo.LogisticsInfoJson;
import com.garritia.smartwyuser.pojo.ShipperInfoJson;
import com.garritia.smartwyuser.util.PingYinUtil;
import com.garritia.smartwyuser.util.Pinyin_Comparator;
import com.garritia.smartwyuser.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快递大全
 */
public class LogisticsCompanyActivity extends BaseActivity implements
		View.OnClickListener {

	private static Logger logger = LoggerFactory
			.getLogger(LogisticsCompanyActivity.class);
	
	/**
	 * Holds the list the rows are drawn from; item clicks read getData() by position, so positions
	 * index the sorted list.
	 */
	private LogisticsCompanyInfoAdapter seachInfoAdapter = null;
	/**
	 * Written by the network callback and read by the handler; stays null when the response is
	 * blank or an empty array, and then the handler leaves the list unchanged.
	 */
	private List<ShipperInfoJson> shipperInfoJsons = null;
	private SideBar indexBar = null;
	
	/**
	 * Message codes for handler; REQUEST_TIMEOUT only closes the dialog.
	 */
	private final int REFRESH_LIST = 0;
	private final int REQUEST_TIMEOUT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_logistics_company_layout);

		initStutasBar();

		// dw and dh must be set before initView, since the adapter and the title font size are
		// computed from them.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		initView();

		queryLogisticsCompanyListInfo();
	}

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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
	}

	private void queryLogisticsCompanyListInfo() {
		// The dialog stored in the inherited dialog field is the one both handler branches dismiss
		// and null out.
		startDialog("请求超时，请稍后重试");

		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryLogisticsCompanyListInfo(new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				logger.debug("queryLogisticsCompanyListInfo() - result:{}", result);
				
				if (!StringUtils.isBlank(result)) {
					JSONArray jsonArray = JSONObject.parseArray(result);

					logger.debug("queryLogisticsCompanyListInfo() - jsonArray:{}", jsonArray);
					
					if (jsonArray != null && jsonArray.size() > 0) {
						shipperInfoJsons = new ArrayList<ShipperInfoJson>();
						for (int i = 0; i < jsonArray.size(); i++) {
							ShipperInfoJson newsInfoJson = jsonArray.getObject(i, ShipperInfoJson.class);
							shipperInfoJsons.add(newsInfoJson);
						}
						logger.debug("queryLogisticsCompanyListInfo() - shipperInfoJsons:{}", shipperInfoJsons);
					}
				}
				
				// Sent even when nothing was parsed, so the waiting dialog is still closed on a
				// blank or empty response.
				handler.sendEmptyMessage(REFRESH_LIST);
			}
		});
	}

	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		tv_title.setText("快递大全");

		ListView ll_info_list = (ListView) findViewById(R.id.ll_info_list);
		seachInfoAdapter = new LogisticsCompanyInfoAdapter(this, dw, dh);
		ll_info_list.setAdapter(seachInfoAdapter);
		
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Any exception here, such as a position outside the data, is logged and the
					// click is ignored.
					ShipperInfoJson shipperInfoJson = seachInfoAdapter.getData().get(position);
					
					logger.debug("onItemClick() - shipperInfoJson:{}", shipperInfoJson);
					
					// A blank phone number makes the tap do nothing.
					if (!StringUtils.isBlank(shipperInfoJson.getShipper_phone())) {
						UiUtil.call(LogisticsCompanyActivity.this, shipperInfoJson.getShipper_phone());
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
		
		indexBar = (SideBar) findViewById(R.id.sideBar);
		setViewParams(indexBar, null, null, 40, null);

		indexBar.setListView(ll_info_list);
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the activity, where touching the adapter and views is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				try {
					// Nulling after dismiss lets a later message, or the other branch, skip the
					// dialog.
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					
					if (shipperInfoJsons != null && shipperInfoJsons.size() > 0) {
						// Sorting must come first: the letter pass below only adds a letter when
						// it differs from the previous one, so equal initials must be adjacent.
						// For initials S, S, Y, Z it yields [S, Y, Z].
						Collections.sort(shipperInfoJsons, new Pinyin_Comparator());
						
						for (int i = 0; i < shipperInfoJsons.size(); i++) {
							ShipperInfoJson shipperInfoJson = shipperInfoJsons.get(i);
							shipperInfoJson.setIcon(LogisticsInfoJson.getLogisticsIcon(shipperInfoJson.getShipperName()));
						}
						
						seachInfoAdapter.setData(shipperInfoJsons);
						seachInfoAdapter.notifyDataSetChanged();
						
						List<Character> letters = new ArrayList<Character>();
						
						// Seeds the letter list with the first company's initial; the loop starts
						// again at index 0, but that entry equals curChar and is not added twice.
						String One = PingYinUtil.getInstance().convertChineseToPinyin(shipperInfoJsons.get(0).getShipperName().substring(0, 1));
						char curChar = One.toUpperCase().charAt(0);
						letters.add(curChar);
						
						for (int j = 0; j < shipperInfoJsons.size(); j++) {
							String l = PingYinUtil.getInstance().convertChineseToPinyin(shipperInfoJsons.get(j).getShipperName().substring(0, 1));
							char firstChar = l.toUpperCase().charAt(0);
							
							//将首字母不同的组成字符数组
							if (firstChar != curChar) {
								curChar = firstChar;
								letters.add(firstChar);
							}
						}
						
						// Copies the letters into a char array for the SideBar's setL, then
						// invalidate forces a redraw with the new letters.
						char[] chars = new char[letters.size()];
						for (int k = 0; k < letters.size(); k++) {
							chars[k] = letters.get(k);
						}
						
						//把字母索引放进索引栏里
						indexBar.setL(chars);
						indexBar.invalidate();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
				
			case REQUEST_TIMEOUT:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
		}
	};
}
