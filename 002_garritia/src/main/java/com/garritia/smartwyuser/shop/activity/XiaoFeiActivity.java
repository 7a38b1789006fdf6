/*
 * Lets the user enter a deduction amount and checks it before showing a QR-code page. The send
 * button validates the text locally, then requests the user's balance tagged YUE. The handler
 * compares the returned balance with the amount, which it re-reads from the field. If the balance
 * covers it, the handler starts ShengChengErWeiMaActivity with the amount in the "qian" extra.
 * initView and initStutasBar only size and wire the title bar and status-bar spacer.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.StringUtils;

import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class XiaoFeiActivity extends KLBaseActivity {

	private static Logger logger = LoggerFactory.getLogger(XiaoFeiActivity.class);

	Context context;
	@ViewInject(R.id.edt)
	EditText edt;
	@ViewInject(R.id.send)
	TextView send;
	@ViewInject(R.id.back)
	ImageView back;
	/**
	 * Request tag for the balance query; the handler switches on msg.arg1 against it.
	 */
	private static final int YUE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here, not by annotation, and must come before injection so the
		// injected views exist.
		setContentView(R.layout.activity_xiao_fei);
		x.view().inject(this);
		context = this;
		initStutasBar();
		initView();
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three checks in a row: StringUtils.checkNull must accept the text, it must parse
				// as a double, and it must be at least 0.01 (one fen). For example, "0.005" gets
				// the minimum-amount toast, and "abc" throws and gets the format toast.
				if (StringUtils.checkNull(Edtext(edt))) {
					try {
						if (Double.parseDouble(Edtext(edt)) >= 0.01) {
							// Whether the balance is enough is not known here; the reply in the
							// handler decides.
							HttpHelper.GetUserBalance(handler, context, YUE);
						} else {
							showToast("抵扣金额至少1分哦");
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("请输入正确的格式");
					}
				} else {
					showToast("请输入抵扣金额");
				}
			}
		});
	}

	/**
	 * 适配控件
	 */
	private void initView() {

		try {
			// 背景
			RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
			setViewParams(title, null, null, null, 100);

			// 返回控件
			RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
			setViewParams(rl_back, 10, null, 90, 90);
			rl_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 退出activity
					finish();
				}
			});
			setViewParams(back, null, null, 21, 40);

			// 设置图标按下效果
			setOnClickStyle(rl_back, back);

			TextView shequdianshang = (TextView) findViewById(R.id.shequdianshang);
			shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(32, designWidth, dw));
			// These sizes are pixels scaled from the design width to the device width.
			edt.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(45, designWidth, dw));
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * 初始化状态栏
	 */
	private void initStutasBar() {
		try {
			// 判断当前版本是否支持状态栏透明
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				// 状态栏透明
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Created on the main thread, so it may show toasts and start activities. what 2 is a failed
	 * request, and what 1 carries the JSON reply in obj and the request tag in arg1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				Log.i("TT", "请求失败");
				showToast("请求失败");
				break;
			case 1:
				String result = (String) msg.obj;
				int requestType = msg.arg1;
				Log.i("tag", requestType + "------>" + result);
				JSONObject object = JSON.parseObject(result);
				boolean isture = object.getBoolean("SUCCESS");
				String s = object.getString("MSG");
				if (isture) {
					switch (requestType) {
					case YUE:
						// OBJECT holds the balance as text. The amount is read again from the
						// field when the reply arrives, so any edit made after tapping send is
						// what gets checked.
						String yue = object.getString("OBJECT");
						// Only a strictly smaller balance is refused. A balance of 10 with an
						// amount of 10 goes on to the QR page.
						if (Double.parseDouble(yue) < Double
								.parseDouble(Edtext(edt))) {
							showToast("输入金额不能大于余额");
						} else {
							Intent intent = new Intent(context,
									ShengChengErWeiMaActivity.class);
							// "0.##" keeps at most two decimals and drops trailing zeros: 3.0
							// becomes "3", 2.5 stays "2.5", and 2.999 rounds to "3".
							DecimalFormat df = new DecimalFormat("0.##");
							double qian_edt = Double.parseDouble(Edtext(edt));
							intent.putExtra("qian",
									df.format((qian_edt)));
							startActivity(intent);
						}
						break;
					}
				} else {
					// When SUCCESS is false, the server's MSG text is shown.
					showToast(s);
				}
				break;
			}
		};
	};
}
