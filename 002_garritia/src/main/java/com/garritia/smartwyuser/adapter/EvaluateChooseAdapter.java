/*
 * Shows EvaluateChooseInfo options as single-choice rows, each with a name and an icon. Every
 * option carries its own selected and unselected image resource ids. getView binds the name and
 * picks one of the two ids by comparing the row's position with curIndex. Row views are inflated
 * and sized once, kept in a ListItem tag and reused on later calls.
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
import com.garritia.smartwyuser.pojo.EvaluateChooseInfo;

import java.util.List;

public class EvaluateChooseAdapter extends BaseAdapterNew {

	private Context context = null;
	private List<EvaluateChooseInfo> data = null;
	/**
	 * Defaults to 0, so the first option shows its selected image until setCurIndex moves the
	 * choice.
	 */
	private int curIndex = 0;

	public EvaluateChooseAdapter(Context context,
			List<EvaluateChooseInfo> data, int dw, int dh) {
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
					R.layout.evaluate_choose_item_layout, null);

			listItem = new ListItem();

			listItem.rl_name = (RelativeLayout) convertView
					.findViewById(R.id.rl_name);
			setViewParams(listItem.rl_name, null, null, null, 190);

			listItem.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItem.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(listItem.tv_name, null, null, null, null);

			listItem.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon, null, 10, 97, 97);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		EvaluateChooseInfo info = data.get(position);

		listItem.tv_name.setText(info.getName());
		// Both branches set the background, so a recycled row never keeps another option's image.
		if (curIndex == position) {
			listItem.iv_icon.setBackgroundResource(info.getSelectResId());
		} else {
			listItem.iv_icon.setBackgroundResource(info.getUnselectResId());
		}

		return convertView;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public List<EvaluateChooseInfo> getData() {
		return data;
	}

	/**
	 * Only replaces the reference and does not reset curIndex. The index may therefore point past
	 * the end of a shorter list, in which case no option shows as selected.
	 */
	public void setData(List<EvaluateChooseInfo> data) {
		this.data = data;
	}

	class ListItem {
		public RelativeLayout rl_name;// 名称背景
		public TextView tv_name;// 名称
		public ImageView iv_icon;// 选择图标
	}

}
