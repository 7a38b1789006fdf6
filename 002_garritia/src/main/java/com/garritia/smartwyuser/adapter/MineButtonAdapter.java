/*
 * Shows a set of buttons, each with an icon, a name, an optional tip value and an optional divider
 * line. The constructor takes two lists read by the same position: data gives each button's icon,
 * size, name and line flag, and list gives its tip text. A row view is inflated and sized only
 * when none is recycled, and its views are kept in a ListItem holder in the view's tag. Sizes use
 * the inherited setViewParams, and font sizes are scaled against designWidth and dw.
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
 * @Description:我的页面按钮的适配器
 */

public class MineButtonAdapter extends BaseAdapterNew {
	private static Logger logger = LoggerFactory.getLogger(MineButtonAdapter.class);
	private Context context;
	private List<ServiceInfo> data = null;
	/**
	 * Tip texts, read by the same position as data, so this list needs at least as many entries as
	 * data; "0" hides the tip.
	 */
	private List<String> list = null;

	/**
	 * Both lists are kept by reference; changes made to them later show once the view redraws.
	 */
	public MineButtonAdapter(Context context,List<ServiceInfo> data,List<String> list,int dw,int dh)
	{
		this.context = context;
		this.data = data;
		this.list = list;
		this.dw = dw;
		this.dh = dh;
	}

	@Override
	public int getCount() {
		// The row count follows data alone, and list is indexed with these same positions.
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
		// Lookup and sizing happen only for a new row view; recycled ones reuse the holder from
		// the tag.
		if (convertView == null) {
			listItem = new ListItem();
			convertView = View.inflate(context, R.layout.mine_button_item_layout, null);

			//整个item容器
			listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
			setViewParams(listItem.rl_item_main,null,null,null,170);

			//图标
			listItem.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon,null,null,53,53);

			//数量
			listItem.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
			listItem.tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(22,designWidth,dw));
			// The tip is a 40 by 40 block placed with the offsets 100 and 10.
			setViewParams(listItem.tv_tips,100,10,40,40);

			//名字
			listItem.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			listItem.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25,designWidth,dw));
			setViewParams(listItem.tv_name,null,20,null,null);

			//line
			listItem.rl_line =(RelativeLayout) convertView.findViewById(R.id.rl_line);
			setViewParams(listItem.rl_line,null,null,null,80);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		// Only the exact text "0" hides the tip; any other text is shown unchanged, so "5" shows
		// 5.
		if("0".equals(list.get(position))){
			//不显示消息提醒数值
			listItem.tv_tips.setVisibility(View.INVISIBLE);
		}else{
			//显示消息提醒数值
			listItem.tv_tips.setVisibility(View.VISIBLE);
			listItem.tv_tips.setText(list.get(position));
		}

		ServiceInfo typeInfo = data.get(position);

		listItem.iv_icon.setBackgroundResource(typeInfo.getResId());
		// A width of 0 applies the default icon size. Otherwise the item's width and
		// height are applied together on this bind.
		if(typeInfo.getIconWidth() != 0){
			setViewParams(listItem.iv_icon,null,null,typeInfo.getIconWidth(),typeInfo.getIconHeight());
		}else{
			// Resetting here matters because a recycled row may still carry the custom icon size
			// of the item it showed before.
			setViewParams(listItem.iv_icon,null,null,53,53);
		}

		listItem.tv_name.setText(typeInfo.getName());
		// The divider is chosen per item; GONE removes its space when the item has no line.
		if(typeInfo.isShowLine()){
			listItem.rl_line.setVisibility(View.VISIBLE);
		}else{
			listItem.rl_line.setVisibility(View.GONE);
		}



		return convertView;
	}

	class ListItem{
		//item容器
		public RelativeLayout rl_item_main;

		public ImageView iv_icon;
		public TextView tv_tips;
		public TextView tv_name;
		public RelativeLayout rl_line;
	}
}
