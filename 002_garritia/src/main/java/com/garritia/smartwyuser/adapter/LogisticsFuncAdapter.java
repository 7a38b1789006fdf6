/*
 * Shows service function tiles, each built from a ServiceInfo that supplies an icon resource, an
 * optional icon size, a name and whether a bottom separator shows. The views are found and sized
 * once per inflated row and kept in a ListItem tag. Each bind then resets every per-item property,
 * so recycled rows carry nothing over from the item shown before.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * 用於物流 的業務功能適配器
 *
 */
public class LogisticsFuncAdapter extends BaseAdapterNew {
	
	private static Logger logger = LoggerFactory.getLogger(LogisticsFuncAdapter.class);
	private Context context; 
	/**
	 * Service entries kept by reference; a null list gives zero rows.
	 */
	private List<ServiceInfo> data = null;
	
	public LogisticsFuncAdapter(Context context,List<ServiceInfo> data, int dw,int dh){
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
		ListItem listItem = null;
		if(convertView == null)
		{
			// Fixed sizes are set only on first inflation, and the name text is always white with
			// its size scaled from 25 on the design width.
			listItem = new ListItem();
			convertView = View.inflate(context, R.layout.service_item_layout , null); 
			
			listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
			setViewParams(listItem.rl_item_main, null, null, null, 150);

			listItem.rl_icon = (RelativeLayout) convertView.findViewById(R.id.rl_icon); 
			setViewParams(listItem.rl_icon, null, null, 55, 55);
			listItem.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon, null, null, 55, 55);
			
			listItem.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			listItem.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_name, null, 20, null, null);
			listItem.tv_name.setTextColor(Color.WHITE);
			
			listItem.rl_line = (RelativeLayout) convertView.findViewById(R.id.rl_line); 
			setViewParams(listItem.rl_line, null, null, null, 80);			
			
			convertView.setTag(listItem);
		}else{
			listItem = (ListItem) convertView.getTag();
		}
		
		ServiceInfo serviceInfo = data.get(position); 
		// Sets the resource id as the background, so ServiceInfo must supply a valid drawable id.
		listItem.iv_icon.setBackgroundResource(serviceInfo.getResId());
		
		// The icon is resized only when a width is given, and the height is then used as it
		// stands. With width 0 the default size is used.
		if(serviceInfo.getIconWidth()!=0)
			setViewParams(listItem.iv_icon, null, null, serviceInfo.getIconWidth(), serviceInfo.getIconHeight());
		else
			setViewParams(listItem.iv_icon, null, null, 55, 55);
		
		listItem.tv_name.setText(serviceInfo.getName());
		
		// Both branches set visibility, so a recycled row never keeps the previous item's
		// separator state.
		if(serviceInfo.isShowLine()){
			listItem.rl_line.setVisibility(View.VISIBLE);
		}else{
			listItem.rl_line.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	

	
	public List<ServiceInfo> getData() {
		return data;
	}

	/**
	 * Only swaps the reference; the list shows the new entries after the caller notifies the
	 * adapter.
	 */
	public void setData(List<ServiceInfo> data) {
		this.data = data;
	}



	class ListItem {
		
		public RelativeLayout rl_item_main;
		
		public RelativeLayout rl_icon;
		public ImageView iv_icon; //图标
		
		public TextView tv_name; //功能名字
		
		public RelativeLayout rl_line; //底部分隔线
	}

}
