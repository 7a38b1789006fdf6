/*
 * Adapts a list of AddHouseInfo entries into rows that show each entry's content text, or its hint
 * when the content is empty, and a right arrow. getView inflates and sizes a row's views once and
 * keeps them in a ListItem stored as the view's tag. On later calls it reuses them and only
 * rebinds the data. The isChoose flag is shared by all rows and hides the arrow on every row while
 * true. setData swaps the backing list and empties the previous one.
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

public class AddHouseAdapter extends BaseAdapterNew {

	private static Logger logger = LoggerFactory.getLogger(AddHouseAdapter.class);

	private Context context = null;
	private List<AddHouseInfo> data = null;
	/**
	 * Applies to all rows at once, not to a single row. getView reads it on each call, so a change
	 * shows only in rows bound after it.
	 */
	private boolean isChoose = false;// 是否被选中

	public AddHouseAdapter(Context context, List<AddHouseInfo> data, int dw,
			int dh) {
		this.context = context;
		this.data = data;
		this.dw = dw;
		this.dh = dh;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list set this returns null. A position outside the list throws from List.get.
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem;

		// Sizes and the font are set only when a row view is first inflated. A recycled view keeps
		// them, so only the data binding below runs for it.
		if (convertView == null) {
			listItem = new ListItem();
			convertView = View.inflate(context, R.layout.add_mine_item_layout,
					null);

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
			setViewParams(listItem.iv_right_arrows, 680, null, 16, 32);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		// Hint and text are set on every call because a recycled row still shows the previous
		// entry's values.
		listItem.tv_name.setHint(data.get(position).getHintText());
		listItem.tv_name.setText(data.get(position).getContentText());
		if (isChoose) {
			listItem.iv_right_arrows.setVisibility(View.GONE);
		} else {
			listItem.iv_right_arrows.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public List<AddHouseInfo> getData() {
		return data;
	}

	/**
	 * The previous list is cleared in place before it is replaced. Anyone still holding the old
	 * list sees it empty; passing back the same list instance keeps its contents.
	 */
	public void setData(List<AddHouseInfo> data) {
		// This is a reference comparison, so a different list with equal contents still empties
		// the old one.
		if (this.data != null && this.data != data) {
			this.data.clear();
		}

		this.data = data;
	}

	class ListItem {
		public RelativeLayout rl_item_main;// 主背景
		public TextView tv_name;// 地址名称
		public ImageView iv_right_arrows;// 右箭头
	}

}
