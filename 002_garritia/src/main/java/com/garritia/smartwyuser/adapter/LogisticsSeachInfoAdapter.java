/*
 * Lists shipper search results with each shipper's name and icon, without section headers. The
 * list comes from setData and stays null, giving zero rows, until then. An icon value of -1
 * selects the default courier icon. Views are sized once when inflated and reused through a
 * ListItem tag.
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
import com.garritia.smartwyuser.pojo.ShipperInfoJson;

import java.util.List;

/**
 * 物流公司信息适配器
 *
 */
public class LogisticsSeachInfoAdapter extends BaseAdapterNew {
	
	private Context context = null;  //上下文
	private List<ShipperInfoJson> data = null; //物流公司数据源
	
	/**
	 * dw and dh go into the base class fields used by setViewParams and the font scaling.
	 */
	public LogisticsSeachInfoAdapter(Context context,int dw,int dh){
		this.context = context;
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
		ListItem item = null;
		// Children are found and sized only for a newly inflated row, then tagged so recycled rows
		// reuse them.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.logistics_seach_info_item_layout,
					null);
			item = new ListItem();
			
			item.rl_name = (RelativeLayout) convertView.findViewById(R.id.rl_name);
			setViewParams(item.rl_name, null, null, null, 120);
		
			item.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			setViewParams(item.iv_icon, 20, null, 64, 64);

			item.iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
			setViewParams(item.iv_right_arrow, 690, null, 16, 32);
			
			item.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			item.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(item.tv_name, 20, null, null, null);
			
			
			convertView.setTag(item);
		}else {
			item = (ListItem) convertView.getTag();
		}
		
		// Errors while binding are printed and the row is still returned, possibly showing the
		// previous item's content.
		try{
			ShipperInfoJson info = data.get(position);
			//名字
			item.tv_name.setText(info.getShipperName());
			
			//头像 图标
			if(info.getIcon()!=-1)
				item.iv_icon.setBackgroundResource(info.getIcon());
			else
				item.iv_icon.setBackgroundResource(R.drawable.img_kd_default_icon);
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return convertView;
	}


	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<ShipperInfoJson> getData() {
		return data;
	}

	public void setData(List<ShipperInfoJson> data) {
		this.data = data;
	}



	class ListItem {
		
		public RelativeLayout rl_name;
		
		public ImageView iv_icon; //图标
		
		public TextView tv_name; //物流公司名字
		
		public ImageView iv_right_arrow; //右箭頭
	}
 

}
