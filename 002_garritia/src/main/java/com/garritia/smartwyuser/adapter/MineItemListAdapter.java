/*
 * Shows a menu list, each row with an optional icon, a name, a value text on the right and an
 * arrow icon. A row view is inflated and sized only when none is recycled, and its views are kept
 * in a ListItem holder in the view's tag; each bind then applies the item's icon, icon size, name
 * and value. Data comes from setDatas, read by getCount, getItem and getView. Sizes use the
 * inherited setViewParams, and font sizes are scaled against designWidth and the screen width dw.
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
import com.garritia.smartwylib.pojo.MainMenuInfo;
import com.garritia.smartwyuser.R;

import java.util.List;

/**
 * @Description:我的页面菜单列表的适配器
 */
public class MineItemListAdapter extends BaseAdapterNew {

	/**
	 * Used only to inflate row layouts.
	 */
	private Context context = null;

	/**
	 * dw is kept in the inherited field and is the width every font size here is scaled against.
	 */
	public MineItemListAdapter(Context context,int dw,int dh) {
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	private List<MainMenuInfo> datas = null;

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for a row before setDatas.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = null;
		if (convertView == null) {
			// Sizing happens once per new row view; a recycled one reuses the holder from its tag.
			convertView = View.inflate(context, R.layout.main_menu_item_layout, null);
			listItem = new ListItem();

			listItem.rl_type_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_type_item_main);
			setViewParams(listItem.rl_type_item_main,null,null,null,120);

			listItem.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			setViewParams(listItem.rl_content,null,null,null,120);
			listItem.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon,20,null,40,40);
			listItem.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
			setViewParams(listItem.tv_text,20,null,null,null);
			listItem.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			listItem.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			listItem.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
			// The value text sits at the first offset 600 with a width of 90 and a height of 50.
			setViewParams(listItem.tv_value,600,null,90,50);

			//右侧的箭头图标
			listItem.iv_right_arrows = (ImageView) convertView.findViewById(R.id.iv_right_arrows);
			// The arrow icon is placed at 690 and sized 25 by 25.
			setViewParams(listItem.iv_right_arrows,690,null,25,25);
			
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		MainMenuInfo typeInfo = datas.get(position);
		// A resource id of -1 marks an item with no icon: the icon is hidden with GONE so its
		// space collapses. Any other value is set as the drawable.
		if(typeInfo.getIconResId() != -1){
			listItem.iv_icon.setVisibility(View.VISIBLE);
			listItem.iv_icon.setBackgroundResource(typeInfo.getIconResId());
		}else{
			listItem.iv_icon.setVisibility(View.GONE);
		}
		// A width of 0 restores the default icon size set at inflate. Otherwise the item's width and height are
		// applied together.
		if(typeInfo.getIconWidth() != 0){
			setViewParams(listItem.iv_icon,null,null,typeInfo.getIconWidth(),typeInfo.getIconHeight());
		}else{
			// Resetting here keeps a recycled row from showing the custom size of the item bound
			// to it before.
			setViewParams(listItem.iv_icon,null,null,40,40);
		}
		String name = typeInfo.getName();
		listItem.tv_text.setText(name);

		// A null value clears the text, so a recycled row does not keep the previous item's value.
		if(typeInfo.getOther() != null){
			listItem.tv_value.setText(typeInfo.getOther());
		}else{
			listItem.tv_value.setText("");
		}
		return convertView;
	}

	private String yue = null;

	public String getYue() {
		return yue;
	}

	public void setYue(String yue) {
		this.yue = yue;
	}

	public List<MainMenuInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<MainMenuInfo> datas) {
		// Stores the caller's list itself; changes to it show once the list redraws.
		this.datas = datas;
	}

	/**
	 * Holds a row's child views so that binding a recycled row skips the lookups.
	 */
	class ListItem {
		public RelativeLayout rl_type_item_main;
		public RelativeLayout rl_content;
		/** 图标 */
		public ImageView iv_icon;
		/** 名字 */
		public TextView tv_text;
		/** 内容 */
		public TextView tv_content;
		/** 显示的值 */
		public TextView tv_value;

		/** 整个item右则的小图标 */
		public ImageView iv_right_arrows;
	}

}
