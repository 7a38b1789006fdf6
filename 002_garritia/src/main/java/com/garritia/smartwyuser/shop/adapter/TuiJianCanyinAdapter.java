/*
 * Lists recommended goods with store name, price and sold count, reusing row views through a
 * ListItem holder kept in each row's tag. The first getView for a row inflates the layout, looks
 * up every view and applies sizes and font sizes once. Later calls only rebind data from the
 * TuiJianShangPingInfo at that position. The cart icon sends an add-to-cart request through
 * HttpHelper.AddCart for logged-in users and opens login for others; the reply Handler refreshes
 * the cart count or shows a toast.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TuiJianCanyinAdapter extends BaseAdapterNew {
	private static Logger logger = LoggerFactory.getLogger(TuiJianCanyinAdapter.class);
	Context context;
	/**
	 * Kept as the caller's list and never copied; getCount treats null as empty.
	 */
	List<TuiJianShangPingInfo> list;

	LayoutInflater inflater;

	public TuiJianCanyinAdapter(Context context, List<TuiJianShangPingInfo> list, int dw, int dh) {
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
		ListItem listItem = null;
		// Lookups and sizing run only when a new row is inflated. A recycled convertView already
		// carries its ListItem in the tag, so both branches leave listItem set before the binding
		// below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_canyin_tuijian, null);

			listItem = new ListItem();

			listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
			setViewParams(listItem.rl_item_main, null, null, null, 220);

			listItem.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			setViewParams(listItem.rl_img, 30, 30, 162, 122);

			listItem.img = (ImageView) convertView.findViewById(R.id.img);
			setViewParams(listItem.img, null, null, 160, 120);

			listItem.img_frame = (ImageView) convertView.findViewById(R.id.img_frame);
			setViewParams(listItem.img_frame, null, null, 162, 122);

			listItem.rl_info_content = (RelativeLayout) convertView.findViewById(R.id.rl_info_content);
			setViewParams(listItem.rl_info_content, 30, null, null, 200);

			listItem.name = (TextView) convertView.findViewById(R.id.name);
			listItem.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
			setViewParams(listItem.name, null, 20, 440, null);

			listItem.rl_content_text = (RelativeLayout) convertView.findViewById(R.id.rl_content_text);
			setViewParams(listItem.rl_content_text, null, null, null, 40);

			listItem.iv_shop_icon = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
			setViewParams(listItem.iv_shop_icon, null, null, 32, 32);

			listItem.content = (TextView) convertView.findViewById(R.id.content);
			listItem.content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
			setViewParams(listItem.content, 5, null, 400, null);

			listItem.rl_price_now = (RelativeLayout) convertView.findViewById(R.id.rl_price_now);
			setViewParams(listItem.rl_price_now, null, null, 160, null);

			listItem.rl_price = (RelativeLayout) convertView.findViewById(R.id.rl_price);
			setViewParams(listItem.rl_price, null, null, null, 55);

			listItem.zhehoujia = (TextView) convertView.findViewById(R.id.zhehoujia);
			listItem.zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(40, designWidth, dw));
			listItem.gouwuche = (ImageView) convertView.findViewById(R.id.gouwuche);
			setViewParams(listItem.gouwuche, 610, 120, null, null);

			listItem.jingpintuijian = (TextView) convertView.findViewById(R.id.jingpintuijian);
			listItem.jingpintuijian.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.jingpintuijian, null, 5, 120, 42);

			listItem.yishou = (TextView) convertView.findViewById(R.id.yishou);
			listItem.yishou.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));

			listItem.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			setViewParams(listItem.tv_line, null, null, 670, null);

			// Storing the holder is what lets the else branch recover it; without this tag,
			// recycled rows would yield a null listItem.
			convertView.setTag(listItem);

		} else {
			listItem = (ListItem) convertView.getTag();
		}
		// Everything from here runs on every call. Each field a row shows must be set again here,
		// or a recycled row keeps the previous item's value.
		final TuiJianShangPingInfo info = list.get(position);

		// Both branches are needed because a recycled row may have had the badge hidden for an
		// earlier item.
		if ("0".equals(info.getISBEST())) {
			listItem.jingpintuijian.setVisibility(View.INVISIBLE);
		} else {
			listItem.jingpintuijian.setVisibility(View.VISIBLE);
		}
		listItem.name.setText(info.getGOODSNAME());
		listItem.content.setText(info.getSTORENAME());
		imageLoad(listItem.img, HttpURL.PictureURL + info.getLOGOIMG());

		DecimalFormat df = new DecimalFormat("0.00");
		// Two decimals with a ¥ prefix, e.g. PRICE "8" shows ¥8.00. A null or non-numeric price
		// makes parseDouble throw out of getView.
		listItem.zhehoujia.setText("¥" + (df.format(Double.parseDouble(info.getPRICE()))) + "");
		// SOLDCOUNT is concatenated as given, with no parsing.
		listItem.yishou.setText("已售" + info.getSOLDCOUNT() + "笔");
		// A new listener replaces the old one on each bind, so a recycled row's cart icon always
		// acts on the info for its current position.
		listItem.gouwuche.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.uidflag) {
					HttpHelper.AddCart(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// what == 1 means a JSON reply carrying SUCCESS and MSG. The cart
							// count refresh runs only when SUCCESS is true and arg1 is 0. A false
							// SUCCESS shows MSG, and any other what shows a generic failure toast.
							if (msg.what == 1) {
								String reslut = msg.obj.toString();
								JSONObject object = JSON.parseObject(reslut);
								boolean isture = object.getBoolean("SUCCESS");
								String string = object.getString("MSG");

								if (isture) {
									if (msg.arg1 == 0) {
										ZiXiTongMainActivity.huoqugouwucheshuliang();
									}
								} else {
									Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
							}
						};
					}, context, info.getGOODS_ID(), info.getSTORE_ID(), info.getGOODSTYPE() + "", 0);
				} else {
					AppContext.toLoginActivity(context);
				}
			}
		});

		return convertView;
	}

	/**
	 * Created once per inflated row and kept as the row's tag, so rebinding a recycled row skips
	 * every findViewById and setViewParams call.
	 */
	public class ListItem {
		public RelativeLayout rl_content_text;// 店铺信息内容
		public ImageView iv_shop_icon;// 店铺图标
		public TextView yishou;// 已售
		public RelativeLayout rl_price_now;
		public RelativeLayout rl_price;// 价格栏

		public TextView tv_line;// 底部细线
		public TextView name;// 名称
		public TextView content;// 店铺名称
		public TextView zhehoujia;// 现价折后价
		public TextView yuan;// 现价标记￥
		public TextView jingpintuijian;// 精品推荐
		public ImageView img;// 商品图片
		public ImageView img_frame;// 商品图片边框
		public ImageView gouwuche;// 购物车
		public RelativeLayout rl_info_content;// 商品信息
		public RelativeLayout rl_img;// 商品图片容器
		public RelativeLayout rl_item_main;// 条目根布局

	}
}
