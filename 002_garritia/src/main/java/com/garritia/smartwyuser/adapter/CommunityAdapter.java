/*
 * Shows a list of plain strings, one per row, each in a single text view. getView inflates and
 * sizes a row once and keeps its views in a ListItem tag. On every call it sets the row's text to
 * the string at that position.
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

import java.util.List;

public class CommunityAdapter extends BaseAdapterNew {

	private Context context = null;
	private List<String> data = null;

	public CommunityAdapter(Context context, List<String> data, int dw, int dh) {
		this.context = context;
		this.data = data;
		this.dw = dw;
		this.dh = dh;
	}

	@Override
	public int getCount() {
		// The list is set only in the constructor and has no setter, so the row count changes only
		// if that same list object is modified.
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
					R.layout.communtity_item_layout, null);

			listItem = new ListItem();

			listItem.rl_name = (RelativeLayout) convertView
					.findViewById(R.id.rl_name);
			setViewParams(listItem.rl_name, null, null, null, 120);

			listItem.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			// Font size 28 is in design units, scaled using designWidth and dw, and applied in
			// pixels.
			listItem.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(listItem.tv_name, 20, null, null, null);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		String name = data.get(position);

		listItem.tv_name.setText(name);

		return convertView;
	}

	class ListItem {
		public RelativeLayout rl_name;// 背景
		public TextView tv_name;// 名称
	}

}
