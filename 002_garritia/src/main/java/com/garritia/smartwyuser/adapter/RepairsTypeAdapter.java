/*
 * Shows repair subjects as items, each with a name and an icon, reusing every inflated item
 * through the ListItem holder in its tag. The subject list comes in through the constructor or
 * setData. A subject with a non-blank URL gets its icon through the inherited imageLoad. Otherwise
 * a bundled drawable is set as the icon view's background. Sizes are scaled from the dw and dh
 * passed to the constructor.
 */
package com.garritia.smartwyuser.adapter;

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
import com.garritia.smartwylib.pojo.json.RepairsTypeInfoJson;
import com.garritia.smartwylib.pojo.json.SubjcetInfoJson;
import com.garritia.smartwyuser.R;

import java.util.List;

public class RepairsTypeAdapter extends BaseAdapterNew {
	
	
	private Context  context ;
	
	private List<SubjcetInfoJson> data = null;
	
	private RepairsTypeInfoJson repairsTypeInfoJson = null; 
	
	public RepairsTypeAdapter(Context context, List<SubjcetInfoJson> data,int dw,int dh) {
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

	/**
	 * Views are found and sized only when a new item is inflated, while the name and icon are
	 * rebound for every position.
	 */
	@Override
	public View getView(int position, View view,  ViewGroup parent) {
		ListItem listItem = null;
		if (view == null) {
			listItem = new ListItem();
			view = View.inflate(context, R.layout.repairs_type_item_layout, null);
			listItem.rl_item_main = (RelativeLayout) view.findViewById(R.id.rl_item_main);
			setViewParams(listItem.rl_item_main, null, null, null, 190);
			// 名称
			listItem.tv_name = (TextView) view.findViewById(R.id.tv_name);
			listItem.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(22, designWidth, dw));
			setViewParams(listItem.tv_name, null, 10, 130, null);
			listItem.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon, null, null, 94, 94);
			view.setTag(listItem);
		} else {
			listItem = (ListItem) view.getTag();
		}
		SubjcetInfoJson typeInfo = data.get(position);
		listItem.tv_name.setText(typeInfo.getSubject_name());
		// Which branch runs depends only on the subject's URL. The fallback sets the drawable as a
		// background, not as the image content.
		if(!StringUtils.isBlank(typeInfo.getUrl())) {
			imageLoad(listItem.iv_icon,typeInfo.getUrl());
		} else {
			int iconId = R.drawable.img_repairs_type_qt;
			listItem.iv_icon.setBackgroundResource(iconId);
		}
			
		return view;
	}
	
	/**
	 * Holder for an item's child views, kept as the view tag.
	 */
	class ListItem{
		public RelativeLayout rl_item_main;
		public TextView tv_name;
		public ImageView iv_icon;
	}

	public RepairsTypeInfoJson getRepairsTypeInfoJson() {
		return repairsTypeInfoJson;
	}

	public void setRepairsTypeInfoJson(RepairsTypeInfoJson repairsTypeInfoJson) {
		this.repairsTypeInfoJson = repairsTypeInfoJson;
	}

	public List<SubjcetInfoJson> getData() {
		return data;
	}

	/**
	 * Replaces the list reference, so notifyDataSetChanged is needed for the change to show.
	 */
	public void setData(List<SubjcetInfoJson> data) {
		this.data = data;
	}

}
