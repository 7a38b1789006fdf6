/*
 * Lists recommended goods, building a fresh row for each position from the TuiJianShangPingInfo
 * list given at construction. getView sizes the views through the base class and fills in the
 * name, description, image and two prices. It also wires the cart icon: a logged-in user's tap
 * sends an add-to-cart request through HttpHelper.AddCart, with a Handler that reads the JSON
 * reply and either refreshes the cart count or shows a toast. Users who are not logged in are sent
 * to login instead.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.ZiXiTongMainActivity;
import com.garritia.smartwyuser.shop.bean.TuiJianShangPingInfo;
import com.garritia.smartwyuser.shop.utils.AppContext;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.text.DecimalFormat;
import java.util.List;

public class TuiJianAdapter extends BaseAdapterNew {

	Context context;
	/**
	 * Kept as the caller's list and never copied. getCount treats null as empty, but getItem and
	 * getView assume the list is set and the position is in range.
	 */
	List<TuiJianShangPingInfo> list;

	LayoutInflater inflater;

	public TuiJianAdapter(Context context, List<TuiJianShangPingInfo> list, int dw, int dh) {
		this.dw = dw;
		this.dh = dh;
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call without reusing convertView. Views start from layout
		// defaults, which is why the ISBEST check below needs no else branch.
		convertView = inflater.inflate(R.layout.item_tui_jian, null);
		final TuiJianShangPingInfo info = list.get(position);

		RelativeLayout rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
		setViewParams(rl_item_main, null, null, null, 307);

		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		setViewParams(img, 30, null, 200, 200);

		RelativeLayout rl_info_content = (RelativeLayout) convertView.findViewById(R.id.rl_info_content);
		setViewParams(rl_info_content, 30, null, null, 230);

		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(name, null, 30, 440, null);

		TextView content = (TextView) convertView.findViewById(R.id.content);
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(content, null, 10, 440, null);

		RelativeLayout rl_price = (RelativeLayout) convertView.findViewById(R.id.rl_price);
		setViewParams(rl_price, null, null, null, 60);

		TextView zhehoujia = (TextView) convertView.findViewById(R.id.zhehoujia);
		zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(40, designWidth, dw));

		ImageView gouwuche = (ImageView) convertView.findViewById(R.id.gouwuche);
		setViewParams(gouwuche, 610, 190, null, null);

		TextView yuan = (TextView) convertView.findViewById(R.id.yuan);
		yuan.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		setViewParams(yuan, null, 17, null, null);

		TextView yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
		yuanjia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		setViewParams(yuanjia, 10, 17, null, null);

		TextView tv_line = (TextView) convertView.findViewById(R.id.tv_line);
		setViewParams(tv_line, null, null, 670, null);

		TextView jingpintuijian = (TextView) convertView.findViewById(R.id.jingpintuijian);
		jingpintuijian.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(jingpintuijian, null, 5, 120, 42);
		// The badge is hidden only when ISBEST is exactly "0"; null or any other value leaves it
		// showing.
		if("0".equals(info.getISBEST())){
			jingpintuijian.setVisibility(View.INVISIBLE);
		}

		imageLoad(img, HttpURL.PictureURL + info.getLOGOIMG());
		name.setText(info.getGOODSNAME());
		content.setText(info.getDESCRIPTION());
		// The "0.00" pattern always prints two decimals, e.g. PRICE "12.5" becomes 12.50 and "3"
		// becomes 3.00. A null or non-numeric price makes parseDouble throw.
		DecimalFormat df = new DecimalFormat("0.00");

		// The current price is shown without a ¥ prefix, unlike yuanjia below.
		zhehoujia.setText((df.format(Double.parseDouble(info.getPRICE())))+"");

		yuanjia.setText("¥" + df.format(Double.parseDouble(info.getMARKETPRICE())));
		// Strike-through is added to the paint's existing flags, so anti-aliasing and the others
		// stay set.
		yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线

		// The reply Handler is created inside onClick, on the thread that delivers the click, so
		// its handleMessage runs on that same looper.
		gouwuche.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.uidflag) {
					HttpHelper.AddCart(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// what == 1 is treated as a reply whose obj is JSON with a boolean
							// SUCCESS and a text MSG. Any other what shows the generic failure
							// toast.
							if (msg.what == 1) {
								String reslut = msg.obj.toString();
								JSONObject object = JSON.parseObject(reslut);
								boolean isture = object.getBoolean("SUCCESS");
								String string = object.getString("MSG");

								if (isture) {
									// On success, the cart count refresh in ZiXiTongMainActivity
									// runs only when arg1 is 0; any other arg1 changes nothing on
									// screen.
									if (msg.arg1 == 0) {
										ZiXiTongMainActivity.huoqugouwucheshuliang();
									}
								}else{
									Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
							}
						};
					}, context, info.getGOODS_ID(), info.getSTORE_ID(), info.getGOODSTYPE()+"", 0);
				} else {
					AppContext.toLoginActivity(context);
				}
			}
		});

		return convertView;
	}

	
}
