/*
 * Shows a monthly sign-in calendar, lets the user sign in, and lets them page between months.
 * onCreate wires the click listener and sends a balance request and a status request. Every
 * HttpHelper call gets the shared handler plus a request tag, and the handler reads that tag back
 * from msg.arg1 to choose how to parse the JSON in msg.obj. The status response sets the shared
 * year and m fields, which then drive the month log request, the month label and the paging. A
 * successful sign-in re-requests both the month log and the status, so the grid and the streak
 * text refresh.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.Adapter_Grd_qiandao;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.QianDaoAnNiuBean;
import com.garritia.smartwyuser.shop.bean.QianDaoBean;
import com.garritia.smartwyuser.shop.bean.QianDaoCheckBean;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.shop.view.MyGridView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//签到
@ContentView(R.layout.activity_qian_dao)
public class QianDaoActivity extends KLBaseActivity {
	/**
	 * Request tags passed to HttpHelper and compared against msg.arg1 in the handler; responses
	 * are routed only by this value, so the tags must stay distinct.
	 */
	private static final int SJ = 1;
	private static final int QD = 2;
	private static final int YUE = 3;
	private static final int QIAN = 4;
	private static Logger logger = LoggerFactory
			.getLogger(QianDaoActivity.class);
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.qian)
	TextView qian;
	@ViewInject(R.id.ly_hongbao)
	RelativeLayout ly_hongbao;
	@ViewInject(R.id.qiandao)
	ImageView qiandao;
	@ViewInject(R.id.last)
	ImageView last;
	@ViewInject(R.id.next)
	ImageView next;
	@ViewInject(R.id.dangqian)
	TextView dangqian;
	@ViewInject(R.id.grd)
	MyGridView grd;
	@ViewInject(R.id.content)
	TextView content;
	Adapter_Grd_qiandao adapter;
	/**
	 * Year and month currently shown; m stays 0 until the status response fills both, and after
	 * that it runs 1 to 12.
	 */
	private int year = 0, m = 0;
	/**
	 * Set in onCreate after initView; the listener and the handler pass it to HttpHelper and to
	 * the grid adapter.
	 */
	Context context;

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				// 返回
				finish();
				break;
			case R.id.ly_hongbao:
				// 隐藏
				ly_hongbao.setVisibility(View.GONE);
				break;
			case R.id.qiandao:
				// 点击签到
				HttpHelper.SignIn(handler, context, QD);
				break;
			case R.id.last:
				// Paging is ignored while m is 0, that is before the status response has supplied
				// a month, so no request is ever sent for month 0.
				if (m == 0) {
					break;
				}
				m--;
				// 上一个月
				if (m == 0) {
					m = 12;
					year--;
					HttpHelper.GetUserSignInLog(handler, context, year, m, YUE);
				} else {
					HttpHelper.GetUserSignInLog(handler, context, year, m, YUE);
				}

				// The label shows only the month number and is updated as soon as m changes, while
				// the grid is replaced only when the response arrives.
				setdangqianyuetext();
				break;

			case R.id.next:
				if (m == 0) {
					break;
				}
				// 下一个月
				m++;
				// Forward wrap mirrors the backward one: month 12 becomes 13, which then resets to
				// month 1 of the next year.
				if (m == 13) {
					m = 1;
					year++;
					HttpHelper.GetUserSignInLog(handler, context, year, m, YUE);
				} else {
					HttpHelper.GetUserSignInLog(handler, context, year, m, YUE);
				}
				setdangqianyuetext();

				break;
			default:
				break;
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 carries a response string in obj and the request tag in arg1; what 2 only
			// shows a failure toast.
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				int requestType = msg.arg1;
				Log.i("tag", requestType + "------>" + result);
				JSONObject object = JSON.parseObject(result);
				boolean isture = object.getBoolean("SUCCESS");
				String s = object.getString("MSG");
				// Any response whose SUCCESS flag is false shows its MSG as a toast and skips
				// every tag branch.
				if (isture) {
					if (requestType == SJ) {
						// 签到状态及当前年月
						QianDaoCheckBean checkBean = JsonUtils.formJsonStr(
								result, QianDaoCheckBean.class);
						if (checkBean != null) {
							// YEAR and MONTH arrive as strings and go through Integer.parseInt, so
							// a non-numeric value throws here.
							year = Integer.parseInt(checkBean.getOBJECT()
									.getYEAR());
							m = Integer.parseInt(checkBean.getOBJECT()
									.getMONTH());
							HttpHelper.GetUserSignInLog(handler, context, year,
									m, YUE);
							setdangqianyuetext();
							// When IsSignIn equals "0", the button is disabled and given its other
							// image; any other value leaves it unchanged.
							if ("0".equals(checkBean.getOBJECT().getIsSignIn())) {
								// 已签到
								qiandao.setEnabled(false);
								qiandao.setImageResource(R.drawable.btn_qiandao_y);
							}
							content.setText("已连续签到"
									+ checkBean.getOBJECT().getRUNDAYS() + "天");
						}

					}

					if (requestType == YUE) {
						// 获取签到月份
						QianDaoBean bean = JsonUtils.formJsonStr(result,
								QianDaoBean.class);
						// A new adapter is built for each month response and sized with the base
						// activity's dw and dh values.
						adapter = new Adapter_Grd_qiandao(context, bean
								.getOBJECT().getList(), dw, dh);
						grd.setAdapter(adapter);
					}

					if (requestType == QD) {
						// 点击签到后
						QianDaoAnNiuBean bean = JsonUtils.formJsonStr(result,
								QianDaoAnNiuBean.class);
						// 刷新月份
						HttpHelper.GetUserSignInLog(handler, context, year, m,
								YUE);
						// When IsHave equals "0", the server MSG is shown; any other value opens
						// the coupon overlay with PRICE, and a tap on ly_hongbao hides it again.
						if ("0".equals(bean.getOBJECT().getIsHave())) {
							showToast(s);
						} else {
							ly_hongbao.setVisibility(View.VISIBLE);
							qian.setText(bean.getOBJECT().getPRICE() + "元优惠券");
						}
						// 刷新连续签到
						HttpHelper.CheckSignIn(handler, context, SJ);
					}
				} else {
					showToast(s);
				}
				break;
			case 2:
				Log.i("TT", "请求失败");
				showToast("请求失败");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		initStutasBar();
		initView();
		context = this;
		grd.setSelector(new ColorDrawable(0));
		back.setOnClickListener(clickListener);
		qiandao.setOnClickListener(clickListener);
		last.setOnClickListener(clickListener);
		next.setOnClickListener(clickListener);
		ly_hongbao.setOnClickListener(clickListener);
		// Responses tagged QIAN match no branch in the handler, so the only visible effect is a
		// toast when SUCCESS is false.
		HttpHelper.GetUserBalance(handler, context, QIAN);
		HttpHelper.CheckSignIn(handler, context, SJ);
	}

	/**
	 * 根据当前的适配器适配所有控件
	 */
	private void initView() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		setViewParams(title, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setViewParams(back, null, null, 21, 40);
		setOnClickStyle(rl_back, back);
		TextView shequdianshang = ((TextView) findViewById(R.id.shequdianshang));
		shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(32, designWidth, dw));
		RelativeLayout rl_top_img = (RelativeLayout) findViewById(R.id.rl_top_img);
		setViewParams(rl_top_img, null, null, null, 350);
		setViewParams(qiandao, null, 230, 131, 131);
		ImageView iv_sanjiao = (ImageView) findViewById(R.id.iv_sanjiao);
		setViewParams(iv_sanjiao, null, null, 16, 8);
		RelativeLayout rl_car = (RelativeLayout) findViewById(R.id.rl_car);
		setViewParams(rl_car, null, null, 730, 700);
		RelativeLayout rl_car_top = (RelativeLayout) findViewById(R.id.rl_car_top);
		setViewParams(rl_car_top, null, null, null, 80);
		setViewParams(last, null, null, 42, 42);
		setViewParams(dangqian, 30, null, null, null);
		// The size scaled from the design width is applied as pixels without further conversion.
		dangqian.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(next, 30, null, 42, 42);
		LinearLayout ll_week = (LinearLayout) findViewById(R.id.ll_week);
		setViewParams(ll_week, null, null, null, 70);
		setViewParams(content, null, 30, 196, 44);
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
	}

	private void initStutasBar() {
		try {
			// The spacer is shown and sized to the system status bar height only when translucent
			// bars are enabled; any exception is logged so the screen still opens.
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

	private void setdangqianyuetext() {
		dangqian.setText(m + "月");
	}

}
