/*
 * Builds service entry rows from ServiceInfo objects, each with a resource icon, a name and an
 * optional divider line. Inflated rows are reused through the ListItem holder in the view tag. The
 * list comes from the constructor or setData. Base sizes are applied through the inherited
 * setViewParams, scaled from the dw and dh passed in, and an item may override its own icon size.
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
import com.garritia.smartwyuser.pojo.ServiceInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceAdapter extends BaseAdapterNew {
	
	/** 日志对象 */
	@SuppressWarnings("unused")
	private static Logger logger = LoggerFactory.getLogger(ServiceAdapter.class);
	
	/** 上下文对象 */
	private Context  context ;
	
	private List<ServiceInfo> data = null;
	
	public ServiceAdapter(Context context, List<ServiceInfo> data,int dw,int dh) {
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
	 * Layout lookups and base sizing run only for a new row. The icon, icon size, name and divider
	 * visibility are then set for every position, because recycled rows carry the last item's
	 * values.
	 */
	@Override
	public View getView(int position, View view,  ViewGroup parent) {
		ListItem listItem = null;
		if (view == null) {
			listItem = new ListItem();
			view = View.inflate(context, R.layout.service_item_layout, null);
			listItem.rl_item_main = (RelativeLayout) view.findViewById(R.id.rl_item_main);
			setViewParams(listItem.rl_item_main, null, null, null, 150);
			listItem.rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);
			setViewParams(listItem.rl_icon, null, null, 55, 55);
			listItem.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon, null, null, 55, 55);
			listItem.tv_name = (TextView) view.findViewById(R.id.tv_name);
			listItem.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_name, null, 20, null, null);
			listItem.rl_line = (RelativeLayout) view.findViewById(R.id.rl_line);
			setViewParams(listItem.rl_line, null, null, null, 80);
			view.setTag(listItem);
		} else {
			listItem = (ListItem) view.getTag();
		}
		ServiceInfo serviceInfo = data.get(position);
		// The icon is applied as a background from a resource id, so getResId has to name a
		// drawable resource.
		listItem.iv_icon.setBackgroundResource(serviceInfo.getResId());
		// An icon width of 0 means "use the default size". On a recycled view, the current size
		// may be the custom size from an earlier item, so it is set again.
		if(serviceInfo.getIconWidth() != 0) {
			// Only the width decides the branch, and the height is passed through as is. For
			// example, an item with width 80 and height 80 gets those arguments, and the next item
			// bound into the same row with width 0 goes back to the 55 by 55 arguments.
			setViewParams(listItem.iv_icon, null, null, serviceInfo.getIconWidth(), serviceInfo.getIconHeight());
		} else {
			setViewParams(listItem.iv_icon, null, null, 55, 55);
		}
		listItem.tv_name.setText(serviceInfo.getName());
		// The divider is set in both branches for the same recycling reason.
		if(serviceInfo.isShowLine()) {
			listItem.rl_line.setVisibility(View.VISIBLE);
		} else {
			listItem.rl_line.setVisibility(View.GONE);
		}
			
		return view;
	}
	
	/**
	 * Holder for a row's child views, stored as the view tag.
	 */
	class ListItem{
		public RelativeLayout rl_item_main;
		public RelativeLayout rl_icon;
		public ImageView iv_icon;
		public TextView tv_name;
		public RelativeLayout rl_line;
	}

	public List<ServiceInfo> getData() {
		return data;
	}

	/**
	 * Stores the list by reference. notifyDataSetChanged is needed for the list to redraw.
	 */
	public void setData(List<ServiceInfo> data) {
		this.data = data;
	}

}
