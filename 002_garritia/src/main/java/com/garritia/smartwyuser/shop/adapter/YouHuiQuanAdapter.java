/*
 * Builds coupon rows. Each call inflates a new row, places and sizes its views with fixed design
 * numbers through the inherited setViewParams, and scales font sizes from design values using
 * designWidth and dw. It then fills in the amount, minimum spend, source and validity period.
 * STATUS 1 or 2 greys the card and hides the use button. Tapping that button opens MainActivity
 * with the extra "from" set to "youhuiquan", but only when the adapter was built with isorder
 * false.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.YouHuiQuanInfo;
import com.garritia.smartwyuser.ui.MainActivity;

import java.text.DecimalFormat;
import java.util.List;

public class YouHuiQuanAdapter extends BaseAdapterNew {
	
	List<YouHuiQuanInfo> list;
	Context context;
	LayoutInflater inflater;
	/**
	 * When true, taps on the use button do nothing; it is read only inside the click listener.
	 */
	boolean isorder;

	public YouHuiQuanAdapter(Context context, List<YouHuiQuanInfo> list, int dw, int dh, boolean isorder) {

		// dw and dh are inherited fields that the sizing and font calls in getView read, so they
		// are set here before any row is built.
		this.dw = dw;
		this.dh = dh;
		this.list = list;
		this.context = context;
		this.isorder = isorder;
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
		convertView = inflater.inflate(R.layout.item_youhuiquan, null);
		// The holder only gathers local references. It is not stored as a tag, so nothing is
		// reused between rows.
		ListItem listItem = new ListItem();
		listItem.rl_item_main = (RelativeLayout)convertView.findViewById(R.id.rl_item_main);
		setViewParams(listItem.rl_item_main, null, null, null, 220);
		listItem.rl_item_content = (RelativeLayout)convertView.findViewById(R.id.rl_item_content);
		setViewParams(listItem.rl_item_content, null, null, 730, 200);
		listItem.ly = (RelativeLayout)convertView.findViewById(R.id.ly);
		setViewParams(listItem.ly, null, null, 250, 198);
		listItem.rl_money = (RelativeLayout)convertView.findViewById(R.id.rl_money);
		setViewParams(listItem.rl_money, null, 40, null, null);
		listItem.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
		// The value from getFontSize is taken as raw pixels.
		listItem.tv_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth,dw));
		setViewParams(listItem.tv_unit, null, 32, null, null);
		listItem.qian = (TextView) convertView.findViewById(R.id.qian);
		listItem.qian.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(60,designWidth,dw));
		setViewParams(listItem.qian, 5, null, null, null);
		listItem.manjian = (TextView) convertView.findViewById(R.id.manjian);
		listItem.manjian.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26,designWidth,dw));
		setViewParams(listItem.manjian, null, 130, null, null);
		listItem.quanchang = (TextView) convertView.findViewById(R.id.quanchang);
		listItem.quanchang.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(35,designWidth,dw));
		setViewParams(listItem.quanchang, 30, 20, null, null);
		listItem.laiyuan = (TextView) convertView.findViewById(R.id.laiyuan);
		listItem.laiyuan.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth,dw));
		setViewParams(listItem.laiyuan, 30, 20, null, null);
		listItem.time = (TextView) convertView.findViewById(R.id.time);
		listItem.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23,designWidth,dw));
		setViewParams(listItem.time,30, 20, null, null);
		listItem.yiguoqi = (ImageView) convertView.findViewById(R.id.yiguoqi);
		setViewParams(listItem.yiguoqi,null,null, 142,96);
		listItem.lijishiyong = (TextView) convertView.findViewById(R.id.lijishiyong);
		listItem.lijishiyong.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth,dw));
		setViewParams(listItem.lijishiyong,300,110,136,55);
		// COST, REQFEE and STATUS must be numeric strings, because they are parsed below with no
		// catch in this method.
		YouHuiQuanInfo info = list.get(position);
		// "0.##" drops trailing zeros: "10.00" gives "10" and "9.50" gives "9.5".
		DecimalFormat df = new DecimalFormat("0.##");
		listItem.qian.setText( df.format(Double.parseDouble(info.getCOST()))+"");
		// For example, a REQFEE of "100.00" becomes "满100元可用".
		listItem.manjian.setText("满"+df.format(Double.parseDouble(info.getREQFEE()))+"元可用");
		listItem.laiyuan.setText(info.getGETDESC());
		// Case 1 shows yiguoqi with the yishiyong drawable. Case 2 shows yiguoqi with the image
		// the layout gives it. Both switch ly to the greyed background and hide the use button.
		// Any other status leaves the row as inflated.
		switch (Integer.parseInt(info.getSTATUS())) {
		case 1:
				listItem.yiguoqi.setVisibility(View.VISIBLE);
				listItem.yiguoqi.setImageResource(R.drawable.yishiyong);
				listItem.ly.setBackgroundResource(R.drawable.yuanjiao_youhuiquan_no);
				listItem.lijishiyong.setVisibility(View.INVISIBLE);
			break;
		case 2:
				listItem.yiguoqi.setVisibility(View.VISIBLE);
				listItem.ly.setBackgroundResource(R.drawable.yuanjiao_youhuiquan_no);
				listItem.lijishiyong.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		listItem.time.setText(info.getBEGINTIME() + " - "+info.getENDTIME());
		
		// The listener reads isorder and context at click time, from the adapter fields.
		listItem.lijishiyong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isorder){
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("from", "youhuiquan");
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	class ListItem {
		public TextView quanchang;
		public RelativeLayout rl_item_main;
		public RelativeLayout rl_item_content;
		public RelativeLayout ly;
		public RelativeLayout rl_money;
		public TextView tv_unit;
		public TextView qian;
		public TextView manjian;
		public TextView lijishiyong;
		public TextView time;
		public ImageView yiguoqi;
		public TextView laiyuan;
	}
}
