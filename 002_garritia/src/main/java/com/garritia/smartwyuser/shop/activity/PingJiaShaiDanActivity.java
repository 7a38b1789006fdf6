/*
 * Collects a rating and a comment for each item of an order, plus three overall ratings, and
 * submits them as one review. The order id and the goods list arrive as intent extras, and the
 * same list is handed to the adapter. At submit time commitEvaluate reads each item's rating and
 * comment, builds one delimited string and sends it through HttpHelper together with the three
 * overall RatingBar values. The reply returns to the Handler tagged TJ, where success shows the
 * server message and closes the screen.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.PingjiaSaidanAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.OrderShangpinLiebiao;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.StringUtils;
import com.garritia.smartwyuser.shop.view.MyListView;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ping_jia_shai_dan)
public class PingJiaShaiDanActivity extends KLBaseActivity {
	@ViewInject(R.id.send)
	TextView send;
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.lv)
	MyListView lv;
	@ViewInject(R.id.ratingBar_fuwu)
	RatingBar ratingBar_fuwu;
	@ViewInject(R.id.ratingBar_shangping)
	RatingBar ratingBar_shangping;
	@ViewInject(R.id.ratingBar_sudu)
	RatingBar ratingBar_sudu;
	PingjiaSaidanAdapter adapter;
	Context context;
	String id = "";
	/**
	 * Request code sent with AddComment and matched against msg.arg1 in the handler.
	 */
	private static final int TJ = 3;
	
	private static Logger logger = LoggerFactory
			.getLogger(PingJiaShaiDanActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		context = this;
		initStutasBar();
		initView();
		id = getIntent().getStringExtra("id");
		// If the "list" extra is absent, the screen finishes without building an adapter.
		GOODSLIST = getIntent().getParcelableArrayListExtra("list");
		logger.debug("onCreate() - id:{}", id);
		if (GOODSLIST != null) {
			adapter = new PingjiaSaidanAdapter(context, GOODSLIST,dw,dh);
		} else {
			finish();
		}
		lv.setAdapter(adapter);
		back.setOnClickListener(clickListener);
		send.setOnClickListener(clickListener);
	}
	/**
	 * Items given to the adapter; their rating and comment values are read back when the review is
	 * sent.
	 */
	List<OrderShangpinLiebiao> GOODSLIST;
	/**
	 * 点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			// Send only starts the submission; the screen closes later, after a successful reply.
			case R.id.send:
				commitEvaluate();

			default:
				break;
			}
		}
	};

	/**
	 * 初始化状态栏
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				mRelativeLayout.setVisibility(View.VISIBLE);
				// 获取系统状态栏高度
				int shengaogj = UiUtil.getStatusBarHeight(getApplicationContext());
				ViewGroup.LayoutParams layoutParams = mRelativeLayout.getLayoutParams();
				layoutParams.height = shengaogj;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	private void initView() {
		// A sizing failure is logged instead of interrupting onCreate.
		try {
			RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
			setViewParams(title, null, null, null, 100);//标题栏
			
			RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
			setViewParams(rl_back, 10, null, 90, 90);
			
			rl_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// 返回
			setViewParams(back,null,null,21,40);
			
			TextView shequdianshang =  (TextView) findViewById(R.id.shequdianshang);
			shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
			
			send.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
			setViewParams(send, null, null, null, 100);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * Builds COMMENTCONTENTLIST as one "id,rating,comment;" group per item, in list order. For
	 * example, two items give "id1,rating1,comment1;id2,5.0,praise;". Once the string is built, it
	 * is sent with the three overall ratings under code TJ.
	 */
	private void commitEvaluate() {
		try {
			String COMMENTCONTENTLIST = "";
			if (GOODSLIST != null) {
				for (int i = 0; i < GOODSLIST.size(); i++) {
					// An item rated below 5, or one whose comment passes checkNull, must carry its
					// own comment. An item left at 5 with no comment gets a rating of 5.0 and a
					// fixed praise text instead.
					if (GOODSLIST.get(i).getRating() < 5|| StringUtils.checkNull(GOODSLIST.get(i).getCOMMENT())) {
						Log.i("tag", "----------GOODSLIST.get(i).getRating()----->"+ GOODSLIST.get(i).getRating());
						Log.i("tag", "----------GOODSLIST.get(i).getGOODSPRICE()----->"+ GOODSLIST.get(i).getCOMMENT());
						String textStr = GOODSLIST.get(i).getCOMMENT();
						logger.debug("onClick() - textStr:{}", textStr);
						// The first comment that is null or shorter than 10 characters shows a
						// toast and stops the whole submission, so nothing is sent for any item.
						if (textStr == null || textStr.length() < 10) {
							Toast.makeText(context, "评价要大于10个字哦",Toast.LENGTH_SHORT).show();
							return;
						}
						// Commas separate the fields of one item and a semicolon ends each item's
						// group.
						COMMENTCONTENTLIST += GOODSLIST.get(i).getGOODS_ID()+ ","+ GOODSLIST.get(i).getRating()+ ",";
						COMMENTCONTENTLIST += GOODSLIST.get(i).getCOMMENT() + ";";
						
					}else {
						COMMENTCONTENTLIST += GOODSLIST.get(i).getGOODS_ID()+ ","+ 5.0 + ",";
						COMMENTCONTENTLIST += "东西太好了，真是物有所值,下次继续购买。"+ ";";
					}

				}
				Log.i("tag", "----------id----->" + id);
				Log.i("tag", "----------COMMENTCONTENTLIST----->"+ COMMENTCONTENTLIST);
				Log.i("tag", "----------ratingBar_shangping.getRating()----->"+ ratingBar_shangping.getRating());
				Log.i("tag", "----------ratingBar_fuwu.getRating()----->"+ ratingBar_fuwu.getRating());
				Log.i("tag", "----------ratingBar_sudu.getRating()----->"+ ratingBar_sudu.getRating());
				// The three overall ratings are sent as their string forms.
				HttpHelper.AddComment(handler, context, id,
						COMMENTCONTENTLIST,
						ratingBar_shangping.getRating() + "",
						ratingBar_fuwu.getRating() + "",
						ratingBar_sudu.getRating() + "", TJ);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 1 carries the JSON reply in obj with the request code in arg1; what 2 is
			// treated as a failed request.
			case 1:
				int requestType = msg.arg1;
				String reslut = msg.obj.toString();
				JSONObject object = JSON.parseObject(reslut);
				boolean isture = object.getBoolean("SUCCESS");
				String string = object.getString("MSG");
				if (isture) {
					// Only a successful TJ reply closes the screen; on failure the screen stays
					// open with the entered ratings and shows the server message.
					if (requestType == TJ) {
						Toast.makeText(context, string, Toast.LENGTH_SHORT)
								.show();
						finish();
					}

				} else {
					Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
