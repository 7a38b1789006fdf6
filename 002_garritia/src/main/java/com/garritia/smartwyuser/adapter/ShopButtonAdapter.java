/*
 * Supplies rows for an Android list or grid, one per ServiceInfo entry, each built from
 * service_item_layout with an icon, a name and an optional divider line. getView inflates and
 * sizes the views once per new row and keeps them in a ListItem holder attached as the view's tag.
 * On every bind it sets the icon, the icon size, the name and the line visibility from the entry.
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

/**
 * 商城入口
 */
public class ShopButtonAdapter extends BaseAdapterNew {

	private static Logger logger = LoggerFactory.getLogger(ShopButtonAdapter.class);
	private Context context;
	private List<ServiceInfo> data = null;
	
	/**
	 * Keeps the caller's list reference as given; dw and dh go to base-class fields that the size
	 * and font calls in getView read.
	 */
	public ShopButtonAdapter(Context context, List<ServiceInfo> data, int dw, int dh){
		this.context = context;
		this.data = data;
		this.dw = dw;
		this.dh = dh;
	}

	@Override
	public int getCount() {
		return (data == null) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return (data == null) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem item = null;
		if (convertView == null) {
			item = new ListItem();
			convertView = View.inflate(context, R.layout.service_item_layout, null);
			
			item.rl_item_main = (RelativeLayout)convertView.findViewById(R.id.rl_item_main);
			setViewParams(item.rl_item_main, null, null, null, 175);
			
			item.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			setViewParams(item.iv_icon, null, null, 62, 62);
			
			item.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			// The value from getFontSize is used as raw pixels.
			item.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(item.tv_name, null, 20, null, null);
			
			item.rl_line = (RelativeLayout)convertView.findViewById(R.id.rl_line);
			setViewParams(item.rl_line, null, null, null, 80);
			convertView.setTag(item);
		} else {
			item = (ListItem) convertView.getTag();
		}
		
		// Every value below is set on each bind, in both branches of each check, because a
		// recycled convertView still carries the icon size, text and line visibility of the entry
		// it showed before.
		ServiceInfo info = data.get(position);
		
		item.iv_icon.setBackgroundResource(info.getResId());
		
		// A zero icon width uses the default icon size. Any other width replaces it,
		// together with the icon height.
		if(0 != info.getIconWidth() ){
			setViewParams(item.iv_icon, null, null, info.getIconWidth(), info.getIconHeight());
		}else{
			setViewParams(item.iv_icon, null, null, 62, 62);
		}
		
		item.tv_name.setText(info.getName());
		
		if(info.isShowLine() ){
			item.rl_line.setVisibility(View.VISIBLE);
		}else{
			item.rl_line.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	class ListItem {
		public RelativeLayout rl_item_main;
		public ImageView iv_icon;
		public TextView tv_name;
		public RelativeLayout rl_line;
	}

	public List<ServiceInfo> getData() {
		return data;
	}

	/**
	 * Only swaps the reference; the adapter does not call notifyDataSetChanged itself, so visible
	 * rows keep the old entries until that is done.
	 */
	public void setData(List<ServiceInfo> data) {
		this.data = data;
	}
}
