/*
 * Shows the delivery status of one order. onCreate injects the views, sizes the status-bar spacer
 * and asks HttpHelper for the status of the "order_id" passed in the Intent, tagged with request
 * type SJ. The reply comes back to the handler. There, what 1 carries a JSON string in obj and the
 * request type in arg1, and what 2 means the request failed. A successful SJ reply fills the
 * recipient, phone, order number and estimated-time views and gives the route list to a
 * WuliuChaxunAdapter.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.WuliuChaxunAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.ChaKanPeiSongBean;
import com.garritia.smartwyuser.shop.bean.ChaKanPeiSongInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 物流查询
 */
@ContentView(R.layout.activity_wu_liu_cha_xun)
public class WuLiuChaXunActivity extends KLBaseActivity {

	private static Logger logger = LoggerFactory
			.getLogger(WuLiuChaXunActivity.class);

	@ViewInject(R.id.back)
	ImageView back;
	Context context;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.tel)
	TextView tel;
	@ViewInject(R.id.orderno)
	TextView orderno;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.ly_qu)
	LinearLayout ly_qu;
	@ViewInject(R.id.lv)
	ListView lv;
	/**
	 * Request tag sent with the query and compared against msg.arg1, so only the delivery-status
	 * reply fills the views.
	 */
	private static final int SJ = 3;
	

	/**
	 * Built with no Looper argument, so the handler binds to the thread that creates the activity
	 * (the main thread), and handleMessage may update views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int requestType = msg.arg1;
				String reslut = msg.obj.toString();
				JSONObject object = JSON.parseObject(reslut);
				boolean isture = object.getBoolean("SUCCESS");
				String string = object.getString("MSG");
				if (isture) {
					if (requestType == SJ) {
						
						ChaKanPeiSongBean peiSongBean = JsonUtils.fromJson(
								reslut,ChaKanPeiSongBean.class);
						Log.i("tag",(peiSongBean==null?true:false)+ "------------------->" + reslut);
						ChaKanPeiSongInfo info =peiSongBean.getOBJECT();
						name.setText(info.getNAME());
						tel.setText(info.getTEL());
						orderno.setText(info.getORDERNO());
						time.setText(info.getESTIMATEDTIME());
						// Each successful reply installs a new adapter, replacing any earlier
						// list.
						WuliuChaxunAdapter adapter = new WuliuChaxunAdapter(context, info.getLIST());
						lv.setAdapter(adapter);
					}
				} else {
					// When SUCCESS is false, the server's MSG text is shown as is.
					Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the request and before any reply, because both HttpHelper and the
		// handler's Toasts use it.
		context = this;
		// Injection must come before the back listener below and before a reply reaches the
		// handler, since those fields are null until then.
		x.view().inject(this);
		initStutasBar();

		HttpHelper.DistributionStatus(handler, context, getIntent()
				.getStringExtra("order_id"), SJ);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
				// The spacer takes the system status-bar height so content starts below a
				// translucent bar. Any exception is only logged, so a missing spacer does not stop
				// onCreate.
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getApplicationContext());
			}

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
}
