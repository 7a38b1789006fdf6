/*
 * Builds the "mine" tab of the user app: a header with avatar, nickname, phone, role tag and area
 * name, a four-button order-status grid, and three menu lists that open other screens.
 * onCreateView inflates the layout and wires every view in initView. onResume then reads the
 * stored user from the local database, fills the header, and starts two HTTP requests: one for the
 * account balance and one for order counts per status. Both replies come back through the shared
 * handler, which uses the request code to update either the account row's text or the grid's badge
 * list, then refreshes the matching adapter.
 */
package com.garritia.smartwyuser.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.LogUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseFragment;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.pojo.MainMenuInfo;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MineButtonAdapter;
import com.garritia.smartwyuser.adapter.MineItemListAdapter;
import com.garritia.smartwyuser.pojo.ServiceInfo;
import com.garritia.smartwyuser.shop.activity.BangZhuZhongXinActivity;
import com.garritia.smartwyuser.shop.activity.DizhiguanliActivity;
import com.garritia.smartwyuser.shop.activity.GouWuCheActivity;
import com.garritia.smartwyuser.shop.activity.QianDaoActivity;
import com.garritia.smartwyuser.shop.activity.WoDeDingDanActivity;
import com.garritia.smartwyuser.shop.activity.WoDePingJiaActivity;
import com.garritia.smartwyuser.shop.activity.WoDeZhangHuActivity;
import com.garritia.smartwyuser.shop.activity.WodeYouHuiQuanActivity;
import com.garritia.smartwyuser.shop.bean.DingdantipsBean;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.ui.user.MyHouseInfoActivity;
import com.garritia.smartwyuser.ui.user.OpinionActivity;
import com.garritia.smartwyuser.ui.user.SettingActivity;
import com.garritia.smartwyuser.ui.user.UserInfoActivity;
import com.garritia.smartwyuser.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Profile fragment. It relies on the inherited dw, dh and designWidth fields for scaling, and on
 * onResume running after initView so that the text views already exist.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Request codes handed to HttpHelper. The handler compares msg.arg1 with these to tell the
	 * order-count reply (TIP) from the balance reply (YUE).
	 */
	private static final int TIP = 17;
	private static final int YUE =16;

	private static Logger logger = LoggerFactory
            .getLogger(MineFragment.class);
	Context context;
	
	/** 主视图 */
	private View mMainView = null;
	
	private MineButtonAdapter mineButtonAdapter;
	private MineItemListAdapter mineItemListAdapter;
	
	private List<MainMenuInfo> list_main;
	
	/**
	 * Badge texts for the four grid buttons, in button order. The same list object is passed to
	 * MineButtonAdapter, so the handler changes the badges by editing this list and notifying that
	 * adapter.
	 */
	private List<String> list_tip;
	
	/**
	 * The "my account" row. The balance reply writes its text through setOther.
	 */
	private MainMenuInfo myAccount;
	
	/**
     * 用户信息
     */
    private UserInfoJson userInfo = null;
    /**
     * 本地数据库
     */
    private UserInfoDAO userInfoDAO = null;
	
	private TextView tv_nickname = null;
	private TextView tv_phone = null;
	private TextView tv_head_title = null;
	private CircleImageView iv_icon = null;
	private TextView tv_user_tag = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Set on every call, because the handler uses it for toasts and onResume passes it to
		// HttpHelper.
		context=getActivity();
		// The view is only inflated when none is cached. onDestroyView clears the cache, so a
		// recreated view also gets a fresh status bar setup, fresh screen sizes and a new DAO.
		if (null == mMainView) {
			mMainView = inflater.inflate(R.layout.mine_fragment_layout, null);
			
			initStutasBar();
			dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
			dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
			userInfoDAO = new UserInfoDAOImpl(getActivity());
		}
		
		// Runs on every call, including a cached view. This rebuilds the adapters and view fields,
		// and replaces list_tip and myAccount with new objects.
		initView();
		return mMainView;
	}
	
	/**
	 * 销毁视图
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMainView = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every failure in this refresh, such as a database error or a missing view, is logged and
		// swallowed. The header then keeps whatever it showed before.
		try {
			userInfo = userInfoDAO.queryUserInfo();

			logger.debug("onCreate() - userInfo:{}", userInfo);

			if (userInfo != null) {
				// The order-count request goes out before the header is filled. Its reply arrives
				// later on the handler.
				gettipnum();
				String nickName = userInfo.getNickname();
				// Nickname fallback chain. A blank nickname falls back to the user name. If that
				// is blank too, the fixed default is used. For example, nickname "" and user name
				// "abc" display "abc".
				if(StringUtils.isBlank(nickName)) {
					nickName = userInfo.getUser_name();
				}
				if(StringUtils.isBlank(nickName)) {
					nickName = "小鱼儿";
				}
				tv_nickname.setText(nickName);
				// Requests the balance with the chosen display name and the avatar. The reply is
				// tagged YUE.
				HttpHelper.GetUserBalance(handler, context, nickName, userInfo.getAvatar(), YUE);
				
				// A blank phone or avatar leaves the previous text or image in place instead of
				// clearing it.
				if(!StringUtils.isBlank(userInfo.getPhone())) {
					tv_phone.setText(userInfo.getPhone());
				}
				if(!StringUtils.isBlank(userInfo.getAvatar())) {
					imageLoad(iv_icon, userInfo.getAvatar());
				}
				
				if (userInfo != null) {
					// User types 1 to 4 map to owner, family member, friend and tenant. Any other
					// value leaves the tag text unchanged.
					switch (userInfo.getUser_type()) {
					case 1:
						tv_user_tag.setText("业主");
						break;
					case 2:
						tv_user_tag.setText("家人");
						break;
					case 3:
						tv_user_tag.setText("朋友");
						break;
					case 4:
						tv_user_tag.setText("租客");
						break;
					}
				}
				
				String areaName = "";
				// Only the first area in the user's list is shown. With no areas, or a null first
				// entry, the title is set to the empty string.
				if (userInfo != null && userInfo.getAreaInfoJsons() != null
						&& userInfo.getAreaInfoJsons().size() > 0) {
					AreaInfoJson areaInfoJson = userInfo.getAreaInfoJsons()
							.get(0);
					if (areaInfoJson != null) {
						areaName = areaInfoJson.getArea_name();
					}
				}
				tv_head_title.setText(areaName);
				
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void initStutasBar() {
		try {
			// The placeholder row is shown and set to the status bar height only when translucent
			// bars are enabled. Otherwise it keeps its layout default.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) mMainView
						.findViewById(R.id.rl_stutas_bar);
				
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getActivity()
								.getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void initView() {
		//背景
		ImageView iv_top_blue_bg = (ImageView) mMainView.findViewById(R.id.iv_top_blue_bg);
		setViewParams(iv_top_blue_bg,null,null, null, 490);
		//标题
		RelativeLayout  rl_head = (RelativeLayout) mMainView.findViewById(R.id.rl_head);
		setViewParams(rl_head,null,null,null,100);
		RelativeLayout rl_scan = (RelativeLayout) mMainView.findViewById(R.id.rl_scan);
		setViewParams(rl_scan,20,null,90,90);
		rl_scan.setOnClickListener(this);
		
		ImageView iv_qiandao = (ImageView)mMainView.findViewById(R.id.iv_qiandao);
		setViewParams(iv_qiandao,null, null, 50, 50);
		
		TextView tv_qiandao_new = (TextView)mMainView.findViewById(R.id.tv_qiandao_new);
		// The scaled size from getFontSize is applied as raw pixels.
		tv_qiandao_new.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		tv_head_title = (TextView) mMainView.findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(35, designWidth, dw));
		
		RelativeLayout rl_setting = (RelativeLayout) mMainView.findViewById(R.id.rl_setting);
		setViewParams(rl_setting,640,null,90,90);
		rl_setting.setOnClickListener(this);
		
		ImageView iv_setting = (ImageView) mMainView.findViewById(R.id.iv_setting);
		setViewParams(iv_setting,null,null, 35, 38);
		
		//头像
		RelativeLayout rl_user_info = (RelativeLayout) mMainView.findViewById(R.id.rl_user_info);
		setViewParams(rl_user_info,null,null,null,300);
		rl_user_info.setOnClickListener(this);
		
		iv_icon = (CircleImageView) mMainView.findViewById(R.id.iv_icon);
		setViewParams(iv_icon,30,20, 130, 130);
		iv_icon.setBorderColor(0xffffffff);
		
		tv_nickname = (TextView) mMainView.findViewById(R.id.tv_nickname);
		tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_nickname,10,10, null, null);
		
		RelativeLayout rl_user_tag = (RelativeLayout) mMainView.findViewById(R.id.rl_user_tag);
		setViewParams(rl_user_tag,20,10, 93, 40);
		
		tv_user_tag = (TextView) mMainView.findViewById(R.id.tv_user_tag);
		tv_user_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(20, designWidth, dw));
		
		tv_phone = (TextView) mMainView.findViewById(R.id.tv_phone);
		tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		setViewParams(tv_phone,10,10, null, null);
		
		//4个按钮
		RelativeLayout rl_button = (RelativeLayout) mMainView.findViewById(R.id.rl_button);
		setViewParams(rl_button,null,null, null, 170);
		GridView gv_button = (GridView) mMainView.findViewById(R.id.gv_button);
		
		// list_tip must exist before getServiceInfos runs, because that method appends the four
		// initial "0" badges to it.
		list_tip = new ArrayList<String>();
		mineButtonAdapter = new MineButtonAdapter(getActivity(), getServiceInfos(),list_tip, dw, dh);
		gv_button.setAdapter(mineButtonAdapter);
		gv_button.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions 0, 1 and 2 pass the same value as "jinlai". Every other position,
				// which in practice is the fourth button, passes 3. The order screen gets one of 0
				// to 3 depending on the tapped status.
				if(position==0){
					Intent intent = new Intent(getActivity(), WoDeDingDanActivity.class);
					intent.putExtra("jinlai", 0);
					startActivity(intent);
				}else if(position==1){
					Intent intent = new Intent(getActivity(), WoDeDingDanActivity.class);
					intent.putExtra("jinlai", 1);
					startActivity(intent);
				}else if(position==2){
					Intent intent = new Intent(getActivity(), WoDeDingDanActivity.class);
					intent.putExtra("jinlai", 2);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(), WoDeDingDanActivity.class);
					intent.putExtra("jinlai", 3);
					startActivity(intent);
				}
			}
		});
		
		//三个ListView
		RelativeLayout rl_line_center = (RelativeLayout) mMainView.findViewById(R.id.rl_line_center);
		setViewParams(rl_line_center,null,null, null, 20);
		ListView ll_order_list = (ListView) mMainView.findViewById(R.id.ll_order_list);
		ll_order_list.setFocusable(false);
		mineItemListAdapter = new MineItemListAdapter(getActivity(), dw, dh);
		// getMainMenuInfos is called twice and reassigns myAccount each time. myAccount therefore
		// ends up pointing at the row in the list given to the adapter, so the balance update
		// shows on screen. list_main holds equal rows that are only used to look up ids on click.
		list_main = getMainMenuInfos();
		mineItemListAdapter.setDatas(getMainMenuInfos());
		ll_order_list.setAdapter(mineItemListAdapter);
		ll_order_list.setOnItemClickListener(new ListView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				// Dispatch is by menu id, not by position. Id 1 starts the account screen
				// directly. Id 2 opens orders with "jinlai" 4. Ids 3 to 6 only build an intent,
				// which the null check below then starts. An unknown id does nothing.
				switch (list_main.get(position).getId()) {
				case 1:
					Intent intentN = new Intent(
							getActivity(),
							WoDeZhangHuActivity.class);
					startActivity(intentN);
					break;
				case 2:
					intent = new Intent(
							getActivity(),
							WoDeDingDanActivity.class);
					intent.putExtra("jinlai", 4);
					break;
				case 3:
					intent = new Intent(
							getActivity(),
							DizhiguanliActivity.class);
					break;
				case 4:
					intent = new Intent(
							getActivity(),
							GouWuCheActivity.class);
					break;
				case 5:
					intent = new Intent(
							getActivity(),
							WodeYouHuiQuanActivity.class);
					break;
				case 6:
					intent = new Intent(
							getActivity(),
							WoDePingJiaActivity.class);
					break;
				}
				if(intent!=null){
					startActivity(intent);
				}
			}
			
		});
		RelativeLayout rl_line_center_order = (RelativeLayout) mMainView.findViewById(R.id.rl_line_center_order);
		setViewParams(rl_line_center_order,null,null, null, 20);
		ListView ll_info_list = (ListView) mMainView.findViewById(R.id.ll_info_list);
		ll_info_list.setFocusable(false);
		MineItemListAdapter infolistAdapter = new MineItemListAdapter(getActivity(), dw, dh);
		infolistAdapter.setDatas(getMineInfoMenuInfos());
		ll_info_list.setAdapter(infolistAdapter);
		ll_info_list.setOnItemClickListener(new ListView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This list has a single row, so any tap opens the house information screen.
				Intent intent = new Intent(getActivity(), MyHouseInfoActivity.class);
				startActivity(intent);
			}
			
		});
		
		RelativeLayout rl_line_center_info = (RelativeLayout) mMainView.findViewById(R.id.rl_line_center_info);
		setViewParams(rl_line_center_info,null,null, null, 20);
		ListView ll_other_list = (ListView) mMainView.findViewById(R.id.ll_other_list);
		ll_other_list.setFocusable(false);
		MineItemListAdapter otherlistAdapter = new MineItemListAdapter(getActivity(), dw, dh);
		otherlistAdapter.setDatas(getMineOtherMenuInfos());
		ll_other_list.setAdapter(otherlistAdapter);
		ll_other_list.setOnItemClickListener(new ListView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow getMineOtherMenuInfos: 0 is help, 1 is feedback, and any other
				// position dials the service number through call.
				if(position == 0){
					Intent intent = new Intent(getActivity(), BangZhuZhongXinActivity.class);
					startActivity(intent);
				}else if(position == 1){
					Intent intent = new Intent(getActivity(), OpinionActivity.class);
					startActivity(intent);
				}else{
					call("4000000000");
				}
			}
			
		});
		
		// These calls run last, after each list has its adapter and data set.
		UiUtil.setListViewHeightBasedOnChildren(ll_order_list);
		UiUtil.setListViewHeightBasedOnChildren(ll_info_list);
		UiUtil.setListViewHeightBasedOnChildren(ll_other_list);
	}
	
	private void call(String phone){
		try {
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed. If no app can handle it, the exception is caught and logged.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));  
			startActivity(intent);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Builds the main menu rows with ids 1 to 6, which the click switch relies on. It also stores
	 * the id-1 row in myAccount as a side effect.
	 */
	private List<MainMenuInfo> getMainMenuInfos() {
		List<MainMenuInfo> infos = new ArrayList<MainMenuInfo>();
		myAccount = new MainMenuInfo(1, "我的账户",
				R.drawable.icon_account, 0, 34, 33);
		infos.add(myAccount);
		
		infos.add(new MainMenuInfo(2, "我的订单",
				R.drawable.img_mine_order_icon, 0, 32, 29));
		infos.add(new MainMenuInfo(3, "我的收货地址",
				R.drawable.img_mine_address_icon, 0, 29, 34));
		infos.add(new MainMenuInfo(4, "我的购物车",
				R.drawable.img_mine_car_icon, 0, 34, 28));
		infos.add(new MainMenuInfo(5, "我的优惠券",
				R.drawable.img_mine_yhq_icon, 0, 33, 34));
		
		infos.add(new MainMenuInfo(6, "我的评价",
				R.drawable.img_mine_pj_icon, 0, 33, 34));
		
		return infos;
	}
	
	/**
	 * Reuses id 3 here, which has no effect because this list's click handler ignores ids.
	 */
	private List<MainMenuInfo> getMineInfoMenuInfos() {
		List<MainMenuInfo> infos = new ArrayList<MainMenuInfo>();
		infos.add(new MainMenuInfo(3, "我的房屋信息",
				R.drawable.img_mine_house_icon, 0, 32, 29));
		return infos;
	}
	
	private List<MainMenuInfo> getMineOtherMenuInfos() {
		List<MainMenuInfo> infos = new ArrayList<MainMenuInfo>();
		infos.add(new MainMenuInfo(1, "帮助中心",
				R.drawable.img_mine_help_icon, 0, 31, 30));
		infos.add(new MainMenuInfo(2, "意见反馈",
				R.drawable.img_mine_yjfk_icon, 0, 31, 31));
		infos.add(new MainMenuInfo(3, "联系客服",
				R.drawable.img_mine_lxkf_icon, 0, 31, 30));
		
		return infos;
	}

	
	
	private List<ServiceInfo> getServiceInfos() {
		List<ServiceInfo> serviceInfos = new ArrayList<ServiceInfo>();
		// Seeds four zero badges so the grid has one entry per button before the count reply
		// arrives. The list and the four ServiceInfo entries must stay the same length and order.
		list_tip.add("0");
		list_tip.add("0");
		list_tip.add("0");
		list_tip.add("0");
		serviceInfos.add(new ServiceInfo(1, "待付款",
				R.drawable.img_mine_dfh_icon, 1, null,
				false, 57, 47));
		serviceInfos.add(new ServiceInfo(2, "待发货",
				R.drawable.img_mine_dsh_icon, 1, null,
				false, 60, 47));
		serviceInfos.add(new ServiceInfo(3, "待收货",
				R.drawable.img_mine_dfk_icon, 1, null,
				false, 59, 47));
		serviceInfos.add(new ServiceInfo(4, "待评价",
				R.drawable.img_mine_dpj_icon, 1, null,
				false, 56, 47));

		return serviceInfos;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// The view ids are the three header areas that initView registers with this listener.
		// Other views fall through without starting anything.
		switch (view.getId()) {
		case R.id.rl_scan:
			intent = new Intent(getActivity(), QianDaoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_setting:
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_user_info:
			intent = new Intent(getActivity(), UserInfoActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Message what 1 is a server reply, with arg1 holding the request code and obj the JSON text.
	 * What 2 is a request failure and shows a generic toast. Other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int requestType = msg.arg1;
				String reslut = msg.obj.toString();
				JSONObject object = JSON.parseObject(reslut);
				// The reply's SUCCESS flag picks the branch. MSG is read up front because only the
				// failure branch shows it, as a short toast.
				boolean isture = object.getBoolean("SUCCESS");
					String string = object.getString("MSG");
					// When SUCCESS is false, the server's MSG is shown as a short toast.
					if (isture) {
						if (requestType==YUE) {
							// The balance text from OBJECT is shown as-is on the account row.
							String yue =object.getString("OBJECT");
							myAccount.setOther(yue);
							mineItemListAdapter.notifyDataSetChanged();
						}
						
						if (requestType==TIP) {
							LogUtil.log.i("------reslut------->"+reslut);
							// The full reply is parsed again into DingdantipsBean to reach the
							// four per-status counts inside OBJECT.
							DingdantipsBean bean=JsonUtils.formJsonStr(reslut, DingdantipsBean.class);
							
							// The list is cleared and refilled in place rather than replaced,
							// because the adapter holds this same list. The order of additions
							// (dfk, dfh, dsh, dpj) must match the button order from
							// getServiceInfos.
							list_tip.clear();
							list_tip.add(bean.getOBJECT().getDfkNUM());
							list_tip.add(bean.getOBJECT().getDfhNUM());
							list_tip.add(bean.getOBJECT().getDshNUM());
							list_tip.add(bean.getOBJECT().getDpjNUM());
		
							mineButtonAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
					}
				break;
				
			case 2:
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};
	/**
	 * Requests order counts per status, tagged TIP so the handler refills list_tip. The false flag
	 * is passed through unchanged to HttpHelper.
	 */
	private void gettipnum() {
		HttpHelper.UserOrderNumByStatus(handler, context, TIP, false);
	}
}
