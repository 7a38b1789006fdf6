/*
 * Shows one order's details, fetched by the order id passed in the starting intent, and turns the
 * order's status codes into what the main action button says and does. onStart requests the
 * details on every start, so the screen refreshes after returning from any screen opened from
 * here. The shared handler receives each response and, by the request tag in arg1, fills the
 * views, closes the screen after a delete or cancel, or disables the button after a reminder.
 * setshuju and the send click listener test the same status combinations in the same order, so a
 * change to one must be mirrored in the other. Any failed or unreachable request closes the
 * screen.
 */
package com.garritia.smartwyuser.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.DingdanItemAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.DingDanXiangQingBean;
import com.garritia.smartwyuser.shop.bean.DingDanXiangQingInfo;
import com.garritia.smartwyuser.shop.bean.OrderShangpinLiebiao;
import com.garritia.smartwyuser.shop.bean.UserOrderInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.shop.utils.StringUtils;
import com.garritia.smartwyuser.shop.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dingdan_xiang_qing)
@SuppressLint("NewApi")
public class DingdanXiangQingActivity extends KLBaseActivity {

	private static Logger logger = LoggerFactory.getLogger(DingdanXiangQingActivity.class);

	@ViewInject(R.id.name)
	TextView name;
	
	@ViewInject(R.id.tel)
	TextView tel;
	
	@ViewInject(R.id.addr)
	TextView addr;
	
	@ViewInject(R.id.maijialiuyan)
	TextView maijialiuyan;
	
	@ViewInject(R.id.dingdanbianhao)
	TextView dingdanbianhao;
	@ViewInject(R.id.xitongbeizhu)
	TextView xitongbeizhu;
	@ViewInject(R.id.jiaoyihao)
	TextView jiaoyihao;
	
	@ViewInject(R.id.time_cj)
	TextView time_cj;
	
	@ViewInject(R.id.time_fk)
	TextView time_fk;
	@ViewInject(R.id.time_fh)
	TextView time_fh;
	@ViewInject(R.id.time_ok)
	TextView time_ok;
	
	@ViewInject(R.id.lv)
	MyListView lv;
	
	@ViewInject(R.id.time)
	TextView time;
	
	@ViewInject(R.id.yiwancheng)
	TextView yiwancheng;
	
	@ViewInject(R.id.shangdianname)
	TextView shangdianname;
	
	@ViewInject(R.id.heji)
	TextView heji;
	
	@ViewInject(R.id.del)
	TextView del;
	
	@ViewInject(R.id.send)
	TextView send;
	
	@ViewInject(R.id.cancel)
	TextView cancel;
	
	@ViewInject(R.id.back)
	ImageView back;
	
	Context context;
	DingdanItemAdapter adapter;
	
	/**
	 * Order id from the starting intent's "id" extra; reused for the detail, delete, cancel,
	 * remind, tracking and review requests.
	 */
	String id;
	
	DingDanXiangQingInfo info;
	
	/**
	 * Starts empty and is replaced by the order's goods list in setshuju; item clicks index into
	 * it.
	 */
	List<OrderShangpinLiebiao> list;
	
	UserOrderInfo orderInfo;
	
	/**
	 * Request tags handed to HttpHelper; the handler reads them back from msg.arg1 to know which
	 * reply it got. They are separate from msg.what, where 1 means a reply arrived and 2 a
	 * connection failure.
	 */
	private static final int SJ=1;
	private static final int DEL=2;
	private static final int CD=3;
	
	private final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the annotated layout and fills every @ViewInject field; the views are null until
		// this runs, so it must stay before any use of them.
		x.view().inject(this);
		context=this;
		initView();
		initStutasBar();
		list=new ArrayList<OrderShangpinLiebiao>();
		id=getIntent().getStringExtra("id");		
		Log.i("tag", "-----0---reslut--->"+id);
		back.setOnClickListener(clickListener);
		lv.setOnItemClickListener(itemClickListener);
		send.setBackgroundResource(R.drawable.bg_jiarugouwuche);
		del.setOnClickListener(clickListener);
		send.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start rather than once in onCreate, so the status and button reflect
		// changes made in screens opened from here.
		HttpHelper.UserOrderDetail(handler, context, id, SJ);
	}

	private void initStutasBar() {
		try{
			//判断是否去使用沉浸顶部状态栏
			if(Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout)findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				//重新计算控件的值
				int statusBarHeight = UiUtil.getStatusBarHeight(getApplicationContext());
				LayoutParams layoutParams = rl_stutas_bar.getLayoutParams();
				layoutParams.height = statusBarHeight;
			}
		}catch (Exception e){
			logger.error(e.getMessage(), e);
		}
	}
	private void initView() {

		
	}
	
	/**
	 * Created on the UI thread, so replies are handled where the views may be touched.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					int requestType= msg.arg1;
					String reslut =msg.obj.toString();
					JSONObject object=JSON.parseObject(reslut);
					// A false SUCCESS shows MSG and closes the screen whatever the request was, so
					// a rejected reminder also leaves the page.
					boolean isture=object.getBoolean("SUCCESS");
					String string=object.getString("MSG");
					
					if (isture) {
						if (requestType==SJ) {							
							// Only the detail reply is parsed into the bean; a null OBJECT leaves
							// the views unset because setshuju checks info.
							DingDanXiangQingBean xiangQingBean=JsonUtils.fromJson(reslut, DingDanXiangQingBean.class);
							Log.i("tag", (xiangQingBean==null)+"----------------->"+reslut);
		                    info=xiangQingBean.getOBJECT();
		                    
							setshuju();
						}
						// DEL tags both the delete and the cancel requests, so either success
						// closes the screen.
						if (requestType==DEL) {
							showToast(string);
							finish();
						}
						if (requestType==CD) {
							showToast(string);
							// After a reminder the button is disabled here directly, without
							// refetching the order.
							send.setBackground(context.getResources().getDrawable(R.drawable.bg_huiseyuanjiao));
							send.setTextColor(context.getResources().getColor(R.color.white));
							send.setEnabled(false);
						}
						
					} else {
						showToast(string);
						finish();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				
				break;
			case 2:
				showToast("连接失败");
				finish();
				break;
			default:
				break;
			}
		};
	};
	OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Relies on info and list from the last detail reply; before it arrives the list is
			// empty, so there is nothing to click.
			Intent intent =new Intent(context, ShangPingXiangQingActivity.class);
			intent.putExtra("type", info.getORDERTYPE());//订单类型传给商品详情
			intent.putExtra("id", list.get(position).getGOODS_ID());
			startActivity(intent);
		}
	};
	private void setshuju() {
		try {
			if(info!=null){
				name.setText(info.getCONSIGNEE());
			tel.setText(info.getCONSIGNEETEL());
			addr.setText("地址:"+info.getPROVINCENAME()+info.getCITYNAME()+info.getDISTRICTNAME()+info.getADDRESS());
			maijialiuyan.setText(info.getORDERTIPS());
			dingdanbianhao.setText(info.getORDERNO());
			// Replacing list keeps item clicks in step with the rows the adapter shows.
			list=info.getGOODSLIST();
			adapter=new DingdanItemAdapter(context, list,dw,dh);
			lv.setAdapter(adapter);
			xitongbeizhu.setText(info.getCONFIRMCONENT());
			jiaoyihao.setText(info.getPAYTRADENO());
			time_cj.setText("创建时间"+info.getADDTIME());
			if (StringUtils.checkNull(info.getPAYTIME())) {
				time_fk.setText("付款时间:"+info.getPAYTIME());
			}
			if (StringUtils.checkNull(info.getSHIPPINGTIME())) {
				time_fh.setText("发货时间:"+info.getSHIPPINGTIME());
			}
			if (StringUtils.checkNull(info.getRECEIVETIME())) {
				time_ok.setText("成交时间:"+info.getRECEIVETIME());
			}
			
			time.setText(info.getADDTIME());
			yiwancheng.setText(info.getSTATUSNAME());
			shangdianname.setText(info.getSTORENAME());
			heji.setText("共"+info.getNUM()+"样商品，合计"+info.getGOODSMONEY()+"元");
			try {
				// A pending-payment order (pay 0, order 0) skips every branch and keeps the button
				// as the layout defines it. Otherwise the first matching branch wins; for example
				// pay 2, shipping 1, order 4 takes the delivery-status branch, not the review
				// branch. A status that does not parse as an integer throws and is logged, leaving
				// the button as set so far.
				if (!(Integer.parseInt(info.getPAYSTATUS()) == 0 && Integer.parseInt(info.getORDERSTATUS()) == 0)) {// 待付款
					if (Integer.parseInt(info.getPAYSTATUS()) == 2 && Integer.parseInt(info.getSHIPPINGSTATUS()) == 0
							&& Integer.parseInt(info.getORDERSTATUS()) != 5) {
						// Only URGESTATUS "0" leaves the reminder button enabled; any other value
						// disables it, matching the click handler, which sends a reminder only for
						// "0".
						if ("0".equals(info.getURGESTATUS())) {
							send.setText("提醒发货");
						} else {
							send.setText("提醒过了");
							send.setEnabled(false);
							send.setBackground(context.getResources().getDrawable(R.drawable.bg_huiseyuanjiao));
						}
					} else if (Integer.parseInt(info.getPAYSTATUS()) == 2
							&& Integer.parseInt(info.getSHIPPINGSTATUS()) == 1) {
						cancel.setVisibility(View.INVISIBLE);
						send.setText("配送状态");
						send.setBackgroundResource(R.drawable.bg_jiarugouwuche);
						// The receipt code is appended to the total line, which was set just
						// above.
						heji.setText(heji.getText()+"(收货码:"+info.getVERIFICATIONCODE()+")");
					} else if (Integer.parseInt(info.getPAYSTATUS()) == 2
							&& Integer.parseInt(info.getORDERSTATUS()) == 4) {
						cancel.setVisibility(View.INVISIBLE);
						heji.setVisibility(View.INVISIBLE);
						send.setBackgroundResource(R.drawable.bg_jiarugouwuche);
						send.setText("立即评价");

					} else if (Integer.parseInt(info.getORDERSTATUS()) == 5
							&& Integer.parseInt(info.getPAYSTATUS()) == -1) {
						cancel.setVisibility(View.INVISIBLE);
						heji.setVisibility(View.INVISIBLE);
						send.setText("已退款");
						send.setBackground(context.getResources().getDrawable(R.drawable.bg_huiseyuanjiao));
						send.setEnabled(false);
					} else if (Integer.parseInt(info.getORDERSTATUS()) == 5
							&& Integer.parseInt(info.getPAYSTATUS()) == 0) {
						cancel.setVisibility(View.INVISIBLE);
						heji.setVisibility(View.INVISIBLE);
						send.setText("已取消");
						send.setBackground(context.getResources().getDrawable(R.drawable.bg_huiseyuanjiao));
						send.setEnabled(false);
					} else if (Integer.parseInt(info.getORDERSTATUS()) == 5
							&& Integer.parseInt(info.getPAYSTATUS()) == 2) {
						cancel.setVisibility(View.INVISIBLE);
						heji.setVisibility(View.INVISIBLE);
						send.setBackgroundResource(R.drawable.bg_jiarugouwuche);
						send.setText("申请售后");
						// RETURNSTATUS 1 disables the button; the click handler likewise skips
						// dialing in that case.
						if (Integer.parseInt(info.getRETURNSTATUS()) == 1) {// 售后按钮
							send.setText("已完成");
							send.setBackground(context.getResources().getDrawable(R.drawable.bg_huiseyuanjiao));
							send.setEnabled(false);
						}
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.del:
				HttpHelper.DelUserOrder(handler, context, id, DEL);
				break;
			case R.id.cancel:
				HttpHelper.UserDeleteOrder(handler, context, id, DEL);
				break;
			case R.id.send:
				// Before the first detail reply info is null, so a tap does nothing.
				if (info == null) {
					break;
				}
				Intent intent = null;
				// These branches mirror setshuju; each one builds an intent for the shared start
				// below, sends a request, dials, or does nothing.
				if (Integer.parseInt(info.getPAYSTATUS()) == 0 && Integer.parseInt(info.getORDERSTATUS()) == 0) {// 立即付款
					intent = new Intent(context,QueRenDingDanActivity.class);
					intent.putExtra("from", "dingdan");
					intent.putExtra("order_id", DingdanXiangQingActivity.this.id);
				} else if (Integer.parseInt(info.getPAYSTATUS()) == 2
						&& Integer.parseInt(info.getSHIPPINGSTATUS()) == 0
						&& Integer.parseInt(info.getORDERSTATUS()) != 5) {// 提醒发货
					if ("0".equals(info.getURGESTATUS())) {
						// Tagged CD, so a successful reply disables the button in the handler.
						HttpHelper.UserRemindOrder(handler, context, id,"1", CD);
					}
				} else if (Integer.parseInt(info.getPAYSTATUS()) == 2
						&& Integer.parseInt(info.getSHIPPINGSTATUS()) == 1) {// 配送状态
					intent = new Intent(context,WuLiuChaXunActivity.class);
					intent.putExtra("order_id",id);
				} else if (Integer.parseInt(info.getPAYSTATUS()) == 2
						&& Integer.parseInt(info.getORDERSTATUS()) == 4) {// 评价
					intent = new Intent(context, PingJiaShaiDanActivity.class);
					intent.putExtra("id", id);
					// putParcelableArrayListExtra needs an ArrayList, hence the cast; the goods
					// items must be Parcelable.
					intent.putParcelableArrayListExtra("list",(ArrayList<? extends Parcelable>) info.getGOODSLIST());
				} else if (((Integer.parseInt(info.getORDERSTATUS()) == 5
						&& Integer.parseInt(info.getPAYSTATUS()) == -1))
						|| (Integer.parseInt(info.getORDERSTATUS()) == 5 && Integer.parseInt(info.getPAYSTATUS()) == 0)) { // 已退款或已取消
				} else if (Integer.parseInt(info.getORDERSTATUS()) == 5 && Integer.parseInt(info.getPAYSTATUS()) == 2
						&& Integer.parseInt(info.getRETURNSTATUS()) != 1) {// 售后				
					try {
						// ACTION_DIAL only opens the dialer with the number filled in and does not
						// place the call itself.
						Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+info.getTEL()));
						startActivity(dialIntent);
					} catch (Exception e) {
						logger.error(e.getMessage(),e);
					}					
				} if(intent!=null){
					startActivity(intent);
				}
				
				break;

			default:
				break;
			}
		}
	};
	
}
