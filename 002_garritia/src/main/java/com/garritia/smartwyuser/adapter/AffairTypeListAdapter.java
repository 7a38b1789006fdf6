/*
 * Shows AffairTypeInfo entries as name buttons, with at most one highlighted. getView inflates and
 * sizes each button once and keeps its views in a ListItem tag. On every call it sets the subject
 * name and styles the button by comparing its position with curIndex. The selected button gets a
 * blue background with white text, and every other button gets a hollow gray background with the
 * color_black_60 text color.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.AffairTypeInfo;

import java.util.List;

public class AffairTypeListAdapter extends BaseAdapterNew {

	private Context context = null;
	private List<AffairTypeInfo> data = null;
	/**
	 * Starts at -1, which matches no position, so no button is highlighted until setCurIndex is
	 * called.
	 */
	private int curIndex = -1;

	public AffairTypeListAdapter(Context context, List<AffairTypeInfo> data,
			int dw, int dh) {
		this.context = context;
		this.data = data;
		this.dw = dw;
		this.dh = dh;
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
			convertView = View.inflate(context,
					R.layout.affair_type_item_layout, null);

			listItem = new ListItem();

			listItem.rl_name = (RelativeLayout) convertView
					.findViewById(R.id.rl_name);
			setViewParams(listItem.rl_name, null, null, 150, 70);

			listItem.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItem.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_name, 20, null, null, null);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		AffairTypeInfo info = data.get(position);

		listItem.tv_name.setText(info.getSubjectName());

		// Both branches set the background and the text color, so a recycled button that was
		// highlighted for another position returns to the plain style.
		if (curIndex == position) {
			listItem.rl_name
					.setBackgroundResource(R.drawable.shape_blue_icon);
			listItem.tv_name.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			listItem.rl_name
					.setBackgroundResource(R.drawable.shape_hollow_gray_button);
			listItem.tv_name.setTextColor(context.getResources().getColor(R.color.color_black_60));
		}

		return convertView;
	}

	public List<AffairTypeInfo> getData() {
		return data;
	}

	public void setData(List<AffairTypeInfo> data) {
		this.data = data;
	}

	public int getCurIndex() {
		return curIndex;
	}

	/**
	 * Only stores the index. An out-of-range value leaves every button unhighlighted.
	 */
	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	class ListItem {
		public RelativeLayout rl_name;// 背景
		public TextView tv_name;// 名称
	}

}
