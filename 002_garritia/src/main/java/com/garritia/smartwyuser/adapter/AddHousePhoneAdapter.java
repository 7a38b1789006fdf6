/*
 * Lists HousePhoneInfoJson entries as single-choice rows that show a masked phone number and a
 * selection icon. The list is not passed to the constructor, so getCount stays 0 until setData
 * supplies one. getView inflates and sizes a row once and keeps its views in a ListItem tag for
 * reuse. It then masks the entry's phone and marks the row at curIndex with the selected icon.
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
import com.garritia.smartwyuser.pojo.json.HousePhoneInfoJson;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddHousePhoneAdapter extends BaseAdapterNew {

	private static Logger logger = LoggerFactory.getLogger(AddHousePhoneAdapter.class);

	private Context context = null;
	private List<HousePhoneInfoJson> data = null;
	/**
	 * Defaults to 0, so the first number is marked selected until setCurIndex changes it.
	 */
	private int curIndex = 0;

	public AddHousePhoneAdapter(Context context, int dw, int dh) {
		this.context = context;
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
					R.layout.add_house_phone_item_layout, null);

			listItem.rl_item_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_main);
			setViewParams(listItem.rl_item_main, null, null, null, 80);

			listItem.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItem.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_name, 30, null, null, null);

			listItem.iv_right_arrows = (ImageView) convertView
					.findViewById(R.id.iv_right_arrows);
			setViewParams(listItem.iv_right_arrows, 20, null, 30, 30);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		// Masking keeps the first three characters and everything from index 8 on, so an 11-digit
		// value 12345678901 becomes 123*****901. A value that is null or shorter than 8 characters
		// throws; the exception is logged and the hint falls back to the raw value.
		String phone = data.get(position).getPhone();
		String phoneDes = phone;
		try {
			// 隐藏手机号中间部分
			phoneDes = phone.substring(0, 3) + "*****" + phone.substring(8);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// The number is shown as hint text. tv_name's text itself is never set here.
		listItem.tv_name.setHint(phoneDes);
		if (curIndex == position) {
			listItem.iv_right_arrows
					.setBackgroundResource(R.drawable.img_phone_select_icon);
		} else {
			listItem.iv_right_arrows
					.setBackgroundResource(R.drawable.img_phone_unselect_icon);
		}

		return convertView;
	}

	public List<HousePhoneInfoJson> getData() {
		return data;
	}

	public void setData(List<HousePhoneInfoJson> data) {
		this.data = data;
	}

	class ListItem {
		public RelativeLayout rl_item_main;// 主背景
		public TextView tv_name;// 手机号
		public ImageView iv_right_arrows;// 选择图标
	}

}
