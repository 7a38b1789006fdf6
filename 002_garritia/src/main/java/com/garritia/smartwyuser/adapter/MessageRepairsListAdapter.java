/*
 * Lists repair records, each row showing a date, a title, a content line, a details line and a
 * photo section. A row view is inflated and sized only when none is recycled, and its child views
 * go into a ListItem holder stored in the view's tag. Every bind sets the text values and shows or
 * hides the photo section from the record's file list. Sizes use the inherited setViewParams, and
 * font sizes are scaled from design values against designWidth and the screen width dw.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.MyMessageRepairsInfo;

import java.util.List;

/**
 * @Description:报修记录列表的适配器
 */
public class MessageRepairsListAdapter extends BaseAdapterNew {

	/**
	 * Used only to inflate row layouts.
	 */
	private Context context = null;

	/**
	 * dw is kept in the inherited field and is the width every font size here is scaled against.
	 */
	public MessageRepairsListAdapter(Context context,int dw,int dh) {
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	private List<MyMessageRepairsInfo> datas = null;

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
		// Sizing happens only on a new row view; recycled rows keep the sizes set here and reuse
		// the holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.message_repairs_item_layout, null);
			listItem = new ListItem();

			//整个item容器
			listItem.rl_type_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_type_item_main);
			// The row height is set once to 400 and is not changed when the photo section is
			// hidden in a later bind.
			setViewParams(listItem.rl_type_item_main,null,null,null,400);

			//时间
			listItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			listItem.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(26,designWidth,dw));
			setViewParams(listItem.tv_date,null,30,null,null);

			//加载的信息的容器
			listItem.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			// The content block gets a width of 700 below the date; the title, photo, caption and
			// detail sections inside it get heights of 100, 100, 110 and 100.
			setViewParams(listItem.rl_content,null,30,700,null);

			//加载标题的容器
			listItem.rl_text = (RelativeLayout) convertView.findViewById(R.id.rl_text);
			setViewParams(listItem.rl_text,null,null,null,100);

			//标题
			listItem.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
			setViewParams(listItem.tv_text,30,40,null,null);

			//加载照片的容器
			listItem.rl_photo = (RelativeLayout) convertView.findViewById(R.id.rl_photo);
			setViewParams(listItem.rl_photo,null,null,null,100);

			//加载照片说明的容器
			listItem.rl_content_text = (RelativeLayout) convertView.findViewById(R.id.rl_content_text);
			setViewParams(listItem.rl_content_text,null,null,null,110);

			//照片说明
			listItem.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			listItem.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(26,designWidth,dw));
			setViewParams(listItem.tv_content,30,null,510,null);

			//加载详细信息的容器
			listItem.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
			setViewParams(listItem.rl_detail,null,null,null,100);

			//详细
			listItem.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			listItem.tv_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(26,designWidth,dw));
			setViewParams(listItem.tv_detail,30,null,null,null);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		// Positions reaching here are below getCount, which is zero while datas is null.
		MyMessageRepairsInfo typeInfo = datas.get(position);

		/**
			标题
		**/
		listItem.tv_text.setText(typeInfo.getTitle());
		/**
			内容
		**/
		listItem.tv_content.setText(typeInfo.getContent());
		/**
			时间
		**/
		listItem.tv_date.setText(typeInfo.getDate());
		// A null or empty file list hides the photo section with GONE, which also frees its space;
		// one or more files show it. Only the section's visibility is set here.
		if(typeInfo.getFiles() != null && typeInfo.getFiles().size()>0){
			listItem.rl_photo.setVisibility(View.VISIBLE);
		}else{
			listItem.rl_photo.setVisibility(View.GONE);
		}

		return convertView;
	}

	public List<MyMessageRepairsInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<MyMessageRepairsInfo> datas) {
		// Stores the caller's list itself; changes to it show once the list redraws.
		this.datas = datas;
	}

	/**
	 * Holds a row's child views so that binding a recycled row skips the lookups.
	 */
	class ListItem {
		/** 整个item容器**/
		public RelativeLayout rl_type_item_main;
		/** 信息容器**/
		public RelativeLayout rl_content;
		/** 标题容器**/
		public RelativeLayout rl_text;
		/** 照片容器**/
		public RelativeLayout rl_photo;
		/** 照片说明容器**/
		public RelativeLayout rl_content_text;
		/** 详细信息容器**/
		public RelativeLayout rl_detail;

		/** 标题 */
		public TextView tv_text;
		/** 照片内容 */
		public TextView tv_content;
		/** 时间 */
		public TextView tv_date;
		/** 详细信息 */
		public TextView tv_detail;
	}

}
