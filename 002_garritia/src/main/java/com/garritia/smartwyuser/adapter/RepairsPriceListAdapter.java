/*
 * Shows repair price rows, each pairing a subject name with its price. Each row is inflated and
 * sized once and reused through the ListItem holder kept in the view tag. The screen supplies the
 * rows with setDatas, and getCount stays 0 until then. View sizes and font sizes are scaled
 * through the inherited setViewParams and AdaptiveUtil.getFontSize from the dw and dh given to the
 * constructor.
 */
package com.garritia.smartwyuser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.pojo.json.SubjcetInfoJson;
import com.garritia.smartwyuser.R;

import java.util.List;

/**
 * @Description: 报修费用价格列表
 */
public class RepairsPriceListAdapter extends BaseAdapterNew {
	
	private Context context = null;
	private List<SubjcetInfoJson> datas = null;
	
	private String yue = null;

	public RepairsPriceListAdapter(Context context, int dw, int dh) {
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child views are looked up and sized only when a new row is inflated. A recycled row reuses
	 * that setup, and only its two texts are rebound.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.repairs_price_item_layout, null);
			listItem = new ListItem();
			listItem.rl_type_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_type_item_main);
			setViewParams(listItem.rl_type_item_main, null, null, null, 150);
			listItem.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			setViewParams(listItem.rl_content, null, null, 720, 150);
			listItem.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon, 20, null, 51, 51);
			listItem.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			// The size is in raw pixels, so getFontSize's result is not scaled again by density.
			listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(listItem.tv_text, 20, null, 160, null);
			listItem.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			listItem.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_value, null, null, 320, null);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}
		// Both texts are set on every bind so a recycled row never keeps the previous record's
		// name or price.
		SubjcetInfoJson typeInfo = datas.get(position);
		listItem.tv_text.setText(typeInfo.getSubject_name());
		listItem.tv_value.setText(typeInfo.getPrice());
		return convertView;
	}
	
	/**
	 * Holder for the row's child views, attached as the view tag.
	 */
	class ListItem{
		public RelativeLayout rl_type_item_main;
		public RelativeLayout rl_content;
		public TextView tv_content;
		public ImageView iv_icon;
		public TextView tv_text;
		public TextView tv_value;
	}

	public String getYue() {
		return yue;
	}

	public void setYue(String yue) {
		this.yue = yue;
	}

	public List<SubjcetInfoJson> getDatas() {
		return datas;
	}

	/**
	 * Keeps the given list by reference. notifyDataSetChanged is needed after replacing it.
	 */
	public void setDatas(List<SubjcetInfoJson> datas) {
		this.datas = datas;
	}
	
}
