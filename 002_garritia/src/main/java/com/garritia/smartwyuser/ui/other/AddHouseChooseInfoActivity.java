/*
 * Lets the user pick one entry from a single level of a housing address list and returns that
 * entry to the calling screen. The integer extra under VALUE_STR (1 to 5) selects which MallAgent
 * list request runs, and the string extras supply the parent ids that request needs. The network
 * callback parses the "rows" array into communityInfoJsons and then posts REFRESH_COMMUNITY to the
 * handler, which fills the adapter or shows the empty-data view. initView must run before any
 * request, because the handler and the item listener use the adapter and empty view it creates.
 * Tapping a row returns its label, value and typeTag as RESULT_OK and closes the screen.
 */
package com.garritia.smartwyuser.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.AddHouseAdapter;
import com.garritia.smartwyuser.pojo.AddHouseInfo;
import com.garritia.smartwyuser.pojo.json.CommunityInfoJson;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 住宅认证（选择住宅信息）
 */
public class AddHouseChooseInfoActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(AddHouseChooseInfoActivity.class);
	
	/**
	 * Intent extra keys. VALUE_STR carries the level number, and the other four carry the parent
	 * ids that are read in onCreate.
	 */
	public static final String VALUE_STR="typeStr";
	public static final String AREA_STR="areaId";
	public static final String BUILD_STR="buildId";
	public static final String CELL_STR="cellId";
	public static final String FLOOR_STR="floorId";
	/**
	 * Stays -1 when the extra is missing, so no request is made and the list stays empty. It is
	 * also sent back in the result so the caller knows which level was answered.
	 */
	private int typeTag=-1;

	private AddHouseAdapter addHouseAdapter = null;// 视图适配器
	/**
	 * Written by whichever request callback ran and read by the handler. It gets a new list only
	 * when "rows" is non-empty. Otherwise it keeps its earlier value, which is null on first load,
	 * and the handler then shows the empty view.
	 */
	private List<CommunityInfoJson> communityInfoJsons = null;

	private RelativeLayout rl_not_data_all = null;

	private String areaId = null;
	private String buildId = null;
	private String cellId = null;
	private String floorId = null;
	private String roomId = null;
	
	/**
	 * Every fetch method posts REFRESH_COMMUNITY, whatever level it loaded, so only that case is
	 * handled.
	 */
	private final int REFRESH_COMMUNITY = 0x001;
	private final int REFRESH_BUILDING = 0x002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_house_choose_layout);
		initStutasBar();
		// The views and adapter are built before the extras are read and any request starts, so a
		// fast callback never finds them null.
		initView();
		
		typeTag=getIntent().getIntExtra(VALUE_STR, -1);
		this.areaId = getIntent().getStringExtra(AREA_STR);
		this.buildId = getIntent().getStringExtra(BUILD_STR);
		this.cellId = getIntent().getStringExtra(CELL_STR);
		this.floorId = getIntent().getStringExtra(FLOOR_STR);
		
		logger.debug("onCreate() - typeTag:{}",typeTag);
		// For example, a typeTag of 3 calls getCellList, which sends areaId and buildId. Each
		// higher level sends one more parent id.
		switch (typeTag) {
		case 1:
			getCommunityList();
			break;

		case 2:
			getBuildingList();
			break;
			
		case 3:
			getCellList();
			break;
			
		case 4:
			getFloorList();
			break;
			
		case 5:
			getRoomList();
			break;	
			
		default:
			break;
		}
	}
	
	/**
	 * 获取小区列表（当type为（1）时）
	 */
	private void getCommunityList(){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.getCommunityList(new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result){
				logger.debug("getCommunityList() - result:{}", result);
				try {
					// A blank response skips parsing but still reaches the message below, so the
					// screen ends up showing the empty view rather than waiting.
					if(!StringUtils.isBlank(result)){
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("getCommunityList() - operateResult:{}", operateResult);
						// The response is parsed twice: once as OperateResult to check the status
						// code, and again as a raw object to pull out the "rows" array.
						if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())){
							JSONArray jsonList = JSONObject.parseObject(result).getJSONArray("rows");
							if(jsonList!=null && jsonList.size()>0){
								communityInfoJsons = new ArrayList<>();
								for (int i = 0; i < jsonList.size(); i++) {
									CommunityInfoJson communityInfoJson=jsonList.getObject(i, CommunityInfoJson.class);
									communityInfoJsons.add(communityInfoJson);
								}
							}
						}
					}
				} catch (Exception e) {
					// Parse errors are only logged. The refresh message is still sent, so whatever
					// list is present (or the empty view) gets shown.
					logger.error(e.getMessage(),e);
				}
				// The update is handed to the handler rather than touching views here, so adapter
				// and view changes run on the handler's thread.
				handler.sendEmptyMessage(REFRESH_COMMUNITY);
			}
		});
	}		
	
	/**
	 * 获取楼栋列表（当type为（2）时）
	 */
	private void getBuildingList(){
		// Only areaId is required. buildId, cellId and floorId are passed on as received, even if
		// they are null.
		if(StringUtils.isBlank(areaId)){
			logger.warn("getBuildingList() - areaId is null.");
			return;			
		}
		
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.getBuildingList(areaId, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result){
				logger.debug("getBuildingList() - result:{}", result);
				try {
					if(!StringUtils.isBlank(result)){
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("getBuildingList() - operateResult:{}", operateResult);
						if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())){
							JSONArray jsonList = JSONObject.parseObject(result).getJSONArray("rows");
							if(jsonList!=null && jsonList.size()>0){
								communityInfoJsons = new ArrayList<>();
								for (int i = 0; i < jsonList.size(); i++) {
									CommunityInfoJson communityInfoJson=jsonList.getObject(i, CommunityInfoJson.class);
									communityInfoJsons.add(communityInfoJson);
								}
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				handler.sendEmptyMessage(REFRESH_COMMUNITY);
			}
		});
	}		
	
	/**
	 * 获取单元列表（当type为（3）时）
	 */
	private void getCellList(){
		if(StringUtils.isBlank(areaId)){
			logger.warn("getCellList() - areaId is null.");
			return;			
		}
		
		MallAgent mallAgent = MallAgent.getInstance();
		// Requests the list for this level using the area and building ids.
		mallAgent.getCellList(areaId, buildId, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result){
				logger.debug("getCellList() - result:{}", result);
				try {
					if(!StringUtils.isBlank(result)){
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("getCellList() - operateResult:{}", operateResult);
						if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())){
							JSONArray jsonList = JSONObject.parseObject(result).getJSONArray("rows");
							if(jsonList!=null && jsonList.size()>0){
								communityInfoJsons = new ArrayList<>();
								for (int i = 0; i < jsonList.size(); i++) {
									CommunityInfoJson communityInfoJson=jsonList.getObject(i, CommunityInfoJson.class);
									communityInfoJsons.add(communityInfoJson);
								}
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				handler.sendEmptyMessage(REFRESH_COMMUNITY);
			}
		});
	}	
	
	/**
	 * 获取楼层列表（当type为（4）时）
	 */
	private void getFloorList(){
		if(StringUtils.isBlank(areaId)){
			logger.warn("getFloorList() - areaId is null.");
			return;			
		}
		
		MallAgent mallAgent = MallAgent.getInstance();
		// Requests the list for this level, narrowed by area, building and cell.
		mallAgent.getFloorList(areaId, buildId,cellId, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result){
				logger.debug("getFloorList() - result:{}", result);
				try {
					if(!StringUtils.isBlank(result)){
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("getFloorList() - operateResult:{}", operateResult);
						if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())){
							JSONArray jsonList = JSONObject.parseObject(result).getJSONArray("rows");
							if(jsonList!=null && jsonList.size()>0){
								communityInfoJsons = new ArrayList<>();
								for (int i = 0; i < jsonList.size(); i++) {
									CommunityInfoJson communityInfoJson=jsonList.getObject(i, CommunityInfoJson.class);
									communityInfoJsons.add(communityInfoJson);
								}
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				handler.sendEmptyMessage(REFRESH_COMMUNITY);
			}
		});
	}	
	
	/**
	 * 获取房间号列表（当type为（5）时）
	 */
	private void getRoomList(){
		if(StringUtils.isBlank(areaId)){
			logger.warn("getRoomList() - areaId is null.");
			return;			
		}
		
		MallAgent mallAgent = MallAgent.getInstance();
		// Requests the deepest list, narrowed by all four parent ids.
		mallAgent.getRoomList(areaId, buildId, cellId,floorId, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result){
				logger.debug("getRoomList() - result:{}", result);
				try {
					if(!StringUtils.isBlank(result)){
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("getRoomList() - operateResult:{}", operateResult);
						if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())){
							JSONArray jsonList = JSONObject.parseObject(result).getJSONArray("rows");
							if(jsonList!=null && jsonList.size()>0){
								communityInfoJsons = new ArrayList<>();
								for (int i = 0; i < jsonList.size(); i++) {
									CommunityInfoJson communityInfoJson=jsonList.getObject(i, CommunityInfoJson.class);
									communityInfoJsons.add(communityInfoJson);
								}
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				handler.sendEmptyMessage(REFRESH_COMMUNITY);
			}
		});
	}		
	
	// 处理接受到的消息
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMMUNITY: {
				try {
					if(communityInfoJsons != null && communityInfoJsons.size()>0){
						rl_not_data_all.setVisibility(View.GONE);
						List<AddHouseInfo> houseInfos = new  ArrayList<AddHouseInfo>();
						for (int i = 0; i < communityInfoJsons.size(); i++) {
							AddHouseInfo addHouseInfo=new AddHouseInfo();
							// Each row's label becomes the displayed text, and its value is kept
							// for the result intent.
							addHouseInfo.setContentText(communityInfoJsons.get(i).getLabel());
							addHouseInfo.setValue(communityInfoJsons.get(i).getValue());
							houseInfos.add(addHouseInfo);
						}
						addHouseAdapter.setData(houseInfos);
						addHouseAdapter.notifyDataSetChanged();
					}else{
						// Only the empty view is shown here. The adapter keeps whatever data it
						// already had.
						rl_not_data_all.setVisibility(View.VISIBLE);						
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}break;

			default:
				break;
			}
		}
	};	
	

	private void initStutasBar() {
		try {
			// The status-bar placeholder is shown only when the translucent-bar flag is on. Its
			// height is then set to the device's status bar height.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = rl_stutas_bar.getLayoutParams();
				layoutParams.height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:// 返回
			finish();
			break;

		default:
			break;
		}
	}

	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		// The back area gets its size through the base activity helper, and a click finishes the
		// screen through onClick.
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The title font size is computed in pixels from a design value of 30, scaled by
		// designWidth and dw.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		// 其他列表
		ListView ll_other_list = (ListView) findViewById(R.id.ll_other_list);
		ll_other_list.setFocusable(false);
		ll_other_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try {
					// position indexes the adapter's data, which is the list built in the handler,
					// so row order matches server order.
					AddHouseInfo addHouseInfo=addHouseAdapter.getData().get(position);
					Intent data=new Intent();
					data.putExtra("textStr", addHouseInfo.getContentText());
					data.putExtra("valueStr", addHouseInfo.getValue());
					// The caller receives the label under "textStr", the value under "valueStr"
					// and the level under "typeTag".
					data.putExtra("typeTag", typeTag);
					setResult(RESULT_OK,data);
					finish();
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}
		});

		// The adapter starts with null data and gets its items only when the handler sets them.
		addHouseAdapter = new AddHouseAdapter(this,null, dw, dh);
		addHouseAdapter.setChoose(true);
		ll_other_list.setAdapter(addHouseAdapter);

		rl_not_data_all = (RelativeLayout) findViewById(R.id.rl_not_data_all);
		TextView tv_not_data_all = (TextView) findViewById(R.id.tv_not_data_all);
		// The empty-data text is sized from a design value of 28, in the same way as the title.
		tv_not_data_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
	}

}
