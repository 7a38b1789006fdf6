/*
 * Shows a list of AddHouseInfo entries as single-choice rows. Each row shows the entry's content
 * text, or its hint when the content is empty, and a selection icon. curIndex marks the one chosen
 * row: getView gives that row the selected icon and every other row the unselected one. Row views
 * are inflated and sized once, held in a ListItem set as the view's tag, and reused on later calls
 * with only the data rebound.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.AddHouseInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddHouseAuthAdapter extends BaseAdapterNew {

	private static Logger logger = LoggerFactory.getLogger(AddHouseAuthAdapter.class);

	private Context context = null;
	private List<AddHouseInfo> data = null;
	/**
	 * Defaults to 0, so the first row shows as selected until setCurIndex is called. A value
	 * outside the list marks no row.
	 */
	private int curIndex = 0;

	public AddHouseAuthAdapter(Context context, List<AddHouseInfo> data,
			int dw, int dh) {
		this.context = context;
		this.data = data;
		this.dw = dw;
		this.dh = dh;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem;

		if (convertView == null) {
			listItem = new ListItem();
			convertView = View.inflate(context,
					R.layout.add_house_auth_layout, null);

			listItem.rl_item_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_main);
			setViewParams(listItem.rl_item_main, null, null, null, 110);

			listItem.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItem.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_name, 30, null, null, null);

			listItem.iv_right_arrows = (ImageView) convertView
					.findViewById(R.id.iv_right_arrows);
			setViewParams(listItem.iv_right_arrows, 20, null, 50, 50);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		listItem.tv_name.setHint(data.get(position).getHintText());
		listItem.tv_name.setText(data.get(position).getContentText());
		// The background is set in both branches so that a recycled view which showed the selected
		// icon for another position is reset.
		if (curIndex == position) {
			listItem.iv_right_arrows
					.setBackgroundResource(R.drawable.img_pay_select_icon);
		} else {
			listItem.iv_right_arrows
					.setBackgroundResource(R.drawable.img_pay_noselect_icon);
		}

		return convertView;
	}

	public List<AddHouseInfo> getData() {
		return data;
	}

	/**
	 * Replaces the reference only. Unlike AddHouseAdapter.setData, it leaves the previous list
	 * untouched.
	 */
	public void setData(List<AddHouseInfo> data) {
		this.data = data;
	}

	class ListItem {
		public RelativeLayout rl_item_main;// 主背景
		public TextView tv_name;// 地址名称
		public ImageView iv_right_arrows;// 选择图标
	}

}
