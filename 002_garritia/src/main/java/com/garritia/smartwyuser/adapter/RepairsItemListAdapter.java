/*
 * Binds repair records to list rows, inflating and sizing each row once and reusing it through the
 * ListItem holder in the view tag. For each record, getView sets the note and commit time, an
 * optional status label and a title built from the type and subject names. It also sets a tag icon
 * chosen from the type name. The status label is filled only after setShowStatus(true), and it is
 * cleared otherwise. Sizes are scaled through the inherited setViewParams and
 * AdaptiveUtil.getFontSize from the dw and dh given to the constructor.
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

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.pojo.json.MyRepairsInfoJson;
import com.garritia.smartwyuser.R;

import java.util.List;

/**
 * @Description: 我的-报修记录详情列表
 */
public class RepairsItemListAdapter extends BaseAdapterNew {
	
	private Context context = null;
	private List<MyRepairsInfoJson> datas = null;
	
	/**
	 * Defaults to false, so no status text appears unless the screen turns it on before rows are
	 * bound.
	 */
	private boolean isShowStatus = false;

	public RepairsItemListAdapter(Context context, int dw, int dh) {
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	public boolean isShowStatus() {
		return isShowStatus;
	}

	public void setShowStatus(boolean isShowStatus) {
		this.isShowStatus = isShowStatus;
	}

	/**
	 * Returns 0 while datas is null, so getView is not asked for rows before setDatas.
	 */
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	/**
	 * The position is used as the id, so ids are not stable across data changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Child views are found and scaled only for a new row. A recycled row keeps that setup and has
	 * only its content rebound below.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_repairs_item_layout, null);
			listItem = new ListItem();
			listItem.rl_type_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_type_item_main);
			setViewParams(listItem.rl_type_item_main, null, null, null, 315);
			listItem.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			setViewParams(listItem.rl_content, null, null, 710, 235);
			listItem.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
			setViewParams(listItem.iv_tag, 10, 50, 90, 90);
			listItem.rl_text_one = (RelativeLayout) convertView.findViewById(R.id.rl_text_one);
			setViewParams(listItem.rl_text_one, null, 40, null, null);
			listItem.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
			setViewParams(listItem.tv_title, 70, null, 500, null);
			listItem.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			listItem.tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_status, 510, null, null, null);
			listItem.rl_text = (RelativeLayout) convertView.findViewById(R.id.rl_text);
			setViewParams(listItem.rl_text, null, null, null, 90);
			listItem.tv_text_new = (TextView) convertView.findViewById(R.id.tv_text_new);
			listItem.tv_text_new.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(listItem.tv_text_new, 70, null, 500, null);
			listItem.rl_time = (RelativeLayout) convertView.findViewById(R.id.rl_time);
			setViewParams(listItem.rl_time, null, 5, null, 25);
			listItem.iv_time_icon = (ImageView) convertView.findViewById(R.id.iv_time_icon);
			setViewParams(listItem.iv_time_icon, 70, null, 18, 18);
			listItem.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			listItem.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_value, 10, 30, null, null);
			listItem.iv_right_arrows = (ImageView) convertView.findViewById(R.id.iv_right_arrows);
			setViewParams(listItem.iv_right_arrows, 610, null, 9, 18);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}
		// The note and commit time are set outside the try, so they update even if the status or
		// title code later throws.
		MyRepairsInfoJson typeInfo = datas.get(position);
		listItem.tv_text_new.setText(typeInfo.getNote());
		listItem.tv_value.setText(typeInfo.getCommit_time());
		try {
			// The status text is written on every bind, including the cleared case, because a
			// recycled row may still show the previous record's label.
			if(isShowStatus) {
				// 报修状态，未知状态时不显示文字
				switch(typeInfo.getAffair_status()) {
					// Codes 0, 1 and 2 all map to the same in-progress label, while 3, 4 and 5
					// each get a label of their own.
					case 0:
						listItem.tv_status.setText("处理中");
						break;
					case 1:
						listItem.tv_status.setText("处理中");
						break;
					case 2:
						listItem.tv_status.setText("处理中");
						break;						
					case 3:
						listItem.tv_status.setText("待评价");
						break;
					case 4:
						listItem.tv_status.setText("待回访");
						break;
					case 5:
						listItem.tv_status.setText("已完成");
						break;
					default:
						listItem.tv_status.setText("");
						break;
				}
			} else {
				listItem.tv_status.setText("");
			}
			StringBuffer title = new StringBuffer();
			String typeName = typeInfo.getType_name();
			String subjectName =typeInfo.getSubject_name();
			// If either name is blank, both are replaced by a fixed fallback title. For example, a
			// present typeName with a blank subjectName gives the fallback title, but the icon
			// below still follows typeName.
			if(StringUtils.isBlank(typeName)  || StringUtils.isBlank(subjectName)) {
				title.append("公区报修");
				title.append("-");
				title.append("其他");
			} else {
				title.append(typeName);
				title.append("-");
				title.append(subjectName);
			}
			listItem.tv_title.setText(title.toString());
			// The tag icon is chosen by the prefix of typeName, and the first matching prefix
			// wins. A blank typeName shows the public tag, matching the fallback title.
			if(!StringUtils.isBlank(typeName)) {
				if(typeName.startsWith("投诉")){
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_complain);
				} else if(typeName.startsWith("家庭")){
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_home);
				} else if(typeName.startsWith("公区")){
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_public);
				} else {
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_suggest);
				}
			} else {
				listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_public);
			}
		} catch (Exception e) {
		} 
		// Reached even when the try block throws, because that exception is swallowed. The row
		// then keeps whatever title, status or icon the view last had.
		return convertView;
	}
	
	/**
	 * Holder for a row's child views, stored as the view tag so lookups happen once per inflated
	 * row.
	 */
	class ListItem{
		public RelativeLayout rl_type_item_main;
		public RelativeLayout rl_content;
		public ImageView iv_tag;
		public RelativeLayout rl_text_one;
		public TextView tv_title;
		public TextView tv_status;
		public RelativeLayout rl_text;
		public TextView tv_text_new;
		public RelativeLayout rl_time;
		public ImageView iv_right_arrows;
		public ImageView iv_time_icon;
		public TextView tv_value;
	}

	public List<MyRepairsInfoJson> getDatas() {
		return datas;
	}

	/**
	 * Stores the caller's list by reference. Call notifyDataSetChanged after replacing it so the
	 * rows redraw.
	 */
	public void setDatas(List<MyRepairsInfoJson> datas) {
		this.datas = datas;
	}
	
}
