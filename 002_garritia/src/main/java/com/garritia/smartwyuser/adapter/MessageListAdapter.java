/*
 * Lists message types, each row showing an icon, a type name, a content line, a date and an
 * unread-count badge. A row view is inflated and sized only when none is recycled, and its child
 * views are kept in a ListItem holder in the view's tag; every bind then fills values from the
 * list set through setDatas. Sizes use the inherited setViewParams, and font sizes are scaled from
 * design values against designWidth and the screen width dw.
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
import com.garritia.smartwyuser.pojo.MyMessageTypeInfo;

import java.util.List;

/**
 * @Description:信息类型列表的适配器
 */
public class MessageListAdapter extends BaseAdapterNew {

	/**
	 * Used only to inflate row layouts.
	 */
	private Context context = null;

	/**
	 * dw is kept in the inherited field and is the width every font size here is scaled against.
	 */
	public MessageListAdapter(Context context,int dw,int dh) {
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	private List<MyMessageTypeInfo> datas = null;

	@Override
	public int getCount() {
		// A null list counts as zero rows, which keeps getView from being asked for any row before
		// setDatas.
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
		// Lookup and sizing happen once per new row view; a recycled row takes its holder from the
		// tag instead.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.message_item_layout, null);
			listItem = new ListItem();

			//整个item容器
			listItem.rl_type_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_type_item_main);
			// Row and content container both get height 180, so the content fills the row.
			setViewParams(listItem.rl_type_item_main,null,null,null,180);

			//内容页面
			listItem.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			setViewParams(listItem.rl_content,null,null,null,180);

			//消息类型图标
			listItem.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon,30,null,88,88);

			//名字
			listItem.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
			setViewParams(listItem.tv_text,30,40,null,null);

			//内容
			listItem.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			listItem.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(26,designWidth,dw));
			setViewParams(listItem.tv_content,30,30,510,null);

			//右则的显示
			listItem.rl_right = (RelativeLayout) convertView.findViewById(R.id.rl_right);
			// Only the first position value and the width, 120, are set for the right-hand block.
			setViewParams(listItem.rl_right,610,null,120,null);

			//时间
			listItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			listItem.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(26,designWidth,dw));
			setViewParams(listItem.tv_date,null,40,null,null);

			//消息的未读数量
			listItem.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			listItem.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25,designWidth,dw));
			setViewParams(listItem.tv_value,null,30,50,50);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		// getView is only asked for positions below getCount, which is zero while datas is null,
		// so the list is not null here.
		MyMessageTypeInfo typeInfo = datas.get(position);
		/**
			图标
		**/
		listItem.iv_icon.setBackgroundResource(typeInfo.getResId());
		/**
			名字
		**/
		listItem.tv_text.setText(typeInfo.getMessageType());
		/**
			内容
		**/
		listItem.tv_content.setText(typeInfo.getMessageContent());
		/**
			时间
		**/
		listItem.tv_date.setText(typeInfo.getDate());

		// A count of zero or less hides the badge with INVISIBLE, which keeps its space so the row
		// does not shift; a count of 3 shows "3".
		if(typeInfo.getCount() > 0){
			listItem.tv_value.setVisibility(View.VISIBLE);
			// Appending an empty string turns the int into text; setText with a bare int would be
			// read as a string resource id.
			listItem.tv_value.setText(typeInfo.getCount()+"");
		}else{
			listItem.tv_value.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public List<MyMessageTypeInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<MyMessageTypeInfo> datas) {
		// Stores the caller's list itself, so later changes to it appear in the rows once the list
		// redraws.
		this.datas = datas;
	}

	class ListItem {
		/** 整个item容器**/
		public RelativeLayout rl_type_item_main;
		/** 内容容器**/
		public RelativeLayout rl_content;
		/** 右侧的容器 */
		public RelativeLayout rl_right;
		/** 图标 */
		public ImageView iv_icon;

		/** 名字 */
		public TextView tv_text;
		/** 内容 */
		public TextView tv_content;
		/** 时间 */
		public TextView tv_date;
		/** 未读数量值 */
		public TextView tv_value;
	}

}
